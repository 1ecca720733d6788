/*
 * Progress show and dismiss hooks plus a default-error hook, inherited by the view interfaces that
 * extend it.
 */
package tr.com.cyriro.diyalogandroid.interfaces;

public interface BaseView {

    public void showProgress();

    public void onDefaultError(String message);

    public void dismissProgress();

}
