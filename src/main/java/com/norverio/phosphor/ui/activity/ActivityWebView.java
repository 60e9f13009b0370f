/*
 * Shows an Item's address in a WebView under a toolbar titled from the item, and closes with an
 * error toast when the screen opens without data. onCreate loads the page and installs one of two
 * clients chosen by the item's id. hideElements injects a script that hides page chrome and
 * sections, then removes the loading view half a second later. showErrorAndFinish and
 * hideElementsCallback are static and take the activity as an argument, so code that holds only
 * that reference can call them.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Item;

import app.ui.base.BaseActivity;
import app.ui.listener.WebViewPageClient;
import app.ui.listener.WebViewErrorClient;

public class ActivityWebView extends BaseActivity {

    /**
     * Starts as a blank Item so the field is never null. onCreate replaces it when the screen has
     * data.
     */
    public Item item = new Item();

    /**
     * Runs in a fixed order: remove the loading view, toast the server-error string, then close
     * the screen.
     */
    public static void showErrorAndFinish(ActivityWebView activity) {
        activity.hideLoading();
        activity.showToast(activity.getString(R.string.errServer));
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // dispatch the back press
        super.onBackPressed();
        // Back always closes this screen directly, so the web page's own history is not walked
        // back.
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // getData is called twice, once for the check and once for the cast, so it must return the
        // same object both times. A value that is not an Item throws ClassCastException at the
        // cast.
        if (getData() != null) {
            item = (Item) getData();
            setupToolbar(item.getTitle());

            WebView webView = findViewById(R.id.webView);
            WebSettings settings = webView.getSettings();
            // The Item's data string is used as the URL to load.
            webView.loadUrl(item.getData());

            //Settings
            settings.setJavaScriptEnabled(true);
            // DOM storage is enabled alongside JavaScript so pages that keep state in localStorage
            // or sessionStorage can run.
            settings.setDomStorageEnabled(true);
            webView.setScrollbarFadingEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            // The default client set here is replaced by the next call. An item with id 3 gets
            // WebViewPageClient and any other id gets WebViewErrorClient, and both receive this
            // activity.
            webView.setWebViewClient(new WebViewClient());

            //Set listener
            webView.setWebViewClient(item.getId() == 3 ? new WebViewPageClient(this) : new WebViewErrorClient(this));

        } else {
            // finish does not end this method, so the error toast after it is still shown.
            finish();
            showToast(getString(R.string.errApp));
        }
    }

    /**
     * Static bridge that runs hideElements on the given activity's WebView.
     */
    public static void hideElementsCallback(ActivityWebView activity, WebView webView, String url) {
        activity.hideElements(webView);
    }

    /**
     * GONE removes the loading view from layout, not just from drawing.
     */
    public void hideLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    /**
     * Builds one javascript: URL wrapping a function that runs immediately. It whitens the body
     * and .col-md-8 backgrounds and hides elements by tag, id and class, plus elements reached by
     * counting sibling steps after the ids showe3 and soft97. Lookups by [0] or getElementById
     * expect the element to exist: a missing one throws, and nothing after it runs, so statement
     * order decides what still gets hidden. The sibling chains depend on the page's exact element
     * order.
     */
    public final void hideElements(WebView webView) {
            String statement = "javascript:(function() { " +
                    "document.getElementsByTagName('body')[0].style.backgroundColor = 'white';" +   // change bg color

                    // header
                    "document.getElementsByTagName('header')[0].style.display=\"none\";" +
                    // footer
                    "document.getElementsByTagName('footer')[0].style.display=\"none\";" +
                    // sidebar
                    "document.getElementsByTagName('aside')[0].style.display=\"none\";" +

                    // h4 headings
                    "var divs = document.getElementsByTagName(\"h4\"); " +
                    "for(var i = 0; i < divs.length; i++) {" +
                    "divs[i].style.display = 'none';} " +

                    // h3 headings
                    "var divs = document.getElementsByTagName(\"h3\"); " +
                    "for(var i = 0; i < divs.length; i++) {" +
                    "divs[i].style.display = 'none';} " +

                    // links
                    "var divs = document.getElementsByTagName(\"a\"); " +
                    "for(var i = 0; i < divs.length; i++) {" +
                    "divs[i].style.display = 'none';} " +
                    
                   // horizontal rules
                    "var divs = document.getElementsByTagName(\"hr\"); " +
                    "for(var i = 0; i < divs.length; i++) {" +
                    "divs[i].style.display = 'none';} " +

                   // single elements by id and class
                    "document.getElementById(\"txtHint\").style.display = \"none\"; " +  
                    "document.getElementById(\"sendcomm\").style.display = \"none\"; " +  
                    "document.getElementById(\"newcomm\").style.display = \"none\"; " +  
                    "document.getElementById(\"payam\").style.display = \"none\"; " +  

                   "document.getElementById(\"tedadkol\").style.display = \"none\"; " +  
                     "document.getElementById(\"readmore_div_loading\").style.display = \"none\"; " +  
                     "document.getElementById(\"more\").style.display = \"none\"; " +  
                     "document.getElementsByClassName('breadcrumb')[0].style.display=\"none\"; " +
                     "document.getElementsByClassName('inner-headbox')[0].style.display=\"none\"; " +
                     "document.getElementsByClassName('nav-scroller py-1 mb-1')[0].style.display=\"none\"; " +

                     "document.getElementsByClassName('alink')[0].style.display=\"none\"; " +
                     "document.getElementsByClassName('reltop')[0].style.display=\"none\"; " +
                     "document.getElementsByClassName('rel')[0].style.display=\"none\"; " +
                     "document.getElementsByClassName('bg-green pt-5 pb-5')[0].style.display=\"none\"; " +

                     "document.getElementsByClassName('white-bg mt-5 mb-5')[0].style.display=\"none\"; " +
                     "document.getElementsByClassName('fix-bot')[0].style.display=\"none\"; " +
                    // clearfix and full-width blocks
                    "document.querySelectorAll('.clearfix').forEach(function(el) { el.style.display = 'none'; }); " +
                    "document.querySelectorAll('.fulldiv').forEach(function(el) { el.style.display = 'none'; }); " +
                   
                    // content column background
                    "document.querySelectorAll('.col-md-8').forEach(function(el) { el.style.backgroundColor = 'white'; });" +


                    // siblings following the 'showe3' and 'soft97' elements
                    "document.getElementById('showe3').nextElementSibling.nextElementSibling.nextElementSibling.style.display = 'none';" +
                    "document.getElementById('showe3').nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.style.display = 'none';" +
                    "document.getElementById('showe3').nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.style.display = 'none';" +
                    "document.getElementById('showe3').nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.style.display = 'none';" +
                    "document.getElementById('soft97').nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.style.display = 'none';" +
                    "document.getElementById('soft97').nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.style.display = 'none';" +
                    "document.getElementById('soft97').nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.nextElementSibling.style.display = 'none';" +
                    "" +
                    "})()";
            // Loading a javascript: URL runs the script in the page already shown instead of
            // navigating. The targeted elements must already exist by then.
            webView.loadUrl(statement);

        // The loading view goes 500 ms after the script is queued, not when it finishes. Handler()
        // with no argument binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(() -> {
            hideLoading();
        }, 500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home button is handled here, and it closes the screen. Every other
        // menu id goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
