/*
 * Shows the user's bound bank card and lets them unbind it. onInit draws any cached card details
 * at once, then fetches fresh details, which are cached and redrawn. Unbinding asks for
 * confirmation, then branches on the interaction code in the response: 0 finishes at once, 1 opens
 * a web page with request code 2006, and 2 shows the description. When that page returns OK with a
 * success result, a second call reports the result before the same success path runs, which opens
 * the bind-card screen and closes this one.
 */
package com.obrodex.scf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.ActivityUserBankCardBinding;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.format.ImageLoader;
import com.obrodex.scf.format.WebViewHelper;
import com.obrodex.scf.http.bean.BankDetailsBean;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.RequestUrlBean;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * 银行卡信息/解绑
 */

public class UserBankCardActivity extends BaseActivity {
    private ActivityUserBankCardBinding binding;

    /**
     * Set on the binding so the layout can open the confirmation dialog; only the unbind button
     * sends a request.
     */
    public class UnbindHandler {
        public void showUnbindDialog() {
            showAlertDialog(
                    "提示",
                    "您确定要解除绑定卡吗？",
                    "解除",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestUnbind();
                        }
                    },
                    "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }
    }

    private void loadBankCard() {
        getApi().fetchBankDetails(new BaseRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseResponse<BankDetailsBean>, ObservableSource<BankDetailsBean>>() {
                    @Override
                    public ObservableSource<BankDetailsBean> apply(@NonNull BaseResponse<BankDetailsBean> baseResponse) throws Exception {
                        // A response without data is turned into an exception, so the stream fails
                        // instead of reaching onNext with null.
                        if (baseResponse.getData() == null) {
                            throw new HttpStatusException("获取银行卡信息失败");
                        }
                        return Observable.just(baseResponse.getData());
                    }
                })
                .compose(this.<BankDetailsBean>bindToLifecycle())
                .subscribe(new LoadingObserver<BankDetailsBean>(this) {
                    @Override
                    public void onNext(@NonNull BankDetailsBean detailsBean) {
                        // The cache is updated before drawing, so the next visit can show these
                        // details immediately.
                        UserCache.setBankDetails(detailsBean);
                        showBankCard(detailsBean);
                    }

                    @Override
                    public void onApiError(@NonNull HttpStatusException exception) {
                        // This override does not call super, so an error here shows only an exit
                        // dialog with the message.
                        showExitDialog(exception.getMessage());
                    }
                });
    }

    private void showBankCard(BankDetailsBean details) {
        // Guards against an empty cache on a first visit, when there is nothing to draw yet.
        if (details != null) {
            ImageLoader.loadCroppedImage(this, details.getBankLogUrl(), binding.bankLogo);
            binding.bankName.setText(details.getBankName());
            binding.bankNo.setText(CommonUtils.formatCardNumber(details.getBankAccount()));
        }
    }

    private void requestUnbind() {
        getApi().unbindCard(new BaseRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<BaseResponse<RequestUrlBean>>bindToLifecycle())
                .subscribe(new LoadingObserver<BaseResponse<RequestUrlBean>>(this) {
                    @Override
                    public void onNext(@NonNull BaseResponse<RequestUrlBean> response) {
                        RequestUrlBean requestUrlBean = response.getData();
                        // A response without data shows an error message and goes no further.
                        if (requestUrlBean == null) {
                            showMessageDialog("获取西安银行信息失败");
                        } else {
                            // Codes other than 0, 1 and 2 cause no action.
                            int code = requestUrlBean.getInteractionCode();
                            if (code == 0) {
                                onUnbindSuccess();
                            } else if (1 == code) {
                                // Request code 2006 is the value onActivityResult checks before
                                // acting on the page's result.
                                WebViewHelper.openWebView(UserBankCardActivity.this, requestUrlBean.getRequestUrl(), 2006);
                            } else if (2 == code) {
                                showMessageDialog(requestUrlBean.getInteractionDesc());
                            }
                        }
                    }

                    @Override
                    public void onApiError(@NonNull HttpStatusException exception) {
                        super.onApiError(exception);
                    }
                });
    }

    private void updateUnbindStatus() {
        getApi().unbindCardResult(new BaseRequest())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new LoadingObserver<Object>(this) {
                    @Override
                    public void onNext(@NonNull Object o) {
                        // Any emitted value counts as success; its content is not read.
                        onUnbindSuccess();
                    }

                    @Override
                    public void onApiError(@NonNull HttpStatusException exception) {
                        super.onApiError(exception);
                        // The unbind step itself has already passed at this point, so the message
                        // reports only the status update as failed.
                        showExitDialog("解绑银行卡成功，但更新状态失败");
                    }
                });
    }

    private void onUnbindSuccess() {
        onMessage("删除银行卡成功");
        // Opens the bind-card screen with argument 1, then closes this screen.
        UserBindCardActivity.start(this, 1);
        finish();
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        binding = bindContentView(this, R.layout.activity_user_bank_card);
        binding.setHandler(new UnbindHandler());
        binding.titleBar.setDefaultBackAction();
        // Cached details are drawn first so the screen is not blank while the request runs.
        showBankCard(UserCache.getBankDetails());
        loadBankCard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both an OK result and request code 2006 are required; a cancelled page or any other
        // request is ignored.
        if (RESULT_OK == resultCode && 2006 == requestCode) {
            // The result intent decides whether to report the unbind or to show a formatted error
            // message.
            if (WebViewHelper.isSuccessResult(data)) {
                updateUnbindStatus();
            } else {
                showMessageDialog(WebViewHelper.formatErrorMessage(data));
            }
        }
    }
}
