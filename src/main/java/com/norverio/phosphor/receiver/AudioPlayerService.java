/*
 * Plays one audio Uri at a time in a service and exposes transport controls both as static helpers
 * and as Intent actions. The player, progress timer and running service are held in static fields,
 * so notification buttons, bound clients and direct callers all act on the same playback. An
 * Intent with an "audio.uri" extra replaces the current player. Its action then toggles, seeks or
 * stops playback, or for any other or missing action shows the ongoing foreground notification.
 * After the player's prepared callback runs, a Timer posts the player through App.postEvent each
 * second, and stopPlayback tears down the service, player and timer together.
 */
package com.norverio.phosphor.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.ui.activity.ActivityLearnContentShow;

import app.player.PlaybackCompletionListener;
import app.ui.dialog.NotificationHelper;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayerService extends Service {
    public static final String TAG = AudioPlayerService.class.getSimpleName();
    /**
     * Set in onCreate and cleared at the end of stopPlayback. The static stopPlayback reaches the
     * running service through this field.
     */
    public static AudioPlayerService instance = null;
    /**
     * Shared by every caller. It is null before the first Uri arrives, after a failed load and
     * after stopPlayback.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Drives ProgressTimerTask. The prepared callback creates it, and a new Uri or stopPlayback
     * cancels it.
     */
    public static Timer timer = null;
    public LocalBinder binder = new LocalBinder();

    /**
     * Tears down in order: removes the foreground notification, asks the service to stop, stops
     * and releases the player, cancels the timer, and clears instance last. Each step is skipped
     * when its object is null, so the method can be called whether or not the service is running.
     */
    public static void stopPlayback() {
        if (instance != null) {
            instance.stopForeground(true);
            Log.e(TAG, "Service stopForeground called...");
            instance.stopSelf();
            Log.e(TAG, "Service stopSelf called...");
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } finally {
                mediaPlayer = null;
            }
            Log.e(TAG, "Service mediaPlayer stop and released...");
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
            Log.e(TAG, "Service timer canceled...");
        }
        instance = null;
    }

    public static void seekForward(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            // Jumps 5000 ms ahead, clamped to the duration. For example, at 58000 of 60000 the
            // target is 63000, which exceeds 60000, so the player seeks to 60000.
            int position = mediaPlayer.getCurrentPosition() + 5000;
            mediaPlayer.seekTo(position > mediaPlayer.getDuration() ? mediaPlayer.getDuration() : position);
        }
    }

    public static void togglePlayPause(MediaPlayer mediaPlayer) {
        // A null player makes every control a no-op, so a button pressed before any Uri is loaded
        // does nothing.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    public static void seekBackward(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            // Jumps 5000 ms back, clamped at zero. For example, at 3000 the target is -2000, so
            // the player seeks to 0.
            int position = mediaPlayer.getCurrentPosition() - 5000;
            mediaPlayer.seekTo(position < 0 ? 0 : position);
        }
    }

    /**
     * Returns the static player, not one owned by this instance. It may be null before a Uri
     * arrives or after stopPlayback.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "Service onBind called...");
        // Every bind receives the same LocalBinder, created once with the service.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "Service onCreate called...");
        // Recording the instance here, before any onStartCommand, lets stopPlayback reach the
        // service later.
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "Service onStartCommand method called...");
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A start Intent carries the audio as a parcelable Uri under "audio.uri". Without
                // it, the current player is left as it is.
                Uri fileUri = extras.getParcelable("audio.uri");
                if (fileUri != null) {
                    try {
                        // A new Uri replaces the current playback, which is freed first.
                        if (timer != null)
                            timer.cancel();
                        if (mediaPlayer != null)
                            mediaPlayer.release();
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(this, fileUri);
                        // prepare() is synchronous, so it blocks the thread that runs
                        // onStartCommand until the source is ready. An unreadable source throws
                        // into the catch below.
                        mediaPlayer.prepare();
                        // When this callback runs, it starts playback and schedules
                        // ProgressTimerTask every 1000 ms with no initial delay.
                        mediaPlayer.setOnPreparedListener(player -> {
                            mediaPlayer.start();
                            Log.e(TAG, "Service mediaPlayer started...");
                            timer = new Timer();
                            timer.schedule(new ProgressTimerTask(), 0, 1000);
                        });
                        mediaPlayer.setOnCompletionListener(PlaybackCompletionListener.INSTANCE);
                    } catch (Exception ignore) {
                        // A Uri that cannot be opened or prepared leaves no player behind.
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }
            String action = intent.getAction();
            String fileTitle = intent.getStringExtra("audio.title");
            // A switch on a null String throws a NullPointerException, so a missing action becomes
            // "", which falls through to the default branch.
            switch (action != null ? action : "") {
                // The four action strings must match those passed to
                // NotificationHelper.createAudioServiceIntent for the notification buttons below.
                case "com.norverio.phosphor.PLAY_AUDIO":
                    togglePlayPause(mediaPlayer);
                    break;
                case "com.norverio.phosphor.FORWARD_AUDIO":
                    AudioPlayerService.seekForward(mediaPlayer);
                    break;
                case "com.norverio.phosphor.REWIND_AUDIO":
                    AudioPlayerService.seekBackward(mediaPlayer);
                    break;
                case "com.norverio.phosphor.STOP_AUDIO":
                    AudioPlayerService.stopPlayback();
                    break;
                default:
                    // With FLAG_ACTIVITY_SINGLE_TOP, tapping the notification reuses
                    // ActivityLearnContentShow when it is already on top instead of stacking a new
                    // copy.
                    Intent backToActivity = new Intent(this, ActivityLearnContentShow.class);
                    backToActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    NotificationHelper.createNotificationChannel(this, "Audio Service");
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.norverio.phosphor.notify");
                    builder.setOngoing(true);
                    builder.setSmallIcon(R.drawable.ic_play_circle);
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    // Builds the custom notification layout: a title and icon, plus close, play or
                    // pause, rewind and forward buttons, each tied to one of the action strings
                    // handled above.
                    RemoteViews rvAudioNotificationView = new RemoteViews(getPackageName(), R.layout.audio_layout);
                    rvAudioNotificationView.setTextViewText(R.id.tvTitleAudio, fileTitle);
                    rvAudioNotificationView.setImageViewResource(R.id.ivNotifyIconAudio, R.mipmap.ic_launcher_round);
                    rvAudioNotificationView.setImageViewResource(R.id.ivCloseAudio, R.drawable.ic_close);
                    rvAudioNotificationView.setOnClickPendingIntent(R.id.ivCloseAudio, NotificationHelper.createAudioServiceIntent(this, "com.norverio.phosphor.STOP_AUDIO"));
                    rvAudioNotificationView.setImageViewResource(R.id.ivPlayPauseAudio, R.drawable.ic_play_circle);
                    rvAudioNotificationView.setOnClickPendingIntent(R.id.ivPlayPauseAudio, NotificationHelper.createAudioServiceIntent(this, "com.norverio.phosphor.PLAY_AUDIO"));
                    rvAudioNotificationView.setImageViewResource(R.id.ivFastRewindAudio, R.drawable.ic_fast_rewind);
                    rvAudioNotificationView.setOnClickPendingIntent(R.id.ivFastRewindAudio, NotificationHelper.createAudioServiceIntent(this, "com.norverio.phosphor.REWIND_AUDIO"));
                    rvAudioNotificationView.setImageViewResource(R.id.ivFastForwardAudio, R.drawable.ic_fast_forward);
                    rvAudioNotificationView.setOnClickPendingIntent(R.id.ivFastForwardAudio, NotificationHelper.createAudioServiceIntent(this, "com.norverio.phosphor.FORWARD_AUDIO"));
                    builder.setContent(rvAudioNotificationView);
                    builder.setStyle(new MediaStyle());
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, backToActivity, 0);
                    builder.setContentIntent(pendingIntent);
                    Notification notification = builder.build();
                    // Only the default branch calls startForeground, so an Intent with a control
                    // action alone never promotes the service. The fixed id means a later start
                    // replaces this notification rather than adding another.
                    startForeground(102, notification);
                    break;
            }
        }
        // START_NOT_STICKY tells the system not to recreate the service after killing it unless
        // start Intents are still pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "Service Destroyed...");
        // Calls the static teardown so the player and timer do not outlive the service.
        AudioPlayerService.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e(TAG, "Service onTaskRemoved called..");
        super.onTaskRemoved(rootIntent);
        // Runs when the user removes the app's task, ending playback along with it.
        AudioPlayerService.stopPlayback();
    }

    /**
     * Hands binding clients this service, whose getMediaPlayer returns the shared static player.
     */
    public class LocalBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    /**
     * Runs on the Timer's own thread once a second. The catch keeps that thread alive, because an
     * uncaught exception in a TimerTask ends the Timer's thread and all later runs.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                App.postEvent(getMediaPlayer());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
