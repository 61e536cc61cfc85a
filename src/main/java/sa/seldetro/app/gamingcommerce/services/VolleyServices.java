/*
 * Builds Volley JSON requests, queues them on the shared application queue, and reports each
 * result through one callback. A caller sets the callbacks and an optional body first, then calls
 * makeJsonPostRequest or makeJsonGETRequest. getHeaders picks the header set by method and drops
 * entries with null values. parseNetworkResponse saves the session cookie and turns the bytes into
 * a JSONObject. Failures go through onError, which prefers the server's "message" text over a
 * generic string resource.
 */
package sa.seldetro.app.gamingcommerce.services;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;

public class VolleyServices {

    public static final String TAG = "VolleyServices";

    /**
     * Both helpers are read once, when the object is built, from the AppController singleton.
     */
    GlobalFunctions globalFunctions = AppController.getInstance().getGlobalFunctions();
    GlobalVariables globalVariables = AppController.getInstance().getGlobalVariables();

    /**
     * Must be set before any response arrives, since both listeners call it without a null check.
     */
    private ResposeCallBack mCallBack;
    /**
     * Sent with GET as well as POST, and kept across calls until it is replaced.
     */
    private String body;
    /**
     * Holds the last session cookie seen. It is written while parsing responses and stays null
     * until a response carries Set-Cookie.
     */
    private String cookie;

    public interface ResposeCallBack {
        void OnSuccess(JSONObject response);

        void OnFailure(int statusCode);

        void OnFailure(String message);
    }

    public VolleyServices(Context context) {
    }

    public void setCallbacks(ResposeCallBack callBack) {
        mCallBack = callBack;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCookie() {
        return cookie;
    }

    public void makeJsonPostRequest(Context context, String url, String urlSub, String TAG_REQUEST) {
        makeRequest(Request.Method.POST, getUrl(url, urlSub), TAG_REQUEST);
    }

    public void makeJsonGETRequest(Context context, String url, String suffix, String TAG_REQUEST) {
        makeRequest(Request.Method.GET, getUrl(url, suffix), TAG_REQUEST);
    }

    /**
     * A null suffix returns the url unchanged. Otherwise a "?" is added only when the url does not
     * already end with one, so "list.php" with "id=3" gives "list.php?id=3", and "list.php?" gives
     * the same.
     */
    private String getUrl(String url, String suffix) {
        if (suffix == null) {
            return url;
        }
        return url + (url.endsWith("?") ? "" : "?") + suffix;
    }

    private void makeRequest(final int method, String url, String TAG_REQUEST) {
        Log.d(TAG, url);
        JsonRequest<JSONObject> request = new JsonRequest<JSONObject>(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mCallBack.OnSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String username = globalFunctions.getAuthenticationUsername();
                Map<String, String> headers = method == Method.POST ? globalFunctions.postHeader(username) : globalFunctions.getHeader(username);
                // Entries whose value is null are removed, so only headers that have values are
                // sent.
                Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getValue() == null) {
                        iterator.remove();
                    }
                }
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Only the first Set-Cookie header is used, cut at its first ";", so "sid=abc;
                // Path=/" is stored as "sid=abc".
                if (response.allHeaders != null) {
                    for (Header header : response.allHeaders) {
                        if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                            cookie = header.getValue().split(";")[0].trim();
                            break;
                        }
                    }
                }
                try {
                    // The charset comes from the Content-Type header and falls back to
                    // PROTOCOL_CHARSET. Bytes that are not valid JSON become a ParseError, which
                    // reaches onError.
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
                    return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException | JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Each attempt waits SOCKET_TIMEOUT_MS, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(globalVariables.SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request, TAG_REQUEST);
    }

    private void onError(VolleyError error) {
        Log.e(TAG, "Error: " + error);
        // A JSON error body with a "message" key wins. If the body is missing, is not JSON or has
        // no such key, the code falls through to the type-based messages below.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                JSONObject json = new JSONObject(new String(error.networkResponse.data, "UTF-8"));
                if (json.has("message")) {
                    mCallBack.OnFailure(json.getString("message"));
                    return;
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                Log.e(TAG, e.toString());
            }
        }
        // Timeouts and network errors map to the no-connection message; server, auth and parse
        // errors map to the bad-data message; anything else maps to a generic error. Each is
        // passed as a string resource id through the int overload.
        if (error instanceof TimeoutError || error instanceof NetworkError) {
            mCallBack.OnFailure(R.string.noConnectionErrorMessage);
        } else if (error instanceof ServerError || error instanceof AuthFailureError || error instanceof ParseError) {
            mCallBack.OnFailure(R.string.ErrorResponseData);
        } else {
            mCallBack.OnFailure(R.string.error);
        }
    }
}
