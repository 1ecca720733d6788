/*
 * Hands out notification ids from one static counter that is incremented before each return, so
 * the first call yields 4322.
 */
package tr.com.cyriro.diyalogandroid.provider;

public class NotificationIdProvider {

    private static int NOTIFICATION_ID = 4321;

    public static int getNotificationId(){
        NOTIFICATION_ID++;
        return NOTIFICATION_ID;
    }

}
