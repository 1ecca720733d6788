/*
 * Routes the call action through the CALL_PHONE runtime permission. If the permission is already
 * held it calls askForCall at once; when a rationale is due it hands the fragment a
 * PermissionRequest to resume later; otherwise it asks the system. Results come back through
 * onRequestPermissionsResult, matched by REQUEST_ASKFORCALL, and askForCall runs only if
 * verifyPermissions accepts the grant results.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class NonUserFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_ASKFORCALL = new String[] {"android.permission.CALL_PHONE"};

  /**
   * Request code that onRequestPermissionsResult matches to recognise the answer to this request.
   */
  private static final int REQUEST_ASKFORCALL = 4;

  private NonUserFragmentPermissionsDispatcher() {
  }

  static void askForCallWithPermissionCheck(NonUserFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ASKFORCALL)) {
      target.askForCall();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ASKFORCALL)) {
        target.showRationaleForCall(new NonUserFragmentAskForCallPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_ASKFORCALL, REQUEST_ASKFORCALL);
      }
    }
  }

  static void onRequestPermissionsResult(NonUserFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ASKFORCALL:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.askForCall();
      }
      break;
      default:
      // Results for any other request code are ignored here.
      break;
    }
  }

  private static final class NonUserFragmentAskForCallPermissionRequest implements PermissionRequest {
    /**
     * Weak, so a pending rationale dialog does not keep a destroyed fragment alive; proceed
     * returns without doing anything once the fragment is gone.
     */
    private final WeakReference<NonUserFragment> weakTarget;

    private NonUserFragmentAskForCallPermissionRequest(NonUserFragment target) {
      this.weakTarget = new WeakReference<NonUserFragment>(target);
    }

    @Override
    public void proceed() {
      NonUserFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(NonUserFragmentPermissionsDispatcher.PERMISSION_ASKFORCALL, NonUserFragmentPermissionsDispatcher.REQUEST_ASKFORCALL);
    }

    /**
     * Declining the rationale asks nothing more of the system and never reaches askForCall.
     */
    @Override
    public void cancel() {
    }
  }
}
