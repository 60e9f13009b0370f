/*
 * Tracks playback state for a media item: total duration as a long, current progress as an int,
 * and flags for completion and playing. The accessors and the public fields share the same values.
 */
package com.norverio.phosphor.data.model;

import java.io.Serializable;

public class MediaServiceModel implements Serializable {
    public long duration;
    public int progress;

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    /**
     * The two flags are independent. Nothing clears isPlaying when setComplete(true) is called.
     */
    public boolean isComplete, isPlaying;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
