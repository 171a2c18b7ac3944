/*
 * Shows masked login and bank phone numbers and routes the security options. onInit sets
 * SecurityHandler as presenter, starts loadUserInfo and fills the fields from UserCache, and the
 * fetched user then updates the cache and the fields. The bank option fetches a URL and opens it
 * in a web view with request code 2005, and onActivityResult reports that reply in a dialog. The
 * password option opens UpdateLoginPasswordActivity, and the other handlers only show a
 * not-available message.
 */
package com.obrodex.scf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.ActivityUserSecuritySettingsBinding;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.format.WebViewHelper;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.RequestUrlBean;
import com.obrodex.scf.http.bean.UserBean;
import com.obrodex.scf.http.callback.ErrorTranslatingObserver;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class UserSecuritySettingsActivity extends BaseActivity {

  private ActivityUserSecuritySettingsBinding binding;

  /**
   * Requests the URL from getModifyTradePasswordUrl. onBankClick is its only caller, and request
   * code 2005 lets onActivityResult recognize the reply.
   */
  private void loadBankUrl() {
    getApi().getModifyTradePasswordUrl(new BaseRequest())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .subscribe(new LoadingObserver<BaseResponse<RequestUrlBean>>(this) {
          @Override public void onApiError(@NonNull HttpStatusException exception) {
            super.onApiError(exception);
            showMessageDialog(exception.getMessage());
          }

          @Override public void onNext(@NonNull BaseResponse<RequestUrlBean> response) {
            RequestUrlBean urlBean = response.getData();
            // Null data and an empty URL end in the same dialog, so the web view opens only with a
            // non-empty URL.
            if (urlBean == null) {
              showMessageDialog("获取西安银行URL失败");
            } else {
              String url = urlBean.getRequestUrl();
              if (TextUtils.isEmpty(url)) {
                showMessageDialog("获取西安银行URL失败");
              } else {
                WebViewHelper.openWebView(UserSecuritySettingsActivity.this, url, 2005);
              }
            }
          }
        });
  }

  private void showUserInfo(UserBean userBean) {
    // Null is skipped, such as when UserCache holds no user, and both numbers pass through
    // CommonUtils.maskPhone before display.
    if (userBean != null) {
      binding.loginPhoneText.setText(CommonUtils.maskPhone(userBean.getEncodePhone()));
      binding.bankPhoneText.setText(CommonUtils.maskPhone(userBean.getBankPhoneNo()));
    }
  }

  private void loadUserInfo() {
    getApi().getUserInfo(new BaseRequest())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .flatMap(this::toUserResult)
        .compose(bindToLifecycle())
        .subscribe(new ErrorTranslatingObserver<UserBean>() {

          @Override public void onNext(@NonNull UserBean userBean) {
            UserCache.setUser(userBean);
            showUserInfo(userBean);
          }

          // Failures, including the HttpStatusException from toUserResult, show the throwable's
          // message through onMessage rather than a dialog.
          @Override public void onFailure(@NonNull Throwable e) {
            UserSecuritySettingsActivity.this.onMessage(e.getMessage());
          }
        });
  }

  private ObservableSource<UserBean> toUserResult(@NonNull BaseResponse<UserBean> response) throws Exception {
    if (response.getData() == null) {
      throw new HttpStatusException("获取账号信息失败");
    }

    return Observable.just(response.getData());
  }

  @Override protected void onInit(@Nullable Bundle savedInstanceState) {
    binding = bindContentView(this, R.layout.activity_user_security_settings);
    binding.setPresenter(new SecurityHandler());

    binding.titleBar.setDefaultBackAction();
    loadUserInfo();
    // The cached user fills the fields while the request runs, and onNext overwrites them.
    showUserInfo(UserCache.getUser());
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (RESULT_OK == resultCode && 2005 == requestCode) {
      if (WebViewHelper.isSuccessResult(data)) {
        // A success reply to request 2005 only shows a confirmation dialog, and the screen stays
        // open.
        showMessageDialog("修改交易密码成功");
      } else {
        showMessageDialog(WebViewHelper.formatErrorMessage(data));
      }
    }
  }

  public class SecurityHandler {
    public void onFeatureUnavailable() {
      onMessage("此功能暂不开放");
    }

    public void onUnavailableOptionClick() {
      onMessage("此功能暂不开放");
    }

    public void onPasswordClick() {
      openActivity(UpdateLoginPasswordActivity.class);
    }

    public void onBankClick() {
      loadBankUrl();
    }

    public void onUnavailableEntryClick() {
      onMessage("此功能暂不开放");
    }

    public void onUnavailableSettingClick() {
      onMessage("此功能暂不开放");
    }
  }
}
