// Stand-in for a badge view library (android-viewbadger style BadgeView), written for this project.
package lib.badge.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small text badge drawn over a corner of a target view. The constructor puts a FrameLayout in
 * the target's place (same index and layout params) holding the target and the badge, so the
 * target must already have a parent (in a RelativeLayout, sibling rules naming the target's id no
 * longer find it). The badge starts hidden; show() and hide() toggle it.
 */
public class CartBadgeView extends TextView {

    private final View target;
    /** 1 top left, 2 top right, 3 bottom left, 4 bottom right. */
    private int badgePosition = 2;

    public CartBadgeView(Context context, View target) {
        super(context);
        this.target = target;
        float density = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
        setMinWidth((int) (16 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setVisibility(View.GONE);
        attach();
    }

    private void attach() {
        if (target == null)
            return;
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup))
            return;
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        group.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, positionParams());
    }

    private FrameLayout.LayoutParams positionParams() {
        int gravity;
        switch (badgePosition) {
            case 1:
                gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case 3:
                gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 4:
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            default:
                gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        if (getParent() instanceof FrameLayout)
            setLayoutParams(positionParams());
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
