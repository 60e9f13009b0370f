package app.ui.dialog;

import com.downloader.OnCancelListener;

/**
 * Holds the download callback; a cancelled download reaches its onFailure. Never attached to a request.
 */
public final class ContentCallbackWrapper implements OnCancelListener {
    private final ContentDownloader.DownloadCallback callback;

    public ContentCallbackWrapper(ContentDownloader.DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        this.callback.onFailure("دانلود لغو شد");
    }


}
