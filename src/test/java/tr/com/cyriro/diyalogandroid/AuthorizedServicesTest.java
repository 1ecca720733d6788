/*
 * Drives the authorized services screen of MainActivity end to end against the local backend. It
 * covers listing services by distance from the member, opening navigation, calling a service,
 * switching brand, and the empty and failing cases. Each test signs in, then sets a location or
 * simulates one and grants permissions before starting the activity. It reaches the list through
 * openServices. Call intents are found by draining started activities in dialed, and permission
 * answers are fed back through LocationTest.answer.
 */
package tr.com.cyriro.diyalogandroid;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.fragment.AuhtorizedServicesFragment;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthorizedServicesTest extends AppTestBase {

    /**
     * Set by each test. openServices fills list once the services screen is shown.
     */
    private MainActivity activity;
    private ListView list;

    @Rule
    public TestName test = new TestName();

    /** For the call test, the nearest service (Kadıköy, second in data.json) has an invalid phone. */
    @Override
    protected String[] backendArgs() throws IOException {
        // Only tests whose names begin with call get the changed data; the others use the default
        // data.
        if (!test.getMethodName().startsWith("call")) {
            return new String[0];
        }
        // Index 1 is the second entry of the services array. Its Phone becomes "12345", which the
        // call test expects to be refused.
        return changedData(data -> data.getAsJsonArray("services").get(1).getAsJsonObject().addProperty("Phone", "12345"));
    }

    private void openServices(int rows) throws Exception {
        // Waits twice: first until the fragment replaces the screen, then until the adapter and
        // the ListView both hold the expected rows. The adapter can be filled before the row views
        // are laid out.
        activity.findViewById(R.id.relative_layout_authorized_services).performClick();
        waitFor("services screen", () -> screen(activity) instanceof AuhtorizedServicesFragment);
        list = activity.findViewById(R.id.listview_authorized_services);
        waitFor(rows + " rows", () -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
    }

    private String row(int position, int id) {
        // openServices waited until every row has a child view, so the child index equals the
        // adapter position.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static String dialed() {
        // Skips started intents that are not calls, such as navigation, and consumes them. It
        // returns the first call's URI, or null when the queue runs out.
        for (Intent intent; (intent = nextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(intent.getAction())) {
                return intent.getDataString();
            }
        }
        return null;
    }

    private void tapRow(int position) {
        // Idling after the click runs what the click posted to the main thread, such as a
        // permission request or a dialog.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void vehicleBrandServicesNearMemberAreListedNavigatedAndCalled() throws Exception {
        signIn("5321112233");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The location is simulated before the activity starts. The wait below makes sure the
        // member has it before the list is requested.
        shadowOf(manager).simulateLocation(LocationTest.at(40.9909, 29.0303));
        activity = start(MainActivity.class);
        waitFor("member location", () -> RemoteProcedureProxy.getInstance(activity).getMember().getUserLocation() != null);

        openServices(2);
        assertEquals("Kadıköy Yetkili Servis", row(0, R.id.textview_as_name));
        assertEquals("02165550102", row(0, R.id.textview_as_phone));
        // Built with String.format so the decimal separator follows the test's default locale.
        // From 40.9909,29.0303, Kadıköy is first at 0.0 km and Maslak second at 13.1 km.
        assertEquals(String.format("%.1f Km", 0.0), row(0, R.id.textview_as_distance));
        assertEquals("Maslak Yetkili Servis", row(1, R.id.textview_as_name));
        assertEquals(String.format("%.1f Km", 13.1), row(1, R.id.textview_as_distance));

        list.getChildAt(1).findViewById(R.id.imageview_navigation).performClick();
        Intent navigation = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // Both URIs ActionHelper can build contain "latitude,longitude", so only containment of
        // the second row's point is checked.
        assertTrue(navigation.getDataString(), navigation.getDataString().contains("41.1086,29.0204"));

        tapRow(0);
        // CALL_PHONE was granted above, so tapping a row dials at once with a tel: URI of the
        // shown number.
        assertEquals("tel:02165550102", dialed());

        ((Spinner) activity.findViewById(R.id.brand_spinner)).setSelection(1);
        // Spinner position 1 picks the other brand, which lists one service, Ataşehir, at 7.9 km.
        waitFor("Audi services", () -> list.getChildCount() == 1 && row(0, R.id.textview_as_name).equals("Ataşehir Yetkili Servis"));
        assertEquals(String.format("%.1f Km", 7.9), row(0, R.id.textview_as_distance));
    }

    @Test
    public void callAsksForPermissionAndSkipsInvalidNumbers() throws Exception {
        // The location is set on the User that signIn returned, so no position is simulated.
        signIn("5321112233").setUserLocation(LocationTest.at(41.0, 29.0));
        // Only location is granted, so calls must go through the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = start(MainActivity.class);
        openServices(2);
        ShadowActivity shadow = shadowOf(activity);

        // The changed Kadıköy entry is first. Its number "12345" must be refused without a
        // permission request or any started activity.
        assertEquals("12345", row(0, R.id.textview_as_phone));
        tapRow(0);
        assertNull(shadow.getLastRequestedPermission());
        assertNull(nextStartedActivity());

        // The Maslak row is tapped twice: a denied answer must start no call, and a granted one
        // must dial its number.
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            tapRow(1);
            assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
            LocationTest.answer(activity, result);
            assertEquals(result == PackageManager.PERMISSION_GRANTED ? "tel:02125550101" : null, dialed());
        }

        // Kept to show that the next tap requests nothing until the dialog's positive button is
        // pressed.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // With a rationale required, a tap shows a confirmation dialog with the number instead of
        // requesting the permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        tapRow(1);
        assertEquals("02125550101 numaralı telefonu aramak istiyor musunuz?", dialogMessage());
        assertSame(request, shadow.getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // Pressing the positive button makes a new request, so the permission is asked for again.
        assertNotSame(request, shadow.getLastRequestedPermission());
    }

    @Test
    public void missingLocationListsNothingAndFailedFetchAlerts() throws Exception {
        signIn("5321112233");
        activity = start(MainActivity.class);
        // No location was set or granted, so the list stays empty and no alert appears.
        openServices(0);
        assertNull(dialogMessage());

        // The location is set only now, and then the server is stopped. The wait polls until a
        // request fails, so the brand change below surely meets a dead server.
        RemoteProcedureProxy.getInstance(activity).getMember().setUserLocation(LocationTest.at(41.0, 29.0));
        backend.stop();
        waitFor("server down", () -> {
            try {
                backend.call("GET", "operator/tasks");
                return false;
            } catch (IOException e) {
                return true;
            }
        });
        ((Spinner) activity.findViewById(R.id.brand_spinner)).setSelection(1);
        // Changing brand loads the list again, and the failed request must end in an alert dialog.
        waitFor("alert", () -> dialogMessage() != null);
    }
}
