// Stand-in for the AMap location SDK: the last known location and its district (Geocoder), on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    @SuppressWarnings("MissingPermission")
    public void startLocation() {
        LocationManager manager = context.getSystemService(LocationManager.class);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            last = last != null ? last : manager.getLastKnownLocation(provider);
        }
        AMapLocation result = new AMapLocation(12, null, 0, 0);
        try {
            List<Address> places = last == null ? null : new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (places != null && !places.isEmpty()) {
                result = new AMapLocation(0, places.get(0).getSubLocality(), last.getLongitude(), last.getLatitude());
            }
        } catch (IOException ignored) {
        }
        AMapLocation location = result;
        // Posts one result per call, taken only from the last known location, and never reads the
        // stored option. The AMap SDK instead keeps locating at the option's interval until it is
        // stopped.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }

    public void onDestroy() {
        listener = null;
    }
}
