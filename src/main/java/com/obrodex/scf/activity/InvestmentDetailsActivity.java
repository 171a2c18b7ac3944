/*
 * Shows one investment product's details and drives the bid flow for it. Product data loads in two
 * stages. loadProductInfo fetches the base details, then loadProductDetails fetches the investment
 * records, and also the repayment plans unless the repay method is 8. Every piece is checked by
 * checkResponses, and the combined ProductDetailsZip is broadcast through EventBusHelper while
 * remaining, status and repayMethod are kept here. A one-second timer redraws the bid button from
 * status and countdown. A bid passes through login, account loading and card-binding and
 * bank-activation checks before InvestDialog opens; confirmInvest, requestPayUrl and a web view
 * then finish it, and onActivityResult resumes the flow after login, recharge or payment.
 */
package com.obrodex.scf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;

import com.obrodex.scf.R;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.databinding.ActivityInvestmentDetailsBinding;
import com.obrodex.scf.dialog.BindCardDialog;
import com.obrodex.scf.dialog.InvestDialog;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.format.EventBusHelper;
import com.obrodex.scf.format.WebViewHelper;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.IncomeBean;
import com.obrodex.scf.http.bean.ListContainerBean;
import com.obrodex.scf.http.bean.ProductContainerBean;
import com.obrodex.scf.http.bean.ProductDetailsZip;
import com.obrodex.scf.http.bean.ProductPlanBean;
import com.obrodex.scf.http.bean.ProductRecordBean;
import com.obrodex.scf.http.bean.RequestUrlBean;
import com.obrodex.scf.http.bean.UserBean;
import com.obrodex.scf.http.callback.ErrorTranslatingObserver;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.ProductQueryParams;
import com.obrodex.scf.model.ProductInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements TextWatcher so that the activity itself listens to the amount field of InvestDialog;
 * it is registered as that watcher in showInvestPopup.
 */
public class InvestmentDetailsActivity extends BaseActivity implements TextWatcher {

    /**
     * Sent with every product and bid request through buildProductParams and buildAmountParams.
     */
    private String productId;
    private String productName;
    /**
     * Product state, first read from the intent and later replaced by the server value in
     * handleZip. refreshInvestButton treats 32 as counting down and 30 as open for bids, and it
     * switches 32 to 30 itself once countdown falls below zero.
     */
    private int status;
    /**
     * Milliseconds left before bidding opens; every refreshInvestButton call made while status is
     * 32 takes 1000 off it.
     */
    private long countdown;
    private boolean periodShow;
    private String periodText;
    /**
     * This and periodBackgroundResource must both be non-zero for setupView to show the period tag
     * in the title bar.
     */
    private int periodTextColorResource;
    private int periodBackgroundResource;
    private ActivityInvestmentDetailsBinding binding;
    /**
     * Amount still open for investment, copied from the product details in handleZip and pushed
     * into the bid popup by updateInvestPopup.
     */
    private double remaining;
    /**
     * Account balance from the last loadUserAccount result, compared with the typed amount to
     * decide whether the recharge hint shows.
     */
    private double balance;
    /**
     * Repay method from the product details; the value 8 skips the plan request in
     * loadProductDetails and the income request in calculateIncome.
     */
    private int repayMethod;
    /**
     * Each popup is created on first use and then reused. investPopup stays null until a bid
     * attempt first passes the account checks, so calculateIncome guards against null.
     */
    private InvestDialog investPopup;
    private BindCardDialog signPopup;
    private BindCardDialog hintPopup;
    /**
     * Defaults that hold until loadUserAccount replaces them. That method goes on to the bank
     * check only when bindCardType is 3, and opens the bid popup directly only when activate is
     * also 1.
     */
    private int bindCardType = 1;
    private int activate = 2;
    /**
     * Filled by checkBankActivation and passed to the sign popup as bank name and card tail; stays
     * null until that request succeeds.
     */
    private String bankNo;
    private String eAcctNo;
    /**
     * Error text from a -999 or -998 response in confirmInvest, read by showHintPopup.
     */
    private String message;

    /**
     * 页面启动入口
     *
     * @param context 调用者
     * @param product 标的对象
     */
    public static void start(Context context, ProductInfo product) {
        // getStartTime() is passed as the countdown, which is treated as milliseconds:
        // refreshInvestButton subtracts 1000 on each one-second tick.
        Intent intent = new Intent(context, InvestmentDetailsActivity.class);
        // These extra keys must match those read in onInit, which falls back to 0, false or null
        // for any extra that is missing.
        intent.putExtra("extra_product_nm", product.getProductName());
        intent.putExtra("extra_product_id", product.getProductId());
        intent.putExtra("extra_product_status", product.getStatus());
        intent.putExtra("extra_product_countdown", product.getStartTime());
        intent.putExtra("extra_product_period_show", product.isTypeValid());
        intent.putExtra("extra_product_period_text", product.getTypeLabel());
        intent.putExtra("extra_product_period_text_color_resource", product.getTypeColorRes());
        intent.putExtra("extra_product_period_background_resource", product.getTypeIconRes());
        context.startActivity(intent);
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        // 初始化标的对象数据
        productId = getIntent().getStringExtra("extra_product_id");
        productName = getIntent().getStringExtra("extra_product_nm");
        // A missing status or countdown defaults to 0. With status 32 and countdown 0, the button
        // still shows one countdown frame before refreshInvestButton switches it to 30.
        status = getIntent().getIntExtra("extra_product_status", 0);
        countdown = getIntent().getLongExtra("extra_product_countdown", 0L);
        periodShow = getIntent().getBooleanExtra("extra_product_period_show", false);
        periodText = getIntent().getStringExtra("extra_product_period_text");
        periodTextColorResource = getIntent().getIntExtra("extra_product_period_text_color_resource", 0);
        periodBackgroundResource = getIntent().getIntExtra("extra_product_period_background_resource", 0);

        // 数据绑定
        binding = DataBindingUtil.setContentView(this, R.layout.activity_investment_details);
        // ActionHandler is handed to the layout binding, and that is how the bid button reaches
        // onInvestClick.
        binding.setHandler(new ActionHandler());

        // 初始化视图控件
        setupView();
    }

    /**
     * 初始化视图控件
     */
    private void setupView() {
        // 设置标题栏
        binding.titleBar.setMidText(productName);
        binding.titleBar.setDefaultBackAction();

        // 设置期限提示
        if (periodTextColorResource != 0 && periodBackgroundResource != 0) {
            // Reached only when both resource ids are non-zero; otherwise the tag is hidden and
            // periodText is not shown.
            binding.titleBar.setMidWrapContent();
            binding.titleBar.setTagTextColorRes(periodTextColorResource);
            binding.titleBar.setTagBackground(periodBackgroundResource);
            binding.titleBar.setTagText(periodText);
            binding.titleBar.setTagVisible(true);
        } else {
            binding.titleBar.setTagVisible(false);
        }

        // 加载标的信息并初始化状态栏
        loadProductInfo();
        // The timer starts at once from the intent values without waiting for the product request;
        // handleZip later overwrites status with the server's value.
        startCountdown();
    }

    /**
     * 获取标的基础信息
     */
    private void loadProductInfo() {
        // The loading indicator shown in onStart is not hidden on success. loadProductDetails
        // hides it in doFinally when the second stage ends, so one indicator covers both stages.
        getApi().getProductDetails(buildProductParams())
                // 在IO线程进行网络请求
                .subscribeOn(Schedulers.io())
                // 回到主线程展示结果
                .observeOn(AndroidSchedulers.mainThread())
                // 检查返回的标的详情结果是否合法
                .flatMap(new Function<BaseResponse<ProductContainerBean>, ObservableSource<BaseResponse<ProductContainerBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<ProductContainerBean>> apply(@NonNull BaseResponse<ProductContainerBean> response) throws Exception {
                        // 检查服务器返回值是否合法
                        checkResponses(response, null, null, true, false, false);
                        return Observable.just(response);
                    }
                })
                // Activity销毁时中断请求操作
                .compose(bindToLifecycle())
                // 错误统一处理
                .subscribe(new ErrorTranslatingObserver<BaseResponse<ProductContainerBean>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e) {
                        hideLoading();
                        // Without base details the page has nothing to show, so a failure here
                        // offers to leave rather than showing a plain message.
                        showExitDialog(e.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<ProductContainerBean> response) {
                        loadProductDetails(response);
                    }
                });
    }

    /**
     * 加载标的详情
     *
     * @param productResponse 标的基础信息
     */
    private void loadProductDetails(BaseResponse<ProductContainerBean> productResponse) {
        // 分别请求投资记录、还款计划等接口，与标的基础信息合并为 Zip 结果
        Observable<BaseResponse<ListContainerBean<ProductRecordBean>>> recordObservable = getApi()
                .getProductRecords(buildProductParams())
                // 在IO线程进行网络请求
                .subscribeOn(Schedulers.io())
                // 回到主线程展示结果
                .observeOn(AndroidSchedulers.mainThread());

        // Built on both branches, but subscribed to only in the zip branch, which serves products
        // whose repay method is not 8.
        Observable<BaseResponse<ListContainerBean<ProductPlanBean>>> planObservable = getApi()
                .getProductPlans(buildProductParams())
                // 在IO线程进行网络请求
                .subscribeOn(Schedulers.io())
                // 回到主线程展示结果
                .observeOn(AndroidSchedulers.mainThread());

        // One observer serves both branches; an HttpStatusException from checkResponses arrives in
        // onApiError and also leads to the exit dialog.
        LoadingObserver<ProductDetailsZip> observer = new LoadingObserver<ProductDetailsZip>(this) {
            @Override
            public void onApiError(HttpStatusException e) {
                super.onApiError(e);
                showExitDialog(e.getMessage());
            }

            @Override
            public void onNext(@NonNull ProductDetailsZip zip) {
                handleZip(zip);
            }

            public void handleZip(@NonNull ProductDetailsZip zip) {
                // Posting the whole zip lets other subscribers render the records, plans and
                // category. This activity keeps only the three fields it needs for the button and
                // the bid popup.
                EventBusHelper.post(zip);
                remaining = zip.getDetails().getRemaining();
                status = zip.getDetails().getStatus();
                repayMethod = zip.getDetails().getRepayMethod();
                // This call works like a timer tick: with status 32 it also takes 1000 ms off
                // countdown.
                refreshInvestButton();
            }
        };

        // The branch is chosen from the already checked base response. With repayMethod 8 the zip
        // holds the records and an empty plan list. Any other value waits for both requests, and
        // zip emits only after each has answered.
        if (8 == productResponse.getData().getDetails().getRepayMethod()) {
            // 还款方式为 8 时只请求投资记录
            recordObservable
                    .flatMap(new Function<BaseResponse<ListContainerBean<ProductRecordBean>>, ObservableSource<ProductDetailsZip>>() {
                        @Override
                        public ObservableSource<ProductDetailsZip> apply(@NonNull BaseResponse<ListContainerBean<ProductRecordBean>> response) throws Exception {
                            // 检查服务器返回值是否合法
                            checkResponses(productResponse, response, null, true, true, false);

                            // 执行数据转换，结果封装为 Zip 传递给下游
                            ProductDetailsZip zip = new ProductDetailsZip();
                            // 标的基础信息
                            zip.setDetails(productResponse.getData().getDetails());
                            // 标的分类信息
                            zip.setCategory(productResponse.getData().getCategory());
                            // 投资记录列表
                            zip.setRecordList(response.getData().getList());
                            // 还款计划列表为空
                            zip.setPlanList(new ArrayList<>());
                            return Observable.just(zip);
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            // 流程结束后隐藏加载框
                            hideLoading();
                        }
                    })
                    // Activity销毁时中断请求操作
                    .compose(bindToLifecycle())
                    // 错误统一处理
                    .subscribe(observer);
        } else {
            // 其它还款方式合并投资记录与还款计划
            Observable.zip(recordObservable, planObservable, new BiFunction<BaseResponse<ListContainerBean<ProductRecordBean>>, BaseResponse<ListContainerBean<ProductPlanBean>>, ProductDetailsZip>() {
                @Override
                public ProductDetailsZip apply(@NonNull BaseResponse<ListContainerBean<ProductRecordBean>> recordResponse, @NonNull BaseResponse<ListContainerBean<ProductPlanBean>> planResponse) throws Exception {
                    // 检查服务器返回值是否合法
                    checkResponses(productResponse, recordResponse, planResponse, true, true, true);

                    // 执行数据转换，结果封装为 Zip 传递给下游
                    ProductDetailsZip zip = new ProductDetailsZip();
                    // 标的基础信息
                    zip.setDetails(productResponse.getData().getDetails());
                    // 标的分类信息
                    zip.setCategory(productResponse.getData().getCategory());
                    // 投资记录列表
                    zip.setRecordList(recordResponse.getData().getList());
                    // 还款计划列表
                    zip.setPlanList(planResponse.getData().getList());
                    return zip;
                }
            })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            // 流程结束后隐藏加载框
                            hideLoading();
                        }
                    })
                    // Activity销毁时中断请求操作
                    .compose(bindToLifecycle())
                    // 错误统一处理
                    .subscribe(observer);
        }
    }

    /**
     * 判断网络请求返回值正确性
     *
     * @param productResponse 标的详情
     * @param recordResponse  投资记录
     * @param planResponse    还款计划
     * @param checkProduct    检查 productResponse
     * @param checkRecords    检查 recordResponse
     * @param checkPlans      检查 planResponse
     */
    private void checkResponses(@NonNull BaseResponse<ProductContainerBean> productResponse, @NonNull BaseResponse<ListContainerBean<ProductRecordBean>> recordResponse, @NonNull BaseResponse<ListContainerBean<ProductPlanBean>> planResponse, boolean checkProduct, boolean checkRecords, boolean checkPlans) {
        // Checks run in the order product, records, plans, and stop at the first null, so only one
        // error message reaches the user. An argument is read only when its flag is true, which is
        // why callers may pass null for the ones they skip.
        if (checkProduct) {
            if (null == productResponse.getData()) {
                throw new HttpStatusException("获取标的详情数据失败");
            }
            if (null == productResponse.getData().getDetails()) {
                throw new HttpStatusException("获取标的详情失败");
            }
            if (null == productResponse.getData().getCategory()) {
                throw new HttpStatusException("获取标的分类失败");
            }
        }
        if (checkRecords) {
            if (null == recordResponse.getData()) {
                throw new HttpStatusException("获取投资记录数据失败");
            }
            if (null == recordResponse.getData().getList()) {
                throw new HttpStatusException("获取投资记录失败");
            }
        }
        if (checkPlans) {
            if (null == planResponse.getData()) {
                throw new HttpStatusException("获取还款计划数据失败");
            }
            if (null == planResponse.getData().getList()) {
                throw new HttpStatusException("获取还款计划失败");
            }
        }
    }

    /**
     * 构建只含标的编号的查询参数
     */
    private ProductQueryParams buildProductParams() {
        // Every field except the product id is set to null explicitly, so the details, record and
        // plan requests share an object that holds only the id.
        ProductQueryParams params = new ProductQueryParams();
        params.setProductId(productId);
        params.setAmount(null);
        params.setQuantity(null);
        params.setCouponAmount(null);
        params.setCouponId(null);
        return params;
    }

    /**
     * 构建含投标金额的查询参数
     */
    private ProductQueryParams buildAmountParams(String amount) {
        // Used for both the income estimate and checkInvest; the amount is the raw input text and
        // is not parsed or checked here.
        ProductQueryParams params = new ProductQueryParams();
        params.setProductId(productId);
        params.setAmount(amount);
        params.setQuantity(null);
        params.setCouponAmount(null);
        params.setCouponId(null);
        return params;
    }

    /**
     * 计算预期我的收益
     *
     * @param amount 投标金额
     */
    void calculateIncome(String amount) {
        // The result is shown only in a visible popup, so a closed or never-created popup ends the
        // call before any request is made.
        if (null == investPopup || !investPopup.isShowing()) {
            return;
        }
        if (8 == repayMethod) {
            // For repay method 8 no income request is made, and a fixed text is shown instead.
            investPopup.setIncome("以实际还款为准", true);
            return;
        }

        ProductQueryParams params = buildAmountParams(amount);
        // Each text change with a whole-number amount issues its own request; the popup shows
        // whichever response arrives last.
        getApi().getIncome(params)
                // 在IO线程进行网络请求
                .subscribeOn(Schedulers.io())
                // 回到主线程展示结果
                .observeOn(AndroidSchedulers.mainThread())
                // Activity销毁时中断请求操作
                .compose(bindToLifecycle())
                .subscribe(new Consumer<BaseResponse<IncomeBean>>() {
                       @Override
                       public void accept(@NonNull BaseResponse<IncomeBean> response) throws Exception {
                           // An exception thrown in this consumer is passed by RxJava to the error
                           // consumer below, which shows its message in the popup.
                           if (null == response.getData()) {
                               throw new HttpStatusException("获取计算结果失败");
                           }
                           // The popup may have closed while the request was running, so its
                           // visibility is checked again before writing.
                           if (null != investPopup && investPopup.isShowing()) {
                               investPopup.setIncome(response.getData().getIncome(), true);
                           }
                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable error) throws Exception {
                                if (null != investPopup && investPopup.isShowing()) {
                                    // Server errors keep their own message; any other failure,
                                    // such as a network error, shows the generic network string.
                                    if (error instanceof HttpStatusException) {
                                        investPopup.setIncome(error.getMessage(), true);
                                    } else {
                                        investPopup.setIncome(getString(R.string.error_network), true);
                                    }
                                }
                            }
                        }
                );
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // investPopup is used without a null check because this watcher is registered only in
        // showInvestPopup, after investPopup has been assigned.
        try {
            String amount = s.toString();
            if (TextUtils.isEmpty(amount)) {
                investPopup.setIncome("0.00", true);
                investPopup.setChargeHintVisible(false);
            } else {
                // Only whole numbers pass. Integer.valueOf throws for input such as "12.5" or for
                // anything above 2147483647, and the catch then shows an invalid-amount text
                // instead of calling calculateIncome.
                int inputAmount = Integer.valueOf(s.toString());
                // With balance 500.0 and input "800", 800 > 500, so the recharge hint shows while
                // the income request still goes out.
                investPopup.setChargeHintVisible(inputAmount > balance);
                calculateIncome(amount);
            }
        } catch (Exception e) {
            investPopup.setIncome("输入金额无效", true);
        }
    }

    /**
     * 设置底部投标按钮
     */
    private void refreshInvestButton() {
        // Example with status 32 and countdown 2500. The first call shows the time and leaves
        // 1500, the next leaves 500, then -500. The following call sees a negative value and
        // switches status to 30, but still disables the button. Only the call after that enables
        // it with the status label.
        if (32 == status) {
            if (countdown >= 0L) {
                int[] hms = CommonUtils.toHms(countdown);
                String hint = String.format(Locale.CHINESE, "倒计时 %02d:%02d:%02d", hms[0], hms[1], hms[2]);
                binding.button.setText(hint);
                countdown -= 1000L;
            } else {
                // The change to 30 is made only on the client; the server status replaces it again
                // whenever handleZip runs.
                status = 30;
            }
            binding.button.setEnabled(false);
        } else if (30 == status) {
            // Only status 30 enables the button; every other status shows its label from
            // CommonUtils and stays disabled.
            binding.button.setEnabled(true);
            binding.button.setText(CommonUtils.getStatusLabel(status));
        } else {
            binding.button.setEnabled(false);
            binding.button.setText(CommonUtils.getStatusLabel(status));
        }
    }

    /**
     * 每秒刷新一次按钮状态
     */
    private void startCountdown() {
        // Fires at once and then every second for as long as the lifecycle binding allows, so the
        // button keeps being redrawn after the countdown has ended.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                // 在主线程执行
                .observeOn(AndroidSchedulers.mainThread())
                // Activity销毁时中断请求操作
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long second) throws Exception {
                        refreshInvestButton();
                    }
                });
    }

    /**
     * 弹出签约协议弹窗
     */
    private void showSignPopup() {
        // The dialog is built once, but the card info below is rebuilt on every call so it carries
        // the latest bindCardType, activate, bankNo and eAcctNo.
        if (null == signPopup) {
            signPopup = new BindCardDialog(this);
            signPopup.setPopupWindowFullScreen(true);
        }

        BindCardDialog.BindCardInfo cardInfo = new BindCardDialog.BindCardInfo();
        cardInfo.type = bindCardType;
        cardInfo.status = activate;
        cardInfo.bankName = bankNo;
        cardInfo.cardTail = eAcctNo;
        signPopup.showBindCardPrompt(this, cardInfo);

        if (!signPopup.isShowing()) {
            signPopup.showPopupWindow();
        }
    }

    /**
     * 弹出投资对话框
     */
    private void showInvestPopup() {
        // The watcher and listener are attached only when the dialog is created, so repeated calls
        // don't register the activity twice.
        if (null == investPopup) {
            investPopup = new InvestDialog(this);
            investPopup.setPopupWindowFullScreen(true);
            investPopup.addInputWatcher(this);
            investPopup.setListener(new InvestPopupListener());
        }

        // Input is cleared only when the dialog is being opened. If it is already visible the
        // typed amount is kept, so updateInvestPopup still sees it when it runs after a recharge.
        if (!investPopup.isShowing()) {
            investPopup.setInputText("");
            investPopup.showPopupWindow();
        }
    }

    /**
     * 弹出提示框
     */
    private void showHintPopup() {
        if (null == hintPopup) {
            hintPopup = new BindCardDialog(this);
            hintPopup.setPopupWindowFullScreen(true);
            hintPopup.setTitle(R.string.important_hint);
            hintPopup.setListener(new HintPopupListener());
        }
        // The content is replaced on each call with the message field that confirmInvest set just
        // before.
        hintPopup.setContent(message);
        if (!hintPopup.isShowing()) {
            hintPopup.showPopupWindow();
        }
    }

    /**
     * 弹出投资对话框并刷新账户余额和剩余可投金额
     *
     * @param requestCode 非 0 时显示充值提示
     */
    private void updateInvestPopup(int requestCode) {
        // Opens or reuses the popup, then refreshes balance and remaining so it shows values from
        // the latest account and product loads.
        showInvestPopup();
        investPopup.setAccountMoney(balance);
        investPopup.setRemaining(remaining);
        String input = investPopup.getInputText();
        if (TextUtils.isEmpty(input)) {
            investPopup.setIncome("0.00", true);
        }

        try {
            // Empty or null input makes Integer.valueOf throw, so the catch hides the hint; with
            // balance 300.0 and a kept input of "500", the hint shows.
            int inputAmount = Integer.valueOf(input);
            investPopup.setChargeHintVisible(inputAmount > balance);
        } catch (Exception e) {
            investPopup.setChargeHintVisible(false);
        }

        // A non-zero code (login 2000, recharge 2002, bank activation 1) rebuilds the hint's text
        // and span; whether it shows still follows the comparison above.
        if (requestCode != 0) {
            investPopup.showChargeHint();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, so leaving the login,
        // recharge or payment screen without success leaves this page unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // 2004 is the code requestPayUrl passes to the payment web view.
        if (2004 == requestCode) {
            // 交易授权结果
            if (WebViewHelper.isSuccessResult(data)) {
                // 隐藏掉投标对话框
                if (null != investPopup && investPopup.isShowing()) {
                    investPopup.dismiss();
                }
                onMessage("投标成功");
                // 500ms 后刷新标的数据
                Observable.empty().delay(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Reloading runs both stages again, so remaining and status
                                // reflect the bid just placed.
                                loadProductInfo();
                            }
                        })
                        .compose(bindToLifecycle())
                        .subscribe();
            } else {
                showMessageDialog(WebViewHelper.formatErrorMessage(data));
            }
        } else if (2000 == requestCode) {
            // 登录返回后刷新账户信息
            Observable.empty().delay(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Passing 2000 on makes updateInvestPopup rebuild the recharge hint
                            // text if the account checks lead there.
                            loadUserAccount(requestCode);
                        }
                    })
                    .compose(bindToLifecycle())
                    .subscribe();
        } else if (2002 == requestCode) {
            // 充值返回后刷新账户信息
            Observable.empty().delay(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Same delayed account reload as after login, now with 2002; this path
                            // starts from the recharge action in InvestDialog.
                            loadUserAccount(requestCode);
                        }
                    })
                    .compose(bindToLifecycle())
                    .subscribe();
        }
    }

    /**
     * 获取服务端账号信息
     *
     * @param requestCode 0 点击投标
     *                    2000 登录返回
     *                    2002 充值返回
     */
    private void loadUserAccount(int requestCode) {
        // 加载账户信息
        getApi().getUserInfo(new BaseRequest())
                // 在IO线程进行网络请求
                .subscribeOn(Schedulers.io())
                // 回到主线程展示结果
                .observeOn(AndroidSchedulers.mainThread())
                // 执行数据转换，符合条件则结果封装为 UserBean 传递给下游
                .flatMap(new Function<BaseResponse<UserBean>, ObservableSource<UserBean>>() {
                    @Override
                    public ObservableSource<UserBean> apply(@NonNull BaseResponse<UserBean> response) throws Exception {
                        // A missing data object becomes an HttpStatusException and ends in
                        // onFailure, which hides loading and shows the message.
                        if (null == response.getData()) {
                            throw new HttpStatusException("获取账号余额失败");
                        }
                        return Observable.just(response.getData());
                    }
                })
                // Activity销毁时中断请求操作
                .compose(bindToLifecycle())
                // 错误统一处理
                .subscribe(new ErrorTranslatingObserver<UserBean>() {
                    @Override
                    public void onNext(@NonNull UserBean user) {
                        handleUser(user);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e) {
                        hideLoading();
                        showMessageDialog(e.getMessage());
                    }

                    private void handleUser(@NonNull UserBean user) {
                        // The fresh user is stored in UserCache before the checks, so the cache is
                        // updated even when the flow stops at the sign popup.
                        UserCache.setUser(user);

                        // 记录绑卡类型、激活状态和账户余额
                        bindCardType = user.getBindCardType();
                        activate = user.getActivate();
                        balance = user.getBalance();

                        // Decision order: a bind card type other than 3 opens the sign popup. Type
                        // 3 with activate other than 1 fetches the bank status. Only type 3 with
                        // activate 1 opens the bid popup. The bank-status branch leaves loading
                        // visible, and that request hides it in doFinally.
                        if (3 != bindCardType) {
                            hideLoading();
                            showSignPopup();
                        } else if (1 != activate) {
                            checkBankActivation();
                        } else {
                            updateInvestPopup(requestCode);
                            hideLoading();
                        }
                    }
                });
    }

    /**
     * 检查用户银行卡开通状态
     */
    private void checkBankActivation() {
        getApi().fetchOpenAccountInfo(new BaseRequest())
                // 在IO线程进行网络请求
                .subscribeOn(Schedulers.io())
                // 回到主线程展示结果
                .observeOn(AndroidSchedulers.mainThread())
                // 执行数据转换，符合条件则结果封装为 Map 传递给下游
                .flatMap(new Function<BaseResponse<Map<String, String>>, ObservableSource<Map<String, String>>>() {
                    @Override
                    public ObservableSource<Map<String, String>> apply(@NonNull BaseResponse<Map<String, String>> response) throws Exception {
                        Map<String, String> bankInfo = response.getData();
                        if (null == bankInfo) {
                            throw new HttpStatusException("获取银行卡激活状态失败");
                        }
                        // All three keys must be present, though their values may still be null;
                        // each missing key fails with its own message through onApiError.
                        if (!bankInfo.containsKey("isActive")) {
                            throw new HttpStatusException("获取isActive状态失败");
                        }
                        if (!bankInfo.containsKey("bankNo")) {
                            throw new HttpStatusException("获取bankNo状态失败");
                        }
                        if (!bankInfo.containsKey("eAcctNo")) {
                            throw new HttpStatusException("获取eAcctNo状态失败");
                        }
                        return Observable.just(bankInfo);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                // Activity销毁时中断请求操作
                .compose(bindToLifecycle())
                // 错误统一处理
                .subscribe(new LoadingObserver<Map<String, String>>(this) {
                    @Override
                    public void onApiError(@NonNull HttpStatusException e) {
                        super.onApiError(e);
                        showMessageDialog(e.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull Map<String, String> bankInfo) {
                        handleBankStatus(bankInfo);
                    }

                    public void handleBankStatus(@NonNull Map<String, String> bankInfo) {
                        String isActive = bankInfo.get("isActive");
                        bankNo = bankInfo.get("bankNo");
                        eAcctNo = bankInfo.get("eAcctNo");
                        // Only the exact string "0" counts as inactive. Any other value, including
                        // null, opens the bid popup with code 1, which rebuilds the recharge hint
                        // text.
                        if ("0".equals(isActive)) {
                            showSignPopup();
                        } else {
                            updateInvestPopup(1);
                        }
                    }
                });
    }

    /**
     * 最终确定投标
     *
     * @param amount 投标金额
     */
    private void confirmInvest(String amount) {
        // The data returned by checkInvest is of type ProductQueryParams; it is kept by
        // handleConfirm and later sent to getInvestUrl.
        ProductQueryParams params = buildAmountParams(amount);
        getApi().checkInvest(params)
                // 在IO线程进行网络请求
                .subscribeOn(Schedulers.io())
                // 回到主线程展示结果
                .observeOn(AndroidSchedulers.mainThread())
                // Activity销毁时中断请求操作
                .compose(bindToLifecycle())
                // 错误统一处理
                .subscribe(new LoadingObserver<BaseResponse<ProductQueryParams>>(this) {
                    @Override
                    public void onNext(@NonNull BaseResponse<ProductQueryParams> response) {
                        handleConfirm(response);
                    }

                    @Override
                    public void onApiError(@NonNull HttpStatusException e) {
                        super.onApiError(e);
                        // Codes -999 and -998 go to the hint popup, whose positive button leads to
                        // RiskAssessmentActivity; every other API error is shown in a plain
                        // message dialog.
                        if (-999 == e.getCode() || -998 == e.getCode()) {
                            message = e.getMessage();
                            showHintPopup();
                        } else {
                            showMessageDialog(e.getMessage());
                        }
                    }

                    public void handleConfirm(@NonNull final BaseResponse<ProductQueryParams> response) {
                        // This local message shadows the field of the same name, so the hint popup
                        // text is not changed here.
                        String message = String.format("您确定投资%s元？", amount);
                        showAlertDialog("提示", message, "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The pay URL is requested only after the user confirms,
                                        // using the params returned by checkInvest.
                                        requestPayUrl(response.getData());
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }
                        );
                    }
                });
    }

    /**
     * 请求投标网址
     */
    private void requestPayUrl(ProductQueryParams params) {
        getApi().getInvestUrl(params)
                // 在IO线程进行网络请求
                .subscribeOn(Schedulers.io())
                // 回到主线程展示结果
                .observeOn(AndroidSchedulers.mainThread())
                // Activity销毁时中断请求操作
                .compose(bindToLifecycle())
                // 错误统一处理
                .subscribe(new LoadingObserver<BaseResponse<RequestUrlBean>>(this) {
                    @Override
                    public void onNext(@NonNull BaseResponse<RequestUrlBean> response) {
                        handleRequestUrl(response);
                    }

                    @Override
                    public void onApiError(HttpStatusException e) {
                        super.onApiError(e);
                        showMessageDialog(e.getMessage());
                    }

                    public void handleRequestUrl(@NonNull BaseResponse<RequestUrlBean> response) {
                        String url = response.getData().getRequestUrl();
                        // The web view's result comes back to onActivityResult under 2004, where
                        // success dismisses the bid popup and reloads the product.
                        WebViewHelper.openWebView(InvestmentDetailsActivity.this, url, 2004);
                    }
                });
    }

    public class ActionHandler {
        /**
         * 投标
         */
        public void onInvestClick() {
            // With the login flag set, the account checks start with code 0, so the recharge hint
            // text is not rebuilt. Otherwise login opens for result under 2000, and the checks run
            // from onActivityResult.
            if (UserCache.isLoginFlagSet()) {
                loadUserAccount(0);
            } else {
                LoginActivity.startForResult(InvestmentDetailsActivity.this, 2, 2000);
            }
        }
    }

    private class InvestPopupListener implements InvestDialog.InvestListener {
        @Override
        public void onInvest(InvestDialog dialog) {
            // Empty input only shows a toast; any other text, even text that isn't a number, is
            // sent to confirmInvest as typed.
            if (TextUtils.isEmpty(investPopup.getInputText())) {
                onMessage("请输入投标金额");
            } else {
                confirmInvest(investPopup.getInputText());
            }
        }

        @Override
        public void onRecharge(InvestDialog dialog) {
            // The result arrives under 2002 and reloads the account, which brings the popup back
            // with the new balance.
            openActivityForResult(UserRechargeActivity.class, 2002);
        }
    }

    /**
     * Serves both as the hint dialog's button listener and as the listener for its exit animation,
     * so navigation can wait until the dialog has finished closing.
     */
    private class HintPopupListener implements Animation.AnimationListener, BindCardDialog.DialogListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The listener is removed first so a later run of the same animation cannot open the
            // assessment screen again.
            animation.setAnimationListener(null);
            goRiskAssessment();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onNegative(BindCardDialog dialog) {
            // Cancelling only closes the dialog, and the bid flow stops there.
            dialog.dismiss();
        }

        @Override
        public void onPositive(BindCardDialog dialog) {
            // With no exit animation the assessment screen opens at once; otherwise it opens from
            // onAnimationEnd.
            dialog.dismiss();
            Animation animation = dialog.getExitAnimation();
            if (null == animation) {
                goRiskAssessment();
            } else {
                animation.setAnimationListener(HintPopupListener.this);
            }
        }

        @Override
        public void onDismiss() {

        }

        private void goRiskAssessment() {
            openActivity(RiskAssessmentActivity.class);
        }
    }

}
