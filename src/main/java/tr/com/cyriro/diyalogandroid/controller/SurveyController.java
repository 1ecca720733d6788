/*
 * Loads a survey question and posts the user's answer for a task, reporting each outcome to the
 * view. The fetched SurveyInformation is expected to be passed back into the post method, which
 * marks the option that matches the score and copies the options into the request. Each operation
 * keeps its own pending Call and shows and dismisses progress around it.
 */
package tr.com.cyriro.diyalogandroid.controller;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.interfaces.SurveyView;
import tr.com.cyriro.diyalogandroid.model.AnswerOption;
import tr.com.cyriro.diyalogandroid.model.SurveyInformation;
import tr.com.cyriro.diyalogandroid.network.RPPCallback;
import tr.com.cyriro.diyalogandroid.network.RPPException;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean.PostSurveyInformationRequestBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.BaseResponseBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.GetSurveyInformationResponseBean;
import tr.com.cyriro.lib.common.CollectionUtils;

public class SurveyController {

    private SurveyView view;
    private Context context;

    /**
     * Separate fields let a fetch and a post be pending at the same time without overwriting each
     * other.
     */
    private Call<GetSurveyInformationResponseBean> callGetSurvey;
    private Call<BaseResponseBean> callSendSurvey;

    public SurveyController(Context context, SurveyView view) {
        this.context = context;
        this.view = view;
    }

    public Call<GetSurveyInformationResponseBean> getSurveyInformation() {
        view.showProgress();
        callGetSurvey = RemoteProcedureProxy.getInstance(context).getSurveyInformation(new RPPCallback<GetSurveyInformationResponseBean>() {
            @Override
            public void onComplete(GetSurveyInformationResponseBean responseBean, RPPException e) {
                view.dismissProgress();

                // A missing body and a missing result both lead to onFailSurveyInformation.
                SurveyInformation surveyInformation = responseBean == null ? null : responseBean.getResult();

                if(surveyInformation != null){
                    view.onSuccessGetSurveyInformation(surveyInformation);
                } else {
                    view.onFailSurveyInformation();
                }

                callGetSurvey = null;
            }
        });

        return callGetSurvey;
    }

    /**
     * surveyInformation must be non-null; its answer option objects are changed in place.
     */
    public Call<BaseResponseBean> postSurveyInformation(SurveyInformation surveyInformation, int score, int taskId) {
        view.showProgress();

        PostSurveyInformationRequestBean requestBean = new PostSurveyInformationRequestBean();
        requestBean.setQuestionId(surveyInformation.getQuestionId());
        requestBean.setQuestion(surveyInformation.getQuestion());
        requestBean.setStepType(surveyInformation.getStepType());
        requestBean.setTaskId(taskId);

        List<AnswerOption> oldOptions = surveyInformation.getAnswerOptions();
        if(CollectionUtils.isNotEmpty(oldOptions)){
            // Mark the option whose answer matches the given score as selected
            for(AnswerOption option : oldOptions){
                // The answer text is compared with the decimal score, e.g. score 4 matches "4".
                // Every matching option is marked, none is marked when nothing matches, and
                // earlier selections are not cleared.
                if(TextUtils.equals(option.getAnswer(),""+score)){
                    option.setIsSelected(1);
                }
            }

            // Options are added only if the request bean already holds a list; when
            // getAnswerOptions() returns null, no options are sent.
            List<AnswerOption> oldList = requestBean.getAnswerOptions();
            if(oldList != null){
                oldList.addAll(oldOptions);
            }
        }

        callSendSurvey = RemoteProcedureProxy.getInstance(context).postSurveyInformation(requestBean, new RPPCallback<BaseResponseBean>() {
            @Override
            public void onComplete(BaseResponseBean responseBean, RPPException e) {
                view.dismissProgress();

                // Success is judged only by the absence of an exception; the body is ignored.
                if(e == null){
                    view.onSuccessPostSurvey();
                } else {
                    view.onFailPostSurvey();
                }

                callSendSurvey = null;
            }
        });

        return callSendSurvey;
    }
}
