/*
 * Shows one pageable list of investment products, filtered by a period category passed in through
 * the fragment arguments. Pull-to-refresh calls loadPage with resetPaging's page number, and
 * load-more calls it with nextPage's. Each response is validated, reported to updateLoadState and
 * converted row by row into ProductInfo items through addItem, with the first page clearing the
 * old rows. A one-second countdown started from initViews decrements the start times of
 * pre-release rows and redraws the list, and onLazyInitView requests the first page.
 */
package com.obrodex.scf.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obrodex.scf.R;
import com.obrodex.scf.activity.InvestmentDetailsActivity;
import com.obrodex.scf.base.BaseListFragment;
import com.obrodex.scf.databinding.FragmentInvtListBinding;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.http.bean.BasePage;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.PageContainerBean;
import com.obrodex.scf.http.bean.ProductBean;
import com.obrodex.scf.http.callback.ErrorTranslatingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.ProductListParams;
import com.obrodex.scf.model.ProductInfo;
import com.obrodex.scf.widget.listview.RefreshListener;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 投资列表
 */
public class InvestmentListFragment extends BaseListFragment<ProductInfo> {

    private FragmentInvtListBinding binding;

    /**
     * Category sent as periodCategory with every page request. It is read from the arguments in
     * onCreate and is null when the argument is absent.
     */
    private String periodType;

    /**
     * Factory that stores the category under the "type" argument key, so it survives fragment
     * re-creation and is read back in onCreate.
     */
    public static InvestmentListFragment newInstance(String type) {
        InvestmentListFragment fragment = new InvestmentListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invt_list, container, false);
        // initViews runs during view creation, so the list handlers and the countdown exist before
        // any page is loaded.
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        periodType = getArguments().getString("type", null);
    }

    /**
     * 载入某页数据
     * @param page 当前页码
     */
    private void loadPage(int page) {
        // Builds one request for the given page of the current category. The reply is validated
        // and delivered on the main thread, and the request is cancelled with the fragment's
        // lifecycle.
        ProductListParams params = new ProductListParams();
        params.setPeriodCategory(periodType);
        params.setPageNo(page);
        //noinspection unchecked
        getApi().getProductList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseResponse<PageContainerBean<ProductBean>>, ObservableSource<BasePage<ProductBean>>>() {
                    @Override
                    public ObservableSource<BasePage<ProductBean>> apply(@NonNull BaseResponse<PageContainerBean<ProductBean>> response) throws Exception {
                        // Each missing level (data, page, records) becomes an HttpStatusException,
                        // so onNext only receives a page whose record list is non-null.
                        if (response==null || response.getData() == null) {
                            throw new HttpStatusException("获取服务端响应数据失败");
                        }
                        PageContainerBean<ProductBean> bean = response.getData();
                        if (bean.getPage() == null) {
                            throw new HttpStatusException("获取投资信息失败");
                        }
                        BasePage<ProductBean> page = bean.getPage();
                        if (page.getResponseRecords() == null) {
                            throw new HttpStatusException("获取列表信息失败");
                        }
                        return Observable.just(page);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Stops the refresh indicator and the loading view after the single page
                        // has been delivered.
                        stopRefreshing();
                        hideLoading();
                    }
                })
                .compose(this.<BasePage<ProductBean>>bindToLifecycle())
                .subscribe(new ErrorTranslatingObserver<BasePage<ProductBean>>() {
                    @Override
                    public void onNext(@NonNull BasePage<ProductBean> basePage) {
                        // The load state is updated from the page's empty and has-more flags
                        // before the rows are added.
                        updateLoadState(basePage.isEmptyResult(), basePage.hasMore());
                        bindProducts(basePage);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // On the first page the old rows are cleared as the request starts, and
                        // bindProducts clears again just before the new rows arrive.
                        if (isFirstPage()) {
                            clearIfFirstPage();
                        }
                    }

                    // Any error from the request or the validation above ends here and shows the
                    // load-error view.
                    @Override
                    public void onFailure(@NonNull Throwable t) {
                        showLoadError();
                    }
                });
    }

    /**
     * 绑定数据到布局
     *
     * @param page 获取的页面数据
     */
    private void bindProducts(BasePage<ProductBean> page) {
        // Maps each record to a ProductInfo synchronously on the main thread and adds it through
        // addItem. The adapter is notified once, after the last item, not once per row.
        Observable.fromIterable(page.getResponseRecords()).flatMap(new Function<ProductBean, ObservableSource<ProductInfo>>() {
            @Override
            public ObservableSource<ProductInfo> apply(@NonNull ProductBean productBean) throws Exception {
                ProductInfo productInfo = new ProductInfo();
                productInfo.setProductName(productBean.getProductNm());
                productInfo.setProductId(productBean.getProductId());
                productInfo.setProgress(productBean.getIntProgress());
                productInfo.setRate(CommonUtils.formatDecimal(productBean.getRate(), 0, 2));
                // The period number becomes display text, and distanceTenderStart becomes the
                // start time that startCountdown decrements.
                productInfo.setPeriod(String.valueOf(productBean.getPeriod()));
                productInfo.setTermUnit(productBean.getPeriodType());
                productInfo.setStatus(productBean.getStatus());
                productInfo.setStartTime(productBean.getDistanceTenderStart());
                productInfo.setType(productBean.getPeriodCategory());
                return Observable.just(productInfo);
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                notifyAdapter();
            }
        }).compose(this.<ProductInfo>bindToLifecycle())
                .subscribe(new DisposableObserver<ProductInfo>() {
                    @Override
                    public void onNext(@NonNull ProductInfo productInfo) {
                        addItem(productInfo);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        clearIfFirstPage();
                    }
                });
    }

    /**
     * Binds the list view to the base class, installs an adapter over the invest item layout, and
     * wires item clicks, pull-to-refresh and load-more.
     */
    private void initViews() {
        bindListView(binding.listView);
        binding.listView.setAdapter(createAdapter(R.layout.view_item_invest_item));
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes getItems(), which holds the rows built by bindProducts.
                ProductInfo productInfo = getItems().get(position);
                InvestmentDetailsActivity.start(getBaseActivity(), productInfo);
            }
        });
        binding.listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // resetPaging's return value is the page requested. While isFirstPage holds, its
                // rows replace the old ones instead of being appended.
                loadPage(resetPaging());
            }
        });
        binding.listView.setDefaultLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // nextPage's return value is the page requested, and its rows are appended through
                // addItem.
                loadPage(nextPage());
            }
        });
        startCountdown();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (isFirstPage()) {
            // 只有第一页的才加载
            loadPage(resetPaging());
        }
    }

    /**
     * 开启倒计时
     */
    private void startCountdown() {
        Observable.interval(2, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // Shares getItems() with bindProducts. Both run on the main thread, so no
                        // rows are added while this loop runs.
                        for (int i = 0; i < getItems().size(); i++) {
                            ProductInfo productInfo = getItems().get(i);
                            // Rows that CommonUtils.isPreRelease rejects are left untouched.
                            if (CommonUtils.isPreRelease(productInfo.getStatus())) {
                                long startTime = productInfo.getStartTime();
                                if (startTime > 0) {
                                    // Each tick takes 1000 off startTime, so it is counted in
                                    // milliseconds. A value of 3000 reads 2000, 1000 and then 0
                                    // over three ticks, and the fourth tick sets status to 30. A
                                    // value of zero or below from the server switches on the first
                                    // tick.
                                    startTime -= 1000;
                                    productInfo.setStartTime(startTime);
                                } else {
                                    productInfo.setStatus(30);
                                }
                                // The adapter is redrawn once for each pre-release row on every
                                // tick.
                                notifyAdapter();
                            }
                        }
                    }
                });
    }
}
