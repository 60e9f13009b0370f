package com.norverio.phosphor.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

public class VideoPlayer extends JzvdStd {

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The width spec is taken as EXACTLY; the height is derived from its size at a fixed ratio
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Subtracting EXACTLY recovers the size only when the incoming mode really is EXACTLY.
        double width = widthMeasureSpec - View.MeasureSpec.EXACTLY;
        double videoWidthRatio = 1.78;
        // For a 1080 px width, 1080 / 1.78 = 606.7, truncated to a 606 px height.
        int height = (int) (width / videoWidthRatio);
        // Adding EXACTLY back turns the computed height into a fixed-size spec for the parent
        // measure.
        super.onMeasure(widthMeasureSpec, height + View.MeasureSpec.EXACTLY);
    }
}
