package app.ui.dialog;

import com.downloader.OnProgressListener;

/**
 * Stateless shared instance; onProgress ignores the download info it receives.
 */
public final class NoOpListener implements OnProgressListener {
    public static final NoOpListener INSTANCE = new NoOpListener();

    private NoOpListener() {
    }

    @Override
    public final void onProgress(com.downloader.Progress downloadInfo) {
    }
}
