/*
 * Shows playback controls and elapsed and total times for a MediaPlayer delivered through the
 * event bus rather than created here. The fragment registers in onStart and unregisters in onStop.
 * Each onEvent stores the player in lastPlayer and refreshes both time labels on the UI thread.
 * Forward, rewind and play/pause clicks pass lastPlayer to AudioPlayerService static methods. If
 * no player has arrived or a call throws, the fragment shows a toast and finishes its activity.
 */
package com.norverio.phosphor.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.receiver.AudioPlayerService;

import app.ui.base.BaseFragment;

import java.util.Locale;

public class FragmentAudio extends BaseFragment {

    /**
     * Null until the first event arrives. Every control checks it before use.
     */
    public MediaPlayer lastPlayer;
    public ImageView playPauseImage;
    public TextView finalDurationText, startDurationText;
    public View fastForwardView;
    public View fastRewindView;

    @Override public void onStart() {
        super.onStart();
        // Registration lets onEvent receive players. onStop undoes it.
        App.register(this);
    }

    @Override public void onStop() {
        super.onStop();
        App.unregisterIfRegistered(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        playPauseImage = view.findViewById(R.id.ivPlayPauseAudio);
        fastRewindView = view.findViewById(R.id.ivFastRewindAudio);
        fastForwardView = view.findViewById(R.id.ivFastForwardAudio);
        finalDurationText = view.findViewById(R.id.tvFinalDurationSound);
        startDurationText = view.findViewById(R.id.tvStartDurationSound);
        // This layout's title/close container and notify icon are hidden on this screen.
        view.findViewById(R.id.containerTitleAndCloseAudio).setVisibility(View.GONE);
        view.findViewById(R.id.ivNotifyIconAudio).setVisibility(View.GONE);

        fastForwardView.setOnClickListener(v -> {
            if (lastPlayer == null) {
                showToast(getString(R.string.errApp));
                getActivity().finish();
                return;
            }
            try {
                AudioPlayerService.seekForward(lastPlayer);
            } catch (Exception e) {
                showToast("\u0641\u0627\u06cc\u0644 \u0635\u0648\u062a\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f!");
                getActivity().finish();
            }
        });

        fastRewindView.setOnClickListener(v -> {
            if (lastPlayer == null) {
                showToast(getString(R.string.errApp));
                getActivity().finish();
                return;
            }
            try {
                AudioPlayerService.seekBackward(lastPlayer);
            } catch (Exception e) {
                showToast("\u0641\u0627\u06cc\u0644 \u0635\u0648\u062a\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f!");
                getActivity().finish();
            }
        });

        playPauseImage.setOnClickListener(v -> {
            if (lastPlayer == null) {
                showToast(getString(R.string.errApp));
                getActivity().finish();
                return;
            }
            try {
                // The icon is chosen from the state read before the toggle: a playing player gets
                // the play icon, and a stopped one gets the pause icon.
                boolean isPlaying = lastPlayer.isPlaying();
                if (isPlaying) {
                    playPauseImage.setImageResource(R.drawable.ic_play_circle);
                } else {
                    playPauseImage.setImageResource(R.drawable.ic_pause_circle);
                }
                AudioPlayerService.togglePlayPause(lastPlayer);
            } catch (Exception e) {
                showToast("\u0641\u0627\u06cc\u0644 \u0635\u0648\u062a\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f!");
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLogTag(FragmentAudio.class.getSimpleName());
        return inflater.inflate(R.layout.audio_layout, container, false);
    }

    /**
     * Truncates to whole seconds. For 125,500 ms: 125 s, 2 min and 5 s, giving 02:05. %02d sets
     * only a minimum width, so 100 minutes prints as 100:00. A getDuration result of -1 for an
     * unknown length divides to 0, giving 00:00.
     */
    public final String formatDuration(long milliseconds) {
        int seconds = (int) (milliseconds / 1000);
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        return formatTwoDigits(minutes) + ":" + formatTwoDigits(remainingSeconds);
    }

    public final String formatTwoDigits(int value) {
        // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
        return String.format(Locale.ENGLISH, "%02d", value);
    }

    /**
     * EventBus calls this on the posting thread by default, so the text views are updated through
     * runOnUiThread. lastPlayer is stored even when the fragment has no activity.
     */
    @org.greenrobot.eventbus.Subscribe public void onEvent(MediaPlayer mediaPlayer) {
        lastPlayer = mediaPlayer;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Exceptions are swallowed. If the player's position or duration can't be read, or
                // the labels don't exist yet, the texts stay as they were.
                try {
                    long currentDuration = mediaPlayer.getCurrentPosition();
                    startDurationText.setText(formatDuration(currentDuration));
                    long finalDuration = mediaPlayer.getDuration();
                    finalDurationText.setText(formatDuration(finalDuration));
                } catch (Exception ex) {
                }
            });
        }
    }
}
