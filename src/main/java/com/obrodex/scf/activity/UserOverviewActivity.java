/*
 * Shows the user's account summary, first from UserCache and then from a fresh request. onInit
 * binds the layout and fills the fields from the cached overview if there is one, then calls
 * loadOverview. On success the new overview replaces the cached one and the fields are filled
 * again. toOverviewResult turns missing data into an HttpStatusException, and API errors open an
 * exit dialog.
 */
package com.obrodex.scf.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.ActivityUserOverviewBinding;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.UserOverviewBean;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class UserOverviewActivity extends BaseActivity {

  private ActivityUserOverviewBinding binding;

  private void loadOverview() {
    getApi().getUserOverview(new BaseRequest())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .flatMap(this::toOverviewResult)
        .compose(bindToLifecycle())
        .subscribe(new LoadingObserver<UserOverviewBean>(this) {
          // Any API error opens an exit dialog with the server's message.
          @Override public void onApiError(@NonNull HttpStatusException exception) {
            showExitDialog(exception.getMessage());
          }

          @Override public void onNext(@NonNull UserOverviewBean overviewBean) {
            // The cache is written before the views are filled, so the next open of this screen
            // starts from this result.
            UserCache.setUserOverview(overviewBean);
            showOverview(overviewBean);
          }
        });
  }

  /**
   * Null data throws, so onNext and the cache never get null.
   */
  private ObservableSource<UserOverviewBean> toOverviewResult(
      @NonNull BaseResponse<UserOverviewBean> response) throws Exception {
    if (response.getData() == null) {
      throw new HttpStatusException("获取账户概况失败");
    }

    return Observable.just(response.getData());
  }

  /**
   * Null is allowed because the cache may be empty on the first open. Amounts get the "元" suffix
   * and the item count gets "笔", with the count formatted by formatThousandsString.
   */
  private void showOverview(UserOverviewBean userOverviewBean) {
    if (userOverviewBean != null) {
      // accountBalance is the one amount shown without the 元 suffix.
      String accountBalance = CommonUtils.formatAmountString(userOverviewBean.getAccountBalance());
      String balance = String.format("%s元", CommonUtils.formatAmountString(userOverviewBean.getBalance()));
      String frozenBalance =
          String.format("%s元", CommonUtils.formatAmountString(userOverviewBean.getFrzBalance()));
      String expectCapital =
          String.format("%s元", CommonUtils.formatAmountString(userOverviewBean.getExpectCapital()));
      String totalIncome = String.format("%s元", CommonUtils.formatAmountString(userOverviewBean.getTotalIncome()));
      String totalInvestAmount =
          String.format("%s元", CommonUtils.formatAmountString(userOverviewBean.getTotalInvestAmount()));
      String totalInvestItems =
          String.format("%s笔", CommonUtils.formatThousandsString(userOverviewBean.getTotalInvestItems()));

      binding.accountBalanceText.setText(accountBalance);
      binding.balanceText.setText(balance);
      binding.frozenBalanceText.setText(frozenBalance);
      binding.expectCapitalText.setText(expectCapital);
      binding.totalIncomeText.setText(totalIncome);
      binding.totalInvestAmountText.setText(totalInvestAmount);
      binding.totalInvestItemsText.setText(totalInvestItems);
    }
  }

  @Override protected void onInit(@Nullable Bundle savedInstanceState) {
    binding = bindContentView(this, R.layout.activity_user_overview);

    binding.titleBar.setDefaultBackAction();
    showOverview(UserCache.getUserOverview());
    // Runs after the cached values are shown, so the cache fills the screen while the request is
    // in flight.
    loadOverview();
  }
}
