/*
 * Bottom sheet for entering an amount to invest. onCreatePopupView inflates the layout and
 * connects an input field driven by an embedded virtual keyboard, the invest button and a recharge
 * link, so the setters must run after it. Callers push in the remaining amount, the balance and
 * the expected income, read the typed amount with getInputText or a TextWatcher, and receive
 * invest and recharge taps through InvestListener. The content slides in from below and back out.
 */
package com.obrodex.scf.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BasePopup;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.format.ViewUtils;
import com.obrodex.scf.widget.keyboard.VirtualKeyboardView;
import com.obrodex.scf.widget.view.ColorClickableSpan;

/**
 * 投资额度选择框
 */

public class InvestDialog extends BasePopup {


    private View rootView;
    private TextView remainingText;
    private EditText inputEdit;
    private TextView incomeText;
    private VirtualKeyboardView keyboard;
    /**
     * Read at click time, so it can be set after the view is built; while it is null, taps do
     * nothing.
     */
    private InvestListener listener;
    private TextView chargeHintText;
    private TextView accountMoneyText;
    private Button investButton;

    public InvestDialog(Activity context) {
        super(context);
    }

    /**
     * Shows the amount as formatted by CommonUtils.formatAmount after a fixed label;
     * setAccountMoney works the same way for the balance.
     */
    public void setRemaining(double remaining) {
        remainingText.setText(String.format("剩余可投：%s", CommonUtils.formatAmount(remaining)));
    }

    public void setAccountMoney(double accountMoney) {
        accountMoneyText.setText(String.format("账户余额：%s", CommonUtils.formatAmount(accountMoney)));
    }

    public void addInputWatcher(TextWatcher watcher) {
        inputEdit.addTextChangedListener(watcher);
    }

    public void setInputText(String text) {
        inputEdit.setText(text);
    }

    /**
     * With showPrefix false the string is shown unchanged; with true it follows a fixed
     * expected-income label.
     */
    public void setIncome(String income, boolean showPrefix) {
        String incomeStr = income;
        if (showPrefix) {
            incomeStr = String.format("预期收益：%s", income);
        }
        incomeText.setText(incomeStr);
    }

    public String getInputText() {
        return inputEdit.getText().toString();
    }

    /**
     * Only toggles visibility; the text itself is set once by showChargeHint during bindViews.
     */
    public void setChargeHintVisible(boolean visible) {
        chargeHintText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListener(InvestListener listener) {
        this.listener = listener;
    }

    /**
     * Only the last three characters are clickable: the message is eight characters long, so the
     * span covers indices 5 to 8. A TextView passes taps to a ClickableSpan only with
     * LinkMovementMethod set, and the span then calls listener.onRecharge.
     */
    public void showChargeHint() {
        ColorClickableSpan rechargeSpan = new ColorClickableSpan(
                R.color.color_text_333, true, getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRecharge(InvestDialog.this);
                }
            }
        });
        String moneyStr = "余额不足，请充值";
        SpannableString span = new SpannableString(moneyStr);
        span.setSpan(
                rechargeSpan, span.length() - 3, span.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );

        chargeHintText.setText(span);
        chargeHintText.setMovementMethod(LinkMovementMethod.getInstance());
        //避免点击的时候背景变色
        chargeHintText.setHighlightColor(Color.TRANSPARENT);
    }


    @Override
    public View onCreatePopupView() {
        rootView = createPopupById(R.layout.view_stub_invest);
        bindViews();
        return rootView;
    }

    private void bindViews() {
        remainingText = findView(rootView, R.id.view_stub_invest_tv_remaining);
        accountMoneyText = findView(rootView, R.id.view_stub_invest_tv_account_money);
        chargeHintText = findView(rootView, R.id.view_stub_invest_tv_charge_hint);
        inputEdit = findView(rootView, R.id.view_stub_invest_cet_input);
        investButton = findView(rootView, R.id.view_stub_invest_btn_invest);
        incomeText = findView(rootView, R.id.view_stub_invest_tv_income);
        keyboard = findView(rootView, R.id.view_stub_invest_vkb_keyboard);

        // The field is driven by the VirtualKeyboardView bound just below.
        ViewUtils.disableSoftKeyboard(getContext(), inputEdit);

        keyboard.refreshKeys(2);
        keyboard.bindInput(inputEdit);

        investButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onInvest(InvestDialog.this);
                }
            }
        });

        // Sets the recharge text now, so later only setChargeHintVisible is needed.
        showChargeHint();
    }

    @Override
    public View getClickToDismissView() {
        return rootView.findViewById(R.id.view_stub_invest_iv_bg);
    }

    @Override
    public View initAnimaView() {
        return rootView.findViewById(R.id.view_stub_invest_lly_content);
    }

    @Override
    protected Animation initExitAnimation() {
        // The offset is twice the root's measured height, with 400 as the last argument. For a
        // root measured at 800 px the content moves between 1600 and 0; before measurement the
        // height is 0, so there is no movement.
        int top = rootView.getMeasuredHeight() * 2;
        return getTranslateAnimation(0, top, 400);
    }

    @Override
    protected Animation initShowAnimation() {
        int top = rootView.getMeasuredHeight() * 2;
        return getTranslateAnimation(top, 0, 400);
    }

    public interface InvestListener {

        void onInvest(InvestDialog dialog);

        void onRecharge(InvestDialog dialog);

    }


}
