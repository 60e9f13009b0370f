package app.ui.dialog;

import d.d.b_2;

/**
 * Holds the download callback and declares no methods of its own.
 */
public final class ContentCallbackWrapper implements b_2 {
    private final ContentDownloader.DownloadCallback callback;

    public ContentCallbackWrapper(ContentDownloader.DownloadCallback callback) {
        this.callback = callback;
    }


}
