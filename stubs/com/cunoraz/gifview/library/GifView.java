// Stand-in for GifView (com.cunoraz.gifview), written for this project.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays an animated GIF from a raw or drawable resource with android.graphics.Movie. With no gif
 * set it takes no room and draws nothing.
 */
public class GifView extends View {

    private Movie movie;
    private int gifResource;
    private long movieStart;
    private int pausedTime;
    private boolean paused;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        // In this stub the attributes go only to View, so a gif resource or paused state set in
        // layout XML is ignored; the library's GifView reads its own gif and paused attributes
        // here.
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGifResource(int resourceId) {
        gifResource = resourceId;
        movie = null;
        try (InputStream in = getResources().openRawResource(resourceId)) {
            movie = Movie.decodeStream(in);
        } catch (Exception e) {
            movie = null;
        }
        movieStart = 0;
        pausedTime = 0;
        paused = false;
        // Movie draws through a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        requestLayout();
        invalidate();
    }

    public int getGifResource() {
        return gifResource;
    }

    public void play() {
        if (paused) {
            paused = false;
            // Continue from where it stopped.
            movieStart = SystemClock.uptimeMillis() - pausedTime;
            invalidate();
        }
    }

    public void pause() {
        if (!paused) {
            paused = true;
            invalidate();
        }
    }

    public boolean isPlaying() {
        return movie != null && !paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        }
        setMeasuredDimension(resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Movie m = movie;
        if (m == null || m.width() <= 0 || m.height() <= 0)
            return;
        if (!paused) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0)
                movieStart = now;
            int duration = m.duration() > 0 ? m.duration() : 1000;
            pausedTime = (int) ((now - movieStart) % duration);
        }
        m.setTime(pausedTime);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(width / (float) m.width(), height / (float) m.height());
        if (scale <= 0)
            return;
        canvas.save();
        canvas.translate(getPaddingLeft() + (width - m.width() * scale) / 2f,
                getPaddingTop() + (height - m.height() * scale) / 2f);
        canvas.scale(scale, scale);
        m.draw(canvas, 0, 0);
        canvas.restore();
        if (!paused)
            postInvalidateOnAnimation();
    }
}
