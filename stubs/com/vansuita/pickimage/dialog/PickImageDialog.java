// Stand-in for PickImage (com.vansuita.pickimage), written for this project.
package com.vansuita.pickimage.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.enums.EPickType;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A dialog with one button per pick type and a cancel button. Gallery asks for any image
 * (ACTION_GET_CONTENT); camera has the camera app write into a file in the app's cache, handed over
 * through the FileProvider "<package>.com.vansuita.pickimage.provider". When an image comes back
 * the dialog closes and the listener, or else the host activity if it is an IPickResult, receives
 * the uri and the bitmap scaled to the setup's maxSize, or the error. A cancelled pick leaves the
 * dialog open.
 */
public class PickImageDialog extends DialogFragment {

    private static final String SETUP_TAG = "SETUP_TAG";
    private static final String CAMERA_FILE = "CAMERA_FILE";
    // A fragment may use 16 bits for activity request codes and 8 bits for permission requests.
    private static final int REQUEST_GALLERY = 71;
    private static final int REQUEST_CAMERA = 72;
    private static final int REQUEST_CAMERA_PERMISSION = 73;

    private IPickResult onPickResult;
    private File cameraFile;

    public PickImageDialog() {
    }

    public static PickImageDialog build(PickSetup setup) {
        PickImageDialog dialog = new PickImageDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable(SETUP_TAG, setup);
        dialog.setArguments(arguments);
        return dialog;
    }

    public PickImageDialog setOnPickResult(IPickResult onPickResult) {
        this.onPickResult = onPickResult;
        return this;
    }

    public PickImageDialog show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), PickImageDialog.class.getSimpleName());
        return this;
    }

    private PickSetup setup() {
        Bundle arguments = getArguments();
        Object setup = arguments == null ? null : arguments.getSerializable(SETUP_TAG);
        return setup instanceof PickSetup ? (PickSetup) setup : new PickSetup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(CAMERA_FILE) != null)
            cameraFile = new File(savedInstanceState.getString(CAMERA_FILE));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null)
            outState.putString(CAMERA_FILE, cameraFile.getPath());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The setup's systemDialog flag is never read here, so this custom dialog always appears.
        // In the library, true hands the choice to the system's own chooser.
        PickSetup setup = setup();
        Context context = requireContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        TextView title = new TextView(context);
        title.setText(setup.getTitle());
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        if (setup.getTitleColor() != 0)
            title.setTextColor(setup.getTitleColor());
        title.setPadding(0, 0, 0, padding);
        root.addView(title);

        LinearLayout buttons = new LinearLayout(context);
        boolean vertical = setup.getButtonOrientation() == LinearLayout.VERTICAL;
        buttons.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (final EPickType type : setup.getPickTypes()) {
            // The stub's buttons show text only. The library's buttons also show a camera or
            // gallery icon next to the text.
            Button button = new Button(context);
            button.setText(type == EPickType.CAMERA ? setup.getCameraButtonText() : setup.getGalleryButtonText());
            if (setup.getButtonTextColor() != 0)
                button.setTextColor(setup.getButtonTextColor());
            if (setup.getIconGravity() != 0)
                button.setGravity(setup.getIconGravity() | Gravity.CENTER_VERTICAL);
            button.setOnClickListener(v -> launch(type));
            buttons.addView(button, vertical
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(buttons);

        TextView cancel = new TextView(context);
        cancel.setText(setup.getCancelText());
        if (setup.getCancelTextColor() != 0)
            cancel.setTextColor(setup.getCancelTextColor());
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(padding, padding, padding, padding / 2);
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null)
            window.setDimAmount(Math.max(0f, Math.min(1f, setup.getDimAmount())));
        return dialog;
    }

    private void launch(EPickType type) {
        Context context = requireContext();
        try {
            if (type == EPickType.GALLERY) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                        .setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_GALLERY);
                return;
            }
            // An app that declares CAMERA may only start the camera app once it is granted.
            if (declaresCameraPermission(context) && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                return;
            }
            File dir = new File(context.getCacheDir(), "pickimage");
            if (!dir.isDirectory() && !dir.mkdirs())
                throw new IOException("cannot create " + dir);
            cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".com.vansuita.pickimage.provider", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri("", output));
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IOException | RuntimeException e) {
            // No app for the intent, or no FileProvider declared for the authority.
            deliver(new PickResult().setError(e));
        }
    }

    private static boolean declaresCameraPermission(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.CAMERA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            launch(EPickType.CAMERA);
        else
            deliver(new PickResult().setError(new SecurityException("camera permission denied")));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != Activity.RESULT_OK)
            return;
        Uri uri = requestCode == REQUEST_GALLERY
                ? (data == null ? null : data.getData())
                : (cameraFile == null ? null : Uri.fromFile(cameraFile));
        PickResult result = new PickResult().setUri(uri);
        try {
            if (uri == null)
                throw new IOException("no image came back");
            // The stub decodes at once on the main thread and shows no progress view. The library
            // shows the setup's progress text while the picked image loads.
            result.setBitmap(decode(requireContext(), uri, setup().getMaxSize()));
        } catch (IOException | RuntimeException e) {
            result.setError(e);
        }
        deliver(result);
    }

    private void deliver(PickResult result) {
        IPickResult listener = onPickResult;
        if (listener == null && getActivity() instanceof IPickResult)
            listener = (IPickResult) getActivity();
        dismissAllowingStateLoss();
        if (listener != null)
            listener.onPickResult(result);
    }

    /** Decodes the image so that its longest side is at most maxSize pixels (0 = no limit). */
    private static Bitmap decode(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= 0)
            throw new IOException("not an image: " + uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxSize > 0 && longest / (options.inSampleSize * 2) >= maxSize)
            options.inSampleSize *= 2;
        Bitmap bitmap;
        try (InputStream in = open(context, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null)
            throw new IOException("cannot decode " + uri);
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize > 0 && side > maxSize) {
            float scale = maxSize / (float) side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null)
            throw new IOException("cannot open " + uri);
        return in;
    }
}
