/*
 * Runs the withdrawal screen. On start and on each pull-to-refresh it fetches pre-withdrawal data
 * (balance, bank card and fee tips) and fills the views. On submit it sends the typed amount to
 * get a withdrawal URL, opens that URL in a web view under request code 2003, and reads the
 * outcome in onActivityResult. Amounts are typed through a VirtualKeyboardDialog attached to the
 * amount field, with the system keyboard suppressed. WithdrawHandler is bound as the layout's
 * presenter and carries the submit and keypad actions.
 */
package com.obrodex.scf.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.obrodex.scf.R;
import com.obrodex.scf.action.AmountTextWatcher;
import com.obrodex.scf.base.RefreshActivity;
import com.obrodex.scf.databinding.ActivityUserWithdrawBinding;
import com.obrodex.scf.dialog.VirtualKeyboardDialog;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.format.ImageLoader;
import com.obrodex.scf.format.ViewUtils;
import com.obrodex.scf.format.WebViewHelper;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.BeforeWithdrawBean;
import com.obrodex.scf.http.bean.RequestUrlBean;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.AmountParams;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.annotations.NonNull;

import java.util.Locale;

public class UserWithdrawActivity extends RefreshActivity {

    /**
     * Created in onInit, and getPtrFrame, getContentView and every view access read it, so none of
     * them may run before onInit has set it.
     */
    private ActivityUserWithdrawBinding binding;

    /**
     * Created on the first showPopup call and reused after that, so the amount field is attached
     * to it only once.
     */
    private VirtualKeyboardDialog popup;

    /**
     * Set from the validated field text in WithdrawHandler.submit; the request itself sends the
     * field text, not this number.
     */
    private double withdrawAmount;

    /**
     * Tells the refresh base class which pull-to-refresh layout to drive; a pull on it ends up in
     * onRefreshBegin.
     */
    @Override
    public PtrFrameLayout getPtrFrame() {
        return binding.ptrLayout;
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        // The layout is inflated first because setPresenter and initViews both read the binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_withdraw);
        binding.setPresenter(new WithdrawHandler());
        initViews();
    }

    @Override
    public View getContentView() {
        // The scroll view is what the refresh base class treats as the content area.
        return binding.scrollView;
    }

    private void initViews() {
        binding.titleBar.setDefaultBackAction();
        binding.amountEdit.addTextChangedListener(new AmountTextWatcher());
        // Keeps the system keyboard off the amount field, so input comes from the keypad opened by
        // showPopup.
        ViewUtils.disableSoftKeyboard(this, binding.amountEdit);

        // Starts the first load; every later load comes from onRefreshBegin.
        loadBeforeWithdraw();
    }

    private void loadBeforeWithdraw() {
        // Shared by the first load and pull-to-refresh. The request runs on the io scheduler,
        // results arrive on the main thread, and a null data payload shows a message dialog
        // instead of filling the views.
        getApi().getBeforeWithdraw(new BaseRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs when the stream completes, after onNext has already filled the
                        // views, so the refresh header closes once the data is on screen.
                        finishRefresh();
                    }
                })

                .compose(this.<BaseResponse<BeforeWithdrawBean>>bindToLifecycle())

                .subscribe(new LoadingObserver<BaseResponse<BeforeWithdrawBean>>(this) {

                    @Override
                    public void onApiError(HttpStatusException e) {
                        super.onApiError(e);
                        // A failed load shows the exit dialog, while a failed submit below uses
                        // showMessageDialog instead.
                        showExitDialog(e.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<BeforeWithdrawBean> response) {
                        if (response.getData() == null) {
                            showMessageDialog("\u83b7\u53d6\u9884\u63d0\u73b0\u4fe1\u606f\u5931\u8d25");
                        } else {
                            fillBeforeWithdraw(response.getData());
                        }
                    }
                });
    }

    private void fillBeforeWithdraw(BeforeWithdrawBean result) {
        String balance = CommonUtils.formatAmount(result.getBalance());
        String bankNo = result.getBankNo();
        // The loop prepends one asterisk per character beyond four. A 16-digit number gets 12
        // asterisks before the lastFour result, and a number of four or fewer characters gets
        // none, because the loop bound is then zero or negative.
        String lastFour = CommonUtils.lastFour(bankNo);
        // mask every digit except the last four
        for (int i = 0; i < bankNo.length() - 4; i++) {
            lastFour = "*" + lastFour;
        }
        ImageLoader.loadCroppedImage(this, result.getBankLogo(), binding.bankLogo);
        binding.balanceText.setText(balance);
        binding.bankNameText.setText(result.getBankName());
        binding.bankNoText.setText(lastFour);
        // Puts a fixed prefix and a line break in front of the fee tips from the response.
        binding.warningText.setText(String.format(Locale.CHINESE, "\u63d0\u793a\uff1a\n%s", result.getFeeTipsPerson()));
        // Repeats the keyboard suppression from initViews after each load has refilled the views.
        ViewUtils.disableSoftKeyboard(this, binding.amountEdit);
    }

    /**
     * Sends the amount field's text as it stands, so it relies on WithdrawHandler.submit having
     * validated it first. A null payload or an empty URL in the reply shows an error instead of
     * opening the web view.
     */
    private void submitWithdraw() {
        AmountParams params = new AmountParams();
        params.setAmount(binding.amountEdit.getText().toString());
        getApi().getWithdrawUrl(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                .compose(this.<BaseResponse<RequestUrlBean>>bindToLifecycle())

                .subscribe(new LoadingObserver<BaseResponse<RequestUrlBean>>(this) {

                    @Override
                    public void onApiError(HttpStatusException e) {
                        super.onApiError(e);
                        showMessageDialog(e.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<RequestUrlBean> response) {
                        RequestUrlBean data = response.getData();
                        if (data == null) {
                            showMessageDialog("\u83b7\u53d6\u897f\u5b89\u94f6\u884c\u63d0\u73b0URL\u5931\u8d25");
                        } else {
                            String url = data.getRequestUrl();
                            if (TextUtils.isEmpty(url)) {
                                showMessageDialog("\u83b7\u53d6\u897f\u5b89\u94f6\u884c\u63d0\u73b0URL\u5931\u8d25");
                            } else {
                                // Request code 2003 must match the check in onActivityResult, or
                                // the web view's result is ignored.
                                WebViewHelper.openWebView(UserWithdrawActivity.this, url, 2003);
                            }
                        }
                    }
                });
    }

    private void showPopup() {
        if (popup == null) {
            popup = new VirtualKeyboardDialog(this);
            popup.attachInput(binding.amountEdit);
        }
        // The showing check keeps repeated taps from showing the keypad a second time.
        if (!popup.isShowing()) {
            popup.showPopupWindow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 2003 is handled; a cancelled web view or any other request
        // leaves the screen as it is.
        if (Activity.RESULT_OK == resultCode && 2003 == requestCode) {
            if (WebViewHelper.isSuccessResult(data)) {
                OperateSuccessActivity.start(this, "\u63d0\u73b0\u8be6\u60c5", "\u63d0\u73b0\u6210\u529f");
                // Finishing after starting the success screen takes this form off the back stack,
                // so Back does not return to it.
                finish();
            } else {
                showMessageDialog(WebViewHelper.formatErrorMessage(data));
            }
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh repeats the same load as the first start and refills all views.
        loadBeforeWithdraw();
    }

    /**
     * Set as the layout's presenter in onInit; its public methods are the actions the layout can
     * call through that variable.
     */
    public class WithdrawHandler {

        public void submit() {
            String amount = binding.amountEdit.getText().toString();
            if (ViewUtils.validateText(amount, "\u8bf7\u8f93\u5165\u60a8\u8981\u63d0\u73b0\u7684\u91d1\u989d", UserWithdrawActivity.this)) {
                // Parsed only after validateText passes, so an empty field never reaches
                // Double.valueOf.
                withdrawAmount = Double.valueOf(amount);
                submitWithdraw();
            }
        }

        /**
         * Opens the custom keypad for the amount field.
         */
        public void openPopup() {
            showPopup();
        }
    }
}
