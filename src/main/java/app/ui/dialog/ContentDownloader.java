/*
 * Downloads a Content item's url with PRDownloader into the folder and file name that Utils
 * chooses for it, and reports the outcome through DownloadCallback. Completion passes the content
 * to onSuccess. An error or a pause passes a fixed message to onFailure.
 */
package app.ui.dialog;

import android.content.Context;

import b.y.Utils;

import com.norverio.phosphor.data.model.content.Content;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequestBuilder;

public class ContentDownloader {
    public Context context;

    public ContentDownloader(Context context) {
        this.context = context;
    }

    /**
     * Queues one download task and returns at once. A pause reaches callback through ErrorCallback.
     */
    public void download(Content content, DownloadCallback callback) {

        // Build the download request from the content's url, target folder and file name
        DownloadRequestBuilder request = PRDownloader.download(
                content.getUrl(),
                Utils.getDownloadDir(context, content),
                Utils.getFileName(content)
        );
        // Start/resume and progress events go to shared do-nothing listeners, so the callback only
        // hears of completion, error and pause.
        request.build()
                .setOnStartOrResumeListener(NoOpCallback.INSTANCE)
                .setOnPauseListener(new ErrorCallback(callback))
                .setOnProgressListener(NoOpListener.INSTANCE)
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        callback.onSuccess(content);
                    }

                    @Override
                    public void onError(Error error) {
                        // The library's Error object is dropped, and every error sends the same
                        // message text that ErrorCallback uses for a pause.
                        callback.onFailure("خطا در بارگذاری");
                    }
                });
        new ContentCallbackWrapper(callback);
    }

    public interface DownloadCallback {
        void onSuccess(Object data);

        void onFailure(Object data);


    }


}
