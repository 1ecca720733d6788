package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

public class AnswerOption {

    /**
     * The score this option stands for, as a String from "1" to "5".
     */
    @SerializedName("Answer")
    private String answer;
    /**
     * 1 for the option the user picked, otherwise 0.
     */
    @SerializedName("IsSelected")
    private int isSelected;

    public String getAnswer() {
        return answer;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
