/*
 * Tells a visitor that no member was found and offers two ways on: tapping the message text places
 * a phone call, and the continue button goes back. The tap validates a fixed number for the TR
 * region, formats it, builds a confirmation message and hands off to
 * NonUserFragmentPermissionsDispatcher. The dispatcher then calls askForCall directly, shows
 * showRationaleForCall, or asks the system for CALL_PHONE. stringPhoneNumber and message are set
 * by the tap and read later by askForCall and the rationale dialog.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import permissions.dispatcher.PermissionRequest;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.util.Utils;
import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.StringUtils;

public class NonUserFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = NonUserFragment.class.getSimpleName();
    private TextView textViewNonUser;
    private Button buttonContinue;
    private String message;
    private String stringPhoneNumber;

    public static NonUserFragment newInstance() {
        return new NonUserFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_non_user;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textViewNonUser = (TextView) view.findViewById(R.id.textview_non_user);
        String stringNonUser = context.getString(R.string.no_user_found);
        textViewNonUser.setText(StringUtils.fromHtml(stringNonUser));
        textViewNonUser.setOnClickListener(this);

        buttonContinue = (Button) view.findViewById(R.id.button_continue);
        buttonContinue.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result, so a granted CALL_PHONE request goes on to askForCall.
        NonUserFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        switch (view.getId()) {
            case R.id.textview_non_user:
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                Phonenumber.PhoneNumber convertedNumber = Utils.convertPhoneNumber("02125550100");
                // Nothing happens when the number cannot be converted or is not valid for TR; only
                // a valid number reaches the permission check.
                if (convertedNumber != null && phoneUtil.isValidNumberForRegion(convertedNumber, "TR")) {
                    // Rebuilds the number from its national part, the digits without the country
                    // code, and formats it with Utils.getPhoneNumber; both the call and the
                    // message use this result.
                    stringPhoneNumber = Utils.getPhoneNumber(convertedNumber.getNationalNumber() + "");
                    if (!TextUtils.isEmpty(stringPhoneNumber)) {
                        // When the formatted number is empty, message keeps the value from any
                        // earlier tap, or stays null.
                        message = String.format(context.getString(R.string.call_message), stringPhoneNumber);
                    }
                    NonUserFragmentPermissionsDispatcher.askForCallWithPermissionCheck(this);
                    break;
                }

                break;
            case R.id.button_continue:
                // The continue button leaves this screen through the toolbar listener's back
                // handling.
                toolbarListener.onBackPressed();
                break;
        }
    }

    /**
     * ACTION_CALL dials at once rather than opening the dialer, so this must run only with
     * CALL_PHONE granted; the dispatcher calls it only in that case.
     */
    void askForCall() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + stringPhoneNumber));
        startActivity(intent);
    }

    void showRationaleForCall(final PermissionRequest request) {
        // Show a rationale to explain why the permission is needed.
        // Call proceed() or cancel() on the provided PermissionRequest to continue or abort

        if (!TextUtils.isEmpty(message)) {
            // The dialog appears only when a message was built; Call resumes the system permission
            // request and Cancel drops it.
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int button) {
                            request.proceed();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int button) {
                            request.cancel();
                        }
                    })
                    .show();
        }
    }
}
