/*
 * A web view that turns page downloads into an APK download and install, and handles the back key.
 * On a download request it records the URL, tells the webview listener, then hands the URL and
 * download listener to TuiaUtil.downloadAndInstall. Back returns to the previous page while
 * history exists; otherwise keyback is reported and the key is consumed.
 */
package com.selbevia.midunovel.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selbevia.midunovel.nativead.listener.TmDownloadListener;
import com.selbevia.midunovel.nativead.listener.TmWebviewListener;
import com.selbevia.midunovel.nativead.util.TuiaUtil;

public class AdWebView extends WebView {
    private String mDownloadUrl;
    private TmDownloadListener tmDownloadListener;
    private TmWebviewListener tmWebviewListener;

    public AdWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient());
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            mDownloadUrl = url;
            // Both listeners must be set before any download starts, and the view's context must
            // be an Activity.
            tmWebviewListener.taskInit(url);
            TuiaUtil.downloadAndInstall((Activity) getContext(), url, tmDownloadListener);
        });
    }

    public String getmDownloadUrl() {
        return mDownloadUrl;
    }

    public void setTmDownloadListener(TmDownloadListener listener) {
        tmDownloadListener = listener;
    }

    public void setTmWebviewListener(TmWebviewListener listener) {
        tmWebviewListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (canGoBack()) {
            goBack();
        } else {
            tmWebviewListener.keyback();
        }
        return true;
    }
}
