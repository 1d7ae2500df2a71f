/*
 * Gets one location fix and turns it into an address text and a city. requestLocatedOnce picks a
 * provider and asks for a single update, delivered on the main looper. geocode moves the reverse
 * lookup to a new worker thread, and the result comes back to the main thread through mHandler.
 * There mCityCode is updated and the listener is called. Every failure goes through postError,
 * which logs it and posts it to the main thread. The shared singleton keeps the city that
 * getCityCode returns.
 */
package com.sydenex.petcar.app.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sydenex.petcar.app.PetCarApplication;
import com.sydenex.petcar.app.models.LocationModel;
import com.sydenex.petcar.utils.LogUtil;

import java.io.IOException;
import java.util.List;

/**
 * One-shot location: a single fix from the network or GPS provider, turned into an address and a
 * city by the Geocoder. The city is kept for the address suggestions.
 */
public class LocationHelper {

    private static final String TAG = "LocationHelper";

    private static LocationHelper sInstance = null;

    /** The city of the last fix, "" before any. */
    private String mCityCode = "";

    /**
     * Bound to the main looper, so results and errors posted from the geocoding thread reach
     * listeners on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Geocoder mGeocoder = new Geocoder(PetCarApplication.getInstance());

    public static synchronized LocationHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LocationHelper();
        }
        return sInstance;
    }

    public String getCityCode() {
        return mCityCode;
    }

    /**
     * Refreshes the city only.
     */
    public void requestLocatedOnce() {
        requestLocatedOnce(null);
    }

    /**
     * Asks for one fix; the listener (may be null) hears on the UI thread.
     */
    public void requestLocatedOnce(final LocationSuccessListener listener) {
        LocationManager locationManager = (LocationManager) PetCarApplication.getInstance()
                .getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        // The network provider is tried first and GPS only when network is off. For example,
        // network disabled and GPS enabled picks GPS; both disabled goes to postError.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        if (provider == null) {
            postError(listener, "定位服务未开启");
            return;
        }
        // The fix arrives on the main looper whatever thread calls this. No timeout is set, so if
        // no fix ever arrives, neither listener callback runs.
        locationManager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Runs on the main thread, so the lookup must not happen here.
                geocode(location, listener);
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
    }

    /**
     * The Geocoder may go to the network, so it runs on its own thread.
     */
    private void geocode(final Location location, final LocationSuccessListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks for at most one address, the first match for these coordinates.
                    List<Address> addresses = mGeocoder.getFromLocation(location.getLatitude(),
                            location.getLongitude(), 1);
                    if (addresses == null || addresses.isEmpty()) {
                        postError(listener, "找不到该位置的地址");
                        return;
                    }
                    final Address address = addresses.get(0);
                    // getMaxAddressLineIndex is -1 when the address has no lines, and then the
                    // locality is used instead. For example, an address with no lines and locality
                    // "X" gives text "X"; the locality may itself be null.
                    final String text = address.getMaxAddressLineIndex() >= 0
                            ? address.getAddressLine(0) : address.getLocality();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // mCityCode is written only here, on the main thread. A fix with no
                            // locality keeps the previous city.
                            if (address.getLocality() != null) {
                                mCityCode = address.getLocality();
                            }
                            if (listener != null) {
                                listener.onFinish(new LocationModel(text));
                            }
                        }
                    });
                } catch (IOException e) {
                    LogUtil.e(TAG, e.toString());
                    // The Geocoder's IOException, for example no network, becomes an error posted
                    // to the listener.
                    postError(listener, "获取地址失败");
                }
            }
        }).start();
    }

    private void postError(final LocationSuccessListener listener, final String error) {
        // Logged even when there is no listener, as in the city-only request.
        LogUtil.e(TAG, error);
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
        }
    }

    public interface LocationSuccessListener {
        void onFinish(LocationModel locationModel);

        void onError(String error);
    }
}
