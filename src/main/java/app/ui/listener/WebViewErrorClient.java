/*
 * Links a WebView to ActivityWebView. A finished page calls hideLoading on the activity, and a
 * reported load error calls showErrorAndFinish. The webView field holds the activity, not the
 * WebView itself.
 */
package app.ui.listener;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norverio.phosphor.ui.activity.ActivityWebView;

public class WebViewErrorClient extends WebViewClient {
    public final ActivityWebView webView;

    public WebViewErrorClient(ActivityWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        webView.hideLoading();
    }


    @Override
    public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
        // This form of the error callback fires for any resource a page loads, not only the main
        // document, so a failed sub-resource also leads to showErrorAndFinish.
        super.onReceivedError(view, request, error);
        ActivityWebView.showErrorAndFinish(webView);
    }
}
