/*
 * Callback run when the watched list scrolls near its last items.
 */
package app.infinitescroll;

public interface OnEndReachedListener {
    void onEndReached();
}
