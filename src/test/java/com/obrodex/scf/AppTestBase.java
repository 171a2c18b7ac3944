/*
 * Base for the app's Robolectric tests. Before each test it points the app at one StubServer that
 * the whole run shares, and it clears the session and the event bus. After each test it waits for
 * running HTTP calls to end. Its static helpers drive screens as a user would: find a view by its
 * text, click it, type into fields, log in, and play a bank page through the WebView's JavaScript
 * bridge. Every wait goes through await, which keeps the main looper turning so that posted
 * callbacks and network replies reach the UI.
 */
package com.obrodex.scf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.activity.LongPressGuard;
import com.brinevik.activity.NativePlugin;
import com.brinevik.activity.WebViewActivity;
import com.obrodex.scf.activity.LoginActivity;
import com.obrodex.scf.cache.UserCache;

import com.obrodex.scf.cache.AppConstants;
import com.obrodex.scf.http.retrofit.RetrofitUtils;

import org.junit.After;
import org.junit.Before;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, which starts once and keeps its state
 * for all tests of the run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Started by the first test and never stopped here, so an account that one test changes stays
     * changed for later tests; that is why each test uses its own phone numbers.
     */
    protected static StubServer server;

    @Before
    public void pointAppAtServer() {
        if (server == null) server = StubServer.start();
        AppConstants.serverUrl = server.baseUrl();
        RetrofitUtils.setRetrofit(null);
        // A new app starts with no user in memory, as after a process start.
        UserCache.clearSession();
        // Screens of earlier tests are never destroyed: a new event bus keeps them from hearing this test.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Lets the requests this test started finish here, so that none answers into the next test. */
    @After
    public void finishRequests() {
        // Skipped when there is no OkHttp client; otherwise waits, up to await's 10 s, until the
        // dispatcher reports no running calls.
        if (RetrofitUtils.getOkHttpClient() != null) {
            await(() -> RetrofitUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        }
        // A further 300 ms of looper turns lets the callbacks of calls that just ended run before
        // the next test starts.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the value is there (not null, not false), for up to 10 s. */
    public static <T> T await(Supplier<T> value) {
        // The deadline is wall-clock time, 10000 ms from the call, and it is checked before each
        // round.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round first runs every task queued on the main looper, so UI updates posted by
            // network callbacks are visible to the check that follows.
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            // A non-Boolean value counts as ready once it is non-null, so a supplier may return a
            // view or a dialog and the caller gets it back; a Boolean supplier is ready only on
            // true.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                // The pause lets OkHttp threads and the server make progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws an AssertionError, so the null return is never reached and a timed-out wait
        // always ends the test.
        fail("timed out");
        return null;
    }

    /** The first view under root whose text is the given one (only clickable ones if asked). */
    public static View findByText(View root, String text, boolean clickable) {
        // Matches the whole text, not a substring, and checks root before its children (depth
        // first). With clickable set, the TextView itself must carry a click listener, so a label
        // inside a clickable row is not found; the tests' clickRow helpers climb to a parent
        // instead.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && (!clickable || root.hasOnClickListeners())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text, clickable);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view of the activity that shows the text. */
    public static void click(Activity activity, String text) {
        // Only clickable views match, so a plain label with the same text is passed over.
        View view = findByText(activity.getWindow().getDecorView(), text, true);
        if (view == null) fail("no view shows " + text);
        view.performClick();
        // Idling runs the work that the click posted, such as a request or a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events; the view must be an EditText or the cast fails.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen, as a user would. */
    public static void logIn(String phone, String password) {
        Intent intent = new Intent().putExtra("extra_success_action", 1);
        // setup() takes the activity through create, start and resume, so the form is ready to
        // fill.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.cet_user, phone);
        type(login, R.id.cet_pwd, password);
        click(login, "登录");
        // The screen finishes itself on a successful login; a refused login makes this wait time
        // out after 10 s.
        await(login::isFinishing);
        assertTrue(UserCache.isLoginFlagSet());
    }

    /**
     * Plays the bank page that the caller opened: WebViewActivity loads it, the stand-in confirms it as
     * the page's form would, and the page's result code goes back through the JS bridge, whose result
     * is handed back to the caller. Returns the code.
     */
    public static String playBankPage(Activity caller) {
        // The caller's click must already have started the page for result; await keeps idling
        // until that start is queued.
        ShadowActivity.IntentForResult page = await(() -> shadowOf(caller).getNextStartedActivityForResult());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page.intent).setup().get();
        // The server confirms the page at the loadUrl the app asked for and returns the result
        // code that the page would send.
        String code = server.confirmPage(page.intent.getStringExtra("loadUrl"));
        NativePlugin bridge = (NativePlugin) shadowOf((android.webkit.WebView) web.findViewById(R.id.wv))
                .getJavascriptInterface(LongPressGuard.JS_INTERFACE_NAME);
        // Called directly on the bridge object, as the page's JavaScript would call it.
        bridge.getPayState(code);
        shadowOf(Looper.getMainLooper()).idle();
        // Hands the WebViewActivity's result code and intent to the caller's onActivityResult,
        // then idles so that whatever the caller does with them runs before the return.
        shadowOf(caller).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return code;
    }
}
