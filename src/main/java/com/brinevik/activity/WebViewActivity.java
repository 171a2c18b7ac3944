/*
 * Activity that hosts one WebView. It opens the address passed in the "loadUrl" intent extra by
 * POSTing a form body of device and location details. initListeners reads the WebView from
 * initViews and the DeviceInfo from initData, so those two must run first. A touch on the page
 * hides the NativePlugin keyboard if it is showing, and JavaScript alerts are turned into native
 * dialogs that must be confirmed.
 */
package com.brinevik.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.brinevik.ResourceLookup;
import com.brinevik.consts.AppConfig;
import com.brinevik.util.DeviceInfo;
import com.brinevik.util.LocationHelper;

/**
 * Registers itself as the WebView's touch listener in initViews, so touches on the page arrive at
 * onTouch.
 */
public class WebViewActivity extends BaseActivity implements View.OnTouchListener {
    private WebView webView;// webview 组件
    private DeviceInfo deviceInfo;// 获取客户端设备相关参数
    private String lastUrl;
    private NativePlugin plugin;
    private LinearLayout titleBarLayout;
    private String tag;

    /**
     * 键盘显示时将其隐藏
     */
    private void hideKeyboardIfShown() {
        // The plugin may have no keyboard, so null is checked before the board view's visibility
        // is read.
        if (plugin.getKeyBoard() != null
                && plugin.getKeyBoard().getBoardView().getVisibility() == View.VISIBLE) {
            plugin.getKeyBoard().hideKeyboard();
        }
    }

    @Override
    protected int getContentLayout() {// activity布局文件
        return ResourceLookup.getLayoutId(this, "activity_webview");
    }

    /**
     * 初始化change ui
     */
    @Override
    protected final void initViews() {
        // The view id is resolved by the name "wv".
        this.webView = findViewById(ResourceLookup.getRFieldValue(this, "id",
                "wv")); // 界面只有一个主体Webview，用于容纳远程网址
        this.webView.setOnTouchListener(this);

        // Inflated without a parent; the container is cleared before the title bar is added, so
        // calling this again does not stack a second bar.
        View titleBar = LayoutInflater.from(this).inflate(ResourceLookup.getLayoutId(this, "title_bar"), null);
        titleBarLayout = findViewById(ResourceLookup.getRFieldValue(this, "id",
                "title_bar_layout_register"));
        titleBarLayout.removeAllViews();
        titleBarLayout.addView(titleBar);
    }

    /**
     * 初始化change data
     */
    @Override
    protected final void initData() {
        // initListeners needs this for the version name, device id and screen resolution it sends.
        this.deviceInfo = new DeviceInfo(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 初始化change listener
     */
    @Override
    protected final void initListeners() {
        String loadUrl =  getIntent().getStringExtra("loadUrl");
        // Created here, after initViews has set webView and titleBarLayout; onTouch and
        // hideKeyboardIfShown use this plugin.
        plugin = new NativePlugin(this, webView, titleBarLayout);
        new LongPressGuard().initWebview(this, this.webView, plugin);
        this.setSupportJsAlert(true);
        // Builds a form body of name=value pairs joined by "&"; only manufacturer, model and
        // operator name go through Uri.encode, and the other values are appended as they are, for
        // example "OSType=android&PHONE_FLAG=1&OS_FLAG=Y&AppVersion=…".
        StringBuffer paramBuffer = new StringBuffer();
        paramBuffer.append("OSType=android").append("&").append("PHONE_FLAG=1")
                .append("&").append("OS_FLAG=Y").append("&")
                .append("AppVersion=" + this.deviceInfo.getAppVersionName())
                .append("&").append("DeviceId=" + this.deviceInfo.getDeviceId())
                .append("&")
                .append("PhoneDisplay=" + this.deviceInfo.getScreenResolution())
                .append("&")
                .append("PhoneIp=" + DeviceInfo.getLocalIpAddress()).append("&")
                .append("PhoneManufacturer=" + Uri.encode(DeviceInfo.getManufacturer()))
                .append("&").append("PhoneModel=" + Uri.encode(DeviceInfo.getModel())).append("&")
                .append("ProvidersName=" + Uri.encode(this.deviceInfo.getOperatorName()))
                .append("&")
                .append("SystemVersion=" + DeviceInfo.getOsVersion()).append("&");
        // The Location value appended next reads AppConfig as it stands at that moment; with no
        // update it is 0.0 for both, giving "Location=0.0*0.0".
        LocationHelper.getInstance(this).refreshLocation();
        // The body is then turned into bytes with String.getBytes, which uses the platform default
        // charset, and POSTed as the WebView's first page.
        paramBuffer
                .append("Location=" + AppConfig.locationX + "*" + AppConfig.locationY);
        // 加载url
        webView.postUrl(loadUrl, paramBuffer.toString().getBytes());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled; returning false lets the WebView still receive the same
        // touch for scrolling and clicks.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (plugin.getKeyBoard() != null
                        && plugin.getKeyBoard().getBoardView().getVisibility() == View.VISIBLE) {
                    plugin.getKeyBoard().hideKeyboard();
                }
                break;
        }
        return false;
    }

    /**
     * 支持alert
     *
     * @param supported 是否设置WebChromeClient
     */
    public void setSupportJsAlert(boolean supported) {
        // 是否支持WebChromeClient
        if (!supported) {
            // Removing the chrome client also removes the custom alert handling below.
            webView.setWebChromeClient(null);
        } else {
            // Kept in a local variable because inside the anonymous class "this" would refer to
            // the WebChromeClient.
            final WebViewActivity activity = this;
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message,
                                         final JsResult result) {
                    // 弹出我们自己的alert对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("提示：")
                            .setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Confirming releases the page's script, which stays paused
                                    // while the alert is open.
                                    result.confirm();// 结束资源
                                }
                            });
                    // Not cancelable, so the only way out is the button, which makes sure confirm
                    // is always called.
                    builder.setCancelable(false);
                    builder.create();
                    builder.show();

                    // Returning true tells the WebView the alert was handled here, so it shows no
                    // dialog of its own.
                    return true;
                }
            });
        }
    }
}
