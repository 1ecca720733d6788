// Stand-in for Google Play services' FusedLocationProviderApi: hands location work to Android's
// LocationManager, listening on the GPS and network providers. Callers hold ACCESS_FINE_LOCATION.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Map<LocationCallback, Registration> registrations = new HashMap<LocationCallback, Registration>();

    FusedLocationProviderApi() {
    }

    /**
     * Picks the newest last-known fix, by its time, from every provider the device lists, rather
     * than a fused estimate; it gives null when no provider has one.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    // Listens on each of GPS and network that the device has, enabled or not, so that a provider
    // turned on later is heard. The current availability is reported first, then each change.
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       LocationCallback callback, Looper looper) {
        removeLocationUpdates(client, callback);
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        final Registration registration = new Registration(locationManager(client), callback);
        registrations.put(callback, registration);
        for (String provider : registration.providers) {
            // Only the request's interval is passed on, with a minimum distance of 0; the priority
            // and fastest interval take no effect in this stub.
            registration.manager.requestLocationUpdates(provider, request.getInterval(), 0f, registration, looper);
        }
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                registration.report(anyProviderEnabled(registration.manager));
            }
        });
    }

    // As with Play services, a client that has not connected yet cannot take the call.
    public void removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        Registration registration = registrations.remove(callback);
        if (registration != null) {
            registration.removed = true;
            registration.manager.removeUpdates(registration);
        }
    }

    static boolean anyProviderEnabled(LocationManager manager) {
        for (String provider : PROVIDERS) {
            if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static final class Registration implements LocationListener {
        final LocationManager manager;
        final LocationCallback callback;
        final List<String> providers = new ArrayList<String>();
        Boolean available;
        boolean removed;

        Registration(LocationManager manager, LocationCallback callback) {
            this.manager = manager;
            this.callback = callback;
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    providers.add(provider);
                }
            }
        }

        // Tells the callback only when availability differs from what it was last told.
        void report(boolean now) {
            if (!removed && (available == null || available != now)) {
                available = now;
                callback.onLocationAvailability(new LocationAvailability(now));
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // Each fix arrives as its own one-item result, so a LocationResult here never carries
            // a batch of several fixes.
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }

        @Override
        public void onProviderEnabled(String provider) {
            report(true);
        }

        @Override
        public void onProviderDisabled(String provider) {
            report(anyProviderEnabled(manager));
        }
    }
}
