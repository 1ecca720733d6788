/*
 * Opens the notification dialog from the toolbar action on two screens and checks its list.
 * openDialog clicks the action, waits for the dialog to appear under its tag in the current
 * screen's child fragment manager, then waits for its progress layout to be hidden, which marks
 * the list as loaded. A customer with a pending request lands on the map and sees two rows with
 * icons, titles and formatted dates. A customer with no notifications, on the rating screen, gets
 * an empty list.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tr.com.cyriro.diyalogandroid.AppTestBase;
import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.datamanager.DataManager;
import tr.com.cyriro.diyalogandroid.dialog.NotificationDialog;

import static org.junit.Assert.assertEquals;

public class NotificationTest extends AppTestBase {

    private static NotificationDialog openDialog(final MainActivity activity) throws Exception {
        activity.findViewById(R.id.toolbar_action_icon).performClick();
        // The dialog belongs to the current screen's child fragment manager, not the activity's,
        // so it is looked up there.
        waitFor("notification dialog", () -> screen(activity).getChildFragmentManager().findFragmentByTag(NotificationDialog.TAG) != null);
        final NotificationDialog dialog = (NotificationDialog) screen(activity).getChildFragmentManager().findFragmentByTag(NotificationDialog.TAG);
        // The progress layout going to GONE means the load has finished and the list can be read.
        waitFor("notifications loaded", () -> dialog.getView().findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        return dialog;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mapToolbarActionListsNotificationsAndCloses() throws Exception {
        signIn("5321112233");
        // Setting the flag before the activity starts sends it to the map screen, where this
        // toolbar action is clicked.
        DataManager.getInstance(RuntimeEnvironment.getApplication()).saveUnCompletedRequestAssistAvailable(true);
        final MainActivity activity = start(MainActivity.class);
        TaskTrackingTest.map(activity);
        final NotificationDialog dialog = openDialog(activity);
        final RecyclerView list = dialog.getView().findViewById(R.id.recyclerView);
        // Rows and their icons may appear separately, so the wait requires both rows and a
        // drawable on each icon.
        waitFor("rows with icons", () -> list.getChildCount() == 2
                && ((ImageView) list.getChildAt(0).findViewById(R.id.imageview_notification)).getDrawable() != null
                && ((ImageView) list.getChildAt(1).findViewById(R.id.imageview_notification)).getDrawable() != null);
        assertEquals("Aracınızın periyodik bakım zamanı yaklaşıyor.", text(list.getChildAt(0), R.id.textview_notification_title));
        // Dates are shown as day/month/year followed by hours and minutes.
        assertEquals("01/12/2026 10:30", text(list.getChildAt(0), R.id.textview_notification_date));
        assertEquals("Kış lastiği kampanyası başladı.", text(list.getChildAt(1), R.id.textview_notification_title));
        assertEquals("20/11/2026 09:15", text(list.getChildAt(1), R.id.textview_notification_date));

        dialog.getView().findViewById(R.id.imageview_close).performClick();
        // The close icon removes the dialog fragment.
        waitFor("dialog closed", () -> !dialog.isAdded());
    }

    @Test
    public void ratingToolbarActionOpensEmptyListForCustomerWithoutNotifications() throws Exception {
        signIn("5339876543");
        final MainActivity activity = start(MainActivity.class);
        activity.openFragment(RatingQuestionnaireFragment.newInstance(), true);
        waitFor("rating screen", () -> screen(activity) instanceof RatingQuestionnaireFragment);
        NotificationDialog dialog = openDialog(activity);
        // The list is loaded but the adapter holds no items.
        assertEquals(0, ((RecyclerView) dialog.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
