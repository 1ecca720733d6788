/*
 * Lets the user type the SMS code sent to a phone number and checks it with the server before the
 * user agreement is shown. The phone number travels in the fragment arguments under PHONE_NUMBER.
 * onViewCreated reads it, starts a two-minute countdown and hands validation to
 * ValidateOTPCustomerController, whose results return through the ValidateOTPCustomerView
 * callbacks. When the countdown ends, the continue button is swapped for a retry button, and retry
 * swaps them back without restarting the timer. A successful check opens TermsOfUsageFragment with
 * the validation result.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.controller.ValidateOTPCustomerController;
import tr.com.cyriro.diyalogandroid.interfaces.ValidateOTPCustomerView;
import tr.com.cyriro.diyalogandroid.model.ValidateOTPResult;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.ValidateOTPCustomerResponseBean;
import tr.com.cyriro.diyalogandroid.view.ProgressLayout;
import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;

/**
 * <p>
 *     SMS kodunu dogrulamak icin
 * </p>
 *
 * @see BaseFragment
 */
public class SmsCodeFragment extends BaseFragment implements View.OnClickListener, ValidateOTPCustomerView {

    /** Constants */
    public static String TAG = SmsCodeFragment.class.getSimpleName();
    /**
     * Argument key shared by newInstance, which writes the phone number, and onViewCreated, which
     * reads it back.
     */
    public static String PHONE_NUMBER = "PHONE_NUMBER";

    /** UI Element Widgets */
    private TextView textViewTimeLeft;
    private View linearLayoutWrongSms;
    private Button buttonContinue;
    private Button buttonRetry;
    private EditText editTextPassword;

    /** State Controller */
    private ValidateOTPCustomerController controller;
    private Call<ValidateOTPCustomerResponseBean> callValidateOTP;
    /**
     * Created by startCounter during onViewCreated and cancelled in onDestroyView.
     */
    private CountDownTimer countDownTimer;

    /**
     * Empty until onViewCreated reads the argument; that value is what validateOTP receives.
     */
    private String phoneNumber = "";

    private ProgressLayout progressLayout;

    /**
     * <p>
     *     Telefon numarasi ile yeni bir instance olustur.
     * </p>
     *
     * @param mobilePhoneNumber - Telefon numarasi
     * @return SmsCodeFragment - Instance of SmsCodeFragment.
     */
    public static SmsCodeFragment newInstance(String mobilePhoneNumber) {

        // The number goes into the arguments bundle so that onViewCreated can read it back.
        SmsCodeFragment smsCodeFragment = new SmsCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_NUMBER, mobilePhoneNumber);
        smsCodeFragment.setArguments(bundle);

        return smsCodeFragment;
    }

    /**
     *
     * <p>
     *     Sayfa olusturulurken cagrilir.
     * </p>
     *
     * @param view - View
     * @param savedInstanceState - Bundle
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        if(bundle != null) {

            phoneNumber = bundle.getString(PHONE_NUMBER);
        }

        textViewTimeLeft = (TextView) view.findViewById(R.id.textview_time_left);
        long currentTime = System.currentTimeMillis();

        // Two minutes in milliseconds is 2 * 60 * 1000 = 120000. Subtracting currentTime again
        // gives a leftTime of exactly 120000.
        long endTime = currentTime + (2 * 60 * 1000);
        long leftTime = endTime - currentTime;

        startCounter(leftTime);

        buttonContinue = (Button) view.findViewById(R.id.button_continue);
        buttonContinue.setOnClickListener(this);
        buttonRetry = (Button) view.findViewById(R.id.button_retry);
        buttonRetry.setOnClickListener(this);
        linearLayoutWrongSms = view.findViewById(R.id.view_separator_wrong_sms);
        editTextPassword = (EditText) view.findViewById(R.id.edittext_password);
        controller = new ValidateOTPCustomerController(context, this);
        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
    }

    /**
     * <p>
     *    Gerekli temizlik işlemlerini yap.
     * </p>
     */
    @Override
    public void onDestroyView() {

        if(callValidateOTP != null) {

            callValidateOTP.cancel();
        }
        // countDownTimer is set by startCounter in onViewCreated, so it exists here. Cancelling it
        // stops further onTick and onFinish calls from touching views that are being torn down.
        countDownTimer.cancel();

        super.onDestroyView();
    }

    /**
     * <p>
     *     Start countdown
     * </p>
     *
     * @param leftTime - kalan zaman
     */
    private void startCounter(long leftTime) {

        if(leftTime <= 0) {

            textViewTimeLeft.setText("Kalan süre: 00:00");
            buttonContinue.setVisibility(View.GONE);
            buttonRetry.setVisibility(View.VISIBLE);
            leftTime = 0;
        }

        // Pads each part to two digits, so 5 seconds shows as 05.
        final DecimalFormat dfTime = new DecimalFormat("00");
        // Counts down over leftTime milliseconds with a tick about once a second.
        countDownTimer = new CountDownTimer(leftTime, 1000) {

            public void onTick(long millisUntilFinished) {

                // Minutes and seconds come from the remaining milliseconds. For 95000, 95000 /
                // 60000 = 1 and 95000 / 1000 % 60 = 35, which is shown as Kalan süre: 01:35.
                textViewTimeLeft.setText("Kalan süre: " + dfTime.format((millisUntilFinished / 60000) % 60) + ":"
                        + dfTime.format((millisUntilFinished / 1000) % 60));
            }

            // When time runs out, only retry is offered; continue stays hidden until retry is
            // pressed.
            public void onFinish() {

                textViewTimeLeft.setText(" Kalan süre: 00:00");
                buttonContinue.setVisibility(View.GONE);
                buttonRetry.setVisibility(View.VISIBLE);
            }
        }.start();

    }


    @Override
    public void onDefaultError(String message) {

    }

    /**
     * <p>
     *     UI elemanlarinin tiklanma olaylarini burada yakala.
     * </p>
     *
     * @param v - View
     */
    @Override
    public void onClick(View v) {

        new ActivateClickedViewRunnable(v);
        int viewId = v.getId();

        switch (viewId) {

            case R.id.button_continue:

                // Retry is hidden whenever continue is pressed, whether or not a code was typed.
                buttonRetry.setVisibility(View.GONE);

                // Empty input gets a local alert and no request is sent. Otherwise the typed code
                // and the argument phone number are sent, and the returned call is kept for
                // cancelling.
                if(TextUtils.isEmpty(editTextPassword.getText())) {

                    alert(context.getString(R.string.enter_sms_code_alert));
                } else {

                    callValidateOTP = controller.validateOTP(phoneNumber, editTextPassword.getText().toString());
                }

                break;

            case R.id.button_retry:

                // Retry only brings continue back; it neither restarts the countdown nor sends any
                // request.
                buttonContinue.setVisibility(View.VISIBLE);
                buttonRetry.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    protected int getLayoutResource() {

        return R.layout.fragment_enter_sms_code;
    }

    /**
     *
     * <p>
     *     SMS validated success
     * </p>
     */
    @Override
    public void onValidateOTPCustomerSuccess(ValidateOTPResult result) {

        // Hides the wrong-code marker and passes the result to the agreement screen, which later
        // reads its customer, vehicles and token.
        linearLayoutWrongSms.setVisibility(View.GONE);
        toolbarListener.openFragment(TermsOfUsageFragment.newInstance(ApplicationConstant.CONTENT_TYPE_USER_AGREEMENT, result), true);
    }

    /**
     * <p>
     *     SMS validated fail
     * </p>
     *
     * @param message - serverdan dönen hata mesajı
     */
    @Override
    public void onValidateOTPCustomerFail(String message) {

        // Shows the wrong-code marker together with the server message. onValidateOTPInvalidSMS
        // only alerts and leaves the marker as it is.
        linearLayoutWrongSms.setVisibility(View.VISIBLE);
        alert(message);
    }

    /**
     *
     * <p>
     *     Sms kodu yanlis girilmis ise
     * </p>
     *
     * @param message - server'dan dönen hata mesajı
     */
    @Override
    public void onValidateOTPInvalidSMS(String message) {

        alert(message);
    }

    /**
     * <p>
     *     Show progress
     * </p>
     */
    @Override
    public void showProgress() {

        showProgressLayout(progressLayout);
    }

    /**
     * <p>
     *     Dismiss progress
     * </p>
     */
    @Override
    public void dismissProgress() {

        dismissProgressLayout(progressLayout);
    }
}
