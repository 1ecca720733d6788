/*
 * Fetches system info for the configured channel and compares the installed app version against
 * the server's minimum and current versions to decide whether an update is mandatory, optional or
 * not needed. Progress wraps the request, and every completion path ends in exactly one view
 * callback.
 */
package tr.com.cyriro.diyalogandroid.controller;

import android.content.Context;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.interfaces.GetSystemInfoView;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import tr.com.cyriro.diyalogandroid.model.SystemInfo;
import tr.com.cyriro.diyalogandroid.network.RPPCallback;
import tr.com.cyriro.diyalogandroid.network.RPPException;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.ServiceInfoResponseBean;
import tr.com.cyriro.diyalogandroid.util.Utils;

public class GetSystemInfoController {

    private GetSystemInfoView view;
    private Context context;
    private Call<ServiceInfoResponseBean> call;

    public GetSystemInfoController(Context context, GetSystemInfoView view) {
        this.context = context;
        this.view = view;
    }

    public Call<ServiceInfoResponseBean> getSystemInfo() {
        view.showProgress();

        // CHANNEL_TYPE is read at call time, so a reassigned value is used.
        call = RemoteProcedureProxy.getInstance(context).getSystemInfo(ApplicationConstant.CHANNEL_TYPE,new RPPCallback<ServiceInfoResponseBean>() {
            @Override
            public void onComplete(ServiceInfoResponseBean serviceInfoResponseBean, RPPException e) {
                view.dismissProgress();

                // A null body without an error is handled as a missing result.
                if(e == null){
                    if(serviceInfoResponseBean != null){
                        SystemInfo systemInfo = serviceInfoResponseBean.getResult();
                        if(systemInfo != null){
                            try {
                                // DefaultArtifactVersion parses dotted version strings and
                                // compares them component by component.
                                DefaultArtifactVersion currentVersion = new DefaultArtifactVersion(Utils.getApplicationVersion(context));
                                DefaultArtifactVersion minVer = new DefaultArtifactVersion(systemInfo.getMinVersion());
                                DefaultArtifactVersion currentVer = new DefaultArtifactVersion(systemInfo.getCurrentVersion());

                                // A positive minResult means the server minimum is newer than the
                                // installed version; a negative currentResult means the installed
                                // version is older than the server's current version.
                                int minResult = minVer.compareTo(currentVersion);
                                int currentResult = currentVersion.compareTo(currentVer);

                                // Below the minimum version the update is mandatory, below the current one it is optional
                                if(minResult > 0){
                                    view.onSysInfoReceived(true, systemInfo.getUpdateMessage(), systemInfo.getApplicationUrl());
                                } else if(currentResult < 0){
                                    view.onSysInfoReceived(false, systemInfo.getUpdateMessage(), systemInfo.getApplicationUrl());
                                } else {
                                    // The up-to-date case is reported through onDefaultError with
                                    // an empty message, the same callback used for missing data.
                                    view.onDefaultError("");
                                }

                            } catch (Exception error){
                                error.printStackTrace();
                                view.onDefaultError("");
                            }
                        } else {
                            view.onDefaultError("");
                        }
                    } else {
                        view.onDefaultError("");
                    }
                } else{
                    // Only a service or transport error reaches this separate fail callback.
                    view.getSystemInforFail();
                }

                call = null;
            }
        });

        return call;
    }
}
