/*
 * Routes MainPageFragment's camera and gallery launches through runtime permission checks. If the
 * permission is already held, the fragment method runs at once; otherwise it is requested under
 * its own request code. The fragment forwards the result to onRequestPermissionsResult, which maps
 * the code back and either runs the launch or, when denied with no rationale due, shows the
 * never-ask-again dialog.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class MainPageFragmentPermissionsDispatcher {
    /**
     * Each permission request gets its own code so the forwarded result can be matched to the
     * launch it was for.
     */
    private static final int REQUEST_CAMERAINTENT = 2;

    private static final String[] PERMISSION_CAMERAINTENT = new String[]{Manifest.permission.CAMERA};

    private static final int REQUEST_GALLERYINTENT = 3;

    private static final String[] PERMISSION_GALLERYINTENT = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    private MainPageFragmentPermissionsDispatcher() {
    }

    static void cameraIntentWithPermissionCheck(MainPageFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CAMERAINTENT)) {
            target.cameraIntent();
        } else {
            target.requestPermissions(PERMISSION_CAMERAINTENT, REQUEST_CAMERAINTENT);
        }
    }

    static void galleryIntentWithPermissionCheck(MainPageFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_GALLERYINTENT)) {
            target.galleryIntent();
        } else {
            target.requestPermissions(PERMISSION_GALLERYINTENT, REQUEST_GALLERYINTENT);
        }
    }

    static void onRequestPermissionsResult(MainPageFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERAINTENT:
                // The launch runs only when every requested permission was granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.cameraIntent();
                } else {
                    // After a denial, false from this check means the system will no longer
                    // prompt, so the settings dialog is shown; a plain denial does nothing
                    // further.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERAINTENT)) {
                        target.onCameraNeverAskAgain();
                    }
                }
                break;
            case REQUEST_GALLERYINTENT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.galleryIntent();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GALLERYINTENT)) {
                        target.onGalleryNeverAskAgain();
                    }
                }
                break;
            // Codes from other permission requests are ignored here.
            default:
                break;
        }
    }
}
