/*
 * View callback that receives the fetched list of notifications, alongside the inherited progress
 * and error hooks.
 */
package tr.com.cyriro.diyalogandroid.interfaces;

import java.util.List;

import tr.com.cyriro.diyalogandroid.model.Notification;

public interface NotificationView extends BaseView {

    void onNotificationSuccess(List<Notification> notificationList);

}
