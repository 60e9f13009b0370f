// Stand-in for InstaCropper, written for this project: no cropping screen, it crops the picture
// to its centred square at once.
package com.yashoid.instacropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the source image, cuts the largest centred square out of it, scales that down to at most
 * maxWidth pixels a side and writes it as JPEG to the destination. The result is RESULT_OK with
 * the destination as the intent's data, or RESULT_CANCELED when any step fails.
 */
public class InstaCropperActivity extends Activity {

    private static final String EXTRA_SOURCE = "com.yashoid.instacropper.SOURCE";
    private static final String EXTRA_DESTINATION = "com.yashoid.instacropper.DESTINATION";
    private static final String EXTRA_MAX_WIDTH = "com.yashoid.instacropper.MAX_WIDTH";
    private static final String EXTRA_QUALITY = "com.yashoid.instacropper.QUALITY";

    public static Intent getIntent(Context context, Uri src, Uri dst, int maxWidth, int quality) {
        return new Intent(context, InstaCropperActivity.class)
                .putExtra(EXTRA_SOURCE, src)
                .putExtra(EXTRA_DESTINATION, dst)
                .putExtra(EXTRA_MAX_WIDTH, maxWidth)
                .putExtra(EXTRA_QUALITY, quality);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri src = intent.getParcelableExtra(EXTRA_SOURCE);
        Uri dst = intent.getParcelableExtra(EXTRA_DESTINATION);
        int maxWidth = intent.getIntExtra(EXTRA_MAX_WIDTH, 0);
        int quality = intent.getIntExtra(EXTRA_QUALITY, 90);
        try {
            crop(src, dst, maxWidth, quality);
            setResult(RESULT_OK, new Intent().setData(dst));
        } catch (IOException | RuntimeException e) {
            Log.w("InstaCropper", "crop failed", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void crop(Uri src, Uri dst, int maxWidth, int quality) throws IOException {
        if (src == null || dst == null)
            throw new IOException("no source or destination");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(src)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int side = Math.min(bounds.outWidth, bounds.outHeight);
        if (side <= 0)
            throw new IOException("not an image: " + src);
        // Decode at the smallest power-of-two reduction that still leaves maxWidth pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxWidth > 0 && side / (options.inSampleSize * 2) >= maxWidth)
            options.inSampleSize *= 2;
        Bitmap decoded;
        try (InputStream in = open(src)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null)
            throw new IOException("cannot decode " + src);
        int size = Math.min(decoded.getWidth(), decoded.getHeight());
        Bitmap square = Bitmap.createBitmap(decoded, (decoded.getWidth() - size) / 2,
                (decoded.getHeight() - size) / 2, size, size);
        int target = maxWidth > 0 ? Math.min(size, maxWidth) : size;
        Bitmap result = target == size ? square : Bitmap.createScaledBitmap(square, target, target, true);
        // A file uri is written directly; others go through the content resolver.
        try (OutputStream out = "file".equals(dst.getScheme()) ? new FileOutputStream(dst.getPath())
                : getContentResolver().openOutputStream(dst)) {
            if (out == null || !result.compress(Bitmap.CompressFormat.JPEG, quality, out))
                throw new IOException("cannot write " + dst);
        }
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null)
            throw new IOException("cannot open " + uri);
        return in;
    }
}
