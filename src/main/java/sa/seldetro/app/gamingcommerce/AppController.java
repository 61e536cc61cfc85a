/*
 * Sets up process-wide state once and hands it to the screens. onCreate stores this object in a
 * static field that getInstance reads, creates the GlobalVariables and GlobalFunctions singletons,
 * starts Firebase, and applies the saved language to the application and then to each activity as
 * it is created. Other classes reach the helpers, the in-app broadcast channel and one lazily
 * built Volley queue through this instance. Because the static field starts as null, getInstance
 * returns null until onCreate has run.
 */
package sa.seldetro.app.gamingcommerce;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;

import sa.seldetro.app.gamingcommerce.global.GlobalFunctions;
import sa.seldetro.app.gamingcommerce.global.GlobalVariables;

import java.util.Locale;

public class AppController extends Application {

    private static AppController mInstance;
    private GlobalVariables globalVariables;
    private GlobalFunctions globalFunctions;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before everything else, so code reached from here through getInstance()
        // already finds this instance.
        mInstance = this;
        globalVariables = GlobalVariables.getInstance();
        // globalFunctions has to be assigned before applyLanguage below, because applyLanguage
        // reads the stored language from it.
        globalFunctions = GlobalFunctions.getInstance(this);
        FirebaseApp.initializeApp(this);
        applyLanguage(this);
        // The language is applied again when each activity is created, so every activity's
        // resources carry it, not only the application's. The other lifecycle callbacks do
        // nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                applyLanguage(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Shows the context's strings and layout direction in the language kept by GlobalFunctions.setLanguage. */
    private void applyLanguage(Context context) {
        // The current configuration is copied so that only the locale changes. The toString() of
        // the stored language becomes the locale's language code.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(globalFunctions.getLanguage().toString()));
        // Writes the changed configuration back into this context's resources and keeps the
        // existing display metrics.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the instance stored in onCreate, which is null before that.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public GlobalVariables getGlobalVariables() {
        return globalVariables;
    }

    public GlobalFunctions getGlobalFunctions() {
        return globalFunctions;
    }

    /**
     * Every message uses the single action NOTIFICATION_LOCAL_BROADCAST_KEY, so receivers tell
     * messages apart by the extra key. The value may be null, as OrderConfirmedActivity sends it.
     */
    public void sendMessage(String key, String value) {
        Intent intent = new Intent(globalVariables.NOTIFICATION_LOCAL_BROADCAST_KEY);
        intent.putExtra(key, value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The queue is built on first use and reused afterwards, so every request shares one Volley
     * queue bound to the application context.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    /**
     * The tag, such as "Contact_Us", lets requests on the shared queue be found or cancelled by
     * that name later.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
