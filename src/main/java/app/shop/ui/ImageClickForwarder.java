package app.shop.ui;

import android.view.View;

// Forwards the click to the product image view.
public final class ImageClickForwarder implements View.OnClickListener {
    /**
     * Uses the static image of the most recently inflated NewProductFragment view.
     */
    public static final ImageClickForwarder instance = new ImageClickForwarder();

    private ImageClickForwarder() { }

    @Override
    public final void onClick(View v) {
        NewProductFragment.productImage.performClick();
    }
}
