package app.pager;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * onAnimationEnd and onAnimationCancel both reset progress to 0 and hide the view while it keeps
 * its layout space. onAnimationStart does nothing.
 */
public class HideViewListener implements ViewPropertyAnimatorListener {
	
	public final AnimatedView target;
	public HideViewListener(AnimatedView target) {
		this.target = target;
	}
	
	@Override
	public void onAnimationEnd(View view) {
		target.setProgress(0f);
		target.view.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onAnimationStart(View view) {}
	
	@Override
	public void onAnimationCancel(View view) {
		target.setProgress(0f);
		target.view.setVisibility(View.INVISIBLE);
	}
}
