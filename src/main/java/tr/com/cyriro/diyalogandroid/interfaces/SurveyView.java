/*
 * View callbacks for the two survey steps, loading its information and posting it, each with a
 * success and a failure case.
 */
package tr.com.cyriro.diyalogandroid.interfaces;

import tr.com.cyriro.diyalogandroid.model.SurveyInformation;

public interface SurveyView extends BaseView {

    void onSuccessGetSurveyInformation(SurveyInformation surveyInformation);

    void onFailSurveyInformation();

    void onSuccessPostSurvey();

    void onFailPostSurvey();
}
