/*
 * Bridges MainActivity's location registration and the Android runtime permission flow for fine
 * location. registerForLocationUpdatesWithPermissionCheck either runs the registration at once
 * when the permission is already held or asks for it. onRequestPermissionsResult, which
 * MainActivity must forward its results to, finishes the flow.
 */
package tr.com.cyriro.diyalogandroid.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {

    /**
     * Request code that ties the permission answer back to this flow; onRequestPermissionsResult
     * ignores any other code.
     */
    private static final int REQUEST_REGISTERFORLOCATIONUPDATES = 1;

    private static final String[] PERMISSION_REGISTERFORLOCATIONUPDATES
            = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private MainActivityPermissionsDispatcher() {
    }

    static void registerForLocationUpdatesWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REGISTERFORLOCATIONUPDATES)) {
            target.registerForLocationUpdates();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REGISTERFORLOCATIONUPDATES,
                    REQUEST_REGISTERFORLOCATIONUPDATES);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REGISTERFORLOCATIONUPDATES:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.registerForLocationUpdates();
                } else {
                    // A denial with no rationale to show means further prompts are blocked, so the
                    // activity is told to explain this; a denial where a rationale can still be
                    // shown does nothing.
                    if (!PermissionUtils
                            .shouldShowRequestPermissionRationale(target, PERMISSION_REGISTERFORLOCATIONUPDATES)) {
                        target.showNeverAskLocation();
                    }
                }
                break;
            default:
                break;
        }
    }
}
