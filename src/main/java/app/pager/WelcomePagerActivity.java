/*
 * Builds the welcome screen entirely in code: a vertical layout with a ViewPager above a bar of
 * buttons. onCreate reads the settings from configuration(), takes one background colour per page,
 * and blends the root's background between neighbouring colours as the user scrolls. Every page
 * selection re-decides which buttons show, counting positions in reading order so right-to-left
 * layouts behave the same. When fading is enabled, a FadePageListener on the bar gets a callback
 * that calls completeWelcomeScreen() unless the activity is already finishing.
 */
package app.pager;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norverio.phosphor.R;

/**
 * Welcome screen: one pager page per configured page over the page's background colour, with
 * skip/previous on one side and next/done on the other. Done and skip call
 * completeWelcomeScreen(), which subclasses override to move on.
 */
public abstract class WelcomePagerActivity extends AppCompatActivity {
	/**
	 * Set once at the start of onCreate; every later step reads its layout direction, page count
	 * and builder options.
	 */
	public PagerSettings settings;
	public ViewPager pager;
	public LinearLayout root;
	/**
	 * One background colour per pager index, taken from the page icons in onCreate; onPageScrolled
	 * blends two neighbouring entries.
	 */
	public int[] colors;
	public AnimatedView skipButton, prevButton, nextButton, doneButton;
	public final ArgbEvaluator evaluator = new ArgbEvaluator();

	public abstract PagerSettings configuration();

	public void completeWelcomeScreen() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, since the colours, buttons, adapter and starting page all read settings.
		settings = configuration();
		final PagerItemList pages = settings.getPages();
		PagerIcon[] icons = pages.getIcons(this);
		colors = new int[pages.size()];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = icons[i].getColor();
		}

		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		pager = new ViewPager(this);
		pager.setId(R.id.viewpager);
		// Zero height with weight 1 makes the pager take all the height the button bar below
		// leaves.
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout bar = new LinearLayout(this);
		FrameLayout start = new FrameLayout(this);
		FrameLayout end = new FrameLayout(this);
		bar.addView(start);
		// The weighted spacer pushes the start and end button groups to opposite edges of the bar.
		bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1f));
		bar.addView(end);
		// Skip and previous share the start frame, and next and done share the end frame;
		// updateButtons shows at most one button in each.
		skipButton = addButton(start, "رد کردن", v -> completeWelcomeScreen());
		prevButton = addButton(start, "قبلی", v -> scrollBy(-1));
		nextButton = addButton(end, "بعدی", v -> scrollBy(1));
		doneButton = addButton(end, "شروع", v -> completeWelcomeScreen());
		root.addView(bar);
		setContentView(root);

		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public Fragment getItem(int position) {
				return pages.get(position).createFragment();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The base class can return a fragment the manager already holds without calling
				// getItem, so the page's fragment reference is refreshed here on every
				// instantiation.
				Fragment fragment = (Fragment) super.instantiateItem(container, position);
				pages.get(position).fragment = fragment;
				return fragment;
			}
		});
		pager.addOnPageChangeListener(pages);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Clamped so the last index blends with itself: with 4 colours at position 3, next
				// stays 3 instead of 4. At position 0 with offset 0.5, the result is halfway
				// between colours 0 and 1.
				int next = Math.min(position + 1, colors.length - 1);
				root.setBackgroundColor((Integer) evaluator.evaluate(positionOffset, colors[position], colors[next]));
			}

			@Override
			public void onPageSelected(int position) {
				updateButtons(position, settings.builder.animateButtons);
			}
		});
		if (settings.isFadeEnabled()) {
			FadePageListener hider = new FadePageListener(bar);
			hider.setup(settings);
			// The isFinishing check keeps completeWelcomeScreen() from running again once the
			// activity is already closing.
			hider.listener = () -> {
				if (!isFinishing()) completeWelcomeScreen();
			};
			pager.addOnPageChangeListener(hider);
		}

		// Under right-to-left the pages are stored reversed, so the first page is at the last
		// index: 3 pages start at index 2.
		int first = settings.isRtl() ? pages.size() - 1 : 0;
		pager.setCurrentItem(first, false);
		// Set directly because no scroll callback has fired yet for the starting page.
		root.setBackgroundColor(colors[pager.getCurrentItem()]);
		updateButtons(pager.getCurrentItem(), false);
	}

	public AnimatedView addButton(FrameLayout parent, String text, View.OnClickListener listener) {
		TextView button = new TextView(this);
		// 16 density-independent pixels converted to pixels for this screen.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		button.setPadding(padding, padding, padding, padding);
		button.setText(text);
		button.setTextSize(16);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(listener);
		parent.addView(button);
		return new AnimatedView(button);
	}

	/**
	 * Moves by a number of pages in reading order.
	 */
	public void scrollBy(int pages) {
		// Under right-to-left, pager indices run against reading order, so the step is negated: on
		// a 3-page pager at index 2, scrollBy(1) goes to index 1.
		pager.setCurrentItem(pager.getCurrentItem() + (settings.isRtl() ? -pages : pages));
	}

	public void updateButtons(int position, boolean animate) {
		// Converts the pager position to reading order: with 4 pages under right-to-left, position
		// 3 becomes index 0.
		int index = settings.isRtl() ? settings.getCount() - 1 - position : position;
		// The blank dismiss page, when there is one, comes after the last page.
		int last = settings.getCount() - (settings.isFadeEnabled() ? 2 : 1);
		// With 4 pages including the dismiss page, last is 2, so previous shows for indexes 1 to 3
		// when enabled.
		boolean prev = settings.builder.showPrevButton && index > 0;
		showOrHide(prevButton, prev, animate);
		// Skip only appears when previous does not, since both sit in the start frame, and never
		// from the last page on.
		showOrHide(skipButton, !prev && index < last, animate);
		showOrHide(nextButton, settings.builder.showNextButton && index < last, animate);
		// Done shows from the last real page onward, which also covers the blank dismiss page.
		showOrHide(doneButton, index >= last, animate);
	}

	public void showOrHide(AnimatedView button, boolean show, boolean animate) {
		if (show) {
			button.show(animate);
		} else {
			button.hide(animate);
		}
	}
}
