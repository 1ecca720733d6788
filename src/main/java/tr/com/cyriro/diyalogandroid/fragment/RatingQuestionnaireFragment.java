/*
 * Shows one rating question fetched from the server and posts the user's answer, which is chosen
 * on a seek bar. onViewCreated binds the views and asks SurveyController for the survey. The
 * controller reports back through the SurveyView callbacks, which copy the question, its id and
 * its answer options into the fragment's own SurveyInformation. Pressing OK sends that object with
 * the seek bar value through the controller. Both the success and failure replies end on a
 * blocking dialog whose button clears the back stack and opens the main page, and pending calls
 * are kept in fields so onDestroyView can cancel them.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.controller.SurveyController;
import tr.com.cyriro.diyalogandroid.dialog.NotificationDialog;
import tr.com.cyriro.diyalogandroid.interfaces.SurveyView;
import tr.com.cyriro.diyalogandroid.model.AnswerOption;
import tr.com.cyriro.diyalogandroid.model.SurveyInformation;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.BaseResponseBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.GetSurveyInformationResponseBean;
import tr.com.cyriro.diyalogandroid.view.ProgressLayout;
import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.CollectionUtils;

/**
 * <p>
 *     Puanlama Anketi olustur.
 * </p>
 */
public class RatingQuestionnaireFragment extends BaseFragment implements SurveyView, View.OnClickListener {

    public static String TAG = RatingQuestionnaireFragment.class.getSimpleName();

    /** State Controller */
    private SurveyController controller;
    /**
     * Requests are kept so onDestroyView can cancel them; callSendSurvey stays null until OK is
     * first pressed.
     */
    private Call<GetSurveyInformationResponseBean>  callGetSurvey;
    private Call<BaseResponseBean> callSendSurvey;

    /** UI */
    private TextView textViewQuestion;
    private SeekBar seekBar;
    private Button buttonOk;
    private ProgressLayout progressLayout;

    /** Soru degerleri surveyInformation icinde tutuluyor */
    private SurveyInformation surveyInformation;

    /**
     * New Instance
     *
     * @return RatingQuestionnaireFragment
     */
    public static RatingQuestionnaireFragment newInstance() {

        return new RatingQuestionnaireFragment();
    }

    /**
     * View olustururken cagrilir.
     *
     * @param view - root view
     * @param savedInstanceState - saved state
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        buttonOk = (Button) view.findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(this);
        textViewQuestion = (TextView) view.findViewById(R.id.textview_question);
        // Hooks the toolbar action icon to this listener; onClick handles the toolbar_action_icon
        // id by showing NotificationDialog.
        toolbarListener.setToolbarActionButton(true, this);
        view.findViewById(R.id.close).setOnClickListener(this);
        seekBar = (SeekBar) view.findViewById(R.id.volume_bar);
        // A fresh, empty holder is made for each view. onSuccessGetSurveyInformation fills it and
        // OK posts it, so the response object itself is not kept.
        surveyInformation = new SurveyInformation();
        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);

        controller = new SurveyController(context, this);
        // Starts loading the survey; the result arrives through the SurveyView callbacks below.
        callGetSurvey = controller.getSurveyInformation();
    }

    /**
     * Cancels network calls
     */
    @Override
    public void onDestroyView() {

        // Both calls are cancelled before super.onDestroyView(). The null checks cover a view
        // destroyed before OK was pressed, when callSendSurvey was never assigned.
        if(callGetSurvey != null) {

            callGetSurvey.cancel();
        }

        if(callSendSurvey != null) {

            callSendSurvey.cancel();
        }

        super.onDestroyView();
    }

    /**
     * Get survey success
     *
     * @param surveyInformation - gelen degerler
     */
    @Override
    public void onSuccessGetSurveyInformation(SurveyInformation surveyInformation) {

        // The parameter shadows the field: the unqualified name is the server's copy, while
        // this.surveyInformation is the fragment's holder that OK posts.
        textViewQuestion.setText(surveyInformation.getQuestion());
        List<AnswerOption> answerOptions = this.surveyInformation.getAnswerOptions();
        List<AnswerOption> responseAnswerOptions = surveyInformation.getAnswerOptions();

        // Options are appended only when the holder already has a list and the response brings at
        // least one option; otherwise the holder's options stay as they are. addAll appends rather
        // than replaces.
        if(answerOptions != null && CollectionUtils.isNotEmpty(responseAnswerOptions)) {

            answerOptions.addAll(responseAnswerOptions);
        }

        // Question text and id are copied in every case, even when no options were added.
        this.surveyInformation.setQuestion(surveyInformation.getQuestion());
        this.surveyInformation.setQuestionId(surveyInformation.getQuestionId());
    }

    /**
     * Get survey fail
     */
    @Override
    public void onFailSurveyInformation() {

        alert(context.getString(R.string.get_survey_error_alert));
    }

    /**
     * Post survey success
     */
    @Override
    public void onSuccessPostSurvey() {

        // If building or showing the dialog throws, the same message is shown as a short Toast
        // instead, and no navigation happens in that case.
        try {

            // The dialog is not cancelable, so it closes only through OK. OK clears the back stack
            // and opens MainPageFragment with true, the same exit as the close button.
            new AlertDialog.Builder(context)
            .setCancelable(false)
            .setMessage(R.string.survey_success_alert)
            .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    dialog.dismiss();
                    toolbarListener.clearBackStack();
                    toolbarListener.openFragment(MainPageFragment.newInstance(true), false);
                }
            })
            .create().show();
        } catch (Exception e) {

            Toast.makeText(context, context.getString(R.string.survey_success_alert), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Post survey fail
     */
    @Override
    public void onFailPostSurvey() {

        // Mirrors onSuccessPostSurvey with the error message. A failed post also sends the user
        // back to the main page rather than leaving them on this screen.
        try {

            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage(R.string.survey_post_error)
                    .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            dialog.dismiss();
                            toolbarListener.clearBackStack();
                            toolbarListener.openFragment(MainPageFragment.newInstance(true), false);
                        }
                    })
                    .create().show();
        } catch (Exception e) {

            Toast.makeText(context, context.getString(R.string.survey_post_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows progress
     */
    @Override
    public void showProgress() {

        showProgressLayout(progressLayout);
    }

    /**
     * Dismiss progress
     */
    @Override
    public void dismissProgress() {

        dismissProgressLayout(progressLayout);
    }

    /**
     * Default hata mesajı
     *
     * @param message - error message
     */
    @Override
    public void onDefaultError(String message) {

        alert(message);
    }

    @Override
    public void onClick(View v) {

        new ActivateClickedViewRunnable(v);
        // Routes the three clickable views: toolbar action icon, close and OK.
        int viewId = v.getId();

        switch (viewId) {

            case R.id.toolbar_action_icon:
                NotificationDialog.newInstance().show(getChildFragmentManager(), NotificationDialog.TAG);
                break;

            case R.id.close:

                toolbarListener.clearBackStack();
                toolbarListener.openFragment(MainPageFragment.newInstance(true), false);
                break;

            case R.id.button_ok:

                // SeekBar progress starts at 0, so one is added: progress 0 sends 1 and progress 4
                // sends 5.
                int degreeOfSatisfaction = seekBar.getProgress() + 1;
                // The returned call replaces any earlier one, so onDestroyView cancels only the
                // latest post.
                callSendSurvey = controller.postSurveyInformation(surveyInformation, degreeOfSatisfaction, MainActivity.taskId);
                break;
        }
    }

    @Override
    protected int getLayoutResource() {

        return R.layout.fragment_rating_questionnaire;
    }
}
