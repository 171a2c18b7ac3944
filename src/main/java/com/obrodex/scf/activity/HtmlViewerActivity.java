/*
 * Loads the URL handed to start into a WebView with JavaScript and DOM storage enabled. Load
 * progress drives a progress bar and the page's title drives the title bar. A back press steps
 * back through the WebView's history before leaving the screen, and the WebView is destroyed along
 * with the activity.
 */
package com.obrodex.scf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.databinding.ActivityHtmlViewerBinding;

/**
 * Shows a web page (guides, help center, agreements, banner links) given in the "extra_url" extra.
 * The title bar shows the page's own title; the progress bar follows the loading.
 */
public class HtmlViewerActivity extends BaseActivity {

    private ActivityHtmlViewerBinding binding;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, HtmlViewerActivity.class);
        // The key must match the one onInit reads at loadUrl below.
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        binding = bindContentView(this, R.layout.activity_html_viewer);
        binding.titleBar.setDefaultBackAction();

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this view.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.progressBar.setProgress(newProgress);
                // The bar hides only at 100, and any lower value shows it again. Each new
                // navigation therefore brings the bar back.
                binding.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                binding.titleBar.setMidText(title);
            }
        });
        // This runs after both clients are installed, so the first page's progress and title
        // already reach the bars.
        binding.webView.loadUrl(getIntent().getStringExtra("extra_url"));
    }

    @Override
    public void onBackPressedSupport() {
        // Back walks the page history first.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            // With no page history left, the base back handling takes over.
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources when the screen goes away. binding is only set in
        // onInit, so this relies on onInit having run.
        binding.webView.destroy();
        super.onDestroy();
    }
}
