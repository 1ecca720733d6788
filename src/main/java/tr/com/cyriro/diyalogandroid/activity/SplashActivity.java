/*
 * Launch screen that asks the server for system and version info and routes on the answer.
 * onCreate starts the request through GetSystemInfoController, which reports back through this
 * activity's GetSystemInfoView callbacks. A required update shows a dialog whose only choices are
 * update or exit, and an optional one offers update or later. Errors skip the check. Leaving for
 * the next screen goes through nextPage, which opens MainActivity or LoginActivity depending on
 * the stored member and finishes this activity.
 */
package tr.com.cyriro.diyalogandroid.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.controller.GetSystemInfoController;
import tr.com.cyriro.diyalogandroid.interfaces.AlertInterface;
import tr.com.cyriro.diyalogandroid.interfaces.GetSystemInfoView;
import tr.com.cyriro.diyalogandroid.model.User;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.ServiceInfoResponseBean;
import tr.com.cyriro.diyalogandroid.wrapper.AlertWrapper;

/**
 * Uygulamanın açılış sayfası. Kullanıcının sisteme giriş yapıp yapmadığına baktıktan sonra
 * ilgili sonrakı sayfaya gitmektedir.
 */
public class SplashActivity extends BaseActivity implements GetSystemInfoView {

    /**
     * Uygulamanın sistem bilgisini bildiren controller
     */
    private GetSystemInfoController controller;

    /**
     * Uygulamanın sistem bilgisini bildiren servis
     */
    private Call<ServiceInfoResponseBean> callGetSystemInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Uygulama versiyon bilgisini kontrole ettiği controller
        controller = new GetSystemInfoController(this, this);

        //Uygulama versiyon bilgisini sunucudan kontrol ediyoruz
        callGetSystemInfo = controller.getSystemInfo();


    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_splash;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }


    @Override
    protected void onDestroy() {
        // Cancels the pending system-info request when the screen is destroyed; the null check
        // covers a controller that returned no call.
        if (callGetSystemInfo != null) {
            callGetSystemInfo.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onSysInfoReceived(boolean isRequireUpdate, String message, final String downloadLink) {
        // A required update offers only updating or exiting; otherwise the update is optional and
        // the later button continues to the next page.
        if (isRequireUpdate) {
            showForceUpdateAlert(this, message, downloadLink);
        } else {
            AlertWrapper.getConfirmDialog(SplashActivity.this, "",
                  message, getString(R.string.action_update), getString(R.string.after), false,
                  new AlertInterface() {
                @Override
                public void PositiveMethod(DialogInterface dialog, int id) {
                    // With an empty or null link the update button does nothing; a valid link is
                    // opened through an ACTION_VIEW intent and this screen is not finished.
                    if (!TextUtils.isEmpty(downloadLink)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink));
                        startActivity(intent);
                    }
                }

                @Override
                public void NegativeMethod(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    nextPage();
                }
            });
        }
    }

    private void nextPage() {
        // A member with a non-empty token counts as logged in and goes to MainActivity; a missing
        // member or blank token goes to LoginActivity. Both branches finish the splash so Back
        // does not return to it.
        User member = RemoteProcedureProxy.getInstance(this).getMember();
        if (member != null && !TextUtils.isEmpty(member.getToken())) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * A failed version check does not block the user; the app moves on exactly as after the later
     * button.
     */
    @Override
    public void getSystemInforFail() {
        nextPage();
    }

    @Override
    public void onDefaultError(String message) {
        nextPage();
    }

    /**
     * Static and taking any BaseActivity, so the forced-update dialog can be shown without a
     * SplashActivity instance. The exit button finishes the given activity, while the update
     * button opens the link only when one is given.
     */
    public static void showForceUpdateAlert(final BaseActivity activity, String message,
                                            final String downloadLink) {
        AlertWrapper.getConfirmDialog(activity,
                "", message, activity.getString(R.string.action_update),
                activity.getString(R.string.action_exit), false,
                new AlertInterface() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                        if (!TextUtils.isEmpty(downloadLink)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink));
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void NegativeMethod(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });
    }
}
