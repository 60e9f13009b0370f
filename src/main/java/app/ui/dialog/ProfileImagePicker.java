/*
 * Lets the user pick a profile image from the gallery or the camera in a library dialog. A
 * successful pick goes to a crop screen that writes a fixed file in app storage. The crop result
 * goes back to the activity's onActivityResult, not to this class. getBitmapFromResult later
 * decodes an image from an intent's data uri. All three steps share the one activity field.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.norverio.phosphor.R;
import com.yashoid.instacropper.InstaCropperActivity;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.enums.EPickType;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * showImageChooser must run first: it sets activity, which onPickResult and getBitmapFromResult both use.
 */
public class ProfileImagePicker implements IPickResult {


    /**
     * Set only by showImageChooser; before that, onPickResult and getBitmapFromResult would use
     * null.
     */
    public Activity activity;
    /**
     * The last chooser shown, kept so that a failed pick can close it.
     */
    public PickImageDialog imageChooser;

    public AppUtils errorNotifier = new AppUtils();

    @Override
    public void onPickResult(PickResult pickResult) {
        try {
            // A null error starts cropping into tempProfile.jpg in the app's files directory. The
            // result returns to the activity with request code 103.
            if (pickResult.getError() == null) {
                File file = new File(activity.getFilesDir(), "tempProfile.jpg");
                // The crop output is always the same file, so each crop overwrites the previous
                // tempProfile.jpg.
                Intent intent = InstaCropperActivity.getIntent(activity, pickResult.getUri(), Uri.fromFile(file), 500, 80);
                activity.startActivityForResult(intent, 103);
            } else {

                // Otherwise the chooser is closed when it is visible, and the same message as for
                // exceptions is shown.
                if (imageChooser.isVisible())
                    imageChooser.dismiss();
                errorNotifier.showToastOnUiThread(activity, "اشکال در تصویر ورودی ، سعی مجدد");
            }
        } catch (Exception ex) {
            // This path shows the message but leaves the chooser as it is, unlike the error branch
            // above.
            errorNotifier.showToastOnUiThread(activity, "اشکال در تصویر ورودی ، سعی مجدد");
        }

    }


    public void showImageChooser(Activity activity) {


        this.activity = activity;


        PickSetup
                builder = new PickSetup();

        builder.setTitle("انتخاب عکس");
        builder.setTitleColor(ContextCompat.getColor(this.activity, R.color.colorPrimaryDark));
        builder.setProgressText("در حال پردازش...");
        builder.setProgressTextColor(ContextCompat.getColor(this.activity, R.color.colorPrimaryDark));
        builder.setCancelText("انصراف");
        builder.setCancelTextColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
        builder.setButtonTextColor(ContextCompat.getColor(this.activity, R.color.colorPrimary));
        builder.setDimAmount(2.0f);
        builder.setFlip(true);
        builder.setMaxSize(200);

        builder.setPickTypes(EPickType.GALLERY, EPickType.CAMERA);

        builder.setCameraButtonText("دوربین");
        builder.setGalleryButtonText("گالری");


        builder.setIconGravity(Gravity.LEFT);
        builder.setButtonOrientation(LinearLayout.HORIZONTAL);

        builder.setSystemDialog(false);
        builder.setWidth(500);
        builder.setHeight(500);
        // Of the two setSystemDialog calls, only this last one counts, so the chooser runs with
        // the system dialog on.
        builder.setSystemDialog(true);


        imageChooser = PickImageDialog.build(builder);
        // activity is cast to FragmentActivity, so callers must pass an activity of that type.
        imageChooser.show((FragmentActivity) this.activity);


    }

    /**
     * data must not be null. A null uri or a missing file leaves no stream open, and decoding
     * still runs with that null stream.
     */
    public Bitmap getBitmapFromResult(Intent data) {
        InputStream inputStream = null;

        Uri selectedImage = data.getData();

        if (selectedImage != null) {
            try {
                inputStream = activity.getContentResolver().openInputStream(selectedImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        // The stream is closed only after decoding; an error while closing is ignored and the
        // decoded bitmap is still returned.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return bitmap;
    }


}
