/*
 * Shows a downloaded PDF one page at a time, as a bitmap scaled to the screen width. onCreateView
 * reads the content and group from the activity's extras, resolves the local file and shows the
 * first page. The go button and the keyboard's search action turn the typed one-based page number
 * into the zero-based pageIndex and redraw. Each redraw reopens the file. Question content also
 * gets a share button that sends the file through a FileProvider URI.
 */
package app.learn.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import b.y.Utils;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.content.Content;
import com.norverio.phosphor.data.model.content.ContentGroup;
import com.norverio.phosphor.data.model.enums.ContentType;

import app.ui.base.BaseFragment;

import java.io.File;

public class PdfViewerFragment extends BaseFragment {

    /**
     * Stays null until the content is found downloaded; ensureFileExists checks it before any
     * drawing.
     */
    public File file;
    public EditText pageInput;
    public Content content = new Content();
    public ContentGroup group;
    public ImageView pageImage;
    /**
     * The zero-based page on screen.
     */
    public int pageIndex;

    // Closes the screen when no file is available.
    public final void ensureFileExists() {
        if (file == null) {
            getActivity().finish();
            // Returning here keeps showPage from opening a null file after the screen has been
            // told to finish.
            return;
        }
        showPage();
    }

    /**
     * Draws page pageIndex, kept within the file's pages, across the screen's width. A file the
     * renderer cannot read (or a host without the platform's PDF library) leaves the page as it was.
     */
    public final void showPage() {
        // The descriptor, renderer and page are closed by try-with-resources on every call, so the
        // file is reopened for each page shown.
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            // Clamps and stores the index. With 10 pages, typing 15 gives 14 and then 9, and
            // typing 0 gives -1 and then 0.
            pageIndex = Math.max(0, Math.min(pageIndex, renderer.getPageCount() - 1));
            try (PdfRenderer.Page page = renderer.openPage(pageIndex)) {
                int width = getResources().getDisplayMetrics().widthPixels;
                // The height keeps the page's aspect ratio. A 1080-pixel-wide screen and a 612 by
                // 792 page give 1080 * 792 / 612 = 1397 pixels after integer division.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // A new ARGB_8888 bitmap starts fully transparent, so it is filled white before
                // the page is drawn onto it.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                pageImage.setImageBitmap(bitmap);
            }
        } catch (Exception | LinkageError e) {
            logError("cannot show " + file + ": " + e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setLogTag(PdfViewerFragment.class.getSimpleName());

        View root = inflater.inflate(R.layout.fragment_show_pdf, container, false);

        Intent intent = requireActivity().getIntent();
        if (intent.getExtras() != null && intent.hasExtra("data")) {
            content = (Content) intent.getSerializableExtra("data");
            group = (ContentGroup) intent.getSerializableExtra("data2");
        } else {
            // Without the extras the activity is finished, but setup continues with the default
            // content.
            getActivity().finish();
            showToast(getString(R.string.errApp));
        }

        root.findViewById(R.id.ivClose).setOnClickListener(view -> getActivity().finish());


        pageInput = root.findViewById(R.id.edtPage);
        pageImage = root.findViewById(R.id.ivPdfPage);
        ImageView imgGoPage = root.findViewById(R.id.imgGoPage);
        imgGoPage.setOnClickListener(view -> {
            try {
                // An empty field changes nothing.
                if (pageInput.getText().length() > 0) {
                    // parsing fails on a non-numeric page and is ignored
                    pageIndex = Integer.valueOf(pageInput.getText().toString()) - 1;
                    // For example, typing 3 sets pageIndex to 2, and showPage then clamps it to
                    // the file's pages.
                    ensureFileExists();
                }
            } catch (Exception e) {
            }

        });

        pageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action counts as submitting. Returning false leaves every other
                // action to its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    imgGoPage.performClick();
                    return true;
                }
                return false;
            }
        });

        // The file is resolved only when Utils.isDownloaded(...) returns true for this content. Otherwise the
        // screen closes.
        if (Utils.isDownloaded(getContext(), content)) {
            file = Utils.getContentFile(getContext(), content);
            ensureFileExists();
        } else {
            getActivity().finish();
        }

        // The share button is shown and wired only for question content.
        if (content.getType() == ContentType.question.getValue()) {
            View shareButton = root.findViewById(R.id.btnShare);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(view -> {

                File file = this.file;
                if (getActivity() != null && file.exists()) {
                    try {

                        // getUriForFile throws IllegalArgumentException when no provider with this
                        // authority covers the file, and that exception is logged below.
                        Uri fileUri = FileProvider.getUriForFile(getActivity(), "com.norverio.phosphor.com.vansuita.pickimage.provider", file);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("application/pdf");
                        // Lets the receiving app read the content URI without its own file access.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "نمونه سوالات " + group.getTitle() + " " + content.getName());
                        startActivity(Intent.createChooser(shareIntent, "اشتراک از طریق..."));

                    } catch (Exception e) {
                        logError(e.getMessage());
                    }
                }
            });
        }

        return root;
    }

}
