/*
 * Turns each incoming FCM data message into a MessageFcm, posts it through App.postEvent, and
 * shows a system notification unless the screen in front already handles it. The notification's
 * title and body are derived per message type, while the MessageFcm keeps the raw values read from
 * the payload. The notification opens ActivitySplash with the MessageFcm attached. Its id comes
 * from the payload's "id", so a later message with the same id replaces the earlier notification.
 * onNewToken stores each refreshed registration token.
 */
package com.norverio.phosphor.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import b.y.Utils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.user.MessageFcm;
import com.norverio.phosphor.ui.activity.ActivityAdviser;
import com.norverio.phosphor.ui.activity.ActivityChat;
import com.norverio.phosphor.ui.activity.ActivityMain;
import com.norverio.phosphor.ui.activity.ActivitySplash;

import app.ui.dialog.NotificationHelper;
import app.ui.consult.AdviserFragment;

import java.util.Map;
import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Only messages with a non-empty data map are processed. A message that has only a
        // notification part reaches just the log line at the end.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> messageData = remoteMessage.getData();
            // "data" may be absent and stay null. Each other key read below is required, and a
            // missing one throws a NullPointerException from requireNonNull.
            String data = messageData.get("data");
            String type = Objects.requireNonNull(messageData.get("type"));
            String name = Objects.requireNonNull(messageData.get("name"));
            String image = Objects.requireNonNull(messageData.get("image"));
            String title = Objects.requireNonNull(messageData.get("title"));
            String family = Objects.requireNonNull(messageData.get("family"));
            String message = Objects.requireNonNull(messageData.get("message"));
            // The "id" value must parse as an int, or Integer.parseInt throws a
            // NumberFormatException. The same number later serves as the notification id and the
            // PendingIntent request code.
            int chatId = Integer.parseInt(Objects.requireNonNull(messageData.get("id")));
            MessageFcm messageFcm = new MessageFcm();
            messageFcm.setData(data);
            messageFcm.setType(type);
            messageFcm.setName(name);
            messageFcm.setImage(image);
            messageFcm.setTitle(title);
            messageFcm.setFamily(family);
            messageFcm.setMessage(message);
            messageFcm.setId(chatId);
            // Boolean.parseBoolean yields true only for "true", ignoring case. Any other text
            // makes the message non-group.
            messageFcm.setGroup(Boolean.parseBoolean(Objects.requireNonNull(messageData.get("isGroup"))));
            // Only the local title and message change from here on. The MessageFcm keeps the
            // payload values, and types not listed leave both locals untouched.
            switch (messageFcm.getType()) {
                case "notificationMessage":
                    // Converts the HTML body to plain text so that markup does not appear in the
                    // notification.
                    message = String.valueOf(Html.fromHtml(messageFcm.getMessage()));
                    break;
                case "notificationChat":
                    // A group chat keeps the group title and prefixes the text with the sender, as
                    // "A B : hello". A private chat instead uses the sender's name and family as
                    // the title.
                    if (messageFcm.isGroup()) {
                        message = messageFcm.getName() + " " + messageFcm.getFamily() + " : " + messageFcm.getMessage();
                    } else {
                        title = messageFcm.getName() + " " + messageFcm.getFamily();
                    }
                    break;
                case "notificationAdviser":
                    // title cannot be null here because requireNonNull checked it, so only an
                    // empty title marks the MessageFcm as coming from an adviser. Either way, the
                    // title is then replaced by the sender's name.
                    if (TextUtils.isEmpty(title)) {
                        messageFcm.setAdviser(true);
                    } else if (title.length() == 36) {
                        Log.e(TAG, "handleDataMessage: " + title);
                    }
                    title = messageFcm.getName() + " " + messageFcm.getFamily();
                    break;
            }
            // Subscribers receive the MessageFcm before the routing below, whatever screen is
            // showing.
            App.postEvent(messageFcm);

            // Routing decides only whether the notification is suppressed. An open ActivityChat
            // whose groupId equals this id suppresses it for any type, and the other two screens
            // do so only for certain consult types.
            AppCompatActivity currentActivity = App.getInstance().getCurrentActivity();
            boolean handledByScreen = false;
            if (currentActivity instanceof ActivityChat) {
                if (((ActivityChat) currentActivity).groupId == messageFcm.getId()) {
                    handledByScreen = true;
                }
            } else if (currentActivity instanceof ActivityAdviser) {
                // On ActivityAdviser, a consult request is posted a second time and no
                // notification is shown.
                if (messageFcm.getType().equals("notificationRequestConsult")) {
                    App.postEvent(messageFcm);
                    handledByScreen = true;
                }
            } else if (currentActivity instanceof ActivityMain) {
                if (messageFcm.getType().equals("notificationRequestConsult") ||
                        messageFcm.getType().equals("notificationRejectConsultRequest") ||
                        messageFcm.getType().equals("notificationEndConsult")) {

                    Fragment fragment = ((ActivityMain) currentActivity).getCurrentFragment();
                    // The consult events are suppressed only while an AdviserFragment is both
                    // added and visible. Otherwise the user still gets the notification.
                    if (fragment instanceof AdviserFragment) {
                        if (fragment.isAdded() && fragment.isVisible()) {
                            App.postEvent(messageFcm);
                            handledByScreen = true;
                        }
                    }
                }
            }

            if (!handledByScreen) {
                NotificationHelper.createNotificationChannel(this, "Announcements");
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.norverio.phosphor.notify");
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentTitle(title);
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setAutoCancel(true);
                builder.setContentText(message);
                // The custom layout repeats the derived title and message. The BigTextStyle below
                // lets long text expand.
                RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification_layout);
                rv.setTextViewText(R.id.tv_notification_title, title);
                rv.setTextViewText(R.id.tv_notification_message, message);
                builder.setContent(rv);

                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(message);
                builder.setStyle(style);

                Intent intent = new Intent();
                intent.setClass(this, ActivitySplash.class);
                // ActivitySplash receives the MessageFcm under "MESSAGE_FCM". With CLEAR_TOP and
                // SINGLE_TOP, an existing instance is reused instead of stacking a new one.
                intent.putExtra("MESSAGE_FCM", messageFcm);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The request code is the notification id, so each notification keeps its own
                // PendingIntent and opens with its own MessageFcm extra.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, messageFcm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);
                Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                builder.setLargeIcon(largeIcon);
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);

                Notification notification = builder.build();
                // Reusing the payload id means a new message for the same chat replaces the
                // earlier notification instead of adding a second one.
                NotificationHelper.getNotificationManager(this).notify(messageFcm.getId(), notification);
            }
        }

        // A notification part is only logged. All handling above depends on the data map.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String fcmToken) {
        // FCM calls this whenever it issues or rotates the app's registration token.
        super.onNewToken(fcmToken);
        // The refreshed token goes to Utils.writePreference under the key "fcmToken", and the token itself is kept
        // out of the log.
        Utils.writePreference(this, "fcmToken", fcmToken);
        Log.d(TAG, "Refreshed token");
    }
}
