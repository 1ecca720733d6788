/*
 * Walks LoginActivity through sign-in against the test backend: the form, the SMS code screen and
 * its countdown, the terms screen, and the call-centre screen shown for unknown numbers. The
 * helpers all act on the current fragment: view finds a view by id inside screen(activity), type
 * sets an EditText, submit fills the form and presses login, and alert waits for a dialog, reads
 * its message and closes it with OK. The network-failure cases stop the backend partway through a
 * test, so the next request fails.
 */
package tr.com.cyriro.diyalogandroid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import tr.com.cyriro.diyalogandroid.activity.LoginActivity;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.fragment.LoginFragment;
import tr.com.cyriro.diyalogandroid.fragment.NonUserFragment;
import tr.com.cyriro.diyalogandroid.fragment.SmsCodeFragment;
import tr.com.cyriro.diyalogandroid.fragment.TermsOfUsageFragment;
import tr.com.cyriro.diyalogandroid.model.User;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    private static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};
    /**
     * Extra key under which a permission request intent carries its permission names; the reply
     * uses it too.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    @Test
    public void signInOpensMainPageAndKeepsMemberEncrypted() throws Exception {
        // The phone number is typed with spaces and brackets, while the SMS code is looked up
        // below in bare 10-digit form, so the form has to normalise the input.
        LoginActivity activity = login("0 (532) 111 22 33");
        waitForScreen(activity, SmsCodeFragment.class);
        // backend.smsCode returns the code the test backend issued for this number.
        type(activity, R.id.edittext_password, backend.smsCode("5321112233"));
        view(activity, R.id.button_continue).performClick();
        waitForScreen(activity, TermsOfUsageFragment.class);

        WebView web = view(activity, R.id.webview_content);
        waitFor("agreement", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h3>Kullanım Koşulları</h3>"));
        View box = view(activity, R.id.chk_terms_of_usage);
        View button = view(activity, R.id.button_continue);
        // The continue button follows the checkbox as it goes off, on, off and on again, and is
        // pressed only at the end.
        assertFalse(button.isEnabled());
        box.performClick();
        assertTrue(button.isEnabled());
        box.performClick();
        assertFalse(button.isEnabled());
        box.performClick();
        button.performClick();
        // Accepting the terms starts MainActivity and finishes the login activity.
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        Context app = RuntimeEnvironment.getApplication();
        // The member record stored under this file and key must not be empty, must not contain the
        // name and must not contain a brace, so it is not stored as plain JSON.
        String stored = app.getSharedPreferences("DiyalogUserTokenFile", Context.MODE_PRIVATE)
                .getString("aa08769cdcb26674c6706093503ff0a3", "");
        assertFalse(stored.isEmpty() || stored.contains("Ahmet") || stored.contains("{"));
        // Clearing the proxy singleton by reflection makes getInstance build a new one, which then
        // has to load the member back from storage.
        Field instance = RemoteProcedureProxy.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        User member = RemoteProcedureProxy.getInstance(app).getMember();
        assertEquals("Ahmet", member.getName());
        assertEquals("5321112233", member.getPhoneNumber());
        assertEquals(2, member.getVehicles().size());
        assertFalse(member.getToken().isEmpty());
    }

    @Test
    public void loginAlertsOnMissingFieldInvalidPhoneOrFailure() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        // An empty name triggers the fill-all alert and a 9-digit phone the format alert; after
        // these failed checks the progress layout stays hidden.
        submit(activity, "", "5321112233");
        assertEquals("Lütfen tüm bilgileri doldurunuz.", alert());
        submit(activity, "Ahmet", "532 111 223");
        assertEquals("Telefon numarası standarda uygun olmalıdır. Ör: 5322222222", alert());
        assertEquals(View.GONE, view(activity, R.id.progress_layout).getVisibility());

        // With the backend stopped, the request fails with the network alert and the login form
        // stays on screen.
        backend.stop();
        submit(activity, "Ahmet", "5321112233");
        assertEquals("Ağ bağlantısı hatası", alert());
        assertTrue(screen(activity) instanceof LoginFragment);
    }

    @Test
    public void unknownCustomerIsOfferedTheCallCentre() throws Exception {
        // Granting CALL_PHONE first means a tap on the text calls at once, with no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE);
        LoginActivity activity = login("505 999 88 77");
        waitForScreen(activity, NonUserFragment.class);
        view(activity, R.id.textview_non_user).performClick();
        Intent call = nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02125550100", call.getDataString());

        // Continue on the non-user screen goes back to the login form.
        view(activity, R.id.button_continue).performClick();
        waitForScreen(activity, LoginFragment.class);
    }

    @Test
    public void callCentreCallAsksForThePermission() throws Exception {
        LoginActivity activity = login("5059998877");
        waitForScreen(activity, NonUserFragment.class);
        View text = view(activity, R.id.textview_non_user);
        // With no grant and no rationale, the first tap asks for the permission without any
        // dialog, and a denial starts nothing.
        text.performClick();
        assertNull(dialogMessage());
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertNull(nextStartedActivity());

        // With a rationale set, the tap first shows a confirm dialog naming the number; OK goes on
        // to the request, and granting it starts the call.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CALL_PHONE[0], true);
        text.performClick();
        assertEquals("02125550100 numaralı telefonu aramak istiyor musunuz?", dialogMessage());
        pressOk();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:02125550100", nextStartedActivity().getDataString());
    }

    /** Answers the CALL_PHONE request the activity has just started, as the system would. */
    private static void answer(Activity activity, int result) {
        // Takes the request from the queue of started intents, so the intent after it is the one
        // the reply leads to; the request must name only CALL_PHONE.
        Intent ask = nextStartedActivity();
        assertArrayEquals(CALL_PHONE, ask.getStringArrayExtra(NAMES));
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(NAMES, CALL_PHONE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void smsCodeCountsDownAndOffersRetryAtExpiry() throws Exception {
        LoginActivity activity = login("5321112233");
        waitForScreen(activity, SmsCodeFragment.class);
        TextView left = view(activity, R.id.textview_time_left);
        View next = view(activity, R.id.button_continue);
        View retry = view(activity, R.id.button_retry);
        // The countdown starts at 02:00; after 61 seconds it shows 00:59 (120 − 61). One more
        // minute makes 121 seconds, so it shows 00:00, trimmed of padding; continue is then
        // hidden, retry is shown, and pressing retry swaps them back.
        assertEquals("Kalan süre: 02:00", left.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Kalan süre: 00:59", left.getText().toString());
        assertEquals(View.VISIBLE, next.getVisibility());

        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("Kalan süre: 00:00", left.getText().toString().trim());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void smsCodeAlertsOnEmptyWrongOrUncheckedCode() throws Exception {
        LoginActivity activity = login("5321112233");
        waitForScreen(activity, SmsCodeFragment.class);
        View next = view(activity, R.id.button_continue);
        View wrongMarker = view(activity, R.id.view_separator_wrong_sms);
        next.performClick();
        assertEquals("Lütfen SMS ile gelen kodu giriniz.", alert());

        String code = backend.smsCode("5321112233");
        // Changes only the sixth character, '0' to '1' and anything else to '0', so the code
        // differs from the issued one in one place; this needs a code of at least six characters.
        type(activity, R.id.edittext_password, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        next.performClick();
        assertEquals("Girdiğiniz kod hatalı.", alert());
        // After the server rejects the code the separator stays hidden; it becomes visible only
        // after the failed request below, made with the backend stopped.
        assertEquals(View.GONE, wrongMarker.getVisibility());

        backend.stop();
        type(activity, R.id.edittext_password, code);
        next.performClick();
        // Any alert text is accepted for the network failure; only the marker and the screen are
        // checked.
        assertNotNull(alert());
        assertEquals(View.VISIBLE, wrongMarker.getVisibility());
        assertTrue(screen(activity) instanceof SmsCodeFragment);
    }

    private static LoginActivity login(String phone) {
        LoginActivity activity = start(LoginActivity.class);
        submit(activity, "Ahmet", phone);
        return activity;
    }

    private static void submit(FragmentActivity activity, String name, String phone) {
        type(activity, R.id.edittext_name, name);
        type(activity, R.id.edittext_surname, "Yılmaz");
        type(activity, R.id.edittext_phone, phone);
        view(activity, R.id.button_login).performClick();
    }

    private static void type(FragmentActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    private static <T extends View> T view(FragmentActivity activity, int id) {
        // Searches the current fragment's view rather than the whole activity, so the screen must
        // already have created its view.
        return screen(activity).getView().findViewById(id);
    }

    private static void waitForScreen(FragmentActivity activity, Class<?> type) throws Exception {
        waitFor(type.getSimpleName(), () -> type.isInstance(screen(activity)));
    }

    /** Waits for an alert, closes it with its OK button and returns its message. */
    private static String alert() throws Exception {
        waitFor("alert", () -> dialogMessage() != null);
        String message = dialogMessage();
        pressOk();
        return message;
    }

    private static void pressOk() {
        // button1 is the platform id of a dialog's positive button; idling runs whatever the click
        // posted.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
