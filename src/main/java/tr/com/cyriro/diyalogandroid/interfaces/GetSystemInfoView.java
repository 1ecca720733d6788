package tr.com.cyriro.diyalogandroid.interfaces;

public interface GetSystemInfoView extends BaseView {

    /**
     * Passes whether an update is needed, along with the message and URL for it.
     */
    void onSysInfoReceived(boolean needUpdate,String updateMessage,String appUrl);

    void getSystemInforFail();
}
