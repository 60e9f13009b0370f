/*
 * Wraps a DownloadCallback for one activity and one content item. Success and failure both first
 * dismiss the progress dialog from DialogUtils, then forward to the delegate when one is set.
 */
package app.ui.dialog;

import android.app.Activity;

import b.y.Utils;

import com.norverio.phosphor.data.model.content.Content;

import java.io.File;

public class ContentDownloadCallback implements ContentDownloader.DownloadCallback {

    public final Activity activity;
    public final ContentDownloader.DownloadCallback delegate;
    public final Content content;

    public ContentDownloadCallback(Activity activity, ContentDownloader.DownloadCallback callback, Content content) {
        this.activity = activity;
        this.delegate = callback;
        this.content = content;
    }

    /**
     * The data argument is ignored; a delegate receives the stored content instead.
     */
    @Override
    public void onSuccess(Object data) {
        // The progress dialog closes before either branch, so it closes even when no file is
        // opened.
        DialogUtils.dismissProgress(activity);
        // Without a delegate, the file goes to Utils.openFile only when Utils.isDownloaded(activity, content) is true. An
        // exception there goes to Crashlytics.logException instead of propagating.
        if (delegate == null) {

            if (Utils.isDownloaded(activity, content)) {
                final File file = Utils.getContentFile(activity, content);
                try {
                    Utils.openFile(activity, file);
                } catch (Exception e) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }
        } else delegate.onSuccess(content);

    }

    @Override
    public void onFailure(Object data) {
        // When there is no delegate, a failure is dropped once the progress dialog is closed.
        DialogUtils.dismissProgress(activity);
        if (delegate != null)
            delegate.onFailure(data);
    }
}
