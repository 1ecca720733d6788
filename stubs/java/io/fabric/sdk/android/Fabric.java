// Stand-in for Fabric: starts reporting kits; here it only keeps the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Fabric {

    private static final List<Kit> KITS = new ArrayList<Kit>();

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        synchronized (KITS) {
            KITS.clear();
            KITS.addAll(Arrays.asList(kits));
        }
    }
}
