/*
 * End-to-end tests of the deposit-account flows. Each test logs in as its own 1370000000x account,
 * walks from the tab or the user center to the form, fills it, and plays the bank page through
 * AppTestBase.playBankPage. It then checks the success message and what the card or balance
 * screens show afterwards. A screen started by a click is opened with next, which also empties the
 * for-result queue so that the bank page is the next start there. Amounts are typed on the
 * screen's own keypad popup, and banks are picked from the drawer list.
 */
package com.obrodex.scf.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodex.scf.AppTestBase;
import com.obrodex.scf.R;
import com.obrodex.scf.activity.MainActivity;
import com.obrodex.scf.activity.OperateSuccessActivity;
import com.obrodex.scf.activity.UserBankCardActivity;
import com.obrodex.scf.activity.UserBindCardActivity;
import com.obrodex.scf.activity.UserCenterActivity;
import com.obrodex.scf.activity.UserRechargeActivity;
import com.obrodex.scf.activity.UserWithdrawActivity;
import com.obrodex.scf.databinding.ActivityMainBinding;
import com.obrodex.scf.databinding.ActivityUserRechargeBinding;
import com.obrodex.scf.databinding.ActivityUserWithdrawBinding;
import com.obrodex.scf.fragment.AccountFragment;
import com.obrodex.scf.http.bean.BankBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-14: open the custodian account, recharge, withdraw, view / unbind and re-bind the card. */
public class CustodianAccountTest extends AppTestBase {

    @Test
    public void newUserOpensCustodianAccountWithCard() {
        logIn("13700000000", "abc123");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        clickRow(center, "我的银行卡");
        // next skips any other starts queued before the bind screen.
        UserBindCardActivity bind = next(center, UserBindCardActivity.class);
        fillOpenAccountForm(bind, "周九", "110101199003071234", "6222020000009876", "13711112222");
        pickBank(bind, "工商银行");
        click(bind, "立即开通");
        // The code that the server returns for the confirmed page must be 0000.
        assertEquals("0000", playBankPage(bind));
        await(() -> dialogShows("开通存管账户成功"));

        UserBankCardActivity card = Robolectric.buildActivity(UserBankCardActivity.class).setup().get();
        // The card number 6222020000009876 is shown as its first and last four digits around
        // masked groups.
        await(() -> "6222 **** **** 9876".equals(text(card, R.id.tv_bank_no)));
        assertEquals("工商银行", text(card, R.id.tv_bank_name));
    }

    @Test
    public void rechargeAddsToBalanceOnAccountTab() {
        logIn("13700000001", "abc123");
        MainActivity main = accountTab();
        click(main, "充值");
        UserRechargeActivity recharge = next(main, UserRechargeActivity.class);
        // The screen must have loaded the account's card before the amount is typed.
        await(() -> "工商银行 尾号7001".equals(text(recharge, R.id.tv_bank_info)));
        // keyIn maps each character to a keypad position, so 1000 presses positions 0, 10, 10, 10.
        keyIn(recharge, "1000");
        click(recharge, "确认充值");
        assertEquals("0000", playBankPage(recharge));
        // The success screen starts only after the bank result comes back, so its start is
        // awaited.
        Intent success = await(() -> shadowOf(recharge).getNextStartedActivity());
        OperateSuccessActivity done = Robolectric.buildActivity(OperateSuccessActivity.class, success).setup().get();
        assertTrue(findByText(done.getWindow().getDecorView(), "充值成功", false) != null);
        assertTrue(recharge.isFinishing());
        // A new MainActivity reloads the user; 1,000.00 after a recharge of 1000 means the account
        // started at zero, and the figure shows the formatter's comma grouping.
        assertTabShowsBalance(accountTab(), "1,000.00");
    }

    @Test
    public void withdrawTakesFromBalanceOnAccountTab() {
        logIn("13700000002", "abc123");
        MainActivity main = accountTab();
        click(main, "提现");
        UserWithdrawActivity withdraw = next(main, UserWithdrawActivity.class);
        // The balance is awaited so that the screen has loaded the account before the amount is
        // typed.
        await(() -> "1,000.00".equals(text(withdraw, R.id.tv_balance)));
        // 300 presses positions 2, 10, 10.
        keyIn(withdraw, "300");
        click(withdraw, "确认提现");
        assertEquals("0000", playBankPage(withdraw));
        Intent success = await(() -> shadowOf(withdraw).getNextStartedActivity());
        // Only the tip extra is checked; the success screen is not built here.
        assertEquals("提现成功", success.getStringExtra("extra_tip"));
        // 1,000.00 less 300 leaves 700.00.
        assertTabShowsBalance(accountTab(), "700.00");
    }

    @Test
    public void unbindClearsCardAndOffersRebind() {
        logIn("13700000003", "abc123");
        UserBankCardActivity card = Robolectric.buildActivity(UserBankCardActivity.class).setup().get();
        await(() -> "工商银行".equals(text(card, R.id.tv_bank_name)));
        click(card, "解除绑定");
        // The confirm dialog's 解除 button must start the bank page for result, which playBankPage
        // awaits.
        clickInDialog("解除");
        assertEquals("0000", playBankPage(card));
        // The card screen finishes once the unbind result is in, after starting the bind screen
        // that is taken from its queue next.
        await(card::isFinishing);
        assertEquals("删除银行卡成功", ShadowToast.getTextOfLatestToast());
        UserBindCardActivity bind = next(card, UserBindCardActivity.class);
        assertTrue(findByText(bind.getWindow().getDecorView(), "确认绑定", true) != null);
        // A fresh card screen for the now cardless user must show the no-card dialog.
        Robolectric.buildActivity(UserBankCardActivity.class).setup();
        await(() -> dialogShows("未绑定银行卡"));
    }

    @Test
    public void rebindBindsCardOfAnotherBank() {
        logIn("13700000004", "abc123");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        clickRow(center, "我的银行卡");
        UserBindCardActivity bind = next(center, UserBindCardActivity.class);
        // Only the bank and the card number are entered before 确认绑定, so this flow must not require
        // the other fields.
        pickBank(bind, "建设银行");
        type(bind, R.id.cet_bank_card_no, "6217000000000004321");
        click(bind, "确认绑定");
        assertEquals("0000", playBankPage(bind));
        await(() -> dialogShows("绑定银行卡成功"));

        UserBankCardActivity card = Robolectric.buildActivity(UserBankCardActivity.class).setup().get();
        await(() -> "建设银行".equals(text(card, R.id.tv_bank_name)));
    }

    @Test
    public void openAccountFormRefusesEachBadField() {
        logIn("13700000000", "abc123");
        // Built directly from an intent with extra_bind_type 0, not reached through the user
        // center.
        Intent intent = new Intent().putExtra("extra_bind_type", 0);
        UserBindCardActivity bind = Robolectric.buildActivity(UserBindCardActivity.class, intent).setup().get();
        // The cases are ordered so that each one fails one further check: an empty name, then a
        // 14-digit ID, then no bank picked while everything else is valid.
        String[][] cases = {
                {"", "110101199003071234", "6222020000000009876", "请输入本人姓名"},
                {"周九", "11010119900307", "6222020000000009876", "请输入正确的身份证号码"},
                {"周九", "110101199003071234", "6222020000000009876", "请选择绑定卡银行"},
        };
        for (String[] c : cases) {
            fillOpenAccountForm(bind, c[0], c[1], c[2], "13711112222");
            click(bind, "立即开通");
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // With a bank now picked, only the 11-digit card number is left to be refused.
        pickBank(bind, "农业银行");
        type(bind, R.id.cet_bank_card_no, "62284800001");
        click(bind, "立即开通");
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        // None of the attempts may have started a bank page for result.
        assertNull(shadowOf(bind).getNextStartedActivityForResult());
    }

    @Test
    public void amountChecksOfRechargeAndWithdraw() {
        // Uses the withdraw test's account; the limit message below reads the balance from the
        // server at test time, so it holds whether or not the withdrawal ran first.
        logIn("13700000002", "abc123");
        UserRechargeActivity recharge = Robolectric.buildActivity(UserRechargeActivity.class).setup().get();
        // Waits for the card info so that the form is loaded before it is checked.
        await(() -> !text(recharge, R.id.tv_bank_info).isEmpty());
        click(recharge, "确认充值");
        assertEquals("请输入您要充值的金额", ShadowToast.getTextOfLatestToast());
        // 0 presses keypad position 10; a zero amount passes the empty check and is refused in a
        // dialog rather than a toast.
        keyIn(recharge, "0");
        click(recharge, "确认充值");
        await(() -> dialogShows("请输入正确的充值金额"));

        UserWithdrawActivity withdraw = Robolectric.buildActivity(UserWithdrawActivity.class).setup().get();
        await(() -> !text(withdraw, R.id.tv_balance).isEmpty());
        click(withdraw, "确认提现");
        assertEquals("请输入您要提现的金额", ShadowToast.getTextOfLatestToast());
        // 99999 presses position 8 five times and exceeds the balance.
        keyIn(withdraw, "99999");
        click(withdraw, "确认提现");
        // %.2f gives no thousands grouping, unlike formatAmount, so 700 becomes 700.00.
        await(() -> dialogShows("可用余额不足，最多可提现" + String.format("%.2f", server.balance("13700000002")) + "元"));
        assertNull(shadowOf(withdraw).getNextStartedActivityForResult());
    }

    // ---------------------------------------------------------------- helpers

    private static void fillOpenAccountForm(Activity bind, String name, String idNo, String cardNo, String phone) {
        type(bind, R.id.cet_id_card_nm, name);
        type(bind, R.id.cet_id_card_no, idNo);
        type(bind, R.id.cet_bank_card_no, cardNo);
        type(bind, R.id.cet_bank_card_tel, phone);
    }

    /** Picks the bank in the drawer's list once app/login/getBanks has filled it. */
    private static void pickBank(Activity bind, String bankName) {
        ListView list = bind.findViewById(R.id.lv_list);
        // The list is filled asynchronously, so the first step only waits for any item to appear.
        await(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (bankName.equals(((BankBean) list.getAdapter().getItem(i)).getBankName())) {
                // A view is built from the adapter for the click, since the row may not be on
                // screen; position and id are both i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no bank " + bankName);
    }

    /** Types the amount on the screen's own virtual keyboard (opened by a click on the amount field). */
    private static void keyIn(Activity screen, String amount) {
        // The screen's binding tells recharge from withdraw; the binding of any other screen fails
        // the cast to the withdraw binding.
        ViewDataBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        (binding instanceof ActivityUserRechargeBinding ? ((ActivityUserRechargeBinding) binding).amountEdit
                : ((ActivityUserWithdrawBinding) binding).amountEdit).performClick();
        // The keypad is the latest popup window the application has seen, so the tap on the amount
        // field must have opened it.
        GridView keys = findGrid(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (char ch : amount.toCharArray()) {
            // Digits 1 to 9 sit at positions 0 to 8, '.' at 9 and 0 at 10; for example, 12.5
            // presses 0, 1, 9, 4.
            int position = ch == '0' ? 10 : ch == '.' ? 9 : ch - '1';
            keys.performItemClick(null, position, position);
        }
    }

    private static GridView findGrid(View root) {
        // Searches depth first and returns the first GridView found, or null if there is none.
        if (root instanceof GridView) return (GridView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the clickable row that holds the text. */
    private static void clickRow(Activity activity, String text) {
        // The label itself need not be clickable: the loop climbs its parents until one has a
        // click listener.
        View view = findByText(activity.getWindow().getDecorView(), text, false);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Unlike AppTestBase.click, no looper idle follows, so callers wait through next or await.
        view.performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent;
        do {
            // Starts for other screens that were queued before the wanted one are read and
            // dropped; if the wanted start never comes, await fails after 10 s.
            intent = await(() -> shadowOf(from).getNextStartedActivity());
        } while (!intent.getComponent().getClassName().equals(screen.getName()));
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
            // every start is also queued here; clear them so playBankPage gets the bank page
        }
        // The screen is built from the intent it was started with, so its extras apply.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static MainActivity accountTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityMainBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        binding.thirdRadio.performClick();
        // Unlike AccountTest's openAccountTab, visibility is awaited here, not asserted.
        await(() -> main.getFragment(AccountFragment.class).isVisible());
        // the tab's clicks go by the user it loads (bindCardType, activate): wait until the load is over
        AccountFragment tab = main.getFragment(AccountFragment.class);
        // Reads the private field by reflection, so renaming that field breaks this wait; the
        // tab's clicks are not used until the field holds 3.
        await(() -> (int) ReflectionHelpers.getField(tab, "bindCardType") == 3);
        return main;
    }

    /** Waits until the account tab, once it has loaded the user, shows the balance. */
    private static void assertTabShowsBalance(MainActivity main, String balance) {
        // The balance is read from the fragment's view, and each await round reads it again as the
        // load lands.
        View tab = main.getFragment(AccountFragment.class).getView();
        await(() -> balance.equals(((TextView) tab.findViewById(R.id.tv_balance)).getText().toString()));
    }

    private static String text(Activity activity, int id) {
        // Returns a String so that callers can compare with equals; a TextView with no text set
        // gives an empty string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean dialogShows(String text) {
        // Every dialog shown during the test is scanned, and only the ones still showing count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && findByText(d.getWindow().getDecorView(), text, false) != null) return true;
        }
        return false;
    }

    private static void clickInDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The view holding the text is itself clicked, so the button must be the TextView that
            // shows the text.
            View button = d.isShowing() ? findByText(d.getWindow().getDecorView(), text, false) : null;
            if (button != null) {
                button.performClick();
                return;
            }
        }
        // Thrown when no showing dialog holds the text.
        throw new AssertionError("no dialog button " + text);
    }
}
