package app.pager;

import android.view.View;

/**
 * a and c both reset progress to 0 and hide the view while it keeps its layout space. b does
 * nothing.
 */
public class HideViewListener implements b.h.p.b0 {
	
	public final AnimatedView target;
	public HideViewListener(AnimatedView target) {
		this.target = target;
	}
	
	@Override
	public void a(View view) {
		target.setProgress(0f);
		target.view.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void b(View view) {}
	
	@Override
	public void c(View view) {
		target.setProgress(0f);
		target.view.setVisibility(View.INVISIBLE);
	}
}
