/*
 * Shows a paged list of fund records of one of two kinds, chosen by an int argument. An argument
 * of 0 selects recharge records, and any other stored value selects withdraw records. onCreate
 * reads and normalizes the kind, and createView inflates the layout and wires the list. Loads
 * start from onLazyInitView, pull-to-refresh or load-more, and each calls loadPage with a page
 * number from the base class paging methods. loadPage fetches through requestPage on an IO thread,
 * checks the response on the main thread, converts each record into a FilterParams display row and
 * hands the page to onPageLoaded.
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
import com.obrodex.scf.base.BaseListFragment;
import com.obrodex.scf.databinding.FragmentInflowAndOutflowBinding;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.http.bean.BasePage;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.FundsFlowBean;
import com.obrodex.scf.http.bean.PageContainerBean;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.observer.PageObserver;
import com.obrodex.scf.http.request.PageNoOnlyParams;
import com.obrodex.scf.model.FilterParams;
import com.obrodex.scf.widget.listview.RefreshListener;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 流入流出界面
 */
public class InflowOutflowFragment extends BaseListFragment<FilterParams>
        implements AdapterView.OnItemClickListener, RefreshListener, LoadMoreHandler {
    /**
     * Bundle key under which newInstance stores the record kind and from which onCreate reads it
     * back.
     */
    private static final String EXTRA_TYPE = "extra_type";
    private FragmentInflowAndOutflowBinding binding;

    /**
     * Record kind after normalization in onCreate, either 0 or 1. Every branch in this class tests
     * only for 0.
     */
    private int type;

    /**
     * onCreate reads the kind from getArguments(), so the fragment must be created through this
     * factory rather than by its constructor.
     */
    public static InflowOutflowFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        InflowOutflowFragment fragment = new InflowOutflowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks the endpoint by type: 0 calls rechargeRecords, and anything else calls
     * withdrawRecords. Both chains subscribe on the IO scheduler and deliver on the main thread,
     * so the steps in loadPage that touch views run on the main thread. The page number is sent as
     * its decimal string, so 3 becomes "3".
     */
    private Observable<BaseResponse<PageContainerBean<FundsFlowBean>>> requestPage(int pageNo) {
        PageNoOnlyParams params = new PageNoOnlyParams(String.valueOf(pageNo));
        return type == 0 ? getApi().rechargeRecords(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) : getApi().withdrawRecords(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unwraps and validates the response, maps each record to a row, and on completion stops the
     * refresh, notifies the adapter and hides the loading view. An exception thrown in the checks
     * ends the stream with an error, so the doOnComplete step does not run for that load.
     */
    private void loadPage(int pageNo) {
        requestPage(pageNo)
                .flatMap(new Function<BaseResponse<PageContainerBean<FundsFlowBean>>, ObservableSource<BasePage<FundsFlowBean>>>() {
                    @Override
                    public ObservableSource<BasePage<FundsFlowBean>> apply(@NonNull BaseResponse<PageContainerBean<FundsFlowBean>> response) throws Exception {
                        PageContainerBean<FundsFlowBean> pageContainerBean = response.getData();
                        // A missing data object and a missing page get distinct messages, and each
                        // message also depends on type, which gives four possible failure texts.
                        if (pageContainerBean == null) {
                            throw new HttpStatusException(type == 0
                                    ? "\u83b7\u53d6\u5145\u503c\u6570\u636e\u5931\u8d25"
                                    : "\u83b7\u53d6\u63d0\u73b0\u6570\u636e\u5931\u8d25");
                        }
                        BasePage<FundsFlowBean> basePage = pageContainerBean.getPage();
                        if (basePage == null) {
                            throw new HttpStatusException(type == 0
                                    ? "\u83b7\u53d6\u5145\u503c\u8bb0\u5f55\u5931\u8d25"
                                    : "\u83b7\u53d6\u63d0\u73b0\u8bb0\u5f55\u5931\u8d25");
                        }
                        return Observable.just(basePage);
                    }
                })
                .flatMap(new Function<BasePage<FundsFlowBean>, ObservableSource<BasePage<FilterParams>>>() {
                    @Override
                    public ObservableSource<BasePage<FilterParams>> apply(@NonNull BasePage<FundsFlowBean> basePage) throws Exception {
                        // FilterParams fields act as display slots for the row layout: startDate
                        // carries the formatted amount label, endDate the fee label, keyword the
                        // status name and status the transfer date.
                        return Observable.just(basePage.toOther(new BasePage.BasePageConverter<FundsFlowBean, FilterParams>() {
                            @Override
                            public FilterParams convert(FundsFlowBean input) {
                                // The prefix of the amount label depends on type. Both the amount
                                // and the fee go through CommonUtils.formatAmount before being
                                // appended to their labels.
                                String amountLabel = (type == 0 ? "\u5145\u503c\uff1a" : "\u63d0\u73b0\uff1a")
                                        + CommonUtils.formatAmount(input.getAmount());
                                String feeLabel = "\u624b\u7eed\u8d39\uff1a"
                                        + CommonUtils.formatAmount(input.getFee());
                                FilterParams params = new FilterParams();
                                params.setStartDate(amountLabel);
                                params.setEndDate(feeLabel);
                                params.setKeyword(input.getStatusNm());
                                params.setStatus(input.getTransferDate());
                                return params;
                            }
                        }));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        stopRefreshing();
                        notifyAdapter();
                        hideLoading();
                    }
                })
                .compose(bindToLifecycle())
                .subscribe(new PageObserver<FilterParams>() {
                    @Override
                    public void onNext(@NonNull BasePage<FilterParams> basePage) {
                        onPageLoaded(basePage);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Only a first-page load shows the loading view; later pages load without
                        // it.
                        if (isFirstPage()) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable e) {
                        showLoadError();
                    }
                });
    }

    private void initListView() {
        bindListView(binding.lvListView);
        binding.lvListView.setAdapter(createAdapter(R.layout
                .view_item_inflow_and_outflow));
        // The fragment itself is the item click, refresh and load-more listener, so onItemClick,
        // onRefresh and onLoadMore below are driven by this list.
        binding.lvListView.setOnItemClickListener(this);
        binding.lvListView.setOnRefreshListener(this);
        binding.lvListView.setDefaultLoadMoreHandler(this);
    }

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                  @Nullable Bundle savedInstanceState) {
        // binding must be assigned before initListView runs, because initListView reads
        // binding.lvListView.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_inflow_and_outflow,
                container, false);
        initListView();
        return binding.getRoot();
    }

    @Override
    public void onRefresh(PtrFrameLayout layout) {
        // A pull-to-refresh restarts from the page number resetPaging returns rather than the next
        // one.
        loadPage(resetPaging());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(EXTRA_TYPE);
        // Any value other than 0 or 1 falls back to 0, so newInstance(5) ends up loading recharge
        // records.
        if (type != 0 && 1 != type) {
            type = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load happens when the base class calls onLazyInitView, and only while
        // isFirstPage() is true.
        if (isFirstPage()) {
            loadPage(resetPaging());
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Each load-more request fetches the page number that nextPage returns.
        loadPage(nextPage());
    }
}
