/*
 * Follows a breakdown task from report to rating on the map screen. The server's operator
 * endpoints assign a company, move the truck and set statuses, and the tests wait for the map's
 * markers, its camera and the four-step tracker row to follow. openTask and map are shared with
 * other tests: openTask creates a task for vehicle 502 with the authenticated API, and map waits
 * for a MapFragment whose GoogleMap is ready. step reduces the tracker to one number, so each
 * status needs a single comparison.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tr.com.cyriro.diyalogandroid.AppTestBase;
import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.datamanager.DataManager;
import tr.com.cyriro.diyalogandroid.network.domain.DiyalogApi;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean.RequestAssistRequestBean;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TaskTrackingTest extends AppTestBase {

    /**
     * ICONS, TEXTS and DRAWABLES are indexed together by step: ICONS[i] and TEXTS[i] are that
     * step's views, DRAWABLES[i][0] its off icon and DRAWABLES[i][1] its on icon.
     */
    private static final int[] ICONS = {R.id.imageview_check_list, R.id.imageview_on_road, R.id.imageview_arrived, R.id.imageview_completed};
    private static final int[] TEXTS = {R.id.textview_checklist, R.id.textview_onroad, R.id.textview_arrived, R.id.textview_completed};
    private static final int[][] DRAWABLES = {{R.drawable.check_list_off, R.drawable.check_list_on},
            {R.drawable.on_road_off, R.drawable.on_road_on}, {R.drawable.arrived_off, R.drawable.arrived_on},
            {R.drawable.completed_off, R.drawable.completed_on}};

    /** Opens a task for the signed-in customer's vehicle 502 on the server, as RequestAssist does. */
    static void openTask(double latitude, double longitude) throws Exception {
        RequestAssistRequestBean request = new RequestAssistRequestBean();
        request.setVehicleId("502");
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        // execute runs the call synchronously on the calling thread, so the task exists once it
        // returns.
        DiyalogApi.getDiyalogServiceWithAuth(RuntimeEnvironment.getApplication()).requestAssist(request).execute();
    }

    static GoogleMap map(final MainActivity activity) throws Exception {
        // The fragment can be on screen before its GoogleMap is set, so the wait also needs gMap
        // to be non-null.
        waitFor("map screen", () -> screen(activity) instanceof MapFragment && ((MapFragment) screen(activity)).gMap != null);
        return ((MapFragment) screen(activity)).gMap;
    }

    /** The tracker step shown on (0..3), -1 when all are off, -2 for anything else. */
    private static int step(MainActivity activity) {
        int on = -1;
        // On needs the on icon and blue text, and off needs the off icon and gray text; any other
        // mix returns -2 at once, and a second lit step turns the result into -2. Example: only
        // the arrived step lit gives 2, and all four off gives -1.
        for (int i = 0; i < 4; i++) {
            int icon = shadowOf(((ImageView) activity.findViewById(ICONS[i])).getDrawable()).getCreatedFromResId();
            int colour = ((TextView) activity.findViewById(TEXTS[i])).getCurrentTextColor();
            if (icon == DRAWABLES[i][1] && colour == ContextCompat.getColor(activity, R.color.diyalog_blue)) {
                on = on == -1 ? i : -2;
            } else if (icon != DRAWABLES[i][0] || colour != ContextCompat.getColor(activity, R.color.gray)) {
                return -2;
            }
        }
        return on;
    }

    @Test
    public void reportedBreakdownIsTrackedOnTheMapUntilRating() throws Exception {
        signIn("5321112233");
        final MainActivity activity = start(MainActivity.class);
        waitFor("breakdown button", () -> activity.findViewById(R.id.button_car_problem).isEnabled());
        activity.findViewById(R.id.button_car_problem).performClick();
        waitFor("progress screen", () -> screen(activity) instanceof ProgressFragment);
        // Moves the main looper clock ahead 120 seconds so the delayed work on the progress screen
        // runs and the map can open.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(120));
        final GoogleMap map = map(activity);
        waitFor("car pin", () -> map.getMarkers().size() == 1);
        assertEquals(new LatLng(0, 0), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(0, 0), map.getLastCameraUpdate().getTarget());
        assertEquals(1, MainActivity.taskId);
        // Before an assignment only the car pin exists, the camera is centred on it, and no step
        // is lit.
        assertEquals(-1, step(activity));

        // Assigning help type 2 with company 0 adds a company pin, fits the camera to bounds
        // spanning car and company, and lights the first step.
        backend.call("POST", "operator/assign?taskId=1&plate=34ABC123&helpType=2&company=0");
        waitFor("company pin", () -> map.getMarkers().size() == 2);
        assertEquals(new LatLng(41.0451, 28.987), map.getMarkers().get(1).getPosition());
        LatLngBounds bounds = map.getLastCameraUpdate().getBounds();
        assertEquals(new LatLng(0, 0), bounds.southwest);
        assertEquals(new LatLng(41.0451, 28.987), bounds.northeast);
        assertEquals(0, step(activity));

        backend.call("POST", "operator/move?taskId=1&lat=41.01&lon=28.97");
        // The first move adds the truck as a third marker; later moves reposition that marker and
        // add none.
        waitFor("truck pin", () -> map.getMarkers().size() == 3);
        backend.call("POST", "operator/move?taskId=1&lat=41.02&lon=28.98");
        waitFor("truck moved", () -> new LatLng(41.02, 28.98).equals(map.getMarkers().get(2).getPosition()));
        assertEquals(3, map.getMarkers().size());

        // Status 80 lights the last step, clears the stored pending-request flag and shows the
        // completed dialog.
        backend.call("POST", "operator/status?taskId=1&status=80");
        waitFor("completed dialog", () -> activity.getString(R.string.task_completed_message).equals(dialogMessage()));
        assertEquals(3, step(activity));
        assertFalse(DataManager.getInstance(activity).isUnCompletedRequestAssistAvailable());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("rating screen", () -> screen(activity) instanceof RatingQuestionnaireFragment);

        // closing the rating screen creates the map's view again on the way to the main page
        activity.findViewById(R.id.close).performClick();
        waitFor("main page", () -> screen(activity) instanceof MainPageFragment);
        activity.findViewById(R.id.button_car_problem).performClick();
        waitFor("progress screen", () -> screen(activity) instanceof ProgressFragment);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(120));
        map(activity);
        waitFor("second task", () -> MainActivity.taskId == 2);
        backend.call("POST", "operator/status?taskId=2&status=80");
        waitFor("completed dialog", () -> completedDialogs(activity) > 0);
        // The sleep and idle give any further completed dialog time to appear, so the count checks
        // that the recreated map view shows exactly one.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, completedDialogs(activity));
    }

    private static long completedDialogs(MainActivity activity) {
        // Counts dialogs that are still showing with the completed message; dismissed ones are
        // excluded.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
                && activity.getString(R.string.task_completed_message).equals(
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString())).count();
    }

    @Test
    public void openTaskOnServerOpensMapWithInitialTaskAndStatusesDriveTracker() throws Exception {
        signIn("5321112233");
        // The task is opened and assigned before the activity starts, so the tracker and pins come
        // from what the server sends on connect.
        openTask(41.0, 29.0);
        backend.call("POST", "operator/assign?taskId=1&plate=06XY99&helpType=1");
        final MainActivity activity = start(MainActivity.class);
        final GoogleMap map = map(activity);
        // sent by the server on connect: help type 1 has no company pin
        waitFor("initial task", () -> step(activity) == 0);
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(41.0, 29.0), map.getMarkers().get(0).getPosition());
        // With one pin, the camera zooms to level 8 on the car instead of fitting bounds.
        assertEquals(8, map.getLastCameraUpdate().getZoom(), 0);

        // Each pair is a status sent and the step the tracker must then show; -1 means no step is
        // lit.
        int[][] statuses = {{35, 1}, {50, 2}, {10, -1}, {60, 1}, {40, -1}, {70, 2}};
        for (final int[] status : statuses) {
            backend.call("POST", "operator/status?taskId=1&status=" + status[0]);
            waitFor("status " + status[0], () -> step(activity) == status[1]);
        }
        backend.call("POST", "operator/status?taskId=1&status=30");
        backend.call("POST", "operator/move?taskId=1&lat=41.1&lon=29.1");
        waitFor("truck pin", () -> map.getMarkers().size() == 2);
        // After status 30 and a move, the truck pin is the second marker and the tracker shows
        // step 2.
        assertEquals(2, step(activity));

        // a new assignment drops the truck pin; the next location rebuilds it
        backend.call("POST", "operator/assign?taskId=1&plate=34ZZ11&helpType=2&company=1");
        waitFor("company pin", () -> map.getMarkers().size() == 2 && step(activity) == 0);
        // Company 1 places its pin at a different position than company 0 in the first test.
        assertEquals(new LatLng(40.9862, 29.0907), map.getMarkers().get(1).getPosition());
        backend.call("POST", "operator/move?taskId=1&lat=41.2&lon=29.2");
        waitFor("new truck pin", () -> map.getMarkers().size() == 3);
    }

    @Test
    public void mainActivityResumedWithPendingRequestOpensMap() throws Exception {
        signIn("5321112233");
        // setup runs create, start, resume and visible, so the page settles before the flag
        // changes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        waitFor("breakdown button", () -> activity.findViewById(R.id.button_car_problem).isEnabled());
        assertEquals(MainPageFragment.class, screen(activity).getClass());
        DataManager.getInstance(activity).saveUnCompletedRequestAssistAvailable(true);
        // The flag is written while the activity is open, so only the pause and resume make it
        // check again and switch to the map.
        controller.pause().resume();
        map(activity);
    }
}
