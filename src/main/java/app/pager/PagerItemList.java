/*
 * A list of pager items that also acts as a single page listener, passing setup and each page
 * event to every item in list order; getIcons collects one icon per item.
 */
package app.pager;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class PagerItemList extends ArrayList<PagerItem> implements PageListener {
	public PagerItemList(PagerItem ... items) {
		// The varargs array is copied, so later writes to it do not change the list.
		super(Arrays.asList(items));
	}
	public PagerIcon[] getIcons(Context context) {
		ArrayList<PagerIcon> icons = new ArrayList<PagerIcon>();
		for (PagerItem item : this) {
			icons.add(item.getIcon(context));
		}
		// With no items this returns the given one-slot array holding null; otherwise a new array
		// of exact size comes back.
		return icons.toArray(new PagerIcon[1]);
	}
	public void reverse() {
		Collections.reverse(this);
	}
	@Override
	public void setup(PagerSettings settings) {
		for (PagerItem item : this) {
			item.setup(settings);
		}
	}
	@Override
	public void onPageSelected(int position) {
		for (PagerItem item : this) {
			item.onPageSelected(position);
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		for (PagerItem item : this) {
			item.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		for (PagerItem item : this) {
			item.onPageScrollStateChanged(state);
		}
	}
}
