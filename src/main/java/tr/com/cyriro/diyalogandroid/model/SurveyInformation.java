package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A survey question with its answer options.
 */
public class SurveyInformation {

    @SerializedName("QuestionId")
    private int questionId;
    @SerializedName("Question")
    private String question;
    @SerializedName("StepType")
    private int stepType;
    /**
     * Starts as an empty list, so options can be added to a new instance.
     */
    @SerializedName("AnswerOptions")
    private List<AnswerOption> answerOptions = new ArrayList<>();

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getStepType() {
        return stepType;
    }

    public List<AnswerOption> getAnswerOptions() {
        return answerOptions;
    }
}
