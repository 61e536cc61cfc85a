/*
 * Sends the app's server requests and turns each JSON reply into a typed model, which goes back to
 * the caller through a ServerResponseInterface. Each public method first stores the caller's
 * callback in the shared mUiCallBack field. It then builds a request model or a query suffix and
 * passes both to one of the postData or getData helpers. Each helper wraps a VolleyServices
 * request: a success feeds parseResponse, and a failure is sent straight to the callback.
 * parseResponse picks a parser model from the request model's runtime type and tries fallback
 * models in a fixed order. Because the callback is one field, replies always reach whichever
 * callback the most recent call set.
 */
package sa.seldetro.app.gamingcommerce.services;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import org.json.JSONObject;

import sa.seldetro.app.gamingcommerce.AppController;
import sa.seldetro.app.gamingcommerce.R;
import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;
import sa.seldetro.app.gamingcommerce.global.STATUS;
import sa.seldetro.app.gamingcommerce.services.model.AddressListModel;
import sa.seldetro.app.gamingcommerce.services.model.AddressModel;
import sa.seldetro.app.gamingcommerce.services.model.CartAddModel;
import sa.seldetro.app.gamingcommerce.services.model.CartListModel;
import sa.seldetro.app.gamingcommerce.services.model.CartModel;
import sa.seldetro.app.gamingcommerce.services.model.CartUpdatedModel;
import sa.seldetro.app.gamingcommerce.services.model.ChangePasswordModel;
import sa.seldetro.app.gamingcommerce.services.model.CityListModel;
import sa.seldetro.app.gamingcommerce.services.model.ContactUsModel;
import sa.seldetro.app.gamingcommerce.services.model.CouponCodeModel;
import sa.seldetro.app.gamingcommerce.services.model.FilterModel;
import sa.seldetro.app.gamingcommerce.services.model.FilterPostModel;
import sa.seldetro.app.gamingcommerce.services.model.FilterSetModel;
import sa.seldetro.app.gamingcommerce.services.model.HomeIndexModel;
import sa.seldetro.app.gamingcommerce.services.model.HomePageModel;
import sa.seldetro.app.gamingcommerce.services.model.IndexModel;
import sa.seldetro.app.gamingcommerce.services.model.InfoModel;
import sa.seldetro.app.gamingcommerce.services.model.KeyValueListModel;
import sa.seldetro.app.gamingcommerce.services.model.KeyValueModel;
import sa.seldetro.app.gamingcommerce.services.model.LoginModel;
import sa.seldetro.app.gamingcommerce.services.model.NotificationListModel;
import sa.seldetro.app.gamingcommerce.services.model.OrderConfirmationMainModel;
import sa.seldetro.app.gamingcommerce.services.model.OrderListModel;
import sa.seldetro.app.gamingcommerce.services.model.OrderModel;
import sa.seldetro.app.gamingcommerce.services.model.OrderSetModel;
import sa.seldetro.app.gamingcommerce.services.model.PlacesPrediction;
import sa.seldetro.app.gamingcommerce.services.model.ProductListModel;
import sa.seldetro.app.gamingcommerce.services.model.ProductModel;
import sa.seldetro.app.gamingcommerce.services.model.ProfileModel;
import sa.seldetro.app.gamingcommerce.services.model.PushNotificationModel;
import sa.seldetro.app.gamingcommerce.services.model.RegisterModel;
import sa.seldetro.app.gamingcommerce.services.model.SearchModel;
import sa.seldetro.app.gamingcommerce.services.model.StatusModel;
import sa.seldetro.app.gamingcommerce.services.model.TransactionListModel;
import sa.seldetro.app.gamingcommerce.services.model.TransactionModel;
import sa.seldetro.app.gamingcommerce.services.model.WishListModel;

/**
 * An instance holds one callback at a time, and every public method replaces it. Replies from
 * overlapping requests made on the same instance are therefore all delivered to the last callback
 * set. Callers that need separate routing must use separate instances.
 */
public class ServicesMethodsManager {

    /**
     * Tag that parseResponse uses to log each raw reply before it is parsed.
     */
    public static final String TAG = "ServicesMethodsMgr";
    /**
     * Both helpers are fetched once from the AppController singleton when the manager is created.
     * They are then reused for cookie storage, device info, the unique ID, the user type and list
     * sizes.
     */
    GlobalFunctions globalFunctions = AppController.getInstance().getGlobalFunctions();
    GlobalVariables globalVariables = AppController.getInstance().getGlobalVariables();
    /**
     * Read by the Volley callbacks when a reply arrives, not when the request is sent. Whatever
     * value it holds at that moment receives the result.
     */
    private ServerResponseInterface mUiCallBack;

    /**
     * Every public method calls this before starting a request, so the field is set by the time
     * any reply or failure comes back.
     */
    private void setCallbacks(ServerResponseInterface uiCallBack) {
        mUiCallBack = uiCallBack;
    }

    /**
     * POST helper with an explicit cookie flag. The model's toString() becomes the request body,
     * and Address plus urlSub choose the endpoint. The cookie is copied into shared preferences
     * only when isCookieSave is true. getGuestUserCreation passes true and sendOtp passes false.
     */
    private void postData(final Context context, final Object responseModel, String Address, final String urlSub, final String TAG_REQUEST, final boolean isCookieSave) {
        final VolleyServices request = new VolleyServices(context);
        request.setCallbacks(new VolleyServices.ResposeCallBack() {
            @Override
            public void OnSuccess(JSONObject response) {
                // The cookie is read from the same request object after it completes, which is why
                // request is final and captured by this callback. Saving happens before parsing,
                // so it is stored even if parseResponse then reports an error.
                if (isCookieSave) {
                    globalFunctions.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_COOKIE, request.getCookie());
                }
                parseResponse(context, responseModel, response);
            }

            @Override
            public void OnFailure(int statusCode) {
                // statusCode is passed to getString, so VolleyServices has to report it as a
                // string resource id rather than a raw HTTP status; a value that is not a resource
                // id makes getString throw.
                mUiCallBack.OnFailureFromServer(context.getString(statusCode));
            }

            @Override
            public void OnFailure(String message) {
                mUiCallBack.OnFailureFromServer(message);
            }
        });
        // The whole payload is the model's toString(), so every request model sent through these
        // helpers must render its own JSON body.
        request.setBody(responseModel.toString());
        request.makeJsonPostRequest(context, Address, urlSub, TAG_REQUEST);
    }

    /**
     * Same as the flagged variant, but the cookie decision comes from the model type: the cookie
     * is stored only when the request model is a HomeIndexModel.
     */
    private void postData(final Context context, final Object responseModel, String Address, final String urlSub, final String TAG_REQUEST) {
        final VolleyServices request = new VolleyServices(context);
        request.setCallbacks(new VolleyServices.ResposeCallBack() {
            @Override
            public void OnSuccess(JSONObject response) {
                // The check is on the request model, not on the reply, so the cookie is saved
                // whatever shape the reply has.
                if (responseModel instanceof HomeIndexModel) {
                    globalFunctions.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_COOKIE, request.getCookie());
                }
                parseResponse(context, responseModel, response);
            }

            @Override
            public void OnFailure(int statusCode) {
                mUiCallBack.OnFailureFromServer(context.getString(statusCode));
            }

            @Override
            public void OnFailure(String message) {
                mUiCallBack.OnFailureFromServer(message);
            }
        });
        request.setBody(responseModel.toString());
        request.makeJsonPostRequest(context, Address, urlSub, TAG_REQUEST);
    }

    /**
     * Variant for endpoints without a query suffix: it passes null as the suffix to
     * makeJsonPostRequest. Like the previous variant, it saves the cookie only for a
     * HomeIndexModel request.
     */
    private void postData(final Context context, final Object responseModel, String Address, final String TAG_REQUEST) {
        final VolleyServices request = new VolleyServices(context);
        request.setCallbacks(new VolleyServices.ResposeCallBack() {
            @Override
            public void OnSuccess(JSONObject response) {
                if (responseModel instanceof HomeIndexModel) {
                    globalFunctions.setSharedPreferenceString(globalVariables.SHARED_PREFERENCE_COOKIE, request.getCookie());
                }
                parseResponse(context, responseModel, response);
            }

            @Override
            public void OnFailure(int statusCode) {
                mUiCallBack.OnFailureFromServer(context.getString(statusCode));
            }

            @Override
            public void OnFailure(String message) {
                mUiCallBack.OnFailureFromServer(message);
            }
        });
        request.setBody(responseModel.toString());
        request.makeJsonPostRequest(context, Address, null, TAG_REQUEST);
    }

    /**
     * GET helper. Most callers pass a fresh, empty model here; its only job is to select the
     * parseResponse branch. addToAddress and the transaction sendPaymentMode pass the caller's own
     * model instead. Even for a GET, the model's toString() is set as the body before the request
     * is made.
     */
    private void getData(@NonNull final Context context, @NonNull final Object responseModel, @NonNull String Address, @Nullable String suffix_url, @Nullable String TAG_REQUEST) {
        final VolleyServices request = new VolleyServices(context);
        request.setCallbacks(new VolleyServices.ResposeCallBack() {
            @Override
            public void OnSuccess(JSONObject response) {
                // Raw reply is logged under the tag "Response" before parsing. parseResponse then
                // logs it again under TAG.
                Log.d("Response", response.toString());
                parseResponse(context, responseModel, response);
            }

            @Override
            public void OnFailure(int statusCode) {
                mUiCallBack.OnFailureFromServer(context.getString(statusCode));
            }

            @Override
            public void OnFailure(String message) {
                mUiCallBack.OnFailureFromServer(message);
            }
        });
        request.setBody(responseModel.toString());
        // suffix_url may be null; callers such as getCart and logout use that for endpoints that
        // take no query.
        request.makeJsonGETRequest(context, Address, suffix_url, TAG_REQUEST);
    }

    /**
     * Dispatches on the request model's type, checked with instanceof from top to bottom. For each
     * branch it creates a new parser model and calls toObject on the reply text; a false result
     * moves to the next fallback in that branch. When every candidate in a branch fails, OnError
     * receives the ErrorResponseData string. The first matching instanceof wins, so later branches
     * are never reached by a type an earlier one accepts. A request model that matches no branch
     * gets no callback at all.
     */
    private void parseResponse(Context context, final Object responseModel, JSONObject response) {
        Log.d(TAG, response.toString());

        if (responseModel instanceof IndexModel) {
            IndexModel indexModel = new IndexModel();
            if (indexModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(indexModel);
            } else {
                mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
            }
        } else if (responseModel instanceof NotificationListModel) {
            NotificationListModel notificationListModel = new NotificationListModel();
            if (notificationListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(notificationListModel);
            } else {
                mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
            }
        } else if (responseModel instanceof InfoModel) {
            // A location update (InfoModel request) is acknowledged with a plain status, so the
            // reply is parsed as StatusModel and never as InfoModel.
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
            } else {
                mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
            }
        } else if (responseModel instanceof ProductListModel || responseModel instanceof FilterSetModel) {
            ProductListModel listModel = new ProductListModel();
            if (listModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(listModel);
            } else {
                mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
            }
        } else if (responseModel instanceof KeyValueListModel) {
            KeyValueListModel listModel = new KeyValueListModel();
            if (listModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(listModel);
            } else {
                mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
            }
        } else if (responseModel instanceof SearchModel) {
            // Search replies come in two shapes. The key/value suggestion list is tried first, and
            // the product list only if that fails. A reply that both could parse is therefore
            // delivered as KeyValueListModel.
            KeyValueListModel listModel = new KeyValueListModel();
            if (listModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(listModel);
            } else {
                ProductListModel productListModel = new ProductListModel();
                if (productListModel.toObject(response.toString())) {
                    mUiCallBack.OnSuccessFromServer(productListModel);
                } else {
                    mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
                }
            }
        } else if (responseModel instanceof LoginModel ||
                responseModel instanceof ProfileModel) {
            // StatusModel is tried before ProfileModel here, so a reply that StatusModel accepts
            // is never parsed as a profile. The RegisterModel branch below uses the opposite
            // order.
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
            } else {
                ProfileModel profileModel = new ProfileModel();
                if (profileModel.toObject(response.toString())) {
                    mUiCallBack.OnSuccessFromServer(profileModel);
                } else {
                    mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
                }
            }
        } else if (responseModel instanceof StatusModel ||
                responseModel instanceof ChangePasswordModel ||
                responseModel instanceof ContactUsModel ||
                responseModel instanceof PushNotificationModel ||
                responseModel instanceof OrderConfirmationMainModel) {
            // These requests only expect an acknowledgement, so the reply is read as a StatusModel
            // whatever request type was sent. There is no other fallback.
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
            } else {
                mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
            }
        } else if (responseModel instanceof RegisterModel) {
            // Profile is tried first, so a registration reply carrying user data arrives as
            // ProfileModel. Only a reply that ProfileModel rejects is tried as a bare status.
            ProfileModel profileModel = new ProfileModel();
            StatusModel statusModel = new StatusModel();
            if (profileModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(profileModel);
            } else if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
            } else {
                mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
            }
        } else if (responseModel instanceof PlacesPrediction) {
            PlacesPrediction placeAutocomplete = new PlacesPrediction();
            if (placeAutocomplete.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(placeAutocomplete);
            } else {
                mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
            }
        } else if (responseModel instanceof CityListModel) {
            CityListModel cityListModel = new CityListModel();
            if (cityListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(cityListModel);
            } else {
                mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
            }
        } else if (responseModel instanceof CartModel || responseModel instanceof CouponCodeModel) {
            // Cart requests and coupon checks share a three-step chain: full cart, then the
            // updated-cart shape, then a bare status. removeCouponCode, deleteCart and the city
            // cart checks also end here because they pass a CartModel.
            CartModel cartModel = new CartModel();
            CartUpdatedModel updatedModel = new CartUpdatedModel();
            if (cartModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(cartModel);
            } else if (updatedModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(updatedModel);
            } else {
                StatusModel statusModel = new StatusModel();
                if (statusModel.toObject(response.toString())) {
                    mUiCallBack.OnSuccessFromServer(statusModel);
                } else {
                    mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
                }
            }
        } else if (responseModel instanceof OrderSetModel) {
            StatusModel statusModel = new StatusModel();
            // An order submission may return the created order; only if that fails to parse is the
            // reply read as a status.
            OrderModel orderModel = new OrderModel();
            if (orderModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(orderModel);
            } else if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
            } else {
                mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
            }
        } else if (responseModel instanceof ProductModel) {
            // Used by product detail and add-to-wish requests. A product reply is tried first,
            // then a status acknowledgement.
            ProductModel productModel = new ProductModel();
            if (productModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(productModel);
            } else {
                StatusModel statusModel = new StatusModel();
                if (statusModel.toObject(response.toString())) {
                    mUiCallBack.OnSuccessFromServer(statusModel);
                } else {
                    mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
                }
            }
        } else if (responseModel instanceof CartListModel) {
            // Used by moveWish. The reply is either the resulting cart list or, failing that, a
            // status.
            CartListModel cartListModel = new CartListModel();
            if (cartListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(cartListModel);
            } else {
                StatusModel statusModel = new StatusModel();
                if (statusModel.toObject(response.toString())) {
                    mUiCallBack.OnSuccessFromServer(statusModel);
                } else {
                    mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
                }
            }
        } else if (responseModel instanceof WishListModel) {
            // Used by the wish-list listing, deleteWish and addMultipleToCart. A reply that
            // carries the updated list is delivered as WishListModel; otherwise it is read as a
            // status.
            WishListModel wishListModel = new WishListModel();
            if (wishListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(wishListModel);
            } else {
                StatusModel statusModel = new StatusModel();
                if (statusModel.toObject(response.toString())) {
                    mUiCallBack.OnSuccessFromServer(statusModel);
                } else {
                    mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
                }
            }
        } else if (responseModel instanceof HomePageModel) {
            // Used by getMenu. The home page model is tried first, then a status.
            HomePageModel homePageModel = new HomePageModel();
            if (homePageModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(homePageModel);
            } else {
                StatusModel statusModel = new StatusModel();
                if (statusModel.toObject(response.toString())) {
                    mUiCallBack.OnSuccessFromServer(statusModel);
                } else {
                    mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
                }
            }
        } else if (responseModel instanceof AddressModel) {
            // An address request can return the whole address list, a single address or a status,
            // tried in that order. An insert or edit whose reply contains the refreshed list
            // therefore arrives as AddressListModel, not AddressModel.
            AddressListModel listModel = new AddressListModel();
            if (listModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(listModel);
            } else {
                AddressModel addressModel = new AddressModel();
                if (addressModel.toObject(response.toString())) {
                    mUiCallBack.OnSuccessFromServer(addressModel);
                } else {
                    StatusModel statusModel = new StatusModel();
                    if (statusModel.toObject(response.toString())) {
                        mUiCallBack.OnSuccessFromServer(statusModel);
                    } else {
                        mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
                    }
                }
            }
        } else if (responseModel instanceof AddressListModel) {
            // Unlike the AddressModel branch, a plain address listing has no status fallback. Any
            // other reply shape becomes an ErrorResponseData error.
            AddressListModel addressListModel = new AddressListModel();
            if (addressListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(addressListModel);
            } else {
                mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
            }
        } else if (responseModel instanceof OrderModel) {
            // Order detail replies are parsed as an OrderModel first, then as a status.
            OrderModel orderModel = new OrderModel();
            if (orderModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(orderModel);
            } else {
                StatusModel statusModel = new StatusModel();
                if (statusModel.toObject(response.toString())) {
                    mUiCallBack.OnSuccessFromServer(statusModel);
                } else {
                    mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
                }
            }
        } else if (responseModel instanceof OrderListModel) {
            OrderListModel listModel = new OrderListModel();
            if (listModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(listModel);
            } else {
                StatusModel statusModel = new StatusModel();
                if (statusModel.toObject(response.toString())) {
                    mUiCallBack.OnSuccessFromServer(statusModel);
                } else {
                    mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
                }
            }
        } else if (responseModel instanceof FilterPostModel) {
            // The filter request model differs from the model that parses the reply: a
            // FilterPostModel request is answered with a FilterModel, or with a status.
            FilterModel filterModel = new FilterModel();
            if (filterModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(filterModel);
            } else {
                StatusModel statusModel = new StatusModel();
                if (statusModel.toObject(response.toString())) {
                    mUiCallBack.OnSuccessFromServer(statusModel);
                } else {
                    mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
                }
            }
        } else if (responseModel instanceof TransactionListModel) {
            // Paged transaction listing; a status fallback covers replies without a list.
            TransactionListModel listModel = new TransactionListModel();
            if (listModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(listModel);
            } else {
                StatusModel statusModel = new StatusModel();
                if (statusModel.toObject(response.toString())) {
                    mUiCallBack.OnSuccessFromServer(statusModel);
                } else {
                    mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
                }
            }
        } else if (responseModel instanceof TransactionModel) {
            // Used by transaction detail and the transaction payment call; a status is the
            // fallback.
            TransactionModel transactionModel = new TransactionModel();
            if (transactionModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(transactionModel);
            } else {
                StatusModel statusModel = new StatusModel();
                if (statusModel.toObject(response.toString())) {
                    mUiCallBack.OnSuccessFromServer(statusModel);
                } else {
                    mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
                }
            }
        }
    }

    /**
     * Starts a guest session. It sends device info and the unique ID, and uses the flagged POST
     * with true, so the cookie from the reply is written to shared preferences before parsing.
     */
    public void getGuestUserCreation(final Context context, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        HomeIndexModel homeIndexModel = new HomeIndexModel();
        homeIndexModel.setSystem_info(globalFunctions.getDevice());
        homeIndexModel.setUid(globalFunctions.getUniqueID());
        postData(context, homeIndexModel, ServerConstants.URL_GuestUserCreation, null, TAG_REQUEST, true);
    }

    /**
     * Query is "id=" plus the category id, so an id of 4 gives "id=4". The reply is parsed as a
     * key/value list.
     */
    public void getSubCategories(final Context context, KeyValueModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String prefix = "id=";
        String suffix_url = prefix + model.getId();
        getData(context, new KeyValueListModel(), ServerConstants.URL_GetSubCategories, suffix_url, TAG_REQUEST);
    }

    /**
     * POSTs the search model with no suffix. Because the request model is a SearchModel, the reply
     * takes the search branch and may arrive as either a key/value list or a product list.
     */
    public void getProductsList(final Context context, SearchModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        postData(context, model, ServerConstants.URL_GetProductsList, null, TAG_REQUEST);
    }

    /**
     * Paged GET listing; the id prefix is added only when a category model is given. Traced: with
     * a model whose id is 5, index 0 and size 20, the query is "id=5&index=0&size=20". With a null
     * model it is "index=0&size=20".
     */
    public void getProductsList(final Context context, KeyValueModel model, @NonNull int index, @NonNull int size, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String suffix_url = null;
        if (model != null) {
            String prefix = "id=";
            suffix_url = prefix + model.getId();
        }
        String param = "index=";
        // The ternary decides whether "&" is needed: it is added only when an id was written
        // before. The size step below relies on the same rule.
        suffix_url = suffix_url == null ? param + index : suffix_url + "&" + param + index;
        param = "size=";
        suffix_url = suffix_url == null ? param + size : suffix_url + "&" + param + size;
        getData(context, new ProductListModel(), ServerConstants.URL_GetProductsList, suffix_url, TAG_REQUEST);
    }

    /**
     * Builds the same query as the paged listing above. When a filter model is given, that model
     * is POSTed as the body with the query as suffix; otherwise a plain GET is made. Both routes
     * reach the product-list branch of parseResponse, because FilterSetModel shares it.
     */
    public void getProductsList(final Context context, KeyValueModel model, FilterSetModel filterModel, @NonNull int index, @NonNull int size, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String suffix_url = null;
        if (model != null) {
            String prefix = "id=";
            suffix_url = prefix + model.getId();
        }
        String param = "index=";
        suffix_url = suffix_url == null ? param + index : suffix_url + "&" + param + index;
        param = "size=";
        suffix_url = suffix_url == null ? param + size : suffix_url + "&" + param + size;

        if (filterModel != null) {
            postData(context, filterModel, ServerConstants.URL_GetProductsList, suffix_url, TAG_REQUEST);
        } else {
            getData(context, new ProductListModel(), ServerConstants.URL_GetProductsList, suffix_url, TAG_REQUEST);
        }
    }

    /**
     * Reports the device position together with its unique ID and device info. The four-argument
     * POST is used, so there is no suffix, and the reply is read as a status.
     */
    public void setLatLng(final Context context, double latitude, double longitude, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);

        InfoModel infoModel = new InfoModel();
        infoModel.setLatitude(latitude);
        infoModel.setLongitude(longitude);
        infoModel.setUuid(globalFunctions.getUniqueID());
        infoModel.setSystemInfo(globalFunctions.getDevice());
        postData(context, infoModel, ServerConstants.URL_SetLocation, TAG_REQUEST);
    }

    public void search(final Context context, @NonNull SearchModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // POSTs the search model to the search endpoint. The reply goes through the two-shape
        // search branch of parseResponse.
        postData(context, model, ServerConstants.URL_Search, null, TAG_REQUEST);
    }

    /**
     * Builds an autocomplete query from fixed parameters, the input text and the API key string
     * resource. Input "Main" gives "types=geocode&sensor=false&language=en&input=Main", followed
     * by "&key=" and the key. The reply is parsed as PlacesPrediction.
     */
    public void predictions(final Context context, @NonNull String strInput, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String suffix_url = "types=geocode&sensor=false&language=en&input=";
        suffix_url = suffix_url + strInput + "&key=" + context.getString(R.string.GoogleAPIKey);
        getData(context, new PlacesPrediction(), ServerConstants.URL_GooglePrediction, suffix_url, TAG_REQUEST);
    }

    /**
     * Issues a GET on the address URL with the caller's model as body. Because that model is an
     * AddressModel, the reply may be a list, a single address or a status.
     */
    public void addToAddress(final Context context, @NonNull AddressModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        getData(context, model, ServerConstants.URL_Address, null, TAG_REQUEST);
    }

    /**
     * POSTs a new address with no suffix. The reply goes through the three-step AddressModel
     * chain.
     */
    public void UserAddressInsert(final Context context, @NonNull AddressModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        postData(context, model, ServerConstants.URL_UserAddressInsert, TAG_REQUEST);
    }

    /**
     * Same body and chain as the insert, sent to the update endpoint.
     */
    public void UserAddressEdit(final Context context, @NonNull AddressModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        postData(context, model, ServerConstants.URL_UserAddressUpdate, TAG_REQUEST);
    }

    /**
     * POST to the same URL that addToAddress reads with GET.
     */
    public void updateAddress(final Context context, @NonNull AddressModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        postData(context, model, ServerConstants.URL_Address, TAG_REQUEST);
    }

    /**
     * Adds the vendor radius global as a suffix; a radius of 10 gives "distance=10". The address
     * itself travels as the POST body.
     */
    public void sendSelectedAddress(final Context context, @NonNull AddressModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String distance = "distance=" + globalVariables.VENDOR_RADIUS;
        postData(context, model, ServerConstants.URL_SendSelectedAddress, distance, TAG_REQUEST);
    }

    /**
     * POSTs the address to delete; the reply follows the AddressModel chain, so it may be the
     * remaining list.
     */
    public void deleteAddress(final Context context, @NonNull AddressModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        postData(context, model, ServerConstants.URL_DeleteAddress, TAG_REQUEST);
    }

    // Get all Address
    public void getAddress(final Context context, String uid, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        // The request carries no query, and the reply must parse as AddressListModel.
        setCallbacks(callBack);
        getData(context, new AddressListModel(), ServerConstants.URL_UserAddressDisplay, null, TAG_REQUEST);
    }

    /**
     * Fetches the home menu; the reply is parsed as HomePageModel, or as a status when that fails.
     */
    public void getMenu(final Context context, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        getData(context, new HomePageModel(), ServerConstants.URL_GetMenu, null, TAG_REQUEST);
    }

    /**
     * Product id 12 with quantity 3 gives "product_id=12&quantity=3". The StatusModel request
     * means only an acknowledgement is parsed, not the updated cart.
     */
    public void addToCart(final Context context, @NonNull ProductModel productModel, int quantity, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String prefix = "product_id=";
        String suffix_url = prefix + productModel.getId();
        prefix = "quantity=";
        suffix_url = suffix_url + "&" + prefix + quantity;
        getData(context, new StatusModel(), ServerConstants.URL_AddToCart, suffix_url, TAG_REQUEST);
    }

    /**
     * The query id comes from the cart entry's product id, so a product id of 12 gives "id=12".
     * The CartModel request lets the reply come back as a full cart, an updated cart or a status.
     */
    public void deleteCart(final Context context, @NonNull CartAddModel cartAddModel, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String prefix = "id=";
        String suffix_url = prefix + cartAddModel.getProductID();
        getData(context, new CartModel(), ServerConstants.URL_DeleteCart, suffix_url, TAG_REQUEST);
    }


    /**
     * POSTs the whole cart model as the body; the cart chain parses the reply.
     */
    public void updateCart(final Context context, @NonNull CartModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        postData(context, model, ServerConstants.URL_UpdateCart, TAG_REQUEST);
    }

    /**
     * Uses the same URL as addToCart but with no query. Passing a CartModel sends the reply
     * through the cart chain instead of reading it as a bare status.
     */
    public void getCart(final Context context, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        getData(context, new CartModel(), ServerConstants.URL_AddToCart, null, TAG_REQUEST);
    }

    /**
     * POSTs the filter request; the reply is parsed as a FilterModel or a status.
     */
    public void getFilterMainList(final Context context, FilterPostModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        postData(context, model, ServerConstants.URL_GetFilterList, null, TAG_REQUEST);
    }

    /**
     * Both ids go into the query. Because suffix_url starts as null, the first ternary always
     * writes "sub_category=" without a leading "&". Sub-category 3 and value 8 give
     * "sub_category=3&id=8".
     */
    public void getFilterInnerList(final Context context, @NonNull KeyValueModel keyValueModel, @NonNull KeyValueModel valueModel, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String param = "sub_category=";
        String suffix_url = null;
        suffix_url = suffix_url == null ? param + keyValueModel.getId() : suffix_url + "&" + param + keyValueModel.getId();
        param = "id=";
        suffix_url = suffix_url == null ? param + valueModel.getId() : suffix_url + "&" + param + valueModel.getId();

        getData(context, new KeyValueListModel(), ServerConstants.URL_GetFilterInnerList, suffix_url, TAG_REQUEST);
    }

    public void getSearchItems(final Context context, @NonNull String key, @NonNull String value, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String suffix_url = key + "=" + value;
        String params = "size=" + globalVariables.LIST_REQUEST_SIZE;
        params += "&index=" + 0;
        // params is never null at this point, so the suffix always begins with "&". Key "brand",
        // value "7" and a list size of 20 give "&size=20&index=0&brand=7".
        suffix_url = params == null ? "&" + suffix_url : "&" + params + "&" + suffix_url;
        getData(context, new ProductListModel(), ServerConstants.URL_SearchResult, suffix_url, TAG_REQUEST);
    }

    /**
     * Password login. The LoginModel request sends the reply through the status-first chain, so a
     * profile arrives only when StatusModel rejects the reply.
     */
    public void loginUser(final Context context, LoginModel loginModel, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        postData(context, loginModel, ServerConstants.URL_LoginUserWithPassword, TAG_REQUEST);
    }

    /**
     * Sends the login model to the OTP verification endpoint. The reply takes the same
     * status-first chain as a password login.
     */
    public void loginUserWithOtp(final Context context, LoginModel loginModel, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        postData(context, loginModel, ServerConstants.URL_VerifyOtp, TAG_REQUEST);
    }

    public void registerUser(final Context context, RegisterModel registerModel, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // The caller's RegisterModel is changed in place here: the unique ID and device info are
        // written into it before it is serialised as the body.
        registerModel.setUuid(globalFunctions.getUniqueID());
        registerModel.setSystemInfo(globalFunctions.getDevice());
        postData(context, registerModel, ServerConstants.URL_RegisterUser, TAG_REQUEST);
    }

    public void contactUs(final Context context, ContactUsModel contactUsModel, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // POSTs the contact form; the reply is read as a status only.
        postData(context, contactUsModel, ServerConstants.URL_ContactUs, TAG_REQUEST);
    }

    public void logout(final Context context, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // GET with no query; the reply is read as a status only.
        getData(context, new StatusModel(), ServerConstants.URL_LogoutUser, null, TAG_REQUEST);
    }

    public void updateUser(final Context context, ProfileModel profileModel, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // With a ProfileModel request, the reply takes the status-first chain shared with login.
        postData(context, profileModel, ServerConstants.URL_UpdateProfile, TAG_REQUEST);
    }

    public void getProfile(final Context context, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // The user type chooses the endpoint itself: vendors read the vendor profile URL and
        // everyone else the normal one. In both cases it is passed as Address with no suffix.
        String suffix_url = globalFunctions.getUserType() == GlobalVariables.USER_TYPE.VENDOR
                ? ServerConstants.URL_GetVendorProfile
                : ServerConstants.URL_GetProfile;
        getData(context, new ProfileModel(), suffix_url, null, TAG_REQUEST);
    }

    public void changePassword(final Context context, ChangePasswordModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // Plain change-password POST with no suffix; the reply is read as a status.
        postData(context, model, ServerConstants.URL_ChangePassword, TAG_REQUEST);
    }

    public void changePassword(final Context context, ChangePasswordModel model, StatusModel registerModel, GlobalVariables.USER_TYPE userType, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // Identifies the account in the query rather than the body. An extra of "42" and a user
        // type whose int is 2 give "id=42&user_type=2", sent alongside the password model.
        String suffix_url = "id=";
        suffix_url = suffix_url + registerModel.getExtra();
        suffix_url += "&user_type=" + userType.toInt();
        postData(context, model, ServerConstants.URL_ChangePassword, suffix_url, TAG_REQUEST);
    }

    public void sendPushNotificationID(final Context context, PushNotificationModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // POSTs the push notification id model; the reply is read as a status.
        postData(context, model, ServerConstants.URL_PushNotification, null, TAG_REQUEST);
    }

    public void submitOrder(final Context context, OrderSetModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // POSTs the order; the reply is parsed as the created order, or as a status.
        postData(context, model, ServerConstants.URL_SubmitOrder, null, TAG_REQUEST);
    }

    public void getOrderDetail(final Context context, String orderID, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // A null orderID gives a null suffix, so the GET is sent with no query rather than with
        // "id=null".
        String suffix_url = orderID == null ? null : "id=" + orderID;
        getData(context, new OrderModel(), ServerConstants.URL_GetOrderDetail, suffix_url, TAG_REQUEST);
    }

    public void getOrders(final Context context, @NonNull int index, @NonNull int size, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String param = "index=";
        // suffix_url is set before the ternary below, so size is always joined with "&". Index 2
        // and size 10 give "index=2&size=10".
        String suffix_url = param + index;
        param = "size=";
        suffix_url = suffix_url == null ? param + size : suffix_url + "&" + param + size;
        getData(context, new OrderListModel(), ServerConstants.URL_GetOrdersList, suffix_url, TAG_REQUEST);
    }

    public void getTransactions(final Context context, @NonNull int index, @NonNull int size, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String param = "index=";
        // Same paging trace as getOrders: index 0 and size 20 give "index=0&size=20". The reply is
        // parsed as a transaction list or a status.
        String suffix_url = param + index;
        param = "size=";
        suffix_url = suffix_url == null ? param + size : suffix_url + "&" + param + size;
        getData(context, new TransactionListModel(), ServerConstants.URL_GetTransactionsList, suffix_url, TAG_REQUEST);
    }

    public void getNotification(final Context context, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // The user type is sent as its int form, so a type whose int is 1 gives "user_type=1".
        String suffix_url = "user_type=" + globalFunctions.getUserType().toInt();
        getData(context, new NotificationListModel(), ServerConstants.URL_GetNotifications, suffix_url, TAG_REQUEST);
    }

    public void sendPaymentMode(final Context context, OrderConfirmationMainModel model, STATUS.PAYMENT_MODE payment_mode, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String param = "amount=";
        // Amount and payment mode go into the query while the confirmation model is the POST body.
        // A grand total of 150.5 and a mode code of 2 give "amount=150.5&payment_mode=2". The
        // reply is read as a status.
        String suffix_url = param + model.getGrandTotal();
        param = "payment_mode=";
        suffix_url = suffix_url == null ? param + payment_mode.getCode() : suffix_url + "&" + param + payment_mode.getCode();
        if (globalFunctions.getUserType().equals(GlobalVariables.USER_TYPE.VENDOR)) {
            postData(context, model, ServerConstants.URL_GETPayment, suffix_url, TAG_REQUEST);
        } else {
            postData(context, model, ServerConstants.URL_GETPayment, suffix_url, TAG_REQUEST);
        }
    }

    public void sendPaymentMode(final Context context, TransactionModel transactionModel, STATUS.PAYMENT_MODE payment_mode, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String param = "transaction_id=";
        // Three query parts, each joined with "&". Transaction 7, total 99.0 and mode code 1 give
        // "transaction_id=7&amount=99.0&payment_mode=1". The caller's model is also the GET body,
        // and the reply takes the TransactionModel chain.
        String suffix_url = param + transactionModel.getId();
        param = "amount=";
        suffix_url = suffix_url == null ? param + transactionModel.getGrandTotal() : suffix_url + "&" + param + transactionModel.getGrandTotal();
        param = "payment_mode=";
        suffix_url = suffix_url == null ? param + payment_mode.getCode() : suffix_url + "&" + param + payment_mode.getCode();
        getData(context, transactionModel, ServerConstants.URL_GETPaymentTransaction, suffix_url, TAG_REQUEST);
    }

    public void getTransactionDetail(final Context context, String transactionID, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String prefix = "id=";
        // A null transactionID is not special-cased here, so the query becomes "id=null".
        String suffix_url = prefix + transactionID;
        getData(context, new TransactionModel(), ServerConstants.URL_GetTransactionDetail, suffix_url, TAG_REQUEST);
    }

    public void getOtp(final Context context, StatusModel statusModel, GlobalVariables.USER_TYPE userType, final ServerResponseInterface serverResponseInterface, final String TAG_REQUEST) {
        setCallbacks(serverResponseInterface);
        String suffix_url = "id=";
        // Builds the same id and user-type query as the second changePassword overload, sent by
        // GET with no model fields in the body. The reply is read as a status.
        suffix_url = suffix_url + statusModel.getExtra();
        suffix_url += "&user_type=" + userType.toInt();
        getData(context, new StatusModel(), ServerConstants.URL_GETOnTimePassword, suffix_url, TAG_REQUEST);
    }


    public void sendOtp(final Context context, LoginModel loginModel, final ServerResponseInterface serverResponseInterface, final String TAG_REQUEST) {
        setCallbacks(serverResponseInterface);
        // Uses the flagged POST with false, so no cookie is saved from this reply even though the
        // URL matches getOtp.
        postData(context, loginModel, ServerConstants.URL_GETOnTimePassword, null, TAG_REQUEST, false);
    }

    public void forgotPassword(final Context context, LoginModel loginModel, final ServerResponseInterface serverResponseInterface, final String TAG_REQUEST) {
        setCallbacks(serverResponseInterface);
        // The stored cookie preference is removed before the request starts, so it is cleared even
        // when the request then fails.
        globalFunctions.removeSharedPreferenceKey(globalVariables.SHARED_PREFERENCE_COOKIE);
        postData(context, loginModel, ServerConstants.URL_ForgotPassword, null, TAG_REQUEST);
    }

    public void deleteWish(final Context context, @NonNull int index, @NonNull int size, @NonNull ProductModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String param = "product_id=";
        // Product 9 on page 0 of size 20 gives "product_id=9&index=0&size=20". The GET goes to the
        // wish-list URL, and the reply is parsed as the wish list.
        String suffix_url = param + model.getId();
        param = "index=";
        suffix_url = suffix_url == null ? param + index : suffix_url + "&" + param + index;
        param = "size=";
        suffix_url = suffix_url == null ? param + size : suffix_url + "&" + param + size;
        getData(context, new WishListModel(), ServerConstants.URL_GetWishlist, suffix_url, TAG_REQUEST);
    }

    public void moveWish(final Context context, @NonNull int index, @NonNull int size, @NonNull ProductModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String param = "index=";
        // Only paging goes into the query: index 0 and size 20 give "index=0&size=20". The reply
        // is parsed as a cart list, or as a status.
        String suffix_url = param + index;
        param = "size=";
        suffix_url = suffix_url == null ? param + size : suffix_url + "&" + param + size;
        getData(context, new CartListModel(), ServerConstants.URL_MoveWishlist, suffix_url, TAG_REQUEST);
    }

    public void addMultipleToCart(final Context context, @NonNull WishListModel wishListModel, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // POSTs the wish-list model as the body. The WishListModel request means the reply is
        // parsed as a wish list or a status.
        postData(context, wishListModel, ServerConstants.URL_MultipleToCart, TAG_REQUEST);
    }

    public void addToWish(final Context context, @NonNull ProductModel productModel, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String prefix = "product_id=";
        // Product 9 gives "product_id=9" on the wish-list URL. The ProductModel request sends the
        // reply through the product-then-status chain, not the wish-list chain.
        String suffix_url = prefix + productModel.getId();
        getData(context, new ProductModel(), ServerConstants.URL_GetWishlist, suffix_url, TAG_REQUEST);
    }

    public void addToCart(final Context context, @NonNull ProductModel productModel, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String prefix = "product_id=";
        // Same request as the quantity overload, but only product_id is sent. The reply is read as
        // a status.
        String suffix_url = prefix + productModel.getId();
        getData(context, new StatusModel(), ServerConstants.URL_AddToCart, suffix_url, TAG_REQUEST);
    }

    public void addToFromWishListCart(final Context context, @NonNull ProductModel productModel, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String prefix = "product_id=";
        // Builds exactly the same request as addToCart without quantity: same URL, same query,
        // status-only parsing.
        String suffix_url = prefix + productModel.getId();
        getData(context, new StatusModel(), ServerConstants.URL_AddToCart, suffix_url, TAG_REQUEST);
    }

    public void getWishList(final Context context, @NonNull int index, @NonNull int size, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String param = "index=";
        // Paged wish-list GET: index 1 and size 20 give "index=1&size=20". The reply is the wish
        // list or a status.
        String suffix_url = param + index;
        param = "size=";
        suffix_url = suffix_url == null ? param + size : suffix_url + "&" + param + size;
        getData(context, new WishListModel(), ServerConstants.URL_GetWishlist, suffix_url, TAG_REQUEST);
    }

    public void getProdutDetail(final Context context, String productID, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String prefix = "id=";
        // Product id "15" gives "id=15"; the reply is a product or, failing that, a status.
        String suffix_url = prefix + productID;
        getData(context, new ProductModel(), ServerConstants.URL_GetProductDetails, suffix_url, TAG_REQUEST);
    }

    public void getProductList(final Context context, FilterSetModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // POSTs the filter model with no suffix. FilterSetModel shares the product-list branch, so
        // the reply is a ProductListModel or an error.
        postData(context, model, ServerConstants.URL_GetProductsList, null, TAG_REQUEST);
    }

    public void getFeaturedProducts(final Context context, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // GET with no query; the reply must parse as a product list, and there is no status
        // fallback.
        getData(context, new ProductListModel(), ServerConstants.URL_GetFeaturedProductsList, null, TAG_REQUEST);
    }

    public void getDeleteUserAddress(final Context context, String addressID, AddressModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // POSTs the address model with no suffix; the reply follows the AddressModel chain.
        postData(context, model, ServerConstants.URL_USerDeleteAddress, null, TAG_REQUEST);
    }

    public void changeCartForCity(final Context context, String pincode, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String prefix = "pincode=";
        // Pincode "123" gives "pincode=123". The CartModel request lets the reply be a full cart,
        // an updated cart or a status.
        String suffix_url = prefix + pincode;
        getData(context, new CartModel(), ServerConstants.URL_CheckCartByCity, suffix_url, TAG_REQUEST);
    }

    public void getCityList(final Context context, CityListModel model, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // The query is the fixed string shown whatever model is passed. The reply must parse as
        // CityListModel, with no status fallback.
        String suffix_url = "id=1";
        getData(context, new CityListModel(), ServerConstants.URL_GetCityList, suffix_url, TAG_REQUEST);
    }
    public void changeCartStatusForCity(final Context context, String pincode, String status, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        String prefix = "pincode=";
        String suffix_url = prefix + pincode;
        // suffix_url is already non-null, so status is appended with "&". Pincode "123" and status
        // "1" give "pincode=123&status=1".
        suffix_url = suffix_url != null ? suffix_url + "&status=" + status : "&status=" + status;
        getData(context, new CartModel(), ServerConstants.URL_CheckCartByCity, suffix_url, TAG_REQUEST);
    }

    public void checkCouponCode(final Context context, @NonNull CouponCodeModel couponCodeModel, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // POSTs the coupon model. CouponCodeModel shares the cart chain, so a valid coupon can
        // come back as a recalculated cart.
        postData(context, couponCodeModel, ServerConstants.URL_CheckCouponCode, null, TAG_REQUEST);
    }

    public void removeCouponCode(final Context context, final ServerResponseInterface callBack, final String TAG_REQUEST) {
        setCallbacks(callBack);
        // GET with no query; the CartModel request sends the reply through the cart chain.
        getData(context, new CartModel(), ServerConstants.URL_RemoveCouponCode, null, TAG_REQUEST);
    }
}
