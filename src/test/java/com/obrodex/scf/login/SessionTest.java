/*
 * Exercises login, registration, password reset, logout and token handling by driving the real
 * activities under Robolectric against the base class's server. The server's lastCode, lastCaptcha
 * and expireAccessTokens let the tests read the SMS codes and captchas it issued and expire the
 * tokens it gave out. UserCache is shared between tests, so tests that need no session call
 * clearSession first, and newPhone hands out numbers that were not used earlier in the run.
 * Registration needs a fixed order: fillStepOne, then sendCode (captcha first, then the SMS
 * request), then the code field and the register button, which is the sequence register wraps.
 * Dialog and toast checks read Robolectric's latest dialog and toast.
 */
package com.obrodex.scf.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodex.scf.AppTestBase;
import com.obrodex.scf.R;
import com.obrodex.scf.activity.LoginActivity;
import com.obrodex.scf.activity.MainActivity;
import com.obrodex.scf.activity.PasswordResetActivity;
import com.obrodex.scf.activity.RegisterActivity;
import com.obrodex.scf.activity.UserCenterActivity;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.ActivityLoginBinding;
import com.obrodex.scf.databinding.ActivityMainBinding;
import com.obrodex.scf.fragment.AccountFragment;
import com.obrodex.scf.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 6, 7 and 23 (log in, register, reset password, log out) and the token rules, through the app's screens. */
public class SessionTest extends AppTestBase {

    /**
     * Seeded from nanoTime, so separate runs start from different numbers; the seed stays below
     * 9,000,000 and each call adds one.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 9_000_000));

    @Test
    public void loginFromAccountTabStoresSessionAndSwitchesToAccountTab() {
        // Without a session the account tab starts LoginActivity instead of showing the account.
        UserCache.clearSession();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityMainBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        // That started Intent is replayed to build the login screen the tab asked for.
        binding.thirdRadio.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.cet_user, "13900000000");
        type(login, R.id.cet_pwd, "abc123");
        click(login, "登录");
        // Login finishes the activity on success, so waiting for finishing waits for the server's
        // reply.
        await(login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The OK result goes back to MainActivity, and the looper idle below lets its switch to
        // the account tab run.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserCache.isLoginFlagSet());
        assertEquals("13900000000", UserCache.getUser().getRealCd());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragment(AccountFragment.class).isVisible());
    }

    @Test
    public void loginChecksEmptyFieldsAndShowsServerMessageForWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the phone check fires first; the password check shows only once
        // a phone is typed.
        click(login, "登录");
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.cet_user, "13800000000");
        click(login, "登录");
        assertEquals("请输入您的账户密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.cet_pwd, "wrong1");
        click(login, "登录");
        // A wrong password does reach the server; the server's message is shown in a dialog and
        // the screen stays open.
        assertNotNull(await(() -> dialogShowing("手机号或密码错误")));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerLinkOfTheLoginScreenStillOpensRegisterAfterAGarbageCollection() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An object held only weakly is allocated, and System.gc is called until it is gone, which
        // proves at least one collection ran before the link is used.
        WeakReference<Object> collected = new WeakReference<>(new Object());
        while (collected.get() != null) System.gc();
        ActivityLoginBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0));
        Spanned hint = (Spanned) binding.hintText.getText();
        // Calling the ClickableSpan's onClick directly stands for tapping the register link inside
        // the hint text.
        hint.getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(binding.hintText);
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Opening register also finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerThroughBothStepsLogsTheNewUserIn() {
        UserCache.clearSession();
        // A fresh number lets the server accept the registration; success logs the user in and
        // stores the phone as realCd.
        String phone = newPhone();
        RegisterActivity activity = register(phone, "pass01");
        await(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserCache.isLoginFlagSet());
        assertEquals(phone, UserCache.getUser().getRealCd());
    }

    @Test
    public void registerRefusesRegisteredPhoneAndWrongSmsCode() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // 13800000000 must already be registered on the server, so step one stops with the
        // server's message.
        fillStepOne(activity, "13800000000", "pass01");
        assertNotNull(await(() -> dialogShowing("该手机号码已注册")));

        String phone = newPhone();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillStepOne(activity, phone, "pass01");
        sendCode(activity, phone);
        // Types a code that differs from the one sent: if the server sent 000000, 111111 is typed,
        // otherwise 000000.
        type(activity, R.id.cet_sms_code, "000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        click(activity, "注册");
        assertNotNull(await(() -> dialogShowing("短信验证码错误")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerStepOneChecksItsFieldsInOrder() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each tap of next shows the first check that fails, in order: empty phone, phone format,
        // password rule, empty repeat, then mismatch.
        click(activity, "下一步");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // 12345678901 has eleven digits but is still rejected, so the format check is more than a
        // length check.
        type(activity, R.id.cet_phone, "12345678901");
        click(activity, "下一步");
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.cet_phone, newPhone());
        type(activity, R.id.cet_passwd, "ab-1");
        click(activity, "下一步");
        // The password-rule message is compared with its string resource rather than a literal.
        assertEquals(activity.getString(R.string.register_login_pwd_error), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.cet_passwd, "pass01");
        click(activity, "下一步");
        assertEquals("请再次输入登录密码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.cet_repasswd, "pass02");
        click(activity, "下一步");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // The captcha field belongs to step two, so its absence shows the screen never moved on.
        assertNull(activity.findViewById(R.id.cet_captcha));
    }

    @Test
    public void registerAndResetScreensKeepOneStepWhenRecreated() {
        for (Class<? extends Activity> screen : Arrays.asList(RegisterActivity.class, PasswordResetActivity.class)) {
            // recreate restores from saved state, and the container must still hold exactly one
            // step afterwards.
            Activity restored = Robolectric.buildActivity(screen).setup().recreate().get();
            assertEquals(1, ((ViewGroup) restored.findViewById(R.id.fl_container)).getChildCount());
        }
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        String phone = newPhone();
        // Registration logs in when it finishes, so this also leaves a live session.
        await(register(phone, "oldpw1")::isFinishing);

        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
        type(reset, R.id.cet_phone, phone);
        // The reset flow's first step takes only the phone.
        click(reset, "下一步");
        sendCode(reset, phone);
        type(reset, R.id.cet_new_pwd, "newpw1");
        // The code the server last sent to this phone.
        type(reset, R.id.cet_sms_code, server.lastCode(phone));
        click(reset, "重置密码");
        assertNotNull(await(() -> dialogShowing("密码重置成功，请使用新密码登录")));

        click(reset, "重置密码");      // the same code again: used up
        // The server answers a spent code the same way as a missing one.
        assertNotNull(await(() -> dialogShowing("请先获取短信验证码")));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.cet_user, phone);
        type(login, R.id.cet_pwd, "oldpw1");
        click(login, "登录");
        // The old password is refused; logIn is then expected to succeed with the new one.
        assertNotNull(await(() -> dialogShowing("手机号或密码错误")));
        logIn(phone, "newpw1");
    }

    @Test
    public void logoutEndsSessionAndReturnsToHomeTab() {
        String phone = newPhone();
        await(register(phone, "pass01")::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityMainBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        // With a session the third tab shows the account fragment directly instead of starting
        // login.
        binding.thirdRadio.performClick();
        assertTrue(main.getFragment(AccountFragment.class).isVisible());
        // The tokens and member id are kept so they can be put back after logout.
        String access = UserCache.getAccessToken(), refresh = UserCache.getRefreshToken(), member = UserCache.getUser().getMemberId();

        // with no cached user the center shows the user only once its load is done; logging out before
        // that would send the load without a token
        UserCache.setUser(null);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // A filled invite code shows the user load has completed.
        await(() -> ((TextView) center.findViewById(R.id.tv_invite_code)).length() > 0);
        click(center, "退出登录");
        // Confirms in the logout dialog; the click helper idles the looper so the confirm handler
        // runs.
        click(ShadowDialog.getLatestDialog(), "确定");
        await(center::isFinishing);
        assertTrue(ShadowToast.showedToast("退出登录成功"));
        assertFalse(UserCache.isLoginFlagSet());
        assertTrue(main.getFragment(HomeFragment.class).isVisible());

        // the stand-in ended that session: its tokens are refused and the user is sent to log in
        UserCache.saveUserId(member);
        assertFalse(UserCache.isLoginFlagSet());   // the flag was cleared under the user's own id
        // The old tokens are put back so the next screen calls with them; the server has ended
        // that session, so the app must start LoginActivity and show the re-login toast.
        UserCache.saveAccessToken(access);
        UserCache.saveRefreshToken(refresh);
        UserCenterActivity again = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Intent next = await(() -> shadowOf(again).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staleAccessTokenIsRefreshedAndTheCallRetried() {
        String phone = newPhone();
        await(register(phone, "pass01")::isFinishing);
        String access = UserCache.getAccessToken();
        // Expires the server's current access tokens, and clearing the cached user makes the
        // center load the user again.
        server.expireAccessTokens();
        UserCache.setUser(null);

        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The user comes back only if the app refreshed the token and retried the call; the access
        // token then differs, and no login screen is started.
        assertEquals(phone, await(UserCache::getUser).getRealCd());
        assertNotEquals(access, UserCache.getAccessToken());
        assertTrue(UserCache.isLoginFlagSet());
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void callWithoutTokenAsksForLoginAndCancellingItClosesTheCaller() {
        UserCache.clearSession();
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // With no token the center asks for login with request code 2000.
        ShadowActivity.IntentForResult request = await(() -> shadowOf(center).getNextStartedActivityForResult());
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(2000, request.requestCode);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        // The login screen is never used, so its result code is the default canceled one; passing
        // that back must close the center.
        shadowOf(center).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(center.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static String newPhone() {
        // Gives 137 plus eight digits, the counter modulo 100,000,000 padded with zeros; a counter
        // of 4,321 gives 13700004321.
        return "137" + String.format("%08d", NEXT.incrementAndGet() % 100_000_000);
    }

    /** Registers through both register screens; returns the activity (finishing once logged in). */
    private static RegisterActivity register(String phone, String password) {
        // The steps go in the order the screens require; the activity finishes once the new user
        // is logged in.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillStepOne(activity, phone, password);
        sendCode(activity, phone);
        type(activity, R.id.cet_sms_code, server.lastCode(phone));
        click(activity, "注册");
        return activity;
    }

    private static void fillStepOne(Activity activity, String phone, String password) {
        type(activity, R.id.cet_phone, phone);
        type(activity, R.id.cet_passwd, password);
        type(activity, R.id.cet_repasswd, password);
        click(activity, "下一步");
    }

    /** On the code step: waits for the captcha image, types what it shows, and asks for the SMS code. */
    private static void sendCode(Activity activity, String phone) {
        // Step two exists once cet_captcha is in the tree, and the captcha image must have loaded
        // before its answer is typed.
        await(() -> activity.findViewById(R.id.cet_captcha) != null && captchaShown(activity.getWindow().getDecorView()));
        type(activity, R.id.cet_captcha, server.lastCaptcha());
        click(activity, "获取验证码");
        // Waits for the toast that reports the SMS was sent before checking the code the server
        // recorded for this phone.
        await(() -> "短信验证码发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNotNull(server.lastCode(phone));
    }

    private static boolean captchaShown(View root) {
        // Depth-first search for an ImageView whose content description is the captcha label; it
        // counts as shown only once a drawable is set.
        if (root instanceof ImageView && "图形验证码".contentEquals(String.valueOf(root.getContentDescription()))) {
            return ((ImageView) root).getDrawable() != null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (captchaShown(((ViewGroup) root).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The showing dialog that has the text, or null. */
    private static Dialog dialogShowing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at; it is returned only if it is showing and contains
        // the text, and null otherwise, which callers pass to await and assertNotNull.
        return dialog != null && dialog.isShowing() && findByText(dialog.getWindow().getDecorView(), text, false) != null ? dialog : null;
    }

    private static void click(Dialog dialog, String text) {
        findByText(dialog.getWindow().getDecorView(), text, true).performClick();
        // Idling lets the button's handler and anything it posts run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
