/*
 * Tests changing the profile photo through the avatar, whose dialog offers Kamera and Galeri. A
 * gallery pick is copied from the content resolver into the member's photo file, and a camera
 * capture is written straight to that file through the app's provider uri. After either one, both
 * the main page and the drawer menu show a circular bitmap in place of the default avatar. The
 * second test covers a denied camera permission, which leads to settings, a denied storage
 * permission with a rationale, and a gallery uri that cannot be read. mainPage sets the activity
 * field that pick reads, so it must run first in each test.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import tr.com.cyriro.diyalogandroid.AppTestBase;
import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProfilePhotoTest extends AppTestBase {

    /**
     * Image bytes decoded once from Base64; they are both the picked gallery content and the
     * camera output, so the saved file can be compared byte for byte.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==", 0);

    private MainActivity activity;

    private MainActivity mainPage() throws Exception {
        signIn("5321112233");
        activity = start(MainActivity.class);
        // The enabled report button marks the main page as loaded before the avatar is used.
        waitFor("the main page", () -> activity.findViewById(R.id.button_car_problem).isEnabled());
        return activity;
    }

    /** Taps the avatar and picks the dialog's item. */
    private void pick(String item) {
        activity.findViewById(R.id.layout_avatar).performClick();
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Kamera", items.getAdapter().getItem(0));
        assertEquals("Galeri", items.getAdapter().getItem(1));
        // Only "Kamera" maps to position 0; any other label clicks position 1, the gallery.
        items.performItemClick(null, item.equals("Kamera") ? 0 : 1, 0);
        // Runs the handling the item click posted, such as a permission request or an activity
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A photo counts as shown only if it is visible, differs from the drawable passed as not, is a
     * circular RoundedBitmapDrawable, and the default avatar is gone. Passing null accepts any
     * drawable, and passing the earlier drawable requires a reload.
     */
    private static boolean showsPhoto(View screen, Drawable not) {
        ImageView photo = screen.findViewById(R.id.profileImage);
        return photo.getVisibility() == View.VISIBLE && photo.getDrawable() != not
                && photo.getDrawable() instanceof RoundedBitmapDrawable
                && ((RoundedBitmapDrawable) photo.getDrawable()).isCircular()
                && screen.findViewById(R.id.profileImageDefault).getVisibility() == View.GONE;
    }

    @Test
    public void galleryPickIsCopiedAndCameraWritesThroughProviderThenPhotoShows() throws Exception {
        mainPage();
        // With both permissions granted up front, each pick starts an activity instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        final View main = screen(activity).getView();
        final View menu = activity.findViewById(R.id.fragment_nav);
        final File photo = RemoteProcedureProxy.getInstance(activity).getUserPhotoFile();

        pick("Galeri");
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The resolver returns the PNG bytes when the app opens the picked uri.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(PNG));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor("the photo on both screens", () -> showsPhoto(main, null) && showsPhoto(menu, null));
        // The file holds exactly the picked bytes, so the gallery image was copied into the
        // member's photo file.
        assertArrayEquals(PNG, Files.readAllBytes(photo.toPath()));

        // A camera feature and a resolvable capture activity let the app send its capture intent.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        pick("Kamera");
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The output uri goes through the app's provider authority to a file named after member id
        // 1001.
        assertEquals(Uri.parse("content://tr.com.cyriro.diyalogandroid.provider/images/user-1001.jpg"),
                capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The flags are exactly read and write grants, so the camera app may write to the provider
        // uri.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, capture.intent.getFlags());
        // The camera app writes the file the uri names.
        try (OutputStream out = new FileOutputStream(photo)) {
            out.write(PNG);
        }
        // The current drawables are kept so the wait below only passes once both views hold new
        // ones.
        final Drawable before = ((ImageView) main.findViewById(R.id.profileImage)).getDrawable();
        final Drawable beforeMenu = ((ImageView) menu.findViewById(R.id.profileImage)).getDrawable();
        // The camera result carries no data intent, so the photo is reloaded from the file the app
        // named.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitFor("the reloaded photo", () -> showsPhoto(main, before) && showsPhoto(menu, beforeMenu));
    }

    @Test
    public void deniedPermissionsAndFailedCopy() throws Exception {
        mainPage();
        pick("Kamera");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without the camera permission, picking Kamera asks for CAMERA alone.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The result handler is called directly with a denial; no rationale is set for CAMERA, and
        // the app answers with a dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_camera_denied), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = nextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The dialog's positive button opens the app-details settings screen for this package.
        assertEquals("package:tr.com.cyriro.diyalogandroid", settings.getDataString());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        pick("Galeri");
        request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // When a rationale may be shown, a storage denial produces no dialog.
        assertNull(dialogMessage());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pick("Galeri");
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // A file uri that does not exist makes the copy fail, which surfaces as the fail_unknown
        // toast.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///missing.jpg")));
        waitFor("the failure toast", () -> activity.getString(R.string.fail_unknown).equals(ShadowToast.getTextOfLatestToast()));
    }
}
