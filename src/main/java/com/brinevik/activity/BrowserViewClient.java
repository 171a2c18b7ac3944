/*
 * Links WebView page loading to the NativePlugin wait panel: the panel is shown when a page starts
 * and hidden when it finishes or fails. On a load error the view goes back one page, or shows a
 * fixed notice when there is no history. An SSL error cancels the load, and every link is opened
 * inside the same WebView rather than handed to another app.
 */
package com.brinevik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 浏览操作
 */
public final class BrowserViewClient extends WebViewClient {

    private ProgressDialog progressDialog;
    private Activity hostActivity;
    private NativePlugin plugin;
    private List<Cookie> cookieList;
    private Cookie cookie;


    /**
     * Shared by the other constructors; it builds a spinner ProgressDialog bound to the host
     * activity and keeps the activity for the cookie sync call.
     */
    private BrowserViewClient(Activity aActivity) {
        progressDialog = new ProgressDialog(aActivity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        this.hostActivity = aActivity;
    }

    /**
     * The plugin must be non-null, because every page callback below calls it without a check.
     */
    public BrowserViewClient(Activity aActivity, NativePlugin plugin, List<Cookie> cookies) {
        this(aActivity);
        this.plugin = plugin;
    }

    private BrowserViewClient(Activity aActivity, NativePlugin plugin, Cookie cookie) {
        this(aActivity);
        this.plugin = plugin;
    }

    /**
     * 每个网页加载结束
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.plugin.hideWaitPanel();
    }

    /**
     * 每个网页加载开始
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Passes an empty message, so the panel is shown without text.
        this.plugin.showWaitPanel("");
    }

    /**
     * 加载出错时返回上一页，无法返回则显示错误提示
     */
    @Override
    public final void onReceivedError(WebView view, int intErrid, String strDesc, String strUrl) {
        this.plugin.hideWaitPanel();
        // Prefers stepping back in history; a page that failed with no history gets an inline
        // notice under an about:blank base, so the user never sees an empty view.
        if (view.canGoBack()) {
            view.goBack();
        } else {
            view.loadDataWithBaseURL("about:blank", "<html><head></head><body>网络联接有问题</body></html>", "text/html",
                    "utf-8", null);
        }
    }

    /**
     * SSL 证书错误处理
     */
    @Override
    public final void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load instead of continuing, so a page with a certificate error is
        // never displayed.
        handler.cancel();
    }

    /**
     * 此方法返回为true
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Makes sure the cookie sync manager exists before navigation; loading the address here
        // and returning true keeps the link in this view.
        CookieSyncManager.createInstance(hostActivity);
        view.requestFocus();
        view.loadUrl(url);
        return true;
    }


}
