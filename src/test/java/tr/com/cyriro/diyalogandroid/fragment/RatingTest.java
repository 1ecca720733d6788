/*
 * Covers the rating questionnaire: reaching it after a task is completed, answering it, closing
 * it, and server failures while loading and posting. Every path must end on the main page with the
 * report button enabled and an empty back stack, as waitForEnabledMainPage checks. The backend's
 * printed "SURVEY " lines show which task, question and answer the server received.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import tr.com.cyriro.diyalogandroid.AppTestBase;
import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RatingTest extends AppTestBase {

    private static final String QUESTION = "Aldığınız yol yardım hizmetinden ne kadar memnun kaldınız?";

    /**
     * Waits until the latest dialog shows this message, then presses its positive button, so the
     * alerts must be confirmed in the order the app raises them.
     */
    private static void confirmDialog(String message) throws Exception {
        waitFor("dialog " + message, () -> message.equals(dialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void waitForEnabledMainPage(final MainActivity activity) throws Exception {
        waitFor("main page", () -> screen(activity) instanceof MainPageFragment);
        assertTrue(activity.findViewById(R.id.button_car_problem).isEnabled());
        // An empty back stack means the rating screen was not left beneath the main page.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    private static MainActivity openRating() throws Exception {
        final MainActivity activity = start(MainActivity.class);
        // The questionnaire is opened directly, without a completed task first.
        activity.openFragment(RatingQuestionnaireFragment.newInstance(), true);
        waitFor("rating screen", () -> screen(activity) instanceof RatingQuestionnaireFragment);
        return activity;
    }

    @Test
    public void scoreForCompletedTaskReachesServer() throws Exception {
        signIn("5321112233");
        // The task is opened on the server before the activity starts, so the activity picks it up
        // and shows the map.
        TaskTrackingTest.openTask(41.0, 29.0);
        final MainActivity activity = start(MainActivity.class);
        TaskTrackingTest.map(activity);
        waitFor("initial task", () -> MainActivity.taskId == 1);
        // Status 80 completes the task, which raises the completed dialog that leads to the
        // questionnaire.
        backend.call("POST", "operator/status?taskId=1&status=80");
        confirmDialog(activity.getString(R.string.task_completed_message));
        waitFor("question", () -> screen(activity) instanceof RatingQuestionnaireFragment
                && QUESTION.equals(((TextView) activity.findViewById(R.id.textview_question)).getText().toString()));

        ((SeekBar) activity.findViewById(R.id.volume_bar)).setProgress(3);
        // Seek bar progress 3 reaches the server as answer 4, so the posted answer is the progress
        // plus one.
        activity.findViewById(R.id.button_ok).performClick();
        confirmDialog(activity.getString(R.string.survey_success_alert));
        waitFor("the answer printed", () -> !backend.printed("SURVEY ").isEmpty());
        assertEquals("[task=1 question=1 answer=4]", backend.printed("SURVEY ").toString());
        waitForEnabledMainPage(activity);
    }

    @Test
    public void closeOpensMainPageWithoutAnswering() throws Exception {
        signIn("5321112233");
        final MainActivity activity = openRating();
        waitFor("question", () -> QUESTION.equals(((TextView) activity.findViewById(R.id.textview_question)).getText().toString()));
        activity.findViewById(R.id.close).performClick();
        waitForEnabledMainPage(activity);
        // An empty list means nothing was posted when the screen was closed.
        assertEquals("[]", backend.printed("SURVEY ").toString());
    }

    @Test
    public void failedLoadAlertsAndFailedPostStillLeadsToMainPage() throws Exception {
        signIn("5321112233");
        // With the backend stopped, both loading and posting fail; each failure has its own alert,
        // and the flow still ends on the main page.
        backend.stop();
        final MainActivity activity = openRating();
        confirmDialog(activity.getString(R.string.get_survey_error_alert));
        // OK stays clickable even though no question was loaded.
        activity.findViewById(R.id.button_ok).performClick();
        confirmDialog(activity.getString(R.string.survey_post_error));
        waitForEnabledMainPage(activity);
    }
}
