package com.obrodex.scf.invest;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrodex.scf.AppTestBase;
import com.obrodex.scf.R;
import com.obrodex.scf.activity.InvestmentDetailsActivity;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.widget.keyboard.VirtualKeyboardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InvestTest extends AppTestBase {

    /** Min 1000, unit 1000, risk level 3, repaid at maturity after 12 months at 10%. */
    private static final String PRODUCT = "P1003";

    private InvestmentDetailsActivity details;

    @Test
    public void userInvestsAndProductAndBalanceShowIt() {
        logIn("15800001301", "abc123");
        double balance = server.balance("15800001301"), remaining = server.remaining(PRODUCT);
        View popup = openInvestPopup();
        assertEquals("剩余可投：" + CommonUtils.formatAmount(remaining), text(popup, R.id.view_stub_invest_tv_remaining));
        assertEquals("账户余额：" + CommonUtils.formatAmount(balance), text(popup, R.id.view_stub_invest_tv_account_money));
        keys(popup, "2000");
        await(() -> "预期收益：200.00元".equals(text(popup, R.id.view_stub_invest_tv_income)));

        popup.findViewById(R.id.view_stub_invest_btn_invest).performClick();
        findByText(await(() -> dialogShowing("您确定投资2000元？")).getWindow().getDecorView(), "确定", true).performClick();
        assertEquals("0000", playBankPage(details));
        assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
        assertEquals(balance - 2000, server.balance("15800001301"), 0.001);
        assertEquals(remaining - 2000, server.remaining(PRODUCT), 0.001);

        await(() -> findByText(details.getWindow().getDecorView(), "158****1301", false));
        View again = openInvestPopup();
        assertEquals("剩余可投：" + CommonUtils.formatAmount(remaining - 2000), text(again, R.id.view_stub_invest_tv_remaining));
        assertEquals("账户余额：" + CommonUtils.formatAmount(balance - 2000), text(again, R.id.view_stub_invest_tv_account_money));
    }

    /** Opens the product's details and its invest popup (the user is logged in); returns the popup's view. */
    private View openInvestPopup() {
        if (details == null) {
            Intent intent = new Intent().putExtra("extra_product_id", PRODUCT).putExtra("extra_product_nm", "订单融资 C-03")
                    .putExtra("extra_product_status", 30);
            details = Robolectric.buildActivity(InvestmentDetailsActivity.class, intent).setup().get();
            await(() -> findByText(details.getWindow().getDecorView(), CommonUtils.formatAmount(server.remaining(PRODUCT)), false));
        }
        click(details, "立即投资");
        return await(() -> {
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w != null && w.isShowing() && w.getContentView().findViewById(R.id.view_stub_invest_cet_input) != null
                    ? w.getContentView() : null;
        });
    }

    /** Types the digits on the popup's own keyboard. */
    private static void keys(View popup, String digits) {
        GridView grid = ((VirtualKeyboardView) popup.findViewById(R.id.view_stub_invest_vkb_keyboard)).getGridView();
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            grid.performItemClick(null, position, position);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && findByText(d.getWindow().getDecorView(), text, false) != null) return d;
        }
        return null;
    }
}
