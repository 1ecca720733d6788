// Stand-in for Google Play services' LocationSettingsStatusCodes: why a settings check failed.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {

    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
