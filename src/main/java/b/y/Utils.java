package b.y;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.TapTargetModel;
import com.norverio.phosphor.data.model.content.Content;

import app.ui.dialog.TapTargetListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's utility: preferences, grade names, the guide tour, and the files of downloaded
 * content.
 */
public class Utils {

    public static final String FILE_PROVIDER_AUTHORITY = "com.norverio.phosphor.com.vansuita.pickimage.provider";

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored string, or "" when the key has never been written.
     */
    public static String readPreference(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void writePreference(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static SharedPreferences.Editor editPreferences(Context context) {
        return preferences(context).edit();
    }

    /**
     * Grade names, indexed by the user's crossSection: 0 is the first grade, 11 the twelfth.
     */
    public static String[] gradeNames() {
        return new String[]{
                "اول", "دوم", "سوم", "چهارم", "پنجم", "ششم",
                "هفتم", "هشتم", "نهم", "دهم", "یازدهم", "دوازدهم"
        };
    }

    /**
     * Shows the guide tour, one target per model in list order. Type 0 targets an icon or menu
     * item; type 1 a large view, which stays visible through a transparent, wider circle.
     */
    public static void showGuide(Activity activity, List<TapTargetModel> models) {
        if (activity == null || models == null) {
            return;
        }
        List<TapTarget> targets = new ArrayList<>();
        for (TapTargetModel model : models) {
            if (model.getTarget() == null) {
                continue;
            }
            TapTarget target = TapTarget.forView(model.getTarget(), model.getTitle(), model.getDescription())
                    .id(model.getId())
                    .outerCircleColor(R.color.colorPrimary)
                    .targetCircleColor(android.R.color.white)
                    .textColor(android.R.color.white)
                    .drawShadow(true)
                    .cancelable(false);
            if (model.getType() == 1) {
                target.transparentTarget(true).targetRadius(100);
            } else {
                target.tintTarget(false);
            }
            targets.add(target);
        }
        if (targets.isEmpty()) {
            return;
        }
        new TapTargetSequence(activity)
                .targets(targets)
                .continueOnCancel(true)
                .listener(new TapTargetListener())
                .start();
    }

    /**
     * Download directory: the APK folder for the app's own update file, the content folder for
     * everything else. Both live in the app's external files directory, or its internal one when
     * there is no external storage.
     */
    public static String getDownloadDir(Context context, Content content) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, content.isAppFile() ? "apk" : "content");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The update file keeps its own name; other content is named by its id, with the extension
     * of its url (".pdf" when the url has none).
     */
    public static String getFileName(Content content) {
        if (content.isAppFile()) {
            return content.getName();
        }
        String extension = ".pdf";
        String url = content.getUrl();
        if (url != null) {
            String path = Uri.parse(url).getLastPathSegment();
            if (path != null) {
                int dot = path.lastIndexOf('.');
                if (dot >= 0 && path.length() - dot <= 6) {
                    extension = path.substring(dot);
                }
            }
        }
        return "content-" + content.getId() + extension;
    }

    public static File getContentFile(Context context, Content content) {
        return new File(getDownloadDir(context, content), getFileName(content));
    }

    /**
     * True when the content's file has already been downloaded (exists and is not empty).
     */
    public static boolean isDownloaded(Context context, Content content) {
        File file = getContentFile(context, content);
        return file.exists() && file.length() > 0;
    }

    /**
     * Opens the file through the FileProvider: an APK goes to the package installer, anything
     * else to a PDF viewer. Throws when no app can handle it.
     */
    public static void openFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        String type = file.getName().toLowerCase().endsWith(".apk")
                ? "application/vnd.android.package-archive"
                : "application/pdf";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
