/*
 * View callbacks for an assistance request: success, or failure with a message.
 */
package tr.com.cyriro.diyalogandroid.interfaces;

public interface BreakDownReportView extends BaseView {

    void onRequestAssistSuccess();

    void onRequestAssistFail(String message);

}
