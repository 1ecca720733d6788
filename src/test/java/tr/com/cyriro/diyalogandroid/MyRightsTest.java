/*
 * Opens the rights screen from the main page and checks that the web view shows the rights text
 * for the first brand; after the second brand spinner entry is selected, the text must change to
 * match it.
 */
package tr.com.cyriro.diyalogandroid;

import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.fragment.MyRightsFragment;

import static org.robolectric.Shadows.shadowOf;

public class MyRightsTest extends AppTestBase {

    @Test
    public void selectedVehicleBrandRightsShowAndFollowTheVehicle() throws Exception {
        signIn("5339876543");
        MainActivity activity = start(MainActivity.class);
        activity.findViewById(R.id.relative_layout_my_rights).performClick();
        waitFor("my rights screen", () -> screen(activity) instanceof MyRightsFragment);
        WebView web = activity.findViewById(R.id.webview_content);
        waitFor("Seat rights", () -> html(web).contains("Türkiye genelinde geçerlidir"));

        ((Spinner) activity.findViewById(R.id.brand_spinner)).setSelection(1);
        waitFor("Skoda rights", () -> html(web).contains("lastik değişimi, akü takviyesi"));
    }

    /**
     * Gives an empty string before any load, so the contains checks inside waitFor come out false
     * instead of throwing.
     */
    private static String html(WebView web) {
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(web).getLastLoadDataWithBaseURL();
        return load == null ? "" : load.data;
    }
}
