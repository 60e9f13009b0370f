/*
 * Sets up notification pieces: a channel with a fixed ID, a NotificationManager cached in a static
 * field, and a PendingIntent that starts AudioPlayerService with the audio source as its action.
 * createNotificationChannel returns the ID whether or not it built a channel, so callers can use
 * it on every API level.
 */
package app.ui.dialog;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.norverio.phosphor.receiver.AudioPlayerService;

public class NotificationHelper {

    public static NotificationManager notificationManager;

    public static String createNotificationChannel(Context context, String channelName) {
        // Initializing Notification Channel with HIGH priority will make a sound.
        int NOTIFICATION_CHANNEL_PRIORITY = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_NONE;
        String CHANNEL_ID = "com.norverio.phosphor.notify";

        // NotificationChannels are required for Notifications on O (API 26) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NOTIFICATION_CHANNEL_PRIORITY);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // This fills the static cache on first use, and getNotificationManager shares the same
            // cache afterwards.
            if (notificationManager == null)
                notificationManager = getNotificationManager(context);
            notificationManager.createNotificationChannel(channel);
        }
        return CHANNEL_ID;
    }

    public static NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public static PendingIntent createAudioServiceIntent(Context context, String audioSource) {
        Intent intent = new Intent(context, AudioPlayerService.class);
        intent.setAction(audioSource);
        // Intents that differ only by action still get distinct PendingIntents, so each audio
        // source has its own. With flags 0, repeating a source returns the existing PendingIntent
        // unchanged.
        return PendingIntent.getService(context, 0, intent, 0);
    }

}
