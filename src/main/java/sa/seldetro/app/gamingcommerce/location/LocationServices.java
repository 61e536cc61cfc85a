/*
 * Looks up one location per start command on the main thread and reports it through a static
 * LocationListener. It also stores the coordinates in static fields that getLatitude and
 * getLongitude read. fetchLocation first cancels any pending timeout and update request, then
 * picks GPS over network. It either delivers a cached fix at once, or asks for a single update
 * guarded by a timeout on the main-thread handler. The update callback and the timeout each cancel
 * the other, and onDestroy removes both.
 */
package sa.seldetro.app.gamingcommerce.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * Service started with the action "sa.seldetro.app.gamingcommerce.location.LOCATION_SERVICE" that
 * fetches one location fix per start. The app sets the listener on an instance it builds itself,
 * not the one the system runs, so the listener and the last fix are static. Each start ends in
 * OnLocationFetch or OnLocationFailure: the last known fix if there is one, else a single update
 * from the GPS or network provider, else a failure after a timeout.
 */
public class LocationServices extends Service {
    public static final String TAG = "LocationServices";
    public static final String ERROR_NO_PROVIDER = "no_provider";
    public static final String ERROR_PERMISSION = "permission_denied";
    public static final String ERROR_TIMEOUT = "timeout";
    /**
     * Time from requesting a single update until timeoutRunnable gives up and reports
     * ERROR_TIMEOUT.
     */
    private static final long FIX_TIMEOUT_MS = 15000;

    /**
     * Static, so a listener set on any instance through setListener reaches the service the system
     * starts. A later setListener call replaces it for every instance.
     */
    private static LocationListener listener;
    /**
     * Both stay 0 until the first fix is delivered, so 0,0 reads the same as no fix yet.
     */
    private static double latitude = 0, longitude = 0;

    private LocationManager locationManager;
    /**
     * Bound to the main looper, so the timeout runs on the same thread as the update callbacks and
     * removeCallbacks can cancel it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final android.location.LocationListener updateListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Cancelling the timeout first keeps it from reporting a failure after a fix has
            // arrived.
            handler.removeCallbacks(timeoutRunnable);
            deliverLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Provider changes are forwarded only while a listener is set; the pending request is
            // left in place.
            if (listener != null)
                listener.OnProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (listener != null)
                listener.OnProviderDiabled(provider);
        }
    };

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the single-update request so that a fix arriving after the timeout is not
            // delivered as well.
            removeUpdates();
            deliverFailure(ERROR_TIMEOUT);
        }
    };

    public void setListener(LocationListener locationListener) {
        listener = locationListener;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        fetchLocation();
        // With START_NOT_STICKY, the system does not restart the service to retry if the process
        // is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(timeoutRunnable);
        removeUpdates();
        super.onDestroy();
    }

    private void fetchLocation() {
        // A repeated start replaces any earlier request instead of stacking a second timeout and a
        // second registration.
        handler.removeCallbacks(timeoutRunnable);
        removeUpdates();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        String provider = null;
        if (locationManager != null) {
            // GPS wins when both providers are enabled; the network provider is used only when GPS
            // is off.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                provider = LocationManager.GPS_PROVIDER;
            else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider == null) {
            deliverFailure(ERROR_NO_PROVIDER);
            return;
        }

        try {
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            // GPS may have no cached fix, so the network provider's last fix is tried before
            // waiting for a new one.
            if (lastKnown == null && !provider.equals(LocationManager.NETWORK_PROVIDER)
                    && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                lastKnown = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (lastKnown != null) {
                deliverLocation(lastKnown);
            } else {
                // Updates are delivered on the main looper, the same thread the handler's timeout
                // runs on.
                locationManager.requestSingleUpdate(provider, updateListener, Looper.getMainLooper());
                handler.postDelayed(timeoutRunnable, FIX_TIMEOUT_MS);
            }
        } catch (SecurityException e) {
            // getLastKnownLocation and requestSingleUpdate throw SecurityException without
            // location permission, and that becomes ERROR_PERMISSION.
            Log.d(TAG, "Location permission : " + e);
            deliverFailure(ERROR_PERMISSION);
        }
    }

    private void removeUpdates() {
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(updateListener);
            } catch (SecurityException e) {
                Log.d(TAG, "Location permission : " + e);
            }
        }
    }

    private void deliverLocation(Location location) {
        // A last-known fix can be old, but it is stored and reported the same way as a fresh one.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (listener != null)
            listener.OnLocationFetch(location);
    }

    private void deliverFailure(String errorCode) {
        if (listener != null)
            listener.OnLocationFailure(errorCode);
    }
}
