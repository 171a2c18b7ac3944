/*
 * Tests of the account tab and the screens behind it. Each test logs in through the login screen
 * as one of the accounts below, then checks what the screens load from the server or where their
 * clicks lead. A started activity is read from the shadow's queue and compared by class name; it
 * is built only where its content matters. Popups are found through the window manager and dialogs
 * through ShadowDialog, both matched by the text they show.
 */
package com.obrodex.scf.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinevik.activity.LongPressGuard;
import com.brinevik.activity.NativePlugin;
import com.brinevik.activity.WebViewActivity;
import com.obrodex.scf.AppTestBase;
import com.obrodex.scf.R;
import com.obrodex.scf.activity.InflowAndOutflowActivity;
import com.obrodex.scf.activity.InvestmentDetailsActivity;
import com.obrodex.scf.activity.InvestmentRecordActivity;
import com.obrodex.scf.activity.LoginActivity;
import com.obrodex.scf.activity.MainActivity;
import com.obrodex.scf.activity.TransDetailQueryActivity;
import com.obrodex.scf.activity.UpdateLoginPasswordActivity;
import com.obrodex.scf.activity.UserBankCardActivity;
import com.obrodex.scf.activity.UserBindCardActivity;
import com.obrodex.scf.activity.UserCenterActivity;
import com.obrodex.scf.activity.UserDetailsActivity;
import com.obrodex.scf.activity.UserMessageActivity;
import com.obrodex.scf.activity.UserOverviewActivity;
import com.obrodex.scf.activity.UserRechargeActivity;
import com.obrodex.scf.activity.UserSecuritySettingsActivity;
import com.obrodex.scf.activity.UserWithdrawActivity;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.ActivityMainBinding;
import com.obrodex.scf.fragment.AccountFragment;
import com.obrodex.scf.format.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account tab, overview, user center, profile, security settings, logout and the inactive-card prompt (jobs 8, 9, 20, 22, 23, 25). */
public class AccountTest extends AppTestBase {

    /** Has investments in every state; its figures are read from the stand-in at test time. */
    private static final String INVESTOR = "13900000000";
    /** Reserved for the profile tests here: only its trade password is changed. */
    private static final String PROFILE = "13600000007";
    /** Reserved for the password changes here. */
    private static final String CHANGER = "13600000027";
    /** Has no deposit account. */
    private static final String NO_ACCOUNT = "13600000017";
    /** Has a deposit account whose card is not activated yet. */
    private static final String INACTIVE = "13700000005";

    @Test
    public void accountTabShowsBalanceAndLeadsToOverviewAndUserCenter() {
        logIn(INVESTOR, "abc123");
        MainActivity main = openAccountTab();
        // The expected text comes from the app's own formatter applied to the server's figure, so
        // the check holds whatever balance the account has.
        String balance = CommonUtils.formatAmount(server.balance(INVESTOR));
        // The balance is loaded after the tab opens, so it is awaited; the popup check below
        // relies on that load being over.
        await(() -> balance.contentEquals(text(main, R.id.tv_balance)));
        assertNull(popupShowing(main, "绑定银行卡"));        // a bound card opens no bind-card popup

        ((View) main.findViewById(R.id.tv_balance).getParent()).performClick();
        // nextStarted reads the start without waiting, so the tap must start the activity at once.
        assertEquals(UserOverviewActivity.class.getName(), nextStarted(main));
        click(main, "个人中心");
        assertEquals(UserCenterActivity.class.getName(), nextStarted(main));
        Object[][] entries = {{"充值", UserRechargeActivity.class}, {"提现", UserWithdrawActivity.class},
                {"投资记录", InvestmentRecordActivity.class}, {"充值提现记录", InflowAndOutflowActivity.class},
                {"交易明细", TransDetailQueryActivity.class}, {"我的消息", UserMessageActivity.class}};
        // Each label is clicked on main's account tab, and its start is taken from the queue
        // before the next click, so each assertion sees only its own start.
        for (Object[] entry : entries) {
            click(main, (String) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), nextStarted(main));
        }
    }

    @Test
    public void accountTabOfUserWithoutDepositAccountOffersToOpenOne() {
        logIn(NO_ACCOUNT, "abc123");
        MainActivity main = openAccountTab();
        // The popup shows only after the user is loaded, hence the wait; it is returned so that
        // its button can be found inside it.
        View popup = await(() -> popupShowing(main, "绑定银行卡"));
        findByText(popup, "稍后再说", true).performClick();
        // No wait here: the dismiss button must close the popup within its own click.
        assertNull(popupShowing(main, "绑定银行卡"));

        click(main, "充值");                               // recharge is gated by the same popup
        // The same popup's other button leads to the bind-card screen.
        findByText(await(() -> popupShowing(main, "绑定银行卡")), "立即绑卡", true).performClick();
        assertEquals(UserBindCardActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void inactiveCardPromptOfRechargeAndInvestNamesTheCardAndOnlyCloses() {
        logIn(INACTIVE, "abc123");
        // The prompt must name the bank and the last four digits of the card, taken from this
        // account's data on the server.
        String prompt = "您绑定的建设银行尾号7005的银行卡尚未激活，请先完成激活。";
        MainActivity main = openAccountTab();
        // Waiting for the balance ensures the user is loaded before 充值 is tapped, since the prompt
        // depends on that user.
        await(() -> "100.00".contentEquals(text(main, R.id.tv_balance)));
        click(main, "充值");
        findByText(await(() -> popupShowing(main, prompt)), "去激活", true).performClick();
        // Closing is all that the button may do: the next check requires that no activity was
        // started.
        await(() -> popupShowing(main, prompt) == null);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Opens the product page directly, with the two extras it reads, to check the same prompt
        // on the invest path.
        Intent product = new Intent().putExtra("extra_product_id", "P1003").putExtra("extra_product_status", 30);
        InvestmentDetailsActivity details = Robolectric.buildActivity(InvestmentDetailsActivity.class, product).setup().get();
        // The latest dialog right after setup is awaited until it closes, which the test takes as
        // the product being loaded.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        click(details, "立即投资");
        findByText(await(() -> popupShowing(details, prompt)), "去激活", true).performClick();
        await(() -> popupShowing(details, prompt) == null);
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void overviewShowsTheUsersFigures() {
        logIn(INVESTOR, "abc123");
        UserOverviewActivity overview = Robolectric.buildActivity(UserOverviewActivity.class).setup().get();
        // The figures are used by index: h[0] and h[1] are added to the balance for the total and
        // also fill the next two fields, h[2] and h[3] fill the income and invested fields, and
        // h[4] is a count.
        double[] h = server.holdings(INVESTOR);
        double balance = server.balance(INVESTOR);
        // Only this field is awaited, and the others are read right after, so one load must fill
        // them all. For example, a balance of 100 with h[0] 20 and h[1] 30 gives a total formatted
        // from 150.
        await(() -> (CommonUtils.formatAmount(balance) + "元").contentEquals(text(overview, R.id.tv_balance)));
        assertEquals(CommonUtils.formatAmount(balance + h[0] + h[1]), text(overview, R.id.tv_account_balance));
        assertEquals(CommonUtils.formatAmount(h[0]) + "元", text(overview, R.id.tv_frz_balance));
        assertEquals(CommonUtils.formatAmount(h[1]) + "元", text(overview, R.id.tv_expect_capital));
        assertEquals(CommonUtils.formatAmount(h[2]) + "元", text(overview, R.id.tv_total_income));
        assertEquals(CommonUtils.formatAmount(h[3]) + "元", text(overview, R.id.tv_total_invest_amount));
        // The (int) cast drops any fraction, so 3.0 shows as 3 followed by 笔.
        assertEquals((int) h[4] + "笔", text(overview, R.id.tv_total_invest_items));
    }

    @Test
    public void userCenterAndProfileShowTheUser() {
        logIn(PROFILE, "abc123");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The bank info is the awaited field; the masked phone, invite code and type are then
        // expected from the same load.
        await(() -> "建设银行（尾号9876）".contentEquals(text(center, R.id.tv_bank_info)));
        assertEquals("136 **** 0007\n欢迎登陆示例理财", text(center, R.id.tv_welcome));
        assertEquals("DEMO07", text(center, R.id.tv_invite_code));
        assertEquals("未评测", text(center, R.id.tv_type));
        // This clickRow taps the label's direct parent, which must be the row that holds the click
        // listener.
        clickRow(center, "银行卡管理");
        assertEquals(UserBankCardActivity.class.getName(), nextStarted(center));

        ((View) center.findViewById(R.id.tv_welcome).getParent().getParent()).performClick();
        // The welcome text sits two levels inside the header whose click opens the profile.
        assertEquals(UserDetailsActivity.class.getName(), nextStarted(center));
        // Built without the started intent, so the profile screen must load the user on its own.
        UserDetailsActivity details = Robolectric.buildActivity(UserDetailsActivity.class).setup().get();
        await(() -> "王五".contentEquals(text(details, R.id.tv_real_name)));
        assertEquals("136 **** 0007", text(details, R.id.tv_mobile_phone));
        // The phone number and the ID card number both come back masked.
        assertEquals("440*** ********3456", text(details, R.id.tv_id_card));
    }

    @Test
    public void userCenterOfUserWithoutDepositAccountOpensAccountFromBankCardRow() {
        logIn(NO_ACCOUNT, "abc123");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The invite code is awaited as the sign that this user's data is in.
        await(() -> "DEMO17".contentEquals(text(center, R.id.tv_invite_code)));
        // With no deposit account, the bank row shows a placeholder and leads to the bind-card
        // screen.
        assertEquals("未绑卡", text(center, R.id.tv_bank_info));
        clickRow(center, "我的银行卡");
        assertEquals(UserBindCardActivity.class.getName(), nextStarted(center));
    }

    @Test
    public void logOutFromUserCenterEndsTheSession() {
        logIn(PROFILE, "abc123");
        // Kept so the test can show after the logout that the cached token was replaced or
        // cleared.
        String token = UserCache.getAccessToken();
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // its loads are done, so none of them goes out after the logout without a token
        await(() -> "建设银行（尾号9876）".contentEquals(text(center, R.id.tv_bank_info)));
        // The click first shows a confirm dialog; the session ends only once 确定 in that dialog is
        // tapped.
        click(center, "退出登录");
        findByText(dialogShowing("您确定退出登录吗？").getWindow().getDecorView(), "确定", true).performClick();
        await(center::isFinishing);
        assertTrue(ShadowToast.showedToast("退出登录成功"));
        assertFalse(UserCache.isLoginFlagSet());
        // assertNotEquals passes both when the token was cleared to null and when it changed.
        assertNotEquals(token, UserCache.getAccessToken());
    }

    @Test
    public void securityRowsNotOpenSaySo() {
        logIn(PROFILE, "abc123");
        UserSecuritySettingsActivity settings = Robolectric.buildActivity(UserSecuritySettingsActivity.class).setup().get();
        for (String row : new String[]{"登录手机号", "银行预留手机号", "手势密码", "指纹解锁"}) {
            // Reset for each row, so a toast from an earlier row cannot satisfy this row's check;
            // the row label serves as the assertion message.
            ShadowToast.reset();
            clickRow(settings, row);
            assertEquals(row, "此功能暂不开放", ShadowToast.getTextOfLatestToast());
        }
        // None of the four rows may have started a screen.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void changedLoginPasswordReplacesTheOldOne() {
        // This test can pass only once per server run: afterwards CHANGER's password is xyz789,
        // and logging in with abc123 fails.
        logIn(CHANGER, "abc123");
        UserSecuritySettingsActivity settings = Robolectric.buildActivity(UserSecuritySettingsActivity.class).setup().get();
        clickRow(settings, "修改登录密码");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(UpdateLoginPasswordActivity.class.getName(), next.getComponent().getClassName());

        UpdateLoginPasswordActivity form = Robolectric.buildActivity(UpdateLoginPasswordActivity.class, next).setup().get();
        fill(form, "abc123", "xyz789", "xyz789");
        click(form, "确认修改");
        // The success text is read from the app's resources, so the check follows the string
        // resource.
        Dialog done = await(() -> dialogShowing(form.getString(R.string.update_login_pwd_success)));
        findByText(done.getWindow().getDecorView(), "确定", true).performClick();
        // Checked right after the click, so the dialog's button must finish the form at once.
        assertTrue(form.isFinishing());

        // The login screen must now refuse the old password.
        logInFails(CHANGER, "abc123", "手机号或密码错误");
        logIn(CHANGER, "xyz789");
        UpdateLoginPasswordActivity again = Robolectric.buildActivity(UpdateLoginPasswordActivity.class).setup().get();
        fill(again, "abc123", "abc456", "abc456");         // the server now refuses the old password
        click(again, "确认修改");
        // This time the form passes its own checks, and the refusal comes back from the server as
        // a dialog.
        await(() -> dialogShowing("原登录密码错误"));
    }

    @Test
    public void passwordFormChecksEachFieldBeforeSending() {
        // No login here: the form's checks run before any request, so they work without a session.
        UpdateLoginPasswordActivity form = Robolectric.buildActivity(UpdateLoginPasswordActivity.class).setup().get();
        // In each case the fields before the broken one are valid, so the expected toast comes
        // from the first failing check: empty old, old "abc", empty new, new with "-", and a
        // repeat that differs.
        String[][] cases = {
                {"", "xyz789", "xyz789", form.getString(R.string.update_login_pwd_origin_empty)},
                {"abc", "xyz789", "xyz789", form.getString(R.string.update_login_pwd_origin_error)},
                {"abc123", "", "", form.getString(R.string.update_login_pwd_new_empty)},
                {"abc123", "xyz-789", "xyz-789", form.getString(R.string.update_login_pwd_new_error)},
                {"abc123", "xyz789", "xyz788", form.getString(R.string.update_login_pwd_diff)},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2]);
            click(form, "确认修改");
            // Toasts are not reset between cases, so each case relies on its own toast being the
            // latest one.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());        // nothing was sent
    }

    @Test
    public void tradePasswordIsChangedOnTheBankPage() {
        logIn(PROFILE, "abc123");
        UserSecuritySettingsActivity settings = Robolectric.buildActivity(UserSecuritySettingsActivity.class).setup().get();
        // The bank phone is awaited so that the user is loaded before the row is tapped.
        await(() -> "136 **** 0007".contentEquals(text(settings, R.id.tv_bank_phone)));
        clickRow(settings, "交易密码");
        ShadowActivity.IntentForResult page = await(() -> shadowOf(settings).getNextStartedActivityForResult());
        // The request code is part of the check: the settings screen must start the page for
        // result with 2005.
        assertEquals(2005, page.requestCode);
        // These are the same steps as AppTestBase.playBankPage, except that confirmPage here takes
        // two more arguments, null and "654321".
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page.intent).setup().get();
        String code = server.confirmPage(page.intent.getStringExtra("loadUrl"), null, "654321");
        NativePlugin bridge = (NativePlugin) shadowOf((WebView) web.findViewById(R.id.wv))
                .getJavascriptInterface(LongPressGuard.JS_INTERFACE_NAME);
        bridge.getPayState(code);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(settings).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        // Checked without idling after receiveResult, so the success dialog must appear within
        // onActivityResult.
        assertNotNull(dialogShowing("修改交易密码成功"));
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity openAccountTab() {
        // A plain MainActivity with no intent; the third radio button is the account tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityMainBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        binding.thirdRadio.performClick();
        // Idles once so that the fragment switch runs; the tab's own data may still be loading
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragment(AccountFragment.class).isVisible());
        return main;
    }

    /** Clicks the row that holds the label. */
    private static void clickRow(Activity activity, String label) {
        ((View) findByText(activity.getWindow().getDecorView(), label, false).getParent()).performClick();
        // Goes only one level up, so the label's parent must be the clickable row, unlike the
        // climbing clickRow in CustodianAccountTest.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The popup window over the activity that shows the text, or null. */
    private static View popupShowing(Activity activity, String text) {
        // Popups are windows added to the activity's window manager, so the shadow's view list
        // holds them; only views still attached count, so a dismissed popup does not match.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            if (view.isAttachedToWindow() && findByText(view, text, false) != null) return view;
        }
        return null;
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private static String nextStarted(Activity activity) {
        // Takes the next queued start without waiting; if nothing was started, the call fails on
        // null, so callers use it only right after a click that starts a screen.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void fill(Activity form, String old, String pwd, String repeat) {
        // The three password fields in form order: old, new, repeat.
        type(form, R.id.cet_old_pwd, old);
        type(form, R.id.cet_new_pwd, pwd);
        type(form, R.id.cet_con_pwd, repeat);
    }

    /** The latest dialog if it is showing the message, else null. */
    private static Dialog dialogShowing(String message) {
        // Only the latest dialog is checked, so an older dialog still on screen is not found;
        // CustodianAccountTest's dialogShows scans all shown dialogs instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && findByText(dialog.getWindow().getDecorView(), message, false) != null ? dialog : null;
    }

    /** Logs in through the login screen and expects it to refuse with the message. */
    private static void logInFails(String phone, String password, String message) {
        // Started with no intent extras, unlike AppTestBase.logIn.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.cet_user, phone);
        type(login, R.id.cet_pwd, password);
        click(login, "登录");
        // The refusal arrives as a dialog once the server answers, so it is awaited.
        await(() -> dialogShowing(message));
        assertFalse(login.isFinishing());
    }
}
