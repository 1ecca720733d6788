/*
 * Single callback asking a view to start push registration; unlike the other views, it inherits no
 * progress or error hooks.
 */
package tr.com.cyriro.diyalogandroid.interfaces;

public interface PushNotificationView {

    void onPushRegisterRequested();

}
