/*
 * Collects name, surname and phone number, checks them locally, and sends them to the controller
 * to start sign-in. onClick shows an alert if any field is empty or the phone does not parse as a
 * valid number for region TR. Otherwise it keeps the parsed number in a field and sends its
 * national digits. The controller answers through three callbacks: success opens the SMS code
 * screen with those same digits, not found opens the non-user screen, and failure shows the error
 * text. Any pending request is cancelled when the view is destroyed.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.controller.AuthenticateUserController;
import tr.com.cyriro.diyalogandroid.interfaces.AuthenticateUserView;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.BaseResponseBean;
import tr.com.cyriro.diyalogandroid.util.Utils;
import tr.com.cyriro.diyalogandroid.view.ProgressLayout;
import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;

public class LoginFragment extends BaseFragment implements View.OnClickListener, AuthenticateUserView {

    public static String TAG = LoginFragment.class.getSimpleName();

    private Button buttonLogin;
    private EditText editTextName;
    private EditText editTextSurname;
    private EditText editTextPhone;
    /**
     * Replaced on each login tap that passes the empty-field check, valid or not;
     * onAuthenticateUserSuccess reads it again to pass the digits on.
     */
    private Phonenumber.PhoneNumber phoneNumber = null;
    private AuthenticateUserController controller;
    /**
     * Kept so that onDestroyView can cancel a request still in flight.
     */
    private Call<BaseResponseBean> callAuthenticateUser;
    private ProgressLayout progressLayout;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_login;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonLogin = (Button) view.findViewById(R.id.button_login);
        editTextName = (EditText) view.findViewById(R.id.edittext_name);
        editTextSurname = (EditText) view.findViewById(R.id.edittext_surname);
        editTextPhone = (EditText) view.findViewById(R.id.edittext_phone);
        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);

        buttonLogin.setOnClickListener(this);


        controller = new AuthenticateUserController(context, this);
    }

    @Override
    public void onDestroyView() {
        if (callAuthenticateUser != null){
            callAuthenticateUser.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        if (view.getId() == R.id.button_login) {

            // TextUtils.isEmpty checks only length, so a field holding spaces passes here; for the
            // phone field, parsing then decides.
            if (TextUtils.isEmpty(editTextName.getText()) || TextUtils.isEmpty(editTextSurname.getText())
                    || TextUtils.isEmpty(editTextPhone.getText())) {
                alert(context.getString(R.string.login_complete_all_information));
            } else {
                this.phoneNumber = Utils.convertPhoneNumber(editTextPhone.getText().toString());
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                if (phoneNumber != null && phoneUtil.isValidNumberForRegion(phoneNumber, "TR")){
                    // getNationalNumber is a long, so adding an empty string gives its digits
                    // without the country code.
                    callAuthenticateUser = controller.authenticateUser(editTextName.getText().toString(), editTextSurname.getText().toString(), phoneNumber.getNationalNumber() + "");
                } else {
                        alert("Telefon numarası standarda uygun olmalıdır. Ör: 5322222222");
                }
            }
        }
    }

    @Override
    public void onAuthenticateUserSuccess() {
        // Builds the SMS screen's number from the field, which holds the number sent in the last
        // request unless a later tap replaced it.
        toolbarListener.openFragment(SmsCodeFragment.newInstance("" + phoneNumber.getNationalNumber()), true);
    }

    @Override
    public void onAuthenticateUserFail(String errorMessage) {
        alert(errorMessage);
    }

    @Override
    public void onAuthenticateUserNotFound() {
        // The user is not known, so the flow moves to the non-user screen instead of SMS
        // verification.
        toolbarListener.openFragment(NonUserFragment.newInstance(), true);
    }

    @Override
    public void onDefaultError(String errorMessage) {

    }

    @Override
    public void showProgress() {
        // Both progress helpers in BaseFragment skip a null layout, so they are harmless if the
        // view is missing.
        showProgressLayout(progressLayout);
    }

    @Override
    public void dismissProgress() {
        dismissProgressLayout(progressLayout);
    }
}
