/*
 * Drives MainActivity through its location handling: the permission request and its answer, the
 * first fix and later fixes reaching the signed-in member, denial with and without a rationale, a
 * failed client connection, and provider changes that switch the map's my-location layer on and
 * off. The two fields are shared by every test: the application, and the shadow of its
 * LocationManager, which feeds fixes and turns providers on and off. The static helper at builds
 * fixes, answer replies to the permission request the way the system dialog would, and started
 * searches the queue of started intents.
 */
package tr.com.cyriro.diyalogandroid;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.datamanager.DataManager;
import tr.com.cyriro.diyalogandroid.fragment.MainPageFragment;
import tr.com.cyriro.diyalogandroid.fragment.MapFragment;
import tr.com.cyriro.diyalogandroid.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * simulateLocation and setProviderEnabled on this shadow are how every test here changes what
     * the code under test sees.
     */
    private final ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

    /**
     * Builds a GPS-provider fix at the given coordinates, stamped with the current wall-clock
     * time.
     */
    static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Answers the permission request the activity made last, as the system dialog does. */
    static void answer(Activity activity, int result) {
        // The request is the next activity started for result, which is the permission request;
        // its permission names are copied into the reply so the result matches what was asked.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        Intent answer = new Intent().putExtra(names, request.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // The reply always carries RESULT_OK and a results array of one element, so the helper
        // answers requests for exactly one permission.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    private static boolean started(String action) {
        // Takes started intents from the queue in order until one has the action; intents before
        // it are dropped, and a false result leaves the queue empty.
        for (Intent intent; (intent = nextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void grantedLocationKeepsLastFixAndUpdatesOnMember() throws Exception {
        User member = signIn("5321112233");
        // The fix is simulated before the activity starts, so it is already the last known fix
        // when permission is granted.
        locations.simulateLocation(at(41.01, 28.97));
        MainActivity activity = start(MainActivity.class);
        waitFor("location request", () -> shadowOf(activity).getLastRequestedPermission() != null);
        assertNull(member.getUserLocation());

        // The permission is granted at package level before the reply is delivered, because the
        // activity checks the grant as well as the result.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        // First the last known fix (latitude 41.01) reaches the member; then the fix at 41.05,
        // 29.02 replaces it, which shows that updates keep flowing after the first fix.
        waitFor("last fix", () -> member.getUserLocation() != null && member.getUserLocation().getLatitude() == 41.01);

        locations.simulateLocation(at(41.05, 29.02));
        waitFor("update", () -> member.getUserLocation().getLatitude() == 41.05);
        assertEquals(29.02, member.getUserLocation().getLongitude(), 0);
    }

    @Test
    public void stoppingBeforeTheClientConnectsStopsCleanly() throws Exception {
        signIn("5321112233");
        // Stop follows create and start at once, before any connection callback has run; the test
        // passes as long as nothing throws.
        Robolectric.buildActivity(MainActivity.class).create().start().stop();
    }

    @Test
    public void deniedForeverOffersSettingsAndFailedConnectionToasts() throws Exception {
        signIn("5321112233");
        // Runs twice: with a rationale the denial shows no dialog, so the message is null; without
        // one the denial counts as permanent and the dialog offering location settings appears.
        for (boolean rationale : new boolean[]{true, false}) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, rationale);
            MainActivity activity = start(MainActivity.class);
            waitFor("location request", () -> shadowOf(activity).getLastRequestedPermission() != null);
            answer(activity, PackageManager.PERMISSION_DENIED);
            // Idling runs the work posted after the result, so any dialog is showing before its
            // message is read.
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(rationale ? null : "Konum servisleriniz kapalı. Açmak ister misiniz?", dialogMessage());
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(app.getMainLooper()).idle();
        assertTrue(started(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

        // A default ConnectionResult passed to onConnectionFailed must produce the toast asserted
        // below.
        start(MainActivity.class).onConnectionFailed(new ConnectionResult());
        assertEquals("Google Play Hizmetleri bu cihazda yüklü değil.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void availabilityChangesReachTheMapLayer() throws Exception {
        signIn("5321112233");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With this flag stored and permission granted, the test expects startup to reach
        // MapFragment with a loaded map.
        DataManager.getInstance(app).saveUnCompletedRequestAssistAvailable(true);
        MainActivity activity = start(MainActivity.class);
        waitFor("map", () -> screen(activity) instanceof MapFragment && ((MapFragment) screen(activity)).gMap != null);
        MapFragment map = (MapFragment) screen(activity);

        // With both providers off the layer turns off and location settings open; GPS alone
        // switched back on is enough to turn the layer on again.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        waitFor("layer off", () -> !map.gMap.isMyLocationEnabled());
        assertTrue(started(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        waitFor("layer on", () -> map.gMap.isMyLocationEnabled());
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        waitFor("layer off", () -> !map.gMap.isMyLocationEnabled());
        assertTrue(started(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

        // Once the main page replaces the map, a provider coming back must leave the detached
        // map's layer off.
        activity.findViewById(R.id.relative_layout_main_page).performClick();
        waitFor("main page", () -> screen(activity) instanceof MainPageFragment);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(map.gMap.isMyLocationEnabled());
    }
}
