/*
 * Turns incoming GCM push messages into system notifications. onMessageReceived keeps a message
 * only if it was sent by the configured project number, carries a non-empty "message" value and
 * arrives while RemoteProcedureProxy reports a member. It then makes sure the notification channel
 * exists on Android O and later, builds a notification that opens MainActivity, and posts it under
 * a fresh id from NotificationIdProvider. Any exception along the way is printed and swallowed, so
 * a malformed message does not end the service.
 */
package tr.com.cyriro.diyalogandroid.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.provider.NotificationIdProvider;

public class MyGcmListenerService extends GcmListenerService {

    public static final String PRIMARY_CHANNEL = "default";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // Without a NotificationManager nothing can be shown, so the message is dropped.
            if (notificationManager == null) {
                return;
            }

            if (data != null) {
                // Messages from any other sender are ignored; a null sender throws here and ends
                // in the catch below.
                if (from.equals(ApplicationConstant.GCM_PROJECT_NUMBER)) {
                    String title = data.getString("title", "");
                    String body = data.getString("message", "");
                    String pushId = data.getString("pushId", "");

                    // A missing or empty title falls back to the app name.
                    if (TextUtils.isEmpty(title)) {
                        title = getApplicationContext().getString(R.string.app_name);
                    }

                    // An empty or missing body means nothing is posted at all.
                    if (!TextUtils.isEmpty(body)) {
                        // No notification is shown unless RemoteProcedureProxy currently holds a
                        // member.
                        if (RemoteProcedureProxy.getInstance(getApplicationContext()).getMember() != null) {
                            NotificationCompat.Builder builder;
                            Intent intent = new Intent(this, MainActivity.class);
                            // Request code 0 with FLAG_UPDATE_CURRENT means every notification
                            // shares one PendingIntent, updated in place; since the Intent carries
                            // no extras, tapping any of them just opens MainActivity.
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            // Channels exist only from Android O on; the builder below names
                            // PRIMARY_CHANNEL, so the channel must be registered before notify.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL,
                                        getString(R.string.notification_channel_default), NotificationManager.IMPORTANCE_DEFAULT);
                                channel.setLightColor(ContextCompat.getColor(this, R.color.diyalog_blue));
                                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                                notificationManager.createNotificationChannel(channel);
                            }

                            builder = new NotificationCompat.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                                    .setAutoCancel(true)
                                    .setContentTitle(title)
                                    .setContentText(body)
                                    .setColor(ContextCompat.getColor(this, R.color.diyalog_blue))
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification))
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                                    .setContentIntent(pendingIntent);
                            // A new id for each message makes notifications stack instead of
                            // replacing one another.
                            notificationManager.notify(NotificationIdProvider.getNotificationId(), builder.build());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
