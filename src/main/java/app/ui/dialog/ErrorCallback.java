package app.ui.dialog;

import d.d.d_2;

/**
 * Every download error reaches the callback's onFailure with one fixed message.
 */
public final class ErrorCallback implements d_2 {
    private final ContentDownloader.DownloadCallback callback;

    public ErrorCallback(ContentDownloader.DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a() {
        this.callback.onFailure("خطا در بارگذاری");
    }
}
