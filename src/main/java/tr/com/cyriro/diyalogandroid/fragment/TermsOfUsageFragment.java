/*
 * Shows HTML content from the server, such as an agreement text. When the user accepts it, the
 * code stores a member built from an earlier OTP validation result and moves on to MainActivity.
 * newInstance packs the content type and the ValidateOTPResult into the arguments. onViewCreated
 * unpacks them, ties the acceptance checkbox to the continue button and asks
 * GetStaticContentController for the content, which arrives through onSuccessGetStaticContent and
 * is rendered in a WebView. On continue, the customer, vehicles and token from the result are
 * copied into a User and saved through RemoteProcedureProxy, and the hosting activity is replaced
 * by MainActivity.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.controller.GetStaticContentController;
import tr.com.cyriro.diyalogandroid.interfaces.GetStaticContentView;
import tr.com.cyriro.diyalogandroid.model.Customer;
import tr.com.cyriro.diyalogandroid.model.CustomerVehicle;
import tr.com.cyriro.diyalogandroid.model.User;
import tr.com.cyriro.diyalogandroid.model.ValidateOTPResult;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.StaticContentResponseBean;
import tr.com.cyriro.diyalogandroid.view.ProgressLayout;
import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.CollectionUtils;

/**
 * <p>
 *     Kullanim Kosullari, Uyelik Sozlesmesi vb.
 *     statik html icerikleri gostermek icin.
 * </p>
 *
 * @see BaseFragment
 */
public class TermsOfUsageFragment extends BaseFragment implements GetStaticContentView, View.OnClickListener {

    /** Constants */
    public static String TAG = TermsOfUsageFragment.class.getSimpleName();
    /**
     * Argument keys used by newInstance and read back in onViewCreated.
     */
    private static String CONTENT_TYPE = "CONTENT_TYPE";
    private static String OTP_RESULT = "OTP_RESULT";

    /** State Controller */
    private GetStaticContentController controller;
    /**
     * Stays 0 when the fragment has no arguments, and getStaticContent then receives 0.
     */
    private int contentType = 0;
    /**
     * Kept so onDestroyView can cancel a load that is still running.
     */
    private Call<StaticContentResponseBean> callStaticContent;

    /** User Interface Element Widgets */
    private WebView webViewContent;
    private ProgressLayout progressLayout;
    private Button buttonContinue;
    private CheckBox chkTermsOfUsage;

    /** Response */
    private ValidateOTPResult result;

    /**
     * <p>
     *     Ayrım yapacak olan contentType degeri ve validate
     *     OTP cevabı parametreli yeni bir instance olustur.
     * </p>
     *
     * @param contentType - tip
     * @param result - otp cevabı
     * @return TermsOfUsageFragment
     */
    public static TermsOfUsageFragment newInstance(int contentType, ValidateOTPResult result) {

        TermsOfUsageFragment termsOfUsageFragment = new TermsOfUsageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CONTENT_TYPE, contentType);
        // ValidateOTPResult goes into the bundle as a Parcelable and is read back into result.
        bundle.putParcelable(OTP_RESULT, result);
        termsOfUsageFragment.setArguments(bundle);

        return termsOfUsageFragment;
    }

    /**
     * <p>
     *     Ekran olustururken cagrilir.
     * </p>
     *
     * @param view - Root View
     * @param savedInstanceState - bundle
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        if(bundle != null) {

            contentType = bundle.getInt(CONTENT_TYPE);
            result = bundle.getParcelable(OTP_RESULT);
        }

        webViewContent = (WebView) view.findViewById(R.id.webview_content);
        // Transparent, so the layout's own background shows behind the HTML.
        webViewContent.setBackgroundColor(Color.TRANSPARENT);

        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        buttonContinue = (Button) view.findViewById(R.id.button_continue);
        buttonContinue.setOnClickListener(this);
        chkTermsOfUsage = (CheckBox) view.findViewById(R.id.chk_terms_of_usage);

        // Continue's enabled state and background follow the checkbox. Blue means enabled and
        // gray means disabled.
        chkTermsOfUsage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked) {

                    buttonContinue.setEnabled(true);
                    buttonContinue.setBackgroundResource(R.drawable.rounded_button_background);
                } else {

                    buttonContinue.setEnabled(false);
                    buttonContinue.setBackgroundResource(R.drawable.rounded_gray_button_background);
                }
            }
        });

        controller = new GetStaticContentController(context, this);
        // Requests the content for the chosen type; the reply comes back through
        // onSuccessGetStaticContent or onFailGetStaticContent.
        callStaticContent = controller.getStaticContent(contentType);

    }

    /**
     * <p>
     *     Gerekli temizlik işlemlerini yap.
     * </p>
     */
    @Override
    public void onDestroyView() {

        if(callStaticContent != null) {

            callStaticContent.cancel();
        }

        super.onDestroyView();
    }

    /**
     * <p>
     *     İçeriği başarılı getirdiğinde
     * </p>
     *
     * @param title - içerik başlığı
     * @param htmlContent - html içerik
     */
    @Override
    public void onSuccessGetStaticContent(String title, String htmlContent) {

        // JavaScript is switched on before loading, so scripts inside the content can run.
        webViewContent.getSettings().setJavaScriptEnabled(true);
        // The HTML string is rendered directly as UTF-8 text/html, with empty base and history
        // URLs.
        webViewContent.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
    }

    /**
     * <p>
     *     İçeriği getirirken hata meydana geldiğinde hata mesajı göster.
     * </p>
     */
    @Override
    public void onFailGetStaticContent() {

        alert(context.getString(R.string.terms_of_usage_error_alert));
    }

    @Override
    public void showProgress() {

        showProgressLayout(progressLayout);
    }

    @Override
    public void dismissProgress() {

        dismissProgressLayout(progressLayout);
    }

    @Override
    public void onDefaultError(String message) {

        alert(message);
    }

    /**
     *
     * <p>
     *     View e tiklanma olaylarini buradan yakala.
     * </p>
     *
     * @param v - Tiklanan view
     */
    @Override
    public void onClick(View v) {

        new ActivateClickedViewRunnable(v);

        if(v.getId() == R.id.button_continue) {

            // Acceptance is checked here as well as in the checkbox listener, so continue goes
            // ahead only while the box is ticked. Otherwise an alert asks the user to accept.
            if(chkTermsOfUsage.isChecked()) {

                User user = new User();
                // Name, surname, phone and id are copied only when the result carries a customer.
                // Vehicles are copied only when the list is non-empty, and the access token only
                // when a token object exists. Anything missing leaves the User's own defaults.
                Customer customer = result.getCustomer();

                if(customer != null) {

                    user.setName(customer.getName());
                    user.setSurname(customer.getSurname());
                    user.setPhoneNumber(customer.getMobilePhoneNumber());
                    user.setId(customer.getCustomerId());
                }

                List<CustomerVehicle> customerVehicles = result.getCustomerVehicles();

                if(CollectionUtils.isNotEmpty(customerVehicles)) {

                    user.setVehicles(customerVehicles);
                }

                if(result.getToken() != null) {
                    user.setToken(result.getToken().getAccessToken());
                }
                // The member is saved before MainActivity starts.
                RemoteProcedureProxy.getInstance(context).saveMember(user);
                startActivity(new Intent(context, MainActivity.class));
                // Finishing the host activity removes it from the back stack, so Back from
                // MainActivity does not return to this flow.
                getActivity().finish();

            } else {

                alert(context.getString(R.string.accept_terms_of_usage_alert));
            }
        }
    }

    @Override
    protected int getLayoutResource() {

        return R.layout.fragment_static_content;
    }
}
