package tr.com.cyriro.diyalogandroid.network.domain.carrier.requestbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import tr.com.cyriro.diyalogandroid.model.AnswerOption;

/**
 * The answer to a survey question for a task. The selected option is marked with IsSelected 1.
 */
public class PostSurveyInformationRequestBean {

    @SerializedName("QuestionId")
    private int questionId;

    @SerializedName("Question")
    private String question;

    @SerializedName("StepType")
    private int stepType;

    @SerializedName("TaskId")
    private int taskId;

    /**
     * Starts as an empty list that callers fill through getAnswerOptions.
     */
    @SerializedName("AnswerOptions")
    private List<AnswerOption> answerOptions = new ArrayList<>();

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setStepType(int stepType) {
        this.stepType = stepType;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public List<AnswerOption> getAnswerOptions() {
        return answerOptions;
    }
}
