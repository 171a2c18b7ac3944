/*
 * User centre screen that shows the cached user and bank card at once, then refreshes from the
 * server on every resume. onInit renders UserCache data with the bank fetch turned off.
 * loadAccount stores the fresh user and re-renders it, and when bindCardType is 3 it also fetches
 * the bank details. showUserInfo copies bindCardType and the risk fields into this activity's
 * fields, and the handler reads them to choose where bank-card and risk-assessment taps lead.
 * Logout clears the session only after the server confirms, then closes the screen.
 */
package com.obrodex.scf.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.ActivityUserCenterBinding;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.format.EventBusHelper;
import com.obrodex.scf.format.ImageLoader;
import com.obrodex.scf.http.bean.BankDetailsBean;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.UserBean;
import com.obrodex.scf.http.callback.ErrorTranslatingObserver;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.model2.IntPair;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Locale;

/**
 * 用户中心页面
 */
public class UserCenterActivity extends BaseActivity {

  private ActivityUserCenterBinding binding;

  /**
   * 绑定银行卡状态：1-未开通存管账户，2-已开通存管账户未绑卡，3-已开通绑定银行卡
   */
  private int bindCardType;

  /**
   * Empty or null means the risk assessment has not been taken.
   */
  private String customerType;

  private String resultAnalysis;

  /**
   * Passed with customerType and resultAnalysis to the result screen when an assessment exists.
   */
  private int totalPoints;

  public class CenterHandler {

    public void openUserDetails() {
      openActivity(UserDetailsActivity.class);
    }

    public void openRiskAssessment() {
      // Without a deposit account (1) the assessment is blocked. With an empty customerType the
      // questionnaire opens; otherwise the stored result is shown.
      if (1 == bindCardType) {
        onMessage("请先开通存管账户");
      } else if (TextUtils.isEmpty(customerType)) {
        openActivity(RiskAssessmentActivity.class);
      } else {
        RiskAssessmentResultActivity
            .start(UserCenterActivity.this, customerType, totalPoints, resultAnalysis, 1);
      }
    }

    public void openBankCard() {
      // Maps 1 to the open-account flow (bindType 0), 2 to card binding (bindType 1) and 3 to the
      // bound-card page. Before any non-null user has been shown, bindCardType is still 0 and a
      // tap does nothing.
      if (1 == bindCardType) {
        UserBindCardActivity.start(UserCenterActivity.this, 0);
      } else if (2 == bindCardType) {
        UserBindCardActivity.start(UserCenterActivity.this, 1);
      } else if (3 == bindCardType) {
        openActivity(UserBankCardActivity.class);
      }
    }

    public void openSecuritySettings() {
      openActivity(UserSecuritySettingsActivity.class);
    }

    public void onPlaceholderOne() {

    }

    public void onPlaceholderTwo() {

    }

    public void openNotice() {
      // The announcement text is taken from UserCache only; when it is empty a message is shown
      // instead.
      String platformIntro = UserCache.getPlatformIntro();
      if (TextUtils.isEmpty(platformIntro)) {
        onMessage("获取平台公告失败");
        return;
      }
      HtmlViewerActivity.start(UserCenterActivity.this, platformIntro);
    }

    public void confirmLogout() {
      showAlertDialog("提示", "您确定退出登录吗？", "确定",
          new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The logout request is sent only from the confirm button.
          logout();
        }
      }, "取消", new View.OnClickListener() {
            @Override public void onClick(View v) {

            }
          });
    }
  }

  private void loadAccount() {
    // Missing data is thrown as an HttpStatusException and reaches onFailure. Here a failure ends
    // in an exit dialog, unlike the plain message used for bank details.
    getApi().getUserInfo(new BaseRequest())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(new Function<BaseResponse<UserBean>, ObservableSource<UserBean>>() {
          @Override
          public ObservableSource<UserBean> apply(@NonNull BaseResponse<UserBean> responseObj) throws Exception {
            if (responseObj.getData() == null) {
              throw new HttpStatusException("获取账号信息失败");
            }
            return Observable.just(responseObj.getData());
          }
        })
        .compose(bindToLifecycle())
        .subscribe(new ErrorTranslatingObserver<UserBean>() {
          @Override
          public void onNext(@NonNull UserBean userBean) {
            UserCache.setUser(userBean);
            // Passing false lets showUserInfo call loadBankCard when the user has a bound card.
            showUserInfo(userBean, false);
          }

          @Override
          public void onFailure(@NonNull Throwable throwable) {
            showExitDialog(throwable.getMessage());
          }
        });
  }

  private void loadBankCard() {
    // On success the details are cached and shown. On failure only a message appears, and the card
    // text already shown stays in place.
    getApi().fetchBankDetails(new BaseRequest())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(new Function<BaseResponse<BankDetailsBean>, ObservableSource<BankDetailsBean>>() {
          @Override
          public ObservableSource<BankDetailsBean> apply(@NonNull BaseResponse<BankDetailsBean> bankDetailsBeanBaseResponse) throws Exception {
            if (bankDetailsBeanBaseResponse.getData() == null) {
              throw new HttpStatusException("获取银行卡信息失败");
            }
            return Observable.just(bankDetailsBeanBaseResponse.getData());
          }
        })
        .compose(bindToLifecycle())
        .subscribe(new ErrorTranslatingObserver<BankDetailsBean>() {
          @Override
          public void onNext(@NonNull BankDetailsBean bankDetailsBean) {
            UserCache.setBankDetails(bankDetailsBean);
            showBankCard(bankDetailsBean);
          }

          @Override
          public void onFailure(@NonNull Throwable throwable) {
            onMessage(throwable.getMessage());
          }
        });
  }

  private void showUserInfo(UserBean userbean, boolean imageLoaded) {
    // A null user leaves the views and the state fields unchanged, so bindCardType keeps its
    // earlier value, which starts at 0.
    if (userbean == null) {
      return;
    }

    /**
     * 显示脱敏后的手机号和欢迎语
     */
    binding.welcomeText.setText(String.format(Locale.CHINESE, "%s\n欢迎登陆示例理财",
        CommonUtils.maskPhone(userbean.getEncodePhone())));

    binding.versionText.setText(CommonUtils.getVersionName(this));

    binding.inviteCodeText.setText(userbean.getInvitationCode());

    ImageLoader.loadCroppedImage(this, userbean.getAvatar(), binding.avatarImage);

    /**
     * 绑定银行卡的状态
     */
    bindCardType = userbean.getBindCardType();

    /**
     * 风险测评后生成的信息
     */
    customerType = userbean.getCustomerType();
    resultAnalysis = userbean.getResultAnalysis();
    totalPoints = userbean.getTotalPoints();

    /**
     * 展示风险测评结果，如果客户类型为空，则认为没有进行风险测评
     */
    if (TextUtils.isEmpty(customerType)) {
      binding.accountTypeText.setText("未评测");
      binding.ratingBar.setVisibility(View.GONE);
    } else {
      binding.accountTypeText.setText(userbean.getCustomerType());
      binding.ratingBar.setVisibility(View.VISIBLE);
      // The star count comes from totalPoints through progressLevel.
      binding.ratingBar.setRating(CommonUtils.progressLevel(userbean.getTotalPoints(), true));
    }

    /**
     * 绑定银行卡状态：1-未开通存管账户，2-已开通存管账户未绑卡，3-已开通绑定银行卡
     */
    if (3 != bindCardType) {
      binding.bankLogoImage.setVisibility(View.GONE);
      binding.bankInfoText.setText("未绑卡");
    } else {
      if (!imageLoaded) {
        loadBankCard();
      }
    }
  }

  private void showBankCard(BankDetailsBean bankCard) {
    if (bankCard == null) {
      return;
    }

    String bankName = bankCard.getBankName();
    String tailNumber = CommonUtils.lastFour(bankCard.getBankAccount());
    // Shows the bank name followed by the tail digits returned by lastFour, using the pattern
    // "%s（尾号%s）".
    binding.bankInfoText.setText(String.format(Locale.CHINESE, "%s（尾号%s）", bankName, tailNumber));

    binding.bankLogoImage.setVisibility(View.VISIBLE);
    ImageLoader.loadCroppedImage(this, bankCard.getBankLogUrl(), binding.bankLogoImage);
  }

  private void logout() {
    getApi().logout(new BaseRequest())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .subscribe(new LoadingObserver<BaseResponse<Object>>(this) {

          @Override public void onApiError(HttpStatusException e) {
            super.onApiError(e);
            showMessageDialog(e.getMessage());
          }

          @Override public void onNext(@NonNull BaseResponse<Object> response) {
            // Broadcasts the event, then clears the cached session, then closes the screen, all
            // only after a successful server response.
            EventBusHelper.post(new IntPair(4097, 0));
            UserCache.clearSession();
            onMessage("退出登录成功");
            finish();
          }
        });
  }

  @Override
  protected void onInit(@Nullable Bundle savedInstanceState) {
    binding = bindContentView(this, R.layout.activity_user_center);
    binding.setHandler(new CenterHandler());

    binding.titleBar.setDefaultBackAction();

    // true keeps showUserInfo from calling loadBankCard here. The cached card is shown directly,
    // and onResume's loadAccount follows with fresh data.
    showUserInfo(UserCache.getUser(), true);
    showBankCard(UserCache.getBankDetails());
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs on every return to this screen, so a card bound on UserBindCardActivity is shown when
    // the user comes back.
    loadAccount();
  }
}
