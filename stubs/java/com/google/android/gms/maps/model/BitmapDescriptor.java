// Stand-in for Google Play services' BitmapDescriptor: an image for a marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // For tests: the image.
    public Bitmap getBitmap() {
        return bitmap;
    }
}
