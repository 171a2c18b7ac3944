/*
 * Prepares a WebView for the app's pages: JavaScript and DOM storage on, UTF-8 as the default text
 * encoding, and the plugin exposed to page scripts as window.NativePlugin. Navigation goes to a
 * BrowserViewClient that shares ApiClient.cookies, and long presses are swallowed so no copy menu
 * can appear.
 */
package com.brinevik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 初始化webview：开启JS、注入插件接口、设置浏览器客户端，并屏蔽长按（防止长按弹出复制菜单）
 */
public final class LongPressGuard {

    /** 网页中调用插件的JS对象名称：window.NativePlugin.getPayState('0000') */
    public static final String JS_INTERFACE_NAME = "NativePlugin";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebview(Activity activity, WebView webView, NativePlugin plugin) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.addJavascriptInterface(plugin, JS_INTERFACE_NAME);
        webView.setWebViewClient(new BrowserViewClient(activity, plugin, ApiClient.cookies));
        // 屏蔽长按
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as consumed, so the WebView never starts
                // text selection on it.
                return true;
            }
        });
        webView.setLongClickable(false); // 须在setOnLongClickListener之后（它会重新开启长按）
        webView.setHapticFeedbackEnabled(false);
    }
}
