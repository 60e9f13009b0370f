/*
 * Links a WebView to ActivityWebView. It works like the error client, except that on page finish
 * it passes the activity, the WebView and the URL to ActivityWebView.hideElementsCallback. Any
 * reported load error calls showErrorAndFinish. The webView field holds the activity.
 */
package app.ui.listener;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norverio.phosphor.ui.activity.ActivityWebView;

public class WebViewPageClient extends WebViewClient {
    public final ActivityWebView webView;

    public WebViewPageClient(ActivityWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        ActivityWebView.hideElementsCallback(webView, view, url);
    }


    @Override
    public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
        // This form of the error callback fires for any resource a page loads, not only the main
        // document, so a failed sub-resource also ends the screen.
        super.onReceivedError(view, request, error);
        ActivityWebView.showErrorAndFinish(webView);
    }
}
