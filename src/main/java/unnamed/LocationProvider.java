/*
 * Finds the device's position and the places near it, and delivers both on the main thread.
 * fetchCurrentLocation picks a fix: the freshest cached one, else one live update. geocode then
 * passes the coordinates to HttpRequestHelper.setLocation and reverse-geocodes them into a
 * LocalLocation. fetchLocations takes such a LocalLocation and chooses a place search by its
 * country code. Every result is re-posted through the shared main-thread Handler before the
 * caller's callback runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bramelix.yingsi.core.bo.publish.LocalLocation;
import com.bramelix.yingsi.ui.activitys.publish.adapter.LocationBo;

import java.util.List;

/**
 * The device position (with its country from Baidu's reverse geocoder) and the places near it
 * (Baidu place search: the domestic one in China, the abroad one elsewhere). The caller must hold
 * the location permission. Callbacks run on the main thread.
 */
public class LocationProvider {

    /**
     * Bound to the main Looper, so posted Runnables run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Uses the last known fix when there is one, otherwise waits for one update. Nothing is
     * reported when no location provider is enabled or the permission is missing.
     */
    public static void fetchCurrentLocation(Activity activity, final LocationCallback callback) {
        LocationManager manager = (LocationManager) activity.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // A null manager ends the call silently, with no callback and no log.
        if (manager == null) {
            return;
        }
        try {
            Location lastKnown = null;
            // Only enabled providers are scanned, and the newest fix by getTime wins. For example,
            // a network fix at time 5000 beats a GPS fix at 3000; on equal times the first one
            // seen is kept because the comparison is strict.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            }
            // A cached fix is used however old it is; no age limit is applied.
            if (lastKnown != null) {
                geocode(lastKnown, callback);
                return;
            }
            // Network is preferred, and GPS is chosen only when network is off; GPS is then
            // checked as well.
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            if (!manager.isProviderEnabled(provider)) {
                Logger.log("no location provider enabled");
                return;
            }
            // requestSingleUpdate delivers at most one fix, on the main Looper, then stops
            // listening; the status and enable/disable callbacks do nothing.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    geocode(location, callback);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // getLastKnownLocation and requestSingleUpdate throw this without the permission; it
            // is only logged and the callback is never called.
            Logger.log("location permission missing: " + e.getMessage());
        }
    }

    private static void geocode(Location location, final LocationCallback callback) {
        // The coordinates are stored before geocoding starts, so they are recorded even if the
        // geocoder never answers.
        HttpRequestHelper.setLocation(location.getLatitude(), location.getLongitude());
        new BaiduGeocoder().reverseGeocode(location.getLatitude(), location.getLongitude(),
                new BaiduGeocoder.LocationCallback() {
                    @Override
                    public void onLocation(final LocalLocation localLocation) {
                        // Re-posted so onLocationReceived runs on the main thread whatever thread
                        // the geocoder calls back on.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLocationReceived(localLocation);
                            }
                        });
                    }
                });
    }

    /**
     * One page (1-based) of places near location matching keyword; an empty keyword lists
     * places of common kinds.
     */
    public static void fetchLocations(LocalLocation location, String keyword, int pageSize, int page,
                                      final ResponseCallback<List<LocationBo>> callback) {
        // Wraps the caller's callback so that both success and error are re-posted to the main
        // thread, with code, message, data and throwable passed through unchanged.
        ResponseCallback<List<LocationBo>> mainCallback = new ResponseCallback<List<LocationBo>>() {
            @Override
            public void onSuccess(final int code, final String msg, final List<LocationBo> data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(code, msg, data);
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }
        };
        // Country code 0 uses the domestic search and any other code the abroad one; both get the
        // same keyword, page size and page.
        if (location.getCountryCode() == 0) {
            new BaiduPlaceSearch().searchPlaces(location, keyword, pageSize, page, mainCallback);
        } else {
            new BaiduAbroadPlaceSearch().searchPlaces(location, keyword, pageSize, page, mainCallback);
        }
    }

    public interface LocationCallback {
        void onLocationReceived(LocalLocation location);
    }
}
