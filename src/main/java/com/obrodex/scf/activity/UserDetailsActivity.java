/*
 * Personal details screen that first renders the cached user, then replaces it with a fresh copy
 * from the server. loadAccount stores the fetched user in UserCache before showing it, so other
 * screens reading the cache see the update. A failed fetch only shows a message and leaves the
 * cached view in place.
 */
package com.obrodex.scf.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.ActivityUserDetailsBinding;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.format.ImageLoader;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.UserBean;
import com.obrodex.scf.http.callback.ErrorTranslatingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * 个人信息界面
 */
public class UserDetailsActivity extends BaseActivity {

  private ActivityUserDetailsBinding binding;

  public class DetailsHandler {
    public void showComingSoon() {
      onMessage("此功能暂不开放");
    }
  }

  private void loadAccount() {
    getApi().getUserInfo(new BaseRequest())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(new Function<BaseResponse<UserBean>, ObservableSource<UserBean>>() {
          @Override
          public ObservableSource<UserBean> apply(@NonNull BaseResponse<UserBean> responseObj) throws Exception {
            // Missing data is thrown as an HttpStatusException and reaches onFailure as a message.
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
            showUserDetails(userBean);
          }

          @Override
          public void onFailure(@NonNull Throwable throwable) {
            onMessage(throwable.getMessage());
          }
        });
  }

  private void showUserDetails(UserBean userBean) {
    // A null user, such as an empty cache, leaves every field as the layout set it.
    if (userBean == null) {
      return;
    }
    String realName = userBean.getRealNm();
    String idCard = userBean.getIdCard();

    /**
     * 姓名或身份证号为空时显示“暂无”
     */
    String userName = "暂无";
    String cardNo = "暂无";
    if(!TextUtils.isEmpty(realName)){
      userName = realName;
    }

    if(!TextUtils.isEmpty(idCard)){
      cardNo = CommonUtils.maskBankCard(idCard);
    }

    ImageLoader.loadCroppedImage(this, userBean.getAvatar(), binding.avatarImage);

    // This field is filled from getRealCd, while realNameText below uses getRealNm.
    binding.userNameText.setText(userBean.getRealCd());

    /**
     * 显示脱敏后的手机号
     */
    binding.mobileText.setText(CommonUtils.maskPhone(userBean.getEncodePhone()));

    /**
     * 显示真实姓名
     */
    binding.realNameText.setText(userName);

    /**
     * 显示脱敏后的身份证号
     */
    binding.idCardText.setText(cardNo);
  }

  @Override protected void onInit(@Nullable Bundle savedInstanceState) {
    binding = bindContentView(this, R.layout.activity_user_details);
    binding.setHandler(new DetailsHandler());

    binding.titleBar.setDefaultBackAction();

    // The cached user is drawn first so the screen is filled before loadAccount returns.
    showUserDetails(UserCache.getUser());

    loadAccount();
  }
}
