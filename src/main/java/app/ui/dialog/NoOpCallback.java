package app.ui.dialog;

import com.downloader.OnStartOrResumeListener;

/**
 * Stateless shared instance whose onStartOrResume does nothing.
 */
public final class NoOpCallback implements OnStartOrResumeListener {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    private NoOpCallback() {
    }

    @Override
    public final void onStartOrResume() {
    }
}
