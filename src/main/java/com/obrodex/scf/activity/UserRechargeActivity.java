/*
 * Lets the user enter an amount and start a recharge through a bank web page. onInit sets
 * RechargeHandler as the layout presenter. initViews then marks the result as cancelled, attaches
 * AmountTextWatcher, blocks the soft keyboard and loads the pre-recharge info, which pull to
 * refresh reloads. Submitting posts the entered amount and opens the returned URL in a web view
 * with request code 2002. onActivityResult checks that reply: success opens the result screen,
 * sets RESULT_OK and finishes, and otherwise the error text is shown.
 */
package com.obrodex.scf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.obrodex.scf.R;
import com.obrodex.scf.action.AmountTextWatcher;
import com.obrodex.scf.base.RefreshActivity;
import com.obrodex.scf.databinding.ActivityUserRechargeBinding;
import com.obrodex.scf.dialog.VirtualKeyboardDialog;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.format.ImageLoader;
import com.obrodex.scf.format.ViewUtils;
import com.obrodex.scf.format.WebViewHelper;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.BeforeRechargeBean;
import com.obrodex.scf.http.bean.RequestUrlBean;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.AmountParams;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.annotations.NonNull;

import java.util.Locale;

public class UserRechargeActivity extends RefreshActivity {

  private ActivityUserRechargeBinding binding;

  private VirtualKeyboardDialog popup;
  /**
   * Set from the input in onSubmitClick, while submitRecharge sends the edit text itself rather
   * than this field.
   */
  private double amount;

  /**
   * Passed to the layout binding through setPresenter, and its public methods are the entry points
   * the layout calls.
   */
  public class RechargeHandler {
    public void onSubmitClick() {
      String amount = binding.amountEdit.getText().toString();
      // Empty input stops here. validateText is given the prompt to show.
      if (!ViewUtils.validateText(amount, "请输入您要充值的金额", UserRechargeActivity.this)) return;

      UserRechargeActivity.this.amount = Double.valueOf(amount);
      submitRecharge();
    }

    public void onPopupClick() {
      showPopup();
    }
  }

  private void showRechargeInfo(BeforeRechargeBean rechargeBean) {
    String amount = CommonUtils.formatAmount(rechargeBean.getBalance());
    String bankNo = rechargeBean.getBankNo() == null ? "" : rechargeBean.getBankNo();
    // Only the last four digits of the card number are shown
    int index = bankNo.length() - 4 >= 0 ? bankNo.length() - 4 : 0;
    String bankInfo = String.format(Locale.CHINESE, "%s 尾号%s", rechargeBean.getBankName(),
        TextUtils.isEmpty(bankNo) ? bankNo : bankNo.substring(index));
    // A negative remaining count is shown as 0.
    String remainTimes = String.format(Locale.CHINESE, "提示：您还有%d次免费充值机会",
        rechargeBean.getSurplusNum() > 0 ? rechargeBean.getSurplusNum() : 0);

    ImageLoader.loadCroppedImage(this, rechargeBean.getBankLogo(), binding.bankLogo);

    binding.amountText.setText(amount);
    binding.bankInfoText.setText(bankInfo);
    binding.bankLimitText.setText(rechargeBean.getLimitInformation());
    binding.freeCountText.setText(remainTimes);
    binding.warningText.setText(String.format(Locale.CHINESE, "提示：\n%s", rechargeBean.getTop()));

    ViewUtils.disableSoftKeyboard(this, binding.amountEdit);
  }

  private void initViews() {
    // Starting from RESULT_CANCELED means the caller sees a cancel unless onActivityResult reaches
    // its success branch, which replaces it with RESULT_OK.
    setResult(Activity.RESULT_CANCELED);
    binding.titleBar.setDefaultBackAction();
    binding.amountEdit.addTextChangedListener(new AmountTextWatcher());
    ViewUtils.disableSoftKeyboard(this, binding.amountEdit);
    loadRechargeInfo();
  }

  private void loadRechargeInfo() {
    // finishRefresh runs when the request completes normally, ending a pull to refresh started
    // through onRefreshBegin.
    getApi().getBeforeRecharge(new BaseRequest())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnComplete(this::finishRefresh)
        .compose(bindToLifecycle())
        .subscribe(new LoadingObserver<BaseResponse<BeforeRechargeBean>>(this) {
          @Override public void onApiError(HttpStatusException exception) {
            super.onApiError(exception);
            showExitDialog(exception.getMessage());
          }

          @Override public void onNext(@NonNull BaseResponse<BeforeRechargeBean> response) {
            // Missing data shows a message dialog and keeps the screen open, while an API error
            // opens the exit dialog.
            if (response.getData() == null) {
              showMessageDialog("获取预充值信息失败");
            } else {
              showRechargeInfo(response.getData());
            }
          }
        });
  }

  private void submitRecharge() {
    AmountParams params = new AmountParams();
    params.setAmount(binding.amountEdit.getText().toString());

    getApi().recharge(params)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .subscribe(new LoadingObserver<BaseResponse<RequestUrlBean>>(UserRechargeActivity.this) {
          @Override public void onApiError(HttpStatusException exception) {
            super.onApiError(exception);
            showMessageDialog(exception.getMessage());
          }

          @Override public void onNext(@NonNull BaseResponse<RequestUrlBean> response) {
            RequestUrlBean urlBean = response.getData();
            if (urlBean == null) {
              showMessageDialog("获取西安银行充值URL失败");
            } else {
              String url = urlBean.getRequestUrl();
              if (TextUtils.isEmpty(url)) {
                showMessageDialog("获取西安银行充值URL失败");
              } else {
                // 2002 is the request code that onActivityResult matches to handle this web view's
                // result.
                WebViewHelper.openWebView(UserRechargeActivity.this, url, 2002);
              }
            }
          }
        });
  }

  private void showPopup() {
    // The dialog is built and attached to amountEdit on first use and then reused, and
    // showPopupWindow is skipped while it is already showing.
    if (popup == null) {
      popup = new VirtualKeyboardDialog(this);
      popup.attachInput(binding.amountEdit);
    }
    if (!popup.isShowing()) popup.showPopupWindow();
  }

  @Override protected void onInit(@Nullable Bundle savedInstanceState) {
    binding = bindContentView(this, R.layout.activity_user_recharge);
    binding.setPresenter(new RechargeHandler());
    initViews();
  }

  @Override public PtrFrameLayout getPtrFrame() {
    return binding.ptrLayout;
  }

  @Override public View getContentView() {
    return binding.scrollView;
  }

  @Override public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    loadRechargeInfo();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK reply to request 2002 is handled, and any other result leaves the screen as
    // it is.
    if (RESULT_OK == resultCode && 2002 == requestCode) {
      if (WebViewHelper.isSuccessResult(data)) {
        OperateSuccessActivity.start(this, "充值详情", "充值成功");
        setResult(Activity.RESULT_OK);
        finish();
      } else {
        showMessageDialog(WebViewHelper.formatErrorMessage(data));
      }
    }
  }
}
