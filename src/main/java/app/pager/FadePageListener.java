/*
 * Fades a view while the pager scrolls onto a configured page; setup copies the fade flag, fade
 * page and direction from the settings, and onPageScrolled then sets the view's alpha and fires
 * the listener when the scroll rests exactly on that page.
 */
package app.pager;

import android.view.View;

public class FadePageListener implements PageListener {
	
	public Integer fadePosition = null;
	public boolean rtl = false;
	public AlphaListener listener = null;
	public View view = null;
	public boolean enabled = false;
	
	public interface AlphaListener {
		void onAlphaComplete();
	}
	
	public FadePageListener(View view) {
		this.view = view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (!enabled) return;
		if (position == fadePosition && positionOffset == 0) {
			if (listener != null) listener.onAlphaComplete();
		}
		// Left to right with fadePosition 3: at position 2, offset 0.25 gives alpha 0.75, nearing
		// 0 as the offset nears 1, and positions below 2 restore alpha 1. The comparisons unbox
		// fadePosition, so it must be non-null while enabled.
		boolean fadeOut = position == (rtl ? fadePosition : fadePosition - 1);
		if (!rtl) positionOffset = 1 - positionOffset;
		boolean fadeDone = rtl ? position > fadePosition : position < fadePosition - 1;
		if (fadeOut) {
			view.setAlpha(positionOffset);
		} else {
			if (fadeDone
			&& view.getAlpha() != 1f) {
				view.setAlpha(1f);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void setup(PagerSettings settings) {
		this.enabled = settings.isFadeEnabled();
		this.fadePosition = settings.getFadePosition();
		this.rtl = settings.isRtl();
	}
}
