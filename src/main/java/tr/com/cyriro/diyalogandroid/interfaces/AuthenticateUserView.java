/*
 * Reports an authentication outcome to a view: success, failure with a message, or user not found.
 */
package tr.com.cyriro.diyalogandroid.interfaces;

public interface AuthenticateUserView extends BaseView {

    void onAuthenticateUserSuccess();

    void onAuthenticateUserFail(String message);

    void onAuthenticateUserNotFound();

}
