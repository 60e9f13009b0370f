package app.pager;

import android.content.Context;
import android.view.View;

/**
 * The settings of a welcome pager, made from a Builder. The pages are numbered in the order they
 * were added; when the layout runs right to left they are stored reversed, so the first page sits
 * at the pager's last index.
 */
public class PagerSettings {
	public final Builder builder;
	public final PagerItemList pages = new PagerItemList();

	public PagerSettings(Builder builder) {
		this.builder = builder;
		pages.addAll(builder.pages);
		// With swipe-to-dismiss, a blank page in the last page's colour follows the last page;
		// reaching it ends the welcome screen.
		if (builder.swipeToDismiss) {
			pages.add(new BasicPage(0, "", "").setResourceId(pages.get(pages.size() - 1).resourceId));
		}
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).position = i;
		}
		if (isRtl()) {
			pages.reverse();
		}
		pages.setup(this);
	}

	public Context getContext() {
		return builder.context;
	}

	public PagerItemList getPages() {
		return pages;
	}

	public int getCount() {
		return pages.size();
	}

	public boolean isRtl() {
		return builder.context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	public boolean isFadeEnabled() {
		return builder.swipeToDismiss;
	}

	/**
	 * The pager index of the last page.
	 */
	public int getFadePosition() {
		return isRtl() ? 0 : getCount() - 1;
	}

	public static class Builder {
		public final Context context;
		public final PagerItemList pages = new PagerItemList();
		/** Asset path of the font for the page titles; null keeps the default font. */
		public String defaultTitleTypefacePath = null;
		public boolean animateButtons = false;
		public boolean showNextButton = false;
		public boolean showPrevButton = false;
		public boolean swipeToDismiss = false;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder page(PagerItem page) {
			pages.add(page);
			return this;
		}
	}
}
