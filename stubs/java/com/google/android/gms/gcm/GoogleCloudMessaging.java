// Stand-in for Google Play services' GoogleCloudMessaging: the messaging client; nothing is
// called on it beyond getting it.
package com.google.android.gms.gcm;

import android.content.Context;

public final class GoogleCloudMessaging {

    private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return INSTANCE;
    }
}
