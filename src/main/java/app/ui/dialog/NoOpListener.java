package app.ui.dialog;

import d.d.e_2;

/**
 * Stateless shared instance; a ignores the download info it receives.
 */
public final class NoOpListener implements e_2 {
    public static final NoOpListener INSTANCE = new NoOpListener();

    private NoOpListener() {
    }

    @Override
    public final void a(d.d.i_2 downloadInfo) {
    }
}
