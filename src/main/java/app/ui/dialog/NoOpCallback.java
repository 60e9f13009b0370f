package app.ui.dialog;

import d.d.f_2;

/**
 * Stateless shared instance whose a does nothing.
 */
public final class NoOpCallback implements f_2 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    private NoOpCallback() {
    }

    @Override
    public final void a() {
    }
}
