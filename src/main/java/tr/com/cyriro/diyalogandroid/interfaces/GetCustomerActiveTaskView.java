/*
 * View callbacks that deliver the customer's active task, or signal that fetching it failed.
 */
package tr.com.cyriro.diyalogandroid.interfaces;

import tr.com.cyriro.diyalogandroid.model.InitialTask;

public interface GetCustomerActiveTaskView extends BaseView {

    void onSuccessGetActiveTask(InitialTask initialTask);

    void onFailActiveTask();

}
