/*
 * Shows brand-specific rights text for the member's vehicles. A spinner lists the vehicles stored
 * on the member, and each selection maps the vehicle's brand code to a content type, asks
 * GetStaticContentController for that content and shows the returned HTML in a WebView. The
 * controller reports back through the GetStaticContentView callbacks, and of those only success
 * changes the screen. The latest request is kept, so a new selection or onDestroyView can cancel
 * it.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.List;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.adapter.UserVehicleAdapter;
import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.controller.GetStaticContentController;
import tr.com.cyriro.diyalogandroid.interfaces.GetStaticContentView;
import tr.com.cyriro.diyalogandroid.model.CustomerVehicle;
import tr.com.cyriro.diyalogandroid.model.User;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.StaticContentResponseBean;
import tr.com.cyriro.lib.common.CollectionUtils;

public class MyRightsFragment extends BaseFragment implements GetStaticContentView, AdapterView.OnItemSelectedListener {

    public static String TAG = MyRightsFragment.class.getSimpleName();
    private Spinner spinnerUserCar;
    private WebView webViewContent;
    private UserVehicleAdapter adapter;
    private GetStaticContentController controller;
    private Call<StaticContentResponseBean> callStaticContent;

    public static MyRightsFragment newInstance() {
        return new MyRightsFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_rights;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbarListener.initToolbar("", false);

        webViewContent = (WebView) view.findViewById(R.id.webview_content);
        webViewContent.setBackgroundColor(Color.TRANSPARENT);
        webViewContent.getSettings().setJavaScriptEnabled(true);

        spinnerUserCar = (Spinner) view.findViewById(R.id.brand_spinner);

        User user = RemoteProcedureProxy.getInstance(context).getMember();
        if (user != null) {
            List<CustomerVehicle> customerVehicles = user.getVehicles();
            // With no member or no vehicles the spinner gets no adapter, so no item can be
            // selected and no content is requested.
            if (CollectionUtils.isNotEmpty(customerVehicles)) {
                adapter = new UserVehicleAdapter(context, R.layout.layout_fake_brand_textview, customerVehicles);
                spinnerUserCar.setAdapter(adapter);
            }
        }

        // Created before the listener and the selection below, because onItemSelected uses it.
        controller = new GetStaticContentController(context, this);

        spinnerUserCar.setOnItemSelectedListener(this);
        // Selects the first vehicle, so its brand's content is requested without the user touching
        // the spinner.
        spinnerUserCar.setSelection(0);
    }

    @Override
    public void onDestroyView() {
        if (callStaticContent != null) {
            callStaticContent.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onSuccessGetStaticContent(String identifier, String content) {
        // The content string is rendered as HTML with an empty base URL and history URL.
        webViewContent.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
    }

    @Override
    public void onFailGetStaticContent() {

    }

    @Override
    public void onDefaultError(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Blanks the WebView first, so the previous brand's text is not shown while the new
        // request is in progress.
        webViewContent.loadDataWithBaseURL("", "", "text/html", "UTF-8", "");

        String stringBrandCode = ((CustomerVehicle) spinnerUserCar.getSelectedItem()).getBrandCode();
        // Stays 0 when the brand code is null or matches none of the five brand constants, and 0
        // is then passed to the controller as is. For example, a vehicle whose brand code equals
        // BRAND_AUDI requests CONTENT_TYPE_AUDI.
        int contentType = 0;
        if (stringBrandCode != null) {
            switch (stringBrandCode) {
                case ApplicationConstant.BRAND_SKODA:
                    contentType = ApplicationConstant.CONTENT_TYPE_SKODA;
                    break;
                case ApplicationConstant.BRAND_AUDI:
                    contentType = ApplicationConstant.CONTENT_TYPE_AUDI;
                    break;
                case ApplicationConstant.BRAND_SEAT:
                    contentType = ApplicationConstant.CONTENT_TYPE_SEAT;
                    break;
                case ApplicationConstant.BRAND_VW_PASSENGER:
                    contentType = ApplicationConstant.CONTENT_TYPE_VW_PASSENGER;
                    break;
                case ApplicationConstant.BRAND_VW_TRADE:
                    contentType = ApplicationConstant.CONTENT_TYPE_VW_TRADE;
                    break;
            }
        }

        // The earlier brand's request is cancelled, so its late answer cannot replace this one.
        if (callStaticContent != null) {
            callStaticContent.cancel();
        }
        // The returned call is kept so onDestroyView and the next selection can cancel it.
        callStaticContent = controller.getStaticContent(contentType);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
