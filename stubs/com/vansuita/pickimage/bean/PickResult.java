// Stand-in for PickImage (com.vansuita.pickimage), written for this project.
package com.vansuita.pickimage.bean;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The picked image: its uri and the bitmap decoded from it, or the error (then the others may be
 * null).
 */
public class PickResult {

    private Uri uri;
    private Bitmap bitmap;
    private Exception error;

    public Uri getUri() {
        return uri;
    }

    public PickResult setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public PickResult setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public Exception getError() {
        return error;
    }

    public PickResult setError(Exception error) {
        this.error = error;
        return this;
    }
}
