/*
 * Exercises the main page inside MainActivity under Robolectric: a customer is signed in, the
 * activity is started, and the tests read the member header, the vehicle spinner with its brand
 * logos, and the breakdown report button. The button becoming enabled is the signal that the
 * open-task check has answered, so most tests wait on it before asserting anything. An open task
 * is created through RemoteProcedureProxy before the activity is built. The pending-request flag
 * in DataManager is written directly to choose the path the page takes when it is opened again.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import tr.com.cyriro.diyalogandroid.AppTestBase;
import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.datamanager.DataManager;
import tr.com.cyriro.diyalogandroid.model.CustomerVehicle;
import tr.com.cyriro.diyalogandroid.model.User;
import tr.com.cyriro.diyalogandroid.network.RPPCallback;
import tr.com.cyriro.diyalogandroid.network.RPPException;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean.RequestAssistRequestBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.RequestAssistResponseBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainPageTest extends AppTestBase {

    /**
     * Builds the adapter's row for the position with no recycled view, then returns the resource
     * id its brand drawable was created from, so logos are compared by resource id rather than by
     * pixels.
     */
    private static int logo(Spinner spinner, int position) {
        ImageView brand = spinner.getAdapter().getView(position, null, spinner).findViewById(R.id.imageview_brand);
        return shadowOf(brand.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mainPageShowsMemberAndVehiclesAndEnablesReportWithoutOpenTask() throws Exception {
        signIn("5321112233");
        final MainActivity activity = start(MainActivity.class);
        final View button = activity.findViewById(R.id.button_car_problem);
        // Asserting before the button is enabled could catch the page before the open-task answer
        // has arrived.
        waitFor("the active task answer", () -> button.isEnabled());

        View page = screen(activity).getView();
        assertEquals("Ahmet Yılmaz", ((TextView) page.findViewById(R.id.textview_name)).getText().toString());
        assertEquals("5321112233", ((TextView) page.findViewById(R.id.textview_phone)).getText().toString());
        Spinner spinner = page.findViewById(R.id.user_car_picker);
        // The member has two vehicles; item 1 carries vehicle id 502, and the two logos show the
        // spinner keeps the member's vehicle order.
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals(502, ((CustomerVehicle) spinner.getAdapter().getItem(1)).getVehicleId());
        assertEquals(R.drawable.ic_vw, logo(spinner, 0));
        assertEquals(R.drawable.ic_audi, logo(spinner, 1));
        // With no photo stored, the default avatar is shown and the photo view is not.
        assertEquals(View.VISIBLE, page.findViewById(R.id.profileImageDefault).getVisibility());
        assertFalse(page.findViewById(R.id.profileImage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void brandLogoPerBrandCode() throws Exception {
        // signIn returns the stored member; its vehicles are replaced and saved back through the
        // proxy before the activity starts, so the page sees only these six.
        User user = signIn("5051234567");
        // Codes cover three recognised brands, an unknown code, a lowercase repeat of a known
        // code, and null.
        String[] codes = {"C", "S", "SC", "N", "sc", null};
        List<CustomerVehicle> vehicles = new ArrayList<>();
        for (String code : codes) {
            CustomerVehicle vehicle = new CustomerVehicle();
            vehicle.setBrandCode(code);
            vehicles.add(vehicle);
        }
        user.setVehicles(vehicles);
        RemoteProcedureProxy.getInstance(RuntimeEnvironment.getApplication()).saveMember(user);

        Spinner spinner = start(MainActivity.class).findViewById(R.id.user_car_picker);
        // Expected logos by index: "C" gives Skoda, "S" Seat, "SC" Scania, while "N", lowercase
        // "sc" and null all give the VW logo, so the match is case-sensitive and null falls back
        // rather than failing.
        int[] logos = {R.drawable.ic_skoda, R.drawable.ic_seat, R.drawable.ic_scania, R.drawable.ic_vw, R.drawable.ic_vw, R.drawable.ic_vw};
        for (int i = 0; i < logos.length; i++) {
            assertEquals("brand " + codes[i], logos[i], logo(spinner, i));
        }
    }

    @Test
    public void openTaskDisablesReportAndOpensMap() throws Exception {
        signIn("5339876543");
        // The request names vehicle 504 and a location, the same bean the app sends when a
        // breakdown is reported.
        RequestAssistRequestBean request = new RequestAssistRequestBean();
        request.setVehicleId("504");
        request.setLatitude(39.9);
        request.setLongitude(32.8);
        // A one-element array lets the anonymous callback hand its result back to the test thread.
        final boolean[] opened = new boolean[1];
        RemoteProcedureProxy.getInstance(RuntimeEnvironment.getApplication()).requestAssist(request, new RPPCallback<RequestAssistResponseBean>() {
            @Override
            public void onComplete(RequestAssistResponseBean result, RPPException e) {
                // Success is a null exception; the wait below blocks until the server holds the
                // open task.
                opened[0] = e == null;
            }
        });
        waitFor("the task to open", () -> opened[0]);

        // Only create runs here, so the lifecycle callback is registered before any fragment view
        // exists and cannot miss the main page's view.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        final View[] button = new View[1];
        // The main page is replaced by the map, so its button must be captured when its view is
        // created; a lookup through the activity afterwards would not find it.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                if (fragment instanceof MainPageFragment) {
                    button[0] = view.findViewById(R.id.button_car_problem);
                }
            }
        }, false);
        final MainActivity activity = controller.start().resume().visible().get();
        waitFor("the map", () -> screen(activity) instanceof MapFragment);
        // The main page saw the open task and left the report button disabled before being
        // replaced.
        assertFalse(button[0].isEnabled());
        assertTrue(DataManager.getInstance(activity).isUnCompletedRequestAssistAvailable());
    }

    @Test
    public void pendingRequestDisablesWithoutAskingAndFailedAnswerEnables() throws Exception {
        signIn("5321112233");
        final MainActivity activity = start(MainActivity.class);
        waitFor("the active task answer", () -> activity.findViewById(R.id.button_car_problem).isEnabled());
        View mainPageEntry = activity.findViewById(R.id.relative_layout_main_page);

        // With the local flag set, reopening the main page must disable the button from the flag
        // alone, without a server call.
        DataManager.getInstance(activity).saveUnCompletedRequestAssistAvailable(true);
        final Fragment first = screen(activity);
        mainPageEntry.performClick();
        // screen(activity) still returns the old fragment until the transaction runs, so the wait
        // needs both a new instance and a created view.
        waitFor("a new main page", () -> screen(activity) != first && screen(activity).getView() != null);
        // Asking the server would show the progress layout at once.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
        assertFalse(activity.findViewById(R.id.button_car_problem).isEnabled());

        DataManager.getInstance(activity).saveUnCompletedRequestAssistAvailable(false);
        // Clearing the flag and stopping the backend forces a server call that fails; the button
        // ends up enabled, so a failed answer counts as no open task, and the progress layout is
        // hidden again.
        backend.stop();
        mainPageEntry.performClick();
        waitFor("the failed answer", () -> activity.findViewById(R.id.button_car_problem).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
    }
}
