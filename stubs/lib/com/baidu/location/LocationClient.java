// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient. It reports the
// position Android's LocationManager has: the newest last-known location of the GPS, network and
// passive providers, then the updates those providers send (GPS only when the option opens it).
// The address parts come from Android's Geocoder when the option asks for the address (left null
// when the Geocoder gives nothing). Results reach the listeners on the main thread, after the
// calling code has returned. A scan span below 1000 ms gives one fix per start()/requestLocation();
// a longer span repeats the newest fix every span. Coordinates are passed on as Android gives
// them (no datum conversion); getCoorType() names the option's type. The Geocoder is asked on
// the main thread, just before delivery (it answers at once under Robolectric). All clients share
// one Geocoder, which sharedGeocoder() (not in the SDK) hands to a host: Robolectric's
// ShadowGeocoder answers per instance, so a test or start command feeds addresses through it.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LocationClient {
    private static final String TAG = "LocationClient";
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private static Geocoder geocoder;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    /** A single fix was asked for and not yet delivered. */
    private boolean waiting;
    private boolean listening;
    private Location latest;
    private BDLocation lastDelivered;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null || !started) {
                return;
            }
            if (latest == null || location.getTime() >= latest.getTime()) {
                latest = location;
            }
            if (waiting) {
                deliverLatest();
            }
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
    };

    private final Runnable periodic = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            refreshLatest();
            if (latest != null) {
                deliverLatest();
            }
            handler.postDelayed(this, option.scanSpan);
        }
    };

    private final Runnable single = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            refreshLatest();
            if (latest != null) {
                deliverLatest();
            }
            // Otherwise the fix goes out when a provider first reports one.
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener == null) {
            throw new IllegalStateException("please set a non-null listener");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option == null) {
            option = new LocationClientOption();
        }
        boolean restart = started;
        if (restart) {
            stop();
        }
        this.option = new LocationClientOption(option);
        if (restart) {
            start();
        }
    }

    public LocationClientOption getLocOption() {
        return new LocationClientOption(option);
    }

    /** Starts locating; a second start() on a single-fix client asks for one more fix. */
    public void start() {
        if (started) {
            if (option.scanSpan < 1000) {
                requestLocation();
            }
            return;
        }
        started = true;
        listen();
        if (option.scanSpan >= 1000) {
            handler.post(periodic);
        } else {
            waiting = true;
            handler.post(single);
        }
    }

    public void stop() {
        started = false;
        waiting = false;
        handler.removeCallbacks(periodic);
        handler.removeCallbacks(single);
        if (listening) {
            listening = false;
            LocationManager manager = locationManager();
            if (manager != null) {
                manager.removeUpdates(providerListener);
            }
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix now: 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        waiting = true;
        handler.removeCallbacks(single);
        handler.post(single);
        return 0;
    }

    /** The last result delivered, or null. */
    public BDLocation getLastKnownLocation() {
        return lastDelivered;
    }

    /** The Geocoder every client asks for addresses (stand-in only, for hosts and tests). */
    public static synchronized Geocoder sharedGeocoder(Context context) {
        if (geocoder == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            geocoder = new Geocoder(app, Locale.CHINA);
        }
        return geocoder;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void listen() {
        LocationManager manager = locationManager();
        if (manager == null) {
            return;
        }
        long minTime = option.scanSpan >= 1000 ? option.scanSpan : 0;
        for (String provider : PROVIDERS) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
                continue;
            }
            try {
                if (manager.getProvider(provider) != null) {
                    manager.requestLocationUpdates(provider, minTime, 0, providerListener, Looper.getMainLooper());
                    listening = true;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "no permission for " + provider);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "no provider " + provider);
            }
        }
    }

    /** Takes the newest last-known location of the providers if it is newer than what we hold. */
    private void refreshLatest() {
        LocationManager manager = locationManager();
        if (manager == null) {
            return;
        }
        for (String provider : PROVIDERS) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "no permission for " + provider);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "no provider " + provider);
            }
        }
    }

    private void deliverLatest() {
        waiting = false;
        BDLocation result = toBDLocation(latest);
        lastDelivered = result;
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(result);
        }
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation result = new BDLocation();
        result.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        if (location.hasAccuracy()) {
            result.setRadius(location.getAccuracy());
        }
        if (location.hasBearing()) {
            result.setDirection(location.getBearing());
        }
        if (location.hasSpeed()) {
            result.setSpeed(location.getSpeed() * 3.6f);
        }
        if (location.hasAltitude()) {
            result.setAltitude(location.getAltitude());
        }
        long time = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
        result.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time)));
        result.setCoorType(option.coorType);
        if (option.isNeedAddress) {
            fillAddress(result);
        }
        return result;
    }

    private void fillAddress(BDLocation result) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = sharedGeocoder(context)
                    .getFromLocation(result.getLatitude(), result.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address a = found.get(0);
            String city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
            result.setAddress(a.getCountryName(), a.getAdminArea(), city, a.getSubLocality(),
                    a.getThoroughfare(), a.getSubThoroughfare());
            if (a.getMaxAddressLineIndex() >= 0) {
                result.setAddrStr(a.getAddressLine(0));
            } else {
                StringBuilder line = new StringBuilder();
                for (String part : new String[]{a.getCountryName(), a.getAdminArea(), city,
                        a.getSubLocality(), a.getThoroughfare(), a.getSubThoroughfare()}) {
                    if (part != null) {
                        line.append(part);
                    }
                }
                result.setAddrStr(line.length() > 0 ? line.toString() : null);
            }
        } catch (Exception e) {
            Log.w(TAG, "geocoder failed: " + e);
        }
    }
}
