/*
 * Static helpers for image screens. One opens ActivityQuestionImage with the file name under the
 * "data" extra and a scene transition anchored at the given view. The others turn a Bitmap into
 * Base64 text of its JPEG bytes, optionally after scaling it to a fixed size.
 */
package app.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.norverio.phosphor.R;
import com.norverio.phosphor.ui.activity.ActivityQuestionImage;

import java.io.ByteArrayOutputStream;

public class ImageHelper {

    public static void openImageActivity(Activity activity, String fileName, View view) {

        // A null activity makes this a silent no-op, so no activity is started.
        if(activity == null)
            return;

        Intent intent = new Intent(activity ,ActivityQuestionImage.class);
        intent.putExtra("data",fileName);
        // Shared element transitions pair this view with the view that has the same transition
        // name in the started activity.
        String transitionName = activity.getString(R.string.transition_name);
        // Shared element transition where the platform supports it
        ContextCompat.startActivity(activity,
                intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, transitionName).toBundle());
    }

    public static String toBase64(Bitmap bmp) {
        if (bmp != null) {
            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
            // JPEG has no alpha channel, so transparent pixels lose their transparency. Quality
            // 100 is the highest JPEG quality.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
            byte[] bytes = byteArrayBitmapStream.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks, so the text is not one unbroken
            // line.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } else {
            return null;
        }
    }

    public static String toBase64Scaled(Bitmap bm, int width , int height){
        // Width and height must be positive or createScaledBitmap throws. Filtering is on, for
        // smoother scaling.
        if(bm != null)
            return toBase64(Bitmap.createScaledBitmap(bm, width, height, true));

        return null;
    }
}
