/*
 * Describes one pager page and builds the fragment that draws it. setup copies the default title
 * typeface path from the shared settings, so it must run before createFragment for that typeface
 * to be used. createFragment packs the drawable, texts and path into the fragment's arguments.
 * PageFragment rebuilds a vertical image, title and description layout in code from those
 * arguments. Because the values travel in the arguments Bundle, a fragment the system recreates
 * shows the same content.
 */
package app.pager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A page with an image, a title and a description.
 */
public class BasicPage extends PagerItem<BasicPage> {
	public final int drawableResId;
	public final String title;
	public final String description;
	public String titleTypefacePath = null;

	public BasicPage(int drawableResId, String title, String description) {
		this.drawableResId = drawableResId;
		this.title = title;
		this.description = description;
	}

	@Override
	public void setup(PagerSettings settings) {
		super.setup(settings);
		// Any value assigned to the public titleTypefacePath before setup is replaced here by the
		// settings' default.
		titleTypefacePath = settings.builder.defaultTitleTypefacePath;
	}

	@Override
	public Fragment createFragment() {
		Bundle args = new Bundle();
		// These keys must match the ones PageFragment.onCreateView reads back.
		args.putInt("drawable", drawableResId);
		args.putString("title", title);
		args.putString("description", description);
		args.putString("typeface", titleTypefacePath);
		PageFragment fragment = new PageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The font at an asset path, or null (the default font) when there is no path or no such
	 * asset.
	 */
	public static Typeface loadTypeface(Context context, String path) {
		if (path == null || path.isEmpty()) return null;
		try {
			return Typeface.createFromAsset(context.getAssets(), path);
		} catch (RuntimeException e) {
			Log.e("BasicPage", "typeface " + path + ": " + e.getMessage());
			return null;
		}
	}

	public static class PageFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Context context = inflater.getContext();
			Bundle args = getArguments();
			// Converts 24 dp to pixels; at density 2.0 this gives 48 px, and the int cast
			// truncates fractions, so 1.5 × 24 = 36.0 gives 36.
			int padding = (int) (24 * context.getResources().getDisplayMetrics().density);

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			layout.setPadding(padding, padding, padding, padding);

			ImageView image = new ImageView(context);
			image.setImageResource(args.getInt("drawable"));
			// Zero height with weight 1 gives the image all the vertical space left after the
			// title and description take their natural height.
			layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

			TextView title = new TextView(context);
			title.setText(args.getString("title"));
			title.setTextSize(24);
			title.setTextColor(Color.WHITE);
			title.setGravity(Gravity.CENTER);
			// The title gets full padding above and half below; at density 2.0 that is 48 px above
			// and 24 px below.
			title.setPadding(0, padding, 0, padding / 2);
			// A null typeface from loadTypeface leaves the TextView's default font in place.
			title.setTypeface(loadTypeface(context, args.getString("typeface")));
			layout.addView(title);

			TextView description = new TextView(context);
			description.setText(args.getString("description"));
			description.setTextSize(16);
			description.setTextColor(Color.WHITE);
			description.setGravity(Gravity.CENTER);
			layout.addView(description);
			return layout;
		}
	}
}
