// Stand-in for Google Play services' CameraUpdate: a camera move, either to a target at a zoom
// level or to fit bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    // Null for a bounds update.
    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    // Null for a target-and-zoom update.
    public LatLngBounds getBounds() {
        return bounds;
    }
}
