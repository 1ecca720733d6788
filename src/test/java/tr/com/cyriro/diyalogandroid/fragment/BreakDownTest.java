/*
 * Tests the breakdown report from the main page: the report button sends the selected vehicle and
 * the member's location to the test backend, and the test reads them back as operator tasks. An
 * accepted report shows a progress screen that opens the map when its countdown ends. The other
 * tests cover a vehicle id the backend refuses, a missing location sent as zeros, and a refused
 * token, after which log-out must still work.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tr.com.cyriro.diyalogandroid.AppTestBase;
import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.LoginActivity;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BreakDownTest extends AppTestBase {

    private JsonArray tasks() throws Exception {
        // Reads back the tasks the backend recorded as a JSON array; it is empty when no report
        // was accepted.
        return new Gson().fromJson(backend.call("GET", "operator/tasks"), JsonArray.class);
    }

    private static MainActivity mainPage() throws Exception {
        final MainActivity activity = start(MainActivity.class);
        // Returns only once the report button is enabled, so that clicks on it have an effect.
        waitFor("the report button", () -> activity.findViewById(R.id.button_car_problem).isEnabled());
        return activity;
    }

    @Test
    public void reportSendsSelectedVehicleAndLocationThenCountdownOpensMap() throws Exception {
        signIn("5321112233");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final MainActivity activity = mainPage();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(41.01);
        location.setLongitude(28.97);
        location.setTime(System.currentTimeMillis());
        // GPS is enabled and a fix simulated, then the test waits until the member has a location,
        // so the report carries it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        waitFor("the member's location", () -> RemoteProcedureProxy.getInstance(activity).getMember().getUserLocation() != null);

        ((Spinner) activity.findViewById(R.id.user_car_picker)).setSelection(1);
        // With the second vehicle selected, the recorded task must carry VehicleId 502 and the
        // simulated coordinates to within 1e-9.
        activity.findViewById(R.id.button_car_problem).performClick();
        // The progress layout is visible as soon as the button is clicked, before the backend
        // answers.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_layout).getVisibility());
        waitFor("the progress screen", () -> screen(activity) instanceof ProgressFragment);

        JsonObject task = tasks().get(0).getAsJsonObject();
        assertEquals(502, task.get("VehicleId").getAsInt());
        assertEquals(41.01, task.get("Latitude").getAsDouble(), 1e-9);
        assertEquals(28.97, task.get("Longitude").getAsDouble(), 1e-9);

        // At 119 seconds the progress screen is still showing and one second later the map opens,
        // so the countdown lasts exactly 120 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(screen(activity) instanceof ProgressFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the map", () -> screen(activity) instanceof MapFragment);
    }

    @Test
    public void refusedVehicleAlertsAndUnknownLocationSendsZero() throws Exception {
        signIn("5339876543");
        final MainActivity activity = mainPage();
        // With VehicleId 501 the backend refuses the report: the fail_unknown alert shows, no task
        // is recorded and the main page stays.
        RemoteProcedureProxy.getInstance(activity).getMember().getVehicles().get(0).setVehicleId(501);
        activity.findViewById(R.id.button_car_problem).performClick();
        waitFor("the alert", () -> dialogMessage() != null);
        assertEquals(activity.getString(R.string.fail_unknown), dialogMessage());
        assertEquals(0, tasks().size());
        assertTrue(screen(activity) instanceof MainPageFragment);

        // 503 is accepted; no permission or fix was given in this test, so the task carries 0.0
        // for both coordinates.
        RemoteProcedureProxy.getInstance(activity).getMember().getVehicles().get(0).setVehicleId(503);
        activity.findViewById(R.id.button_car_problem).performClick();
        waitFor("the progress screen", () -> screen(activity) instanceof ProgressFragment);
        JsonObject task = tasks().get(0).getAsJsonObject();
        assertEquals(503, task.get("VehicleId").getAsInt());
        assertEquals(0.0, task.get("Latitude").getAsDouble(), 0);
        assertEquals(0.0, task.get("Longitude").getAsDouble(), 0);
    }

    @Test
    public void refusedTokenAlertsOnReportAndStillLogsOut() throws Exception {
        signIn("5339876543");
        final MainActivity activity = mainPage();
        // A refused token makes the report show the generic alert and hide the progress layout;
        // confirming log-out must still clear the member and start LoginActivity.
        RemoteProcedureProxy.getInstance(activity).getMember().setToken("refused");
        activity.findViewById(R.id.button_car_problem).performClick();
        waitFor("the alert", () -> dialogMessage() != null);
        assertEquals("Bilinmeyen bir hata oluştu", dialogMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.relative_layout_log_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("the login screen", () -> activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertNull(RemoteProcedureProxy.getInstance(activity).getMember());
    }
}
