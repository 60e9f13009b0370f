package app.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager listener that is handed the settings once, before the pager sends any event.
 */
public interface PageListener extends ViewPager.OnPageChangeListener {
	void setup(PagerSettings settings);
}
