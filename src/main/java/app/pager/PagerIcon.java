package app.pager;

/**
 * The resolved background colour of one page.
 */
public class PagerIcon {
	public final int color;

	public PagerIcon(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
