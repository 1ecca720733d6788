package tr.com.cyriro.diyalogandroid.interfaces;

public interface GetSystemInfoView extends BaseView {

    /**
     * Passes whether an update is needed, along with the URL and message for it.
     */
    void onSysInfoReceived(boolean needUpdate,String appUrl,String updateMessage);

    void getSystemInforFail();
}
