/*
 * Base class for Robolectric tests that drive the app against a local HTTP backend. Before each
 * test it sets the static singleton fields of the API, proxy, preferences and data manager to null
 * by reflection. It then starts the backend with the arguments from backendArgs, which subclasses
 * may override, often through changedData, and it stops the backend after each test. Helpers start
 * activities, run the main looper until a condition holds, and read the current screen and dialog.
 * signIn logs a customer in directly over HTTP, so a test can begin signed in.
 */
package tr.com.cyriro.diyalogandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import host.Backend;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.datamanager.DataManager;
import tr.com.cyriro.diyalogandroid.datamanager.SharedPref;
import tr.com.cyriro.diyalogandroid.model.User;
import tr.com.cyriro.diyalogandroid.model.ValidateOTPResult;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.DiyalogApi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh backend stand-in on loopback and an app whose singletons start anew, as
 * after a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // The singletons are cleared before anything else runs, so code that creates them lazily
        // builds new ones in this test. Without this, a service or saved member from an earlier
        // test would carry over.
        reset(DiyalogApi.class, "diyalogService");
        reset(DiyalogApi.class, "diyalogServiceWithAuth");
        reset(RemoteProcedureProxy.class, "instance");
        reset(SharedPref.class, "instance");
        reset(DataManager.class, "instance");
        // MainActivity.taskId is static as well, so it is set back to 0 here along with the
        // singletons.
        MainActivity.taskId = 0;
        // backendArgs is called inside @Before, after JUnit rules are applied, so an override can
        // read per-test state such as a TestName rule.
        backend = Backend.start(backendArgs());
    }

    /** Arguments for the server, e.g. "--data", a file. */
    protected String[] backendArgs() throws IOException {
        // By default the server starts with no arguments.
        return new String[0];
    }

    /** Arguments that start the server on a copy of stubs/backend/data.json that the code changes. */
    protected static String[] changedData(Consumer<JsonObject> change) throws IOException {
        // The path is relative to the working directory. The whole file is parsed into one
        // JsonObject, which the caller changes in place before it is written out.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        change.accept(data);
        // The temporary file is deleted when the JVM exits, not when the test ends.
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The flag and the file path, ready for an override of backendArgs to return.
        return new String[]{"--data", file.getPath()};
    }

    @After
    public void stopBackend() {
        // @After runs even when the test fails, so a server never outlives its test.
        backend.stop();
    }

    /**
     * Works on private fields too. getDeclaredField throws when the class has no field of that
     * name, which fails the test setup.
     */
    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Each pass first idles the main looper so work posted to it runs. It then checks the
        // condition, then sleeps 10 ms so background threads such as network calls can progress.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // Reached only after 10 000 ms without the condition holding; the message names what was
        // awaited.
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when this returns.
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static Intent nextStartedActivity() {
        // Each call consumes one queued started intent and gives null once none remain.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static Fragment screen(FragmentActivity activity) {
        // The fragment now in MainActivity's main_container, which tests use to tell which screen
        // is up.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The message of the dialog shown last, or null when none is showing. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // android.R.id.message is the message view of a standard AlertDialog; a dialog without
        // that view gives null.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The push id the server printed last for the customer, "" once cleared, null if none. */
    protected String pushId(String customerId) {
        // The trailing space in the prefix keeps customer 1 from matching the lines of customer
        // 12.
        List<String> pushIds = backend.printed("PUSHID " + customerId + " ");
        return pushIds.isEmpty() ? null : pushIds.get(pushIds.size() - 1);
    }

    /**
     * Signs the customer in on the server as the login screens do and stores the member as the
     * terms screen does.
     */
    protected User signIn(String phone) throws Exception {
        // Makes the same two requests the login screens make. After AuthenticateCustomer, the code
        // the backend holds for this phone is read with smsCode and sent to ValidateOTPCustomer.
        JsonObject login = new JsonObject();
        login.addProperty("Name", "Test");
        login.addProperty("Surname", "Kullanıcı");
        login.addProperty("MobilePhoneNumber", phone);
        post("api/Mobile/AuthenticateCustomer", login);
        JsonObject otp = new JsonObject();
        otp.addProperty("MobilePhoneNumber", phone);
        otp.addProperty("MobileVerificationSmsCode", backend.smsCode(phone));
        JsonObject answer = new Gson().fromJson(post("api/Mobile/ValidateOTPCustomer", otp), JsonObject.class);
        // Only the Result member of the response is mapped to ValidateOTPResult; the customer,
        // vehicles and token come from it.
        ValidateOTPResult result = new Gson().fromJson(answer.get("Result"), ValidateOTPResult.class);
        User user = new User();
        user.setId(result.getCustomer().getCustomerId());
        user.setName(result.getCustomer().getName());
        user.setSurname(result.getCustomer().getSurname());
        user.setPhoneNumber(result.getCustomer().getMobilePhoneNumber());
        user.setVehicles(result.getCustomerVehicles());
        user.setToken(result.getToken().getAccessToken());
        // Storing through the proxy, not over HTTP, is what lets activities started afterwards
        // find a signed-in member.
        RemoteProcedureProxy.getInstance(RuntimeEnvironment.getApplication()).saveMember(user);
        return user;
    }

    private String post(String path, JsonObject body) throws IOException {
        // backend.url must end with a slash, because path is appended without one.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \\A delimiter makes next() return the whole body as one token. getInputStream throws
        // IOException on an HTTP error status, so a failed request fails the test.
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return scanner.next();
        }
    }
}
