/*
 * Wraps one nested TaskResponseResult that Gson fills from the JSON key "TaskResultModel"; the
 * field stays null when that key is absent.
 */
package tr.com.cyriro.diyalogandroid.model;

import com.google.gson.annotations.SerializedName;

public class TaskResponseResultModel {
    @SerializedName("TaskResultModel")
    private TaskResponseResult taskResultModel;

    public TaskResponseResult getTaskResultModel() {
        return taskResultModel;
    }

    public void setTaskResultModel(TaskResponseResult taskResultModel) {
        this.taskResultModel = taskResultModel;
    }
}
