package app.ui.dialog;

import com.downloader.OnPauseListener;

/**
 * A paused download reaches the callback's onFailure with one fixed message.
 */
public final class ErrorCallback implements OnPauseListener {
    private final ContentDownloader.DownloadCallback callback;

    public ErrorCallback(ContentDownloader.DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPause() {
        this.callback.onFailure("خطا در بارگذاری");
    }
}
