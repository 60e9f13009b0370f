/*
 * Routes taps on items of a LearnContentFragment's list to the viewer screen, downloading text and
 * question items first when needed. Every path that opens a screen calls the fragment's
 * openScreenWithExtras with ActivityLearnContentShow, the tapped content and the fragment's group.
 * The fragment also supplies the context, the progress indicator and the toasts.
 */
package app.learn.view;

import b.y.Utils;

import com.norverio.phosphor.data.model.content.Content;
import com.norverio.phosphor.data.model.enums.ContentType;
import com.norverio.phosphor.ui.activity.ActivityLearnContentShow;

import app.adapter.ContentAdapter;
import app.ui.dialog.ContentDownloader;

public class ContentClickListener implements ContentAdapter.ContentItemListener {

    /**
     * The owning fragment. Its group field is read at the moment a screen is opened, not when this
     * listener is built.
     */
    public final LearnContentFragment fragment;

    public ContentClickListener(LearnContentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Text and question items open the viewer only when Utils.isDownloaded(...) returns true for the content.
     * Otherwise they are downloaded first behind a progress indicator. Audio and video always open
     * directly. Any other type is ignored.
     */
    @Override
    public void onContentClick(Content content, int position) {

        int type = content.getType();

        if (type == ContentType.text.getValue() || type == ContentType.question.getValue()) {

            if (Utils.isDownloaded(this.fragment.getContext(), content)) {
                this.fragment.openScreenWithExtras(ActivityLearnContentShow.class, content, this.fragment.group);

            } else {
                // The progress indicator is shown before the download starts, and both callbacks
                // dismiss it, so it stays up until the download either succeeds or fails.
                this.fragment.showProgress();
                new ContentDownloader(this.fragment.getContext()).download(
                        content,
                        new ContentDownloader.DownloadCallback() {
                            @Override
                            public void onSuccess(Object response) {

                                fragment.dismissProgress();
                                fragment.openScreenWithExtras(ActivityLearnContentShow.class, content, fragment.group);
                            }

                            @Override
                            public void onFailure(Object error) {
                                fragment.dismissProgress();
                                // A failure is reported as the error's toString text, and no
                                // screen opens.
                                fragment.showToast(error.toString());
                            }
                        });
            }

        } else if (type == ContentType.audio.getValue() || type == ContentType.video.getValue()) {
            this.fragment.openScreenWithExtras(ActivityLearnContentShow.class, content, this.fragment.group);
        }

    }

    /**
     * Selection triggers no action.
     */
    @Override
    public void onContentSelected(Content content) {

    }

}
