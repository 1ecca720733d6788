/*
 * Drives the navigation drawer of MainActivity. It opens the drawer from the toolbar icon, checks
 * the member header, moves between screens from the menu, and shares the app link. Logout goes
 * through a confirmation dialog: cancelling keeps the stored member, while confirming finishes the
 * activity, starts the login screen, empties the server's push id and removes the member.
 * drawFrame comes after every click whose check depends on the drawer opening or closing. Menu
 * clicks that only swap screens need just an idle looper.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tr.com.cyriro.diyalogandroid.AppTestBase;
import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.LoginActivity;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestBase {

    /** Robolectric draws no frames on its own; the drawer's slide settles when one is drawn. */
    private static void drawFrame(MainActivity activity) {
        // One second of looper time lets posted animation steps run before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        // Drawing the whole decor into an offscreen bitmap of the same size is what lets the
        // drawer's slide settle.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        // Runs any work the draw posted, so the drawer state is final before it is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuOpensShowsMemberAndNavigatesAndShares() throws Exception {
        signIn("5339876543");
        final MainActivity activity = start(MainActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View menu = activity.findViewById(R.id.fragment_nav);
        activity.findViewById(R.id.toolbar_icon).performClick();
        drawFrame(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Ayşe Demir", ((TextView) menu.findViewById(R.id.textview_name)).getText().toString());
        assertEquals("5339876543", ((TextView) menu.findViewById(R.id.textview_phone)).getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.profileImageDefault).getVisibility());

        // Picking a menu item both closes the drawer and swaps the screen; the closed state is
        // only visible after a frame.
        menu.findViewById(R.id.relative_layout_authorized_services).performClick();
        drawFrame(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(screen(activity) instanceof AuhtorizedServicesFragment);
        // The drawer is already closed here, so only the looper needs to run for the fragment
        // transaction.
        menu.findViewById(R.id.relative_layout_my_rights).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof MyRightsFragment);
        menu.findViewById(R.id.relative_layout_main_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof MainPageFragment);

        menu.findViewById(R.id.relative_layout_share).performClick();
        // Sharing goes through a chooser whose wrapped intent is an ACTION_SEND carrying the share
        // URL constant as its text.
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(ApplicationConstant.SHARE_URL, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logoutAsksThenClearsPushIdAndOpensLogin() throws Exception {
        signIn("5321112233");
        final MainActivity activity = start(MainActivity.class);
        // Waits until member 1001's push id is registered, so clearing it on logout shows up as a
        // change.
        waitFor("the push id", () -> pushId("1001") != null);
        View logout = activity.findViewById(R.id.relative_layout_log_out);

        logout.performClick();
        assertEquals(activity.getString(R.string.wantto_log_out_text), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogMessage());
        assertNotNull(RemoteProcedureProxy.getInstance(activity).getMember());

        logout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming finishes the activity, and the login activity is the next one started.
        waitFor("the login screen", () -> activity.isFinishing());
        Intent login = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Cleared means an empty string, not null, which the earlier wait would not have accepted.
        waitFor("the push id cleared", () -> "".equals(pushId("1001")));
        assertNull(RemoteProcedureProxy.getInstance(activity).getMember());
    }
}
