/*
 * Wraps a single integer that Gson reads from the JSON key TaskResponseResult; it stays 0 when
 * that key is absent.
 */
package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

public class TaskResponseResult {

    @SerializedName("TaskResponseResult")
    private int taskResponseResult;

    public int getTaskResponseResult() {
        return taskResponseResult;
    }

    public void setTaskResponseResult(int taskResponseResult) {
        this.taskResponseResult = taskResponseResult;
    }
}
