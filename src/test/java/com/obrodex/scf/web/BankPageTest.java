/*
 * Tests WebViewActivity and the NativePlugin it registers as a JavaScript interface. Each test
 * calls bridge methods as the page would, then reads the javascript: URLs loaded into the WebView
 * through its shadow. open builds the activity from an intent and stores it and its WebView in web
 * and webView, so every open replaces them. playRecharge runs a full recharge over HTTP: it checks
 * the device fields posted to the bank page, submits the returned form with a trade password, and
 * feeds the page's code back through getPayState. It then forwards the page's result to the
 * recharge screen.
 */
package com.obrodex.scf.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinevik.activity.LongPressGuard;
import com.brinevik.activity.NativePlugin;
import com.brinevik.activity.WebViewActivity;
import com.brinevik.mbank.util.security.AESToCoder;
import com.brinevik.mbank.util.security.CrypKeyUtil;
import com.obrodex.scf.AppTestBase;
import com.obrodex.scf.R;
import com.obrodex.scf.activity.OperateSuccessActivity;
import com.obrodex.scf.activity.UserRechargeActivity;
import com.obrodex.scf.databinding.ActivityUserRechargeBinding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the recording shadow for every WebView the tests in this class create.
 */
@Config(shadows = BankPageTest.PostRecordingWebView.class)
public class BankPageTest extends AppTestBase {

    /** The stock shadow hands postUrl to a do-nothing provider: this one keeps what was posted. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Package-private so the test can read them through Shadow.extract; only the latest post
         * is kept.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Nothing is passed to super, so no page actually loads; the test performs the post
            // itself.
            postedUrl = url;
            postedData = postData;
        }
    }

    /**
     * Overwritten by each open, so a test that opens two pages keeps its own references to the
     * first one.
     */
    private WebViewActivity web;
    private WebView webView;

    @Test
    public void bankPageGetsDeviceFieldsAndItsCodeReachesTheCaller() throws Exception {
        logIn("13900000000", "abc123");
        UserRechargeActivity recharge = Robolectric.buildActivity(UserRechargeActivity.class).setup().get();

        // A wrong trade password yields code 1002: an error dialog shows it and the recharge
        // screen stays open.
        assertEquals("1002", playRecharge(recharge, "000000"));
        assertTrue(dialogShows("操作失败，错误码：1002"));
        assertFalse(recharge.isFinishing());

        // Reuses the same recharge screen; the right password yields 0000, which finishes it with
        // RESULT_OK and opens the success screen.
        assertEquals("0000", playRecharge(recharge, "123456"));
        assertTrue(recharge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
        assertEquals(OperateSuccessActivity.class.getName(),
                shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void titleUpdateShowsTitleAndRunsButtonFunctionsAndLeavesThePageItsRoom() {
        NativePlugin bridge = openPage();
        bridge.updateTitleInfo("{title:'存管银行',leftButton:{exist:true,func:'App.goStep(1)'},"
                + "rightButton:{exist:true,name:'帮助',func:'App.help()'}}");
        View bar = web.findViewById(R.id.title_bar_layout_register);
        View content = web.findViewById(android.R.id.content);
        // Robolectric performs no layout, so the content is measured and laid out by hand at 720 ×
        // 1280.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 1280);
        // A 48 dp bar converted with the screen density; at density 1.0 that is 48 px, leaving
        // 1232 px for the WebView.
        int barHeight = Math.round(48 * web.getResources().getDisplayMetrics().density);
        assertEquals(barHeight, bar.getHeight());
        // The WebView's frame is its provider's, which the host lacks: its measured height tells its share.
        assertEquals(1280 - barHeight, webView.getMeasuredHeight());
        assertNotNull(findByText(bar, "存管银行", false));
        // The right button loads its function as a javascript: URL in this page's WebView.
        findByText(bar, "帮助", true).performClick();
        assertEquals("javascript:App.help()", shadowOf(webView).getLastLoadedUrl());
        bar.findViewById(R.id.title_bar_for_web_left_button).performClick();
        assertEquals("javascript:App.goStep(1)", shadowOf(webView).getLastLoadedUrl());
        // A plain function only runs in the page; it does not close it.
        assertFalse(web.isFinishing());

        WebViewActivity first = web;
        WebView firstView = webView;
        // Opening a second page replaces web and webView, so the first page is reached only
        // through first and firstView.
        openPage().updateTitleInfo("{title:'帮助',leftButton:{exist:true,func:'App.goStep(2)'},rightButton:{exist:false}}");
        bar.findViewById(R.id.title_bar_for_web_left_button).performClick();   // each page keeps its own function
        assertEquals("javascript:App.goStep(1)", shadowOf(firstView).getLastLoadedUrl());

        // The old bridge still updates the first page: a right button marked absent becomes
        // INVISIBLE, not GONE.
        bridge.updateTitleInfo("{title:'完成',leftButton:{exist:true,func:'App.backToIndex()'},rightButton:{exist:false}}");
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.title_bar_for_web_right_button).getVisibility());
        bar.findViewById(R.id.title_bar_for_web_left_button).performClick();
        // With App.backToIndex() as the left function, the click finishes the first page.
        assertTrue(first.isFinishing());
    }

    @Test
    public void keyboardInputReachesThePageCallback() {
        NativePlugin bridge = openPage();
        // With encry Y the callback gets one star per key and a ciphertext made with a key derived
        // from randKey.
        bridge.showNumberKeyBoard("{encry:'Y',length:6,randKey:'r4nd0mK3y',callback:'setPwd'}");
        pressKeys(bridge, "1", "2");
        Matcher secure = Pattern.compile("javascript:setPwd\\('\\*\\*','(.+)'\\)").matcher(shadowOf(webView).getLastLoadedUrl());
        assertTrue(secure.matches());
        // Decrypting with the same randKey-derived key recovers the two keys pressed.
        assertEquals("12", CrypKeyUtil.decrypt(secure.group(1), AESToCoder.toKey("r4nd0mK3y".getBytes())).toString());

        // left 3 and right 2 allow three integer and two decimal digits; "@" in the callback is
        // replaced by the value, so the third decimal 1 is refused and 5.25 is sent.
        bridge.showMoneyKeyBoard("{left:3,right:2,callback:'setAmt(\"@\")'}");
        pressKeys(bridge, "5", ".", "2", "5", "1");
        assertEquals("javascript:setAmt(\"5.25\")", shadowOf(webView).getLastLoadedUrl());

        bridge.showNumberKeyBoard("{encry:'N',text:12,length:6,callback:'setNum(\"@\")'}");   // a default given as a number
        pressKeys(bridge, "3");
        assertEquals("javascript:setNum(\"123\")", shadowOf(webView).getLastLoadedUrl());

        // A touch on the WebView itself hides the keyboard.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, bridge.getKeyBoard().getBoardView().getVisibility());
    }

    @Test
    public void encryptKeyDataHandsBackTheKeysEncryptedAsAWhole() {
        NativePlugin bridge = openPage();
        bridge.showNumberKeyBoard("{encry:'Y',length:6,randKey:'r4nd0mK3y',callback:'setPwd'}");
        pressKeys(bridge, "1", "2", "3");
        Matcher typed = Pattern.compile("javascript:setPwd\\('\\*\\*\\*','(.+)'\\)").matcher(shadowOf(webView).getLastLoadedUrl());
        assertTrue(typed.matches());
        // Drains pending main-looper tasks so the later runOneTask runs only what encryptKeyData
        // posts.
        shadowOf(Looper.getMainLooper()).idle();

        bridge.encryptKeyData("{callback:'onPwd',text:'" + typed.group(1) + "',key:'r4nd0mK3y'}");
        bridge.encryptKeyData("{callback:'onAgain',text:'" + typed.group(1) + "',key:'r4nd0mK3y'}");
        // Both requests are queued before either answers, which tests that answers don't cross
        // callbacks.
        shadowOf(Looper.getMainLooper()).runOneTask();   // the first answer goes to the first callback
        Matcher whole = Pattern.compile("javascript:onPwd\\('(.+)'\\)").matcher(shadowOf(webView).getLastLoadedUrl());
        assertTrue(whole.matches());
        // No comma means one ciphertext for all keys rather than separate pieces.
        assertFalse(whole.group(1).contains(","));
        assertEquals("123", CrypKeyUtil.decrypt(whole.group(1), AESToCoder.toKey("r4nd0mK3y".getBytes())).toString());
    }

    @Test
    public void dialogsAndWaitPanelDoWhatThePageAsks() {
        NativePlugin bridge = openPage();
        // Hiding before any panel was shown must not throw.
        bridge.hideWaitPanel();   // before any wait panel was shown
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://page/", null);
        // onPageStarted shows the wait dialog, and later calls must toggle this same instance.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://page/");
        assertFalse(wait.isShowing());
        bridge.showWaitPanel("");
        assertTrue(wait.isShowing());
        bridge.hideWaitPanel();
        assertFalse(wait.isShowing());

        bridge.alertChooseInfo("{title:'提示',msg:'确认解绑？',ok_text:'解绑',ok_func:'doUnbind()'}");
        android.app.AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认解绑？", shadowOf(choose).getMessage());
        // In this dialog the positive button cancels, so no function runs and nothing is loaded.
        press(choose.getButton(Dialog.BUTTON_POSITIVE));      // "取消"
        assertNull(shadowOf(webView).getLastLoadedUrl());
        bridge.alertChooseInfo("{title:'提示',msg:'确认解绑？',ok_text:'解绑',ok_func:'doUnbind()'}");
        // The negative button runs ok_func.
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE));
        assertEquals("javascript:doUnbind()", shadowOf(webView).getLastLoadedUrl());

        bridge.alertInfo("{title:'提示',msg:'密码错误',ok_text:'知道了',ok_func:'retry()'}");
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("javascript:retry()", shadowOf(webView).getLastLoadedUrl());
        assertFalse(web.isFinishing());
        // This ok_func makes the positive button finish the page instead of loading a function.
        bridge.alertInfo("{title:'提示',msg:'已完成',ok_text:'关闭',ok_func:'fingerPrintClose'}");
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
        assertTrue(web.isFinishing());
    }

    /** Asks for a recharge, then plays the bank page with the given trade password; returns its code. */
    private String playRecharge(UserRechargeActivity recharge, String tradePwd) throws Exception {
        ActivityUserRechargeBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) recharge.findViewById(android.R.id.content)).getChildAt(0));
        binding.amountEdit.setText("10");
        // Confirming starts the bank page for a result with request code 2002.
        click(recharge, "确认充值");
        ShadowActivity.IntentForResult page = await(() -> shadowOf(recharge).getNextStartedActivityForResult());
        assertEquals(2002, page.requestCode);
        NativePlugin bridge = open(page.intent);

        PostRecordingWebView shadow = Shadow.extract(webView);
        // The page's URL is posted to rather than loaded, so the recording shadow holds the URL
        // and form fields.
        assertEquals(page.intent.getStringExtra("loadUrl"), shadow.postedUrl);
        String fields = new String(shadow.postedData, StandardCharsets.UTF_8);
        // Device fields in a fixed order; PhoneDisplay is width*height, and Location is two
        // numbers joined by "*" that may use exponent notation.
        assertTrue(fields, fields.matches("OSType=android&PHONE_FLAG=1&OS_FLAG=Y&AppVersion=[^&]*&DeviceId=[^&]*"
                + "&PhoneDisplay=\\d+\\*\\d+&PhoneIp=[^&]*&PhoneManufacturer=[^&]+&PhoneModel=[^&]+&ProvidersName=[^&]*"
                + "&SystemVersion=[^&]+&Location=[-0-9.E]+\\*[-0-9.E]+"));

        // The first response is a form carrying its action URL and a ticket, and the password is
        // then posted with that ticket.
        String form = post(shadow.postedUrl, fields);
        String action = find(form, "action='([^']+)'"), ticket = find(form, "name='ticket' value='([^']+)'");
        String code = find(post(action, "ticket=" + ticket + "&tradePwd=" + tradePwd), "data-code='([^']+)'");
        // Hands the code to the bridge as the page would; idling lets the page set its result and
        // finish.
        bridge.getPayState(code);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric doesn't deliver activity results, so the page's result code and intent are
        // passed to the recharge screen by hand.
        shadowOf(recharge).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return code;
    }

    private NativePlugin openPage() {
        return open(new Intent().putExtra("loadUrl", server.baseUrl() + "page/helpCenter"));
    }

    private NativePlugin open(Intent intent) {
        web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = web.findViewById(R.id.wv);
        // The bridge is looked up by the interface name the activity registers.
        return (NativePlugin) shadowOf(webView).getJavascriptInterface(LongPressGuard.JS_INTERFACE_NAME);
    }

    private static void pressKeys(NativePlugin bridge, String... keys) {
        // Clicks, on the keyboard's board view, the key whose label matches each string in turn.
        for (String key : keys) findByText(bridge.getKeyBoard().getBoardView(), key, true).performClick();
    }

    private static void press(View button) {
        button.performClick();
        // Idles the main looper so work posted by the click runs before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only showing dialogs count; a dismissed one with the same text is ignored.
            if (d.isShowing() && findByText(d.getWindow().getDecorView(), text, false) != null) return true;
        }
        return false;
    }

    private static String find(String html, String regex) {
        Matcher m = Pattern.compile(regex).matcher(html);
        // Uses find, so the first match anywhere in the page counts; the page itself is the
        // failure message.
        assertTrue(html, m.find());
        return m.group(1);
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output makes HttpURLConnection send a POST with the body written below.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads the whole response before decoding it as UTF-8.
            in.transferTo(bytes);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
