/*
 * Starts WebViewActivity for a result with the URL in the "loadUrl" extra, and reads the outcome
 * code back from the result's "URL" extra.
 */
package com.obrodex.scf.format;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.activity.WebViewActivity;

import java.util.Locale;

public class WebViewHelper {

    public static String formatErrorMessage(Intent intent) {
        return String.format(Locale.CHINESE, "操作失败，错误码：%s", getResultCode(intent));
    }

    public static void openWebView(Activity context, String url, int requestCode) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("loadUrl", url);
        context.startActivityForResult(intent, requestCode);
    }

    public static String getResultCode(Intent intent) {
        return intent.getStringExtra("URL");
    }

    /**
     * Success means exactly "0000". A missing extra counts as failure, and formatErrorMessage then
     * shows "null".
     */
    public static boolean isSuccessResult(Intent intent) {
        return "0000".equals(getResultCode(intent));
    }

}
