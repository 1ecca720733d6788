/*
 * Tests what SplashActivity does next at startup. With the current version it goes on to login, or
 * to the main page for a member already stored, even with the backend stopped. With a newer
 * version in the settings it shows an update dialog whose buttons open the update URL, exit or
 * carry on. backendArgs uses the TestName rule to pick the backend's data for each test from the
 * test method's name.
 */
package tr.com.cyriro.diyalogandroid;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import tr.com.cyriro.diyalogandroid.activity.LoginActivity;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    private static final String URL = "https://apps.service.example/diyalog";

    @Rule
    public TestName test = new TestName();

    /** The installed version is 1.1.3, which "1.1.10" passes only when compared by number. */
    @Override
    protected String[] backendArgs() throws IOException {
        String name = test.getMethodName();
        // Tests whose names lack "Update" run with default backend data.
        if (!name.contains("Update")) {
            return new String[0];
        }
        return changedData(data -> {
            JsonObject settings = data.getAsJsonObject("settings");
            settings.addProperty("CurrentVersion", "1.1.10");
            // forcedUpdate… sets MinVersion to 1.1.10, above the installed 1.1.3, so the update is
            // required; optionalUpdate… keeps MinVersion at 1.1.3, so the update is only offered.
            settings.addProperty("MinVersion", name.startsWith("forced") ? "1.1.10" : "1.1.3");
        });
    }

    @Test
    public void currentVersionGoesOnToLoginOrStoredMembersMainPage() throws Exception {
        Activity splash = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());

        signIn("5321112233");
        // The second start happens with the backend stopped and must still reach MainActivity for
        // the stored member.
        backend.stop();
        splash = start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOffersUpdateOrExit() throws Exception {
        Activity splash = updateDialog("Güncelle");
        // Update opens the URL and leaves the splash running; Exit finishes the splash and starts
        // nothing.
        assertEquals(URL, nextStartedActivity().getDataString());
        assertFalse(splash.isFinishing());

        splash = updateDialog("Çıkış");
        assertTrue(splash.isFinishing());
        assertNull(nextStartedActivity());
    }

    @Test
    public void optionalUpdateOffersUpdateOrAfter() throws Exception {
        Activity splash = updateDialog("Güncelle");
        Intent update = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(URL, update.getDataString());
        assertFalse(splash.isFinishing());

        splash = updateDialog("Daha Sonra");
        // Later goes on to login, since no member is signed in here.
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    /** Starts the splash, waits for the update dialog and presses the button with this label. */
    private Activity updateDialog(String button) throws Exception {
        Activity splash = start(SplashActivity.class);
        waitFor("update dialog", () -> dialogMessage() != null);
        assertEquals("Uygulamanın yeni bir sürümü yayınlandı. Lütfen güncelleyiniz.", dialogMessage());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Güncelle maps to the positive button and any other label to the negative one; asserting
        // the button text makes a wrong label fail here.
        int which = button.equals("Güncelle") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        assertEquals(button, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        // Returns only once no dialog message is left, so the caller sees the result of the click.
        waitFor("dialog closed", () -> dialogMessage() == null);
        return splash;
    }

    /** Waits for the splash to go on; it finishes as it starts the next activity. */
    private static Intent next(Activity splash) throws Exception {
        waitFor("next page", splash::isFinishing);
        return nextStartedActivity();
    }
}
