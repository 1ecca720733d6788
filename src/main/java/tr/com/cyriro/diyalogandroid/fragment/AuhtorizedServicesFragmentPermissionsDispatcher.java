/*
 * Handles the CALL_PHONE runtime permission for the fragment's call action.
 * askForCallWithPermissionCheck calls askForCall directly when the permission is held; otherwise
 * it shows the fragment's rationale dialog or asks the system. The system's answer reaches the
 * fragment's onRequestPermissionsResult, which passes it to the static onRequestPermissionsResult
 * here; the call is placed only if verifyPermissions accepts the grant results.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AuhtorizedServicesFragmentPermissionsDispatcher {
  /**
   * Request code 0 ties the system's answer back to the call action; any other code is ignored in
   * onRequestPermissionsResult.
   */
  private static final int REQUEST_ASKFORCALL = 0;

  private static final String[] PERMISSION_ASKFORCALL = new String[] {"android.permission.CALL_PHONE"};

  private AuhtorizedServicesFragmentPermissionsDispatcher() {
  }

  static void askForCallWithPermissionCheck(AuhtorizedServicesFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ASKFORCALL)) {
      target.askForCall();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target,PERMISSION_ASKFORCALL)) {
        target.showRationaleForCall(new AuhtorizedServicesFragmentAskForCallPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_ASKFORCALL, REQUEST_ASKFORCALL);
      }
    }
  }

  static void onRequestPermissionsResult(AuhtorizedServicesFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ASKFORCALL:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.askForCall();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Passed to the rationale dialog; it holds the fragment through a weak reference, so an open
   * dialog does not keep the fragment alive, and proceed does nothing once the fragment is gone.
   */
  private static final class AuhtorizedServicesFragmentAskForCallPermissionRequest implements PermissionRequest {
    private final WeakReference<AuhtorizedServicesFragment> weakTarget;

    private AuhtorizedServicesFragmentAskForCallPermissionRequest(AuhtorizedServicesFragment target) {
      this.weakTarget = new WeakReference<AuhtorizedServicesFragment>(target);
    }

    @Override
    public void proceed() {
      AuhtorizedServicesFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_ASKFORCALL, REQUEST_ASKFORCALL);
    }

    @Override
    public void cancel() {
    }
  }
}
