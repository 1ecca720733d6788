/*
 * Submits a breakdown assistance request with a vehicle id and location and tells the view whether
 * the service accepted it. The response is unwrapped through a model and a task result, and only a
 * result code equal to the success constant counts as success.
 */
package tr.com.cyriro.diyalogandroid.controller;

import android.content.Context;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.interfaces.BreakDownReportView;
import tr.com.cyriro.diyalogandroid.model.TaskResponseResult;
import tr.com.cyriro.diyalogandroid.model.TaskResponseResultModel;
import tr.com.cyriro.diyalogandroid.network.ErrorMessage;
import tr.com.cyriro.diyalogandroid.network.RPPCallback;
import tr.com.cyriro.diyalogandroid.network.RPPException;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean.RequestAssistRequestBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.RequestAssistResponseBean;

public class BreakDownReportController {

    private BreakDownReportView view;
    private Context context;

    private Call<RequestAssistResponseBean> call;

    public BreakDownReportController(Context context,BreakDownReportView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * vehicleId is sent in decimal string form, e.g. 1234 becomes "1234".
     */
    public Call<RequestAssistResponseBean> reportBreakDown(int vehicleId, double latitude, double longitude) {

        view.showProgress();

        RequestAssistRequestBean requestData = new RequestAssistRequestBean();
        // Concatenating with an empty string builds the decimal text.
        requestData.setVehicleId(vehicleId + "");
        requestData.setLatitude(latitude);
        requestData.setLongitude(longitude);

        call = RemoteProcedureProxy.getInstance(context).requestAssist(requestData, new RPPCallback<RequestAssistResponseBean>() {
            @Override
            public void onComplete(RequestAssistResponseBean responseData, RPPException e) {

                view.dismissProgress();
                // The flag stays false unless every nested level is non-null and the code matches,
                // so each other outcome reaches the single fail call below.
                boolean isSuccess = false;

                TaskResponseResultModel model = responseData == null ? null :  responseData.getModel();

                if(model != null){
                    TaskResponseResult taskResponseResult = model.getTaskResultModel();
                    if(taskResponseResult != null){
                        // Example: a code of 2 (vehicle not found) or 0 (unknown) leaves isSuccess
                        // false and goes to onRequestAssistFail.
                        if(taskResponseResult.getTaskResponseResult() == ApplicationConstant.REQUEST_ASSIST_RESULT_SUCCESS){
                            isSuccess = true;
                            view.onRequestAssistSuccess();
                        }
                    }
                }

                if(!isSuccess){
                    // The exception is null when a response arrived but did not report success, so
                    // the message comes from ErrorMessage with no exception to read.
                    view.onRequestAssistFail(ErrorMessage.getErrorMessage(context, e));
                }

                call = null;
            }
        });

        return call;

    }
}
