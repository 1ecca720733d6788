/*
 * Tests push handling in two parts: MainActivity storing its instance token on the backend, and
 * the listener service turning incoming messages into notifications. Each message is delivered by
 * building MyGcmListenerService with an intent whose extras are from, title and message, then
 * running one start command. Posted notifications are read back from the shadow
 * NotificationManager in the order they were posted.
 */
package tr.com.cyriro.diyalogandroid;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.service.MyGcmListenerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Each call creates a new service and runs a single start command with start id 1.
     */
    private static void push(String from, String title, String message) {
        Intent intent = new Intent().putExtra("from", from).putExtra("title", title).putExtra("message", message);
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void mainActivityRegistersItsPushTokenOnTheServer() throws Exception {
        signIn("5339876543");
        start(MainActivity.class);
        // Fetches the same token the app obtained; the backend must store it under the key 1002
        // and store nothing under 1001.
        String token = InstanceID.getInstance(app).getToken(ApplicationConstant.GCM_PROJECT_NUMBER, "GCM", null);
        waitFor("push id stored", () -> token.equals(pushId("1002")));
        assertEquals(null, pushId("1001"));
    }

    @Test
    public void projectMessageForMemberPostsNotificationOpeningMain() throws Exception {
        signIn("5321112233");
        push(ApplicationConstant.GCM_PROJECT_NUMBER, "Bakım", "Aracınızın bakım zamanı geldi.");
        // A message with no title is still posted, and the title Diyalog is used in its place.
        push(ApplicationConstant.GCM_PROJECT_NUMBER, null, "Kampanya başladı.");

        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(2, posted.size());
        assertEquals("Bakım", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Aracınızın bakım zamanı geldi.", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Diyalog", posted.get(1).extras.getString(Notification.EXTRA_TITLE));
        // The content intent of the untitled notification must open MainActivity.
        Intent open = shadowOf(posted.get(1).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void otherSenderEmptyTextOrNoMemberPostNothing() throws Exception {
        // This message comes before any sign-in; the two after it come from another sender or have
        // empty text, and none of the three may post anything.
        push(ApplicationConstant.GCM_PROJECT_NUMBER, "Bakım", "Aracınızın bakım zamanı geldi.");
        signIn("5321112233");
        push("12345", "Bakım", "Aracınızın bakım zamanı geldi.");
        push(ApplicationConstant.GCM_PROJECT_NUMBER, "Bakım", "");
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
