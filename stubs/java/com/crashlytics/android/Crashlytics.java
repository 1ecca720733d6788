// Stand-in for Crashlytics: the crash-reporting kit; with nowhere to send reports, it only has to
// be passed to Fabric.with.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
