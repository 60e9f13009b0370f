/*
 * Base for one pager page. setup stores the direction and page count, and the three listener
 * callbacks forward selection, scroll and scroll-state events to the held fragment only when it
 * implements FragmentCallback, each call tagged with this item's own position. Scroll values are
 * mirrored for right-to-left paging and made negative on one side of this item.
 */
package app.pager;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public abstract class PagerItem<T extends PagerItem> implements PageListener {
	public Integer resourceId = null;
	public Fragment fragment = null;
	public boolean rtl = false;
	public PagerIcon icon = null;
	public int position = -2;
	public int count = 0;
	
	@SuppressWarnings("unchecked")
	public T setResourceId(int resourceId) {
		this.resourceId = resourceId;
		// Clearing the cached icon makes the next getIcon call rebuild it from the new color id.
		this.icon = null;
		return (T) this;
	}

	
	public interface FragmentCallback {
		void onFragmentSelected(int position, int positionOffsetPixels);
		void onFragmentScroll(int position, float positionOffset, int positionOffsetPixels);
		void onFragmentScrollStateChanged(int position, int state);
	}
	
	public abstract Fragment createFragment();

	public PagerIcon getIcon(Context context) {
		if (icon == null) {
			// Built once and cached; resourceId must be set first, as unboxing a null Integer
			// throws.
			this.icon = new PagerIcon(ContextCompat.getColor(context, resourceId));
		}
		return icon;
	}
	
	@Override
	public void setup(PagerSettings settings) {
		this.rtl = settings.isRtl();
		this.count = settings.getCount();
	}

	@Override
	public void onPageSelected(int position) {
		if (fragment != null && fragment instanceof FragmentCallback) {
			((FragmentCallback) fragment).onFragmentSelected(this.position, position);
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Mirror the position when the pager runs right to left
		if (rtl) {
			// With count 5, pager position 1 becomes 3.
			position = count - 1 - position;
		}
		if (fragment != null && fragment instanceof FragmentCallback) {
			int distance = position - this.position;
			// Pager position 2 reaches items 1 and up; item 0, at distance 2, gets nothing.
			if (distance <= 1) {
				View view = fragment.getView();
				int width = view != null ? view.getWidth() : 0;
				boolean leftOut = rtl ? position > this.position : position < this.position;
				if (leftOut) {
					// Offset 0.25 becomes -0.75 and, with width 1000, 250 pixels become -750; a
					// fragment without a view uses width 0.
					positionOffset = -(1f - positionOffset);
					positionOffsetPixels = -(width - positionOffsetPixels);
				}
				((FragmentCallback) fragment).onFragmentScroll(this.position, positionOffset, positionOffsetPixels);
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		if (fragment != null && fragment instanceof FragmentCallback) {
			((FragmentCallback) fragment).onFragmentScrollStateChanged(this.position, state);
		}
	}
}
