/*
 * Walks the investment flow on one product's details screen. It covers the invest popup and its
 * keyboard, the confirmation dialog, the bank page, and the prompts for users lacking a login, a
 * risk assessment or an account. Each test first calls openDetails, which stores the screen in the
 * details field that the helpers read. Popups are found as the application's latest PopupWindow
 * and told apart by a view only their layout has. Because replies arrive asynchronously, checks go
 * through await, using helpers that return null until their view or dialog shows. Server balances
 * and remaining amounts are read before and after the investment to check what it changed.
 */
package com.obrodex.scf.invest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrodex.scf.AppTestBase;
import com.obrodex.scf.R;
import com.obrodex.scf.activity.InvestmentDetailsActivity;
import com.obrodex.scf.activity.LoginActivity;
import com.obrodex.scf.activity.RiskAssessmentActivity;
import com.obrodex.scf.activity.UserBindCardActivity;
import com.obrodex.scf.activity.UserRechargeActivity;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.widget.keyboard.VirtualKeyboardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class InvestTest extends AppTestBase {

    /** Min 1000, unit 1000, risk level 3, repaid at maturity after 12 months at 10%. */
    private static final String PRODUCT = "P1003";

    /**
     * Set by openDetails; every helper that reads it needs that call first.
     */
    private InvestmentDetailsActivity details;

    @Test
    public void loggedOutUserLogsInInvestsAndTheProductAndBalanceShowIt() {
        openDetails();
        click(details, "立即投资");
        ShadowActivity.IntentForResult login = shadowOf(details).getNextStartedActivityForResult();
        // The logged-out click starts the login screen for a result with request code 2000.
        assertEquals(2000, login.requestCode);
        // The login screen is built from the very intent the details screen sent, so its result
        // can be handed back.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        type(screen, R.id.cet_user, "15800001301");
        type(screen, R.id.cet_pwd, "abc123");
        click(screen, "登录");
        await(screen::isFinishing);
        // Balance and remaining amount are read before the result goes back, as the values the
        // popup must show.
        double balance = server.balance("15800001301"), remaining = server.remaining(PRODUCT);
        // Handing the login result back to the details screen brings up the invest popup that is
        // awaited next.
        shadowOf(details).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        View popup = await(this::investPopup);
        assertEquals("剩余可投：" + CommonUtils.formatAmount(remaining), text(popup, R.id.view_stub_invest_tv_remaining));
        assertEquals("账户余额：" + CommonUtils.formatAmount(balance), text(popup, R.id.view_stub_invest_tv_account_money));
        // Each key asks for the income of what is typed so far: wait for each answer, as they may come out of order.
        for (String typed : new String[]{"2", "20", "200", "2000"}) {
            // Only the newest digit is typed each round, so the input grows 2, 20, 200, 2000.
            keys(popup, typed.substring(typed.length() - 1));
            // At 10% the income is a tenth of the amount: 2000 gives 200.00, and Locale.CHINESE
            // keeps a point as the decimal separator.
            String income = String.format(Locale.CHINESE, "预期收益：%.2f元", Integer.parseInt(typed) / 10.0);
            await(() -> income.equals(text(popup, R.id.view_stub_invest_tv_income)));
        }
        popup.findViewById(R.id.view_stub_invest_btn_invest).performClick();
        // The invest button asks for confirmation in a dialog naming the amount, and its confirm
        // button goes on to the bank page.
        findByText(await(() -> dialogShowing("您确定投资2000元？")).getWindow().getDecorView(), "确定", true).performClick();
        // playBankPage completes the bank page that the details screen opened and must answer
        // 0000.
        assertEquals("0000", playBankPage(details));
        assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
        // Server amounts are doubles, so they are compared with a small tolerance.
        assertEquals(balance - 2000, server.balance("15800001301"), 0.001);
        assertEquals(remaining - 2000, server.remaining(PRODUCT), 0.001);

        // Waiting for the masked phone number lets the details screen finish reloading before the
        // popup is opened again.
        await(() -> findByText(details.getWindow().getDecorView(), "158****1301", false));
        View again = clickInvest();
        assertEquals("剩余可投：" + CommonUtils.formatAmount(remaining - 2000), text(again, R.id.view_stub_invest_tv_remaining));
        assertEquals("账户余额：" + CommonUtils.formatAmount(balance - 2000), text(again, R.id.view_stub_invest_tv_account_money));
    }

    @Test
    public void popupRefusesEmptyAndInvalidAmountsAndTheServersRefusalIsShown() {
        logIn("15800001301", "abc123");
        openDetails();
        View popup = clickInvest();
        popup.findViewById(R.id.view_stub_invest_btn_invest).performClick();
        assertEquals("请输入投标金额", ShadowToast.getTextOfLatestToast());

        ((EditText) popup.findViewById(R.id.view_stub_invest_cet_input)).setText("100.5");
        assertEquals("预期收益：输入金额无效", text(popup, R.id.view_stub_invest_tv_income));

        ((EditText) popup.findViewById(R.id.view_stub_invest_cet_input)).setText("");
        // Clearing first lets the keys build 500 alone, under the product's 1000 minimum that the
        // dialog then names.
        keys(popup, "500");
        popup.findViewById(R.id.view_stub_invest_btn_invest).performClick();
        assertNotNull(await(() -> dialogShowing("起投金额为1000.00元")));
    }

    @Test
    public void amountOverBalanceShowsRechargeHintThatOpensRecharge() {
        logIn("15800001301", "abc123");
        openDetails();
        View popup = clickInvest();
        TextView hint = popup.findViewById(R.id.view_stub_invest_tv_charge_hint);
        // 30000 is above this user's balance, which makes the recharge hint visible.
        keys(popup, "30000");
        assertEquals(View.VISIBLE, hint.getVisibility());
        Spanned text = (Spanned) hint.getText();
        // The hint's first ClickableSpan is called directly, with the hint as its view.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(hint);
        ShadowActivity.IntentForResult recharge = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(UserRechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());
        assertEquals(2002, recharge.requestCode);
    }

    @Test
    public void userWithoutRiskAssessmentGetsTheHintPopupLeadingToTheAssessment() {
        // This user has no risk assessment, so the invest button brings the auth popup instead of
        // a confirmation.
        logIn("15800001302", "abc123");
        openDetails();
        View popup = clickInvest();
        keys(popup, "1000");
        popup.findViewById(R.id.view_stub_invest_btn_invest).performClick();
        View hint = await(() -> popupShowing(R.id.view_stub_auth_tv_content));
        assertEquals("重要提示", text(hint, R.id.view_stub_auth_tv_title));
        assertEquals("您尚未进行风险评估，请先完成风险评估", text(hint, R.id.view_stub_auth_tv_content));
        hint.findViewById(R.id.view_stub_auth_btn_positive).performClick();
        assertNextStarted(RiskAssessmentActivity.class);
    }

    @Test
    public void userWithoutAccountGetsTheBindCardPromptLeadingToOpenIt() {
        logIn("15800001303", "abc123");
        openDetails();
        // Without an account the first click already brings the prompt, so clickInvest, which
        // waits for the invest popup, is not used here.
        click(details, "立即投资");
        View prompt = await(() -> popupShowing(R.id.view_stub_auth_tv_content));
        assertEquals("绑定银行卡", text(prompt, R.id.view_stub_auth_tv_title));
        prompt.findViewById(R.id.view_stub_auth_btn_positive).performClick();
        // The default of -1 tells an absent extra apart from the expected 0.
        assertEquals(0, assertNextStarted(UserBindCardActivity.class).getIntExtra("extra_bind_type", -1));
    }

    /** Opens the product's details screen and waits until its loading dialog has closed on the loaded data. */
    private void openDetails() {
        Intent intent = new Intent().putExtra("extra_product_id", PRODUCT).putExtra("extra_product_nm", "订单融资 C-03")
                .putExtra("extra_product_status", 30);
        details = Robolectric.buildActivity(InvestmentDetailsActivity.class, intent).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
    }

    /** Clicks the invest button of a logged-in user with an opened account; returns the invest popup's view. */
    private View clickInvest() {
        click(details, "立即投资");
        return await(this::investPopup);
    }

    private View investPopup() {
        return popupShowing(R.id.view_stub_invest_cet_input);
    }

    private static View popupShowing(int viewId) {
        // Only the latest popup is checked; null while it is missing, hidden or lacking the view
        // keeps await polling.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w != null && w.isShowing() && w.getContentView().findViewById(viewId) != null ? w.getContentView() : null;
    }

    /** Types the digits on the popup's own keyboard. */
    private static void keys(View popup, String digits) {
        GridView grid = ((VirtualKeyboardView) popup.findViewById(R.id.view_stub_invest_vkb_keyboard)).getGridView();
        for (char c : digits.toCharArray()) {
            // Maps a digit to its grid position: 1 to 9 go to positions 0 to 8 and 0 goes to
            // position 10, so '5' gives 4.
            int position = c == '0' ? 10 : c - '1';
            // A null view is passed, so the item click listener only gets the position.
            grid.performItemClick(null, position, position);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog dialogShowing(String text) {
        // Scans every dialog shown so far and returns the first one still showing the text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && findByText(d.getWindow().getDecorView(), text, false) != null) return d;
        }
        return null;
    }

    private Intent assertNextStarted(Class<? extends Activity> target) {
        // Reads only from the details screen, so it checks starts made by that screen.
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }
}
