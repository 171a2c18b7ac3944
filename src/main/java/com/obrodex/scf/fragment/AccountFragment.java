/*
 * Runs the account tab. Each time the tab becomes visible, and on each pull-to-refresh, it fetches
 * the user's info, caches it in UserCache, shows the balance, and the first time bindCardType is
 * not 3 it pops up the bind-card dialog once. Recharge and withdraw clicks use the same
 * bindCardType and activate fields to decide what happens. They either show the bind-card dialog,
 * open the target screen, or first fetch open-account info through loadBankCardStatus. That call
 * fills bankNo and eAcctNo for the dialog before choosing between the dialog and the screen. The
 * remaining clicks open other screens or read URLs and phone numbers from UserCache.
 */
package com.obrodex.scf.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrodex.scf.R;
import com.obrodex.scf.activity.HtmlViewerActivity;
import com.obrodex.scf.activity.InflowAndOutflowActivity;
import com.obrodex.scf.activity.InvestmentRecordActivity;
import com.obrodex.scf.activity.TransDetailQueryActivity;
import com.obrodex.scf.activity.UserCenterActivity;
import com.obrodex.scf.activity.UserMessageActivity;
import com.obrodex.scf.activity.UserOverviewActivity;
import com.obrodex.scf.activity.UserRechargeActivity;
import com.obrodex.scf.activity.UserWithdrawActivity;
import com.obrodex.scf.base.RefreshFragment;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.FragmentMainAccountBinding;
import com.obrodex.scf.dialog.BindCardDialog;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.UserBean;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.widget.view.TitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AccountFragment extends RefreshFragment implements TitleBar.OnTitleBarClickListener {

    private static final String TAG = AccountFragment.class.getSimpleName();

    private FragmentMainAccountBinding binding;

    /**
     * These defaults hold until the first user-info response arrives. Because 1 is not 3, a
     * recharge or withdraw click before then shows the bind-card dialog.
     */
    private int bindCardType = 1;
    private int activate = 2;
    /**
     * This is the last balance received. It is formatted into tvBalance by applyUserBean.
     */
    private double balance;
    /**
     * Created on the first call to showBindCardPopup and reused afterwards, so each later call
     * only refills and reshows the same dialog.
     */
    private BindCardDialog bindCardPopup;
    /**
     * Once set, applyUserBean stops showing the dialog automatically for the life of this fragment
     * instance. The recharge and withdraw clicks can still open it.
     */
    private boolean popupShown;
    /**
     * Together with eAcctNo, this is filled only by loadBankCardStatus and is null until that
     * succeeds. Both are handed to the dialog as bankName and cardTail.
     */
    private String bankNo;
    private String eAcctNo;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every other method reads binding, so createView must run before getPtrFrame,
        // getContentView or any load.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_account, container, false);
        binding.setPresenter(new AccountClickHandler());
        // Only the left title-bar click does anything; the right and middle handlers are empty.
        binding.titleBar.setOnTitleBarClickListener(this);
        return binding.getRoot();
    }

    @Override
    public PtrFrameLayout getPtrFrame() {
        return binding.ptrLayout;
    }

    @Override
    public View getContentView() {
        return binding.scrollView;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The balance reloads every time the fragment becomes visible, not only on the first
        // display.
        loadBalance();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh reuses the same load. The refresh header is closed by the doOnComplete
        // step inside loadBalance.
        loadBalance();
    }

    /**
     * Copies the current bindCardType, activate, bankNo and eAcctNo into a fresh BindCardInfo on
     * each call, so the dialog always reflects the latest values from the server.
     */
    private void showBindCardPopup() {
        if (bindCardPopup == null) {
            bindCardPopup = new BindCardDialog(getBaseActivity());
            bindCardPopup.setPopupWindowFullScreen(true);
        }
        BindCardDialog.BindCardInfo bean = new BindCardDialog.BindCardInfo();
        bean.type = bindCardType;
        bean.status = activate;
        bean.bankName = bankNo;
        bean.cardTail = eAcctNo;
        bindCardPopup.showBindCardPrompt(getBaseActivity(), bean);
        // The window is shown only if it is not already on screen, so a repeated call updates the
        // content without showing it a second time.
        if (!bindCardPopup.isShowing()) {
            bindCardPopup.showPopupWindow();
        }
    }

    private void loadBalance() {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the views are touched.
        Observable<UserBean> observable = getApi().getUserInfo(new BaseRequest()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseResponse<UserBean>, ObservableSource<UserBean>>() {
                    @Override
                    public ObservableSource<UserBean> apply(@NonNull BaseResponse<UserBean> response) throws Exception {
                        // A response without data is turned into an HttpStatusException, so it
                        // reaches onApiError and shows as a message dialog.
                        if (response.getData() == null) {
                            throw new HttpStatusException("获取账号余额失败");
                        }
                        return Observable.just(response.getData());
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        finishRefresh();
                    }
                });
        LoadingObserver<UserBean> observer = new LoadingObserver<UserBean>(this) {
            @Override
            public void onApiError(HttpStatusException e) {
                super.onApiError(e);
                showMessageDialog(e.getMessage());
            }

            @Override
            public void onNext(@NonNull UserBean data) {
                // The user is cached first, so other screens reading UserCache see the new data,
                // and then the view is updated.
                UserCache.setUser(data);
                applyUserBean(data);
            }
        };
        // bindToLifecycle ties the subscription to the fragment's lifecycle.
        observable.compose(bindToLifecycle()).subscribe(observer);
    }

    /**
     * Stores the server values in the fields, then decides about the automatic dialog. For
     * example, if the first response has bindCardType 2, popupShown becomes true and the dialog
     * shows. Later refreshes only update the balance. If a response has bindCardType 3, the method
     * returns early and popupShown stays false.
     */
    private void applyUserBean(UserBean bean) {
        bindCardType = bean.getBindCardType();
        activate = bean.getActivate();
        balance = bean.getBalance();

        binding.tvBalance.setText(CommonUtils.formatAmount(balance));

        if (popupShown || 3 == bindCardType) {
            return;
        }
        popupShown = true;

        showBindCardPopup();
    }

    @Override
    public void onLeftClick(ViewGroup titleView, View v) {
        openActivity(UserCenterActivity.class);
    }

    @Override
    public void onRightClick(ViewGroup titleView, View v) {

    }

    @Override
    public void onMidClick(ViewGroup titleView, View v) {

    }

    public class AccountClickHandler {
        public void onRechargeClick() {
            // If bindCardType is not 3, the dialog is shown. If it is 3 and activate is not 1, the
            // server is asked first. Only 3 with activate 1 opens the recharge screen directly.
            if (3 != bindCardType) {
                showBindCardPopup();
            } else {
                if (1 != activate) {
                    // The argument 0 makes loadBankCardStatus open the recharge screen, and 1
                    // makes it open the withdraw screen.
                    loadBankCardStatus(0);
                } else {
                    openActivity(UserRechargeActivity.class);
                }
            }
        }

        public void onWithdrawClick() {
            if (3 != bindCardType) {
                showBindCardPopup();
            } else {
                if (1 != activate) {
                    loadBankCardStatus(1);
                } else {
                    openActivity(UserWithdrawActivity.class);
                }
            }
        }

        public void onOverviewClick() {
            openActivity(UserOverviewActivity.class);
        }

        public void onInflowOutflowClick() {
            openActivity(InflowAndOutflowActivity.class);
        }

        public void onInvestmentRecordClick() {
            openActivity(InvestmentRecordActivity.class);
        }

        public void onTransDetailClick() {
            openActivity(TransDetailQueryActivity.class);
        }

        public void onComingSoon1Click() {
            // Both placeholder entries show the same toast and open nothing.
            onMessage("此功能暂未开放");
        }

        public void onComingSoon2Click() {
            onMessage("此功能暂未开放");
        }

        public void onMessageClick() {
            openActivity(UserMessageActivity.class);
        }

        public void onHelpCenterClick() {
            // A null or empty URL from the cache shows a toast instead of opening the viewer.
            String url = UserCache.getHelpCenter();
            if (TextUtils.isEmpty(url)) {
                onMessage("打开帮助中心失败");
                return;
            }
            HtmlViewerActivity.start(getBaseActivity(), url);
        }

        public void onServiceHotlineClick() {
            // Declared final so the dial listener below can capture it.
            final String phone = UserCache.getServiceTel();
            if (TextUtils.isEmpty(phone)) {
                onMessage("获取服务热线失败");
                return;
            }

            // The positive button builds an ACTION_DIAL intent, which opens the dialer with the
            // number filled in rather than placing the call. The cancel listener does nothing
            // itself.
            showAlertDialog(phone, "工作时间：9:00-22:00",
                    "呼叫",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    },
                    "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
        }
    }

    /**
     * Asks for open-account info and passes it on only if the data is non-null and contains all of
     * isActive, bankNo and eAcctNo. The first missing key raises an HttpStatusException whose
     * message names that key, and it is shown in a dialog.
     */
    private void loadBankCardStatus(final int type) {
        Observable<Map<String, String>> observable = getApi().fetchOpenAccountInfo(new BaseRequest()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseResponse<Map<String, String>>, ObservableSource<Map<String, String>>>() {
                    @Override
                    public ObservableSource<Map<String, String>> apply(@NonNull BaseResponse<Map<String, String>> response) throws Exception {
                        Map<String, String> state = response.getData();
                        if (state == null) {
                            throw new HttpStatusException("获取银行卡激活状态失败");
                        }
                        if (!state.containsKey("isActive")) {
                            throw new HttpStatusException("获取isActive状态失败");
                        }
                        if (!state.containsKey("bankNo")) {
                            throw new HttpStatusException("获取bankNo状态失败");
                        }
                        if (!state.containsKey("eAcctNo")) {
                            throw new HttpStatusException("获取eAcctNo状态失败");
                        }
                        return Observable.just(state);
                    }
                });
        LoadingObserver<Map<String, String>> observer = new LoadingObserver<Map<String, String>>(this) {
            @Override
            public void onApiError(@NonNull HttpStatusException e) {
                super.onApiError(e);
                showMessageDialog(e.getMessage());
            }

            @Override
            public void onNext(@NonNull Map<String, String> data) {
                // bankNo and eAcctNo are stored before the branch, so the dialog shown for "0"
                // carries the new card details. Any other status, including a null value, opens
                // the screen chosen by type; for example, isActive "1" with type 1 opens
                // UserWithdrawActivity.
                final String status = data.get("isActive");
                bankNo = data.get("bankNo");
                eAcctNo = data.get("eAcctNo");
                if("0".equals(status)) {
                    showBindCardPopup();
                } else {
                    openActivity((type == 0) ? UserRechargeActivity.class : UserWithdrawActivity.class);
                }
            }
        };
        observable.compose(bindToLifecycle()).subscribe(observer);
    }
}
