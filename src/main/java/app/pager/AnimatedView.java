package app.pager;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Shows or hides a view, fading it when asked to. A finished (or cancelled) fade-out leaves the
 * view INVISIBLE through HideViewListener.
 */
public class AnimatedView {
	public final View view;
	public float progress = 1f;

	public AnimatedView(View view) {
		this.view = view;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		view.setAlpha(progress);
	}

	public void show(boolean animate) {
		view.setVisibility(View.VISIBLE);
		// The listener is cleared first, so a fade-out this replaces does not hide the view.
		ViewCompat.animate(view).setListener(null).cancel();
		if (animate) {
			progress = 1f;
			ViewCompat.animate(view).alpha(1f).start();
		} else {
			setProgress(1f);
		}
	}

	public void hide(boolean animate) {
		HideViewListener listener = new HideViewListener(this);
		if (animate) {
			ViewCompat.animate(view).alpha(0f).setListener(listener).start();
		} else {
			ViewCompat.animate(view).setListener(null).cancel();
			listener.onAnimationEnd(view);
		}
	}
}
