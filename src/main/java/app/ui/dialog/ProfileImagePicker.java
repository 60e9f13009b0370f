package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.norverio.phosphor.R;
import com.yashoid.instacropper.InstaCropperActivity;

import d.l.a.k.c_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * showImageChooser must run first: it sets activity, which a and getBitmapFromResult both use.
 */
public class ProfileImagePicker implements c_2 {


    public Activity activity;
    public d.l.a.h.c_2 imageChooser;

    public AppUtils errorNotifier = new AppUtils();

    @Override
    public void a(d.l.a.f.a_2 pickResult) {
        try {
            // A null b starts cropping into tempProfile.jpg in the app's files directory. The
            // result returns to the activity with request code 103.
            if (pickResult.b == null) {
                File file = new File(activity.getFilesDir(), "tempProfile.jpg");
                Intent intent = InstaCropperActivity.a(activity, pickResult.a, Uri.fromFile(file), 500, 80);
                activity.startActivityForResult(intent, 103);
            } else {

                // Otherwise the chooser is closed when a0() is true, and the same message as for
                // exceptions is shown.
                if (imageChooser.a0())
                    imageChooser.N0();
                errorNotifier.a(activity, "اشکال در تصویر ورودی ، سعی مجدد");
            }
        } catch (Exception ex) {
            errorNotifier.a(activity, "اشکال در تصویر ورودی ، سعی مجدد");
        }

    }


    public void showImageChooser(Activity activity) {


        this.activity = activity;


        d.l.a.g.a_2
                builder = new d.l.a.g.a_2();

        builder.c("انتخاب عکس");
        builder.c(b.h.i.a_2.a(this.activity, R.color.colorPrimaryDark));
        builder.b("در حال پردازش...");
        builder.f = (b.h.i.a_2.a(this.activity, R.color.colorPrimaryDark));
        builder.a("انصراف");
        builder.h = (b.h.i.a_2.a(this.activity, R.color.colorPrimary));
        builder.i = (b.h.i.a_2.a(this.activity, R.color.colorPrimary));
        builder.a(2.0f);
        builder.a(true);
        builder.b(200);

        builder.a(d.l.a.i.a_2.GALLERY, d.l.a.i.a_2.CAMERA);

        builder.r = "دوربین";
        builder.s = "گالری";


        builder.x = 3;
        builder.a(0);

        builder.t = false;
        builder.m = 500;
        builder.n = 500;
        builder.t = true;


        imageChooser = new d.l.a.h.c_2();
        d.l.a.h.c_2 chooserDialog = new d.l.a.h.c_2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SETUP_TAG", builder);
        chooserDialog.k(bundle);
        chooserDialog.a((c_2) null);
        // activity is cast to b.l.d.m, so callers must pass an activity of that type.
        chooserDialog.a((b.l.d.m) this.activity);


    }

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
        return BitmapFactory.decodeStream(inputStream);
    }


}
