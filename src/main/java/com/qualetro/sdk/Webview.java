/*
 * Full-screen activity that loads the URL from the "pageUrl" intent extra into a
 * JavaScript-enabled WebView. onCreate reads the extra and calls webViewInit, whose WebView
 * replaces the inflated layout as the content view. Downloads are handed to another app. The back
 * key steps back through page history before it closes the activity.
 */
package com.qualetro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualetro.libapiad.R;

public class Webview extends Activity {

    String TAG = "AdWebview";
    private WebView webView;
    private String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        pageUrl = getIntent().getStringExtra("pageUrl");
        webViewInit();
    }

    public void webViewInit() {
        webView = new WebView(this);
        webView.setFocusable(true);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(false);
        // A plain WebViewClient keeps link navigation inside this view instead of launching a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                // A download opens its own url in an external ACTION_VIEW app.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        Log.i(TAG, pageUrl);
        webView.loadUrl(pageUrl);

    }

    @Override
    public boolean  onKeyDown(int keyCode, KeyEvent keyEvent){
        Log.i("Webview","click");
        // Back goes to the previous page while history exists and otherwise finishes the activity.
        // Other keys return false, so default key handling applies.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            webView.goBack();
            Log.i("Webview","goback");
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK )
        {
            finish();
            Log.i("Webview","finish");
        }
        else
        {
            return false;
        }
        return true;
    }
}
