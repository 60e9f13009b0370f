/*
 * A stateless singleton completion callback that calls AudioPlayerService.stopPlayback() when any
 * MediaPlayer finishes, so the one shared INSTANCE can be registered on every player.
 */
package app.player;

import android.media.MediaPlayer;

import com.norverio.phosphor.receiver.AudioPlayerService;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public static final PlaybackCompletionListener INSTANCE = new PlaybackCompletionListener();

    private PlaybackCompletionListener() {
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
       AudioPlayerService.stopPlayback();
    }
}
