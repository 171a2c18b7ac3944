/*
 * Shows a paged list of repayment records for the repayment method code given to newInstance.
 * Refresh, load-more and the first lazy display all call loadPage. loadPage fetches the page on
 * the IO scheduler, then on the main thread unwraps and checks the response and converts each
 * BackRecordBean into a DetailRecord of display strings. It then passes the page to onPageLoaded
 * and redraws the list. Code "8" changes both the request, which gains an mrStatus of "1", and
 * each record, which gains a remaining-principal remark. onCreate must run before loading so that
 * the request carries the argument's code.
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
import com.obrodex.scf.databinding.FragmentBackRecordBinding;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.http.bean.BackRecordBean;
import com.obrodex.scf.http.bean.BasePage;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.PageContainerBean;
import com.obrodex.scf.http.callback.ErrorTranslatingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.BackRecordParams;
import com.obrodex.scf.model.DetailRecord;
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

import java.util.Locale;

/**
 * 回款记录
 *
 */
public class BackRecordFragment extends BaseListFragment<DetailRecord> {

    /**
     * Key that newInstance uses to store, and onCreate to read, the repayment method.
     */
    private static final String ARG_REPAYMENT_METHOD = "extra_repayment_method";

    private FragmentBackRecordBinding binding;
    /**
     * The "1" default holds only until onCreate replaces it with the argument, or with null when
     * the key is absent.
     */
    private String repayMethod = "1"; // repayment method

    public static BackRecordFragment newInstance(String repayMethod) {
        Bundle args = new Bundle();
        args.putString(ARG_REPAYMENT_METHOD, repayMethod);

        BackRecordFragment fragment = new BackRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadPage(int pageIndex) {
        BackRecordParams params = new BackRecordParams();
        // The page number is sent as a string; for example, page 2 goes out as "2".
        params.setPageNo(String.valueOf(pageIndex));
        params.setRepayMethod(repayMethod);

        // Only code "8" adds the mrStatus filter; for other codes it stays as the new params
        // object starts.
        if ("8".equals(repayMethod)) {
            params.setMrStatus("1");
        }

        getApi().fetchBackRecords(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseResponse<PageContainerBean<BackRecordBean>>, ObservableSource<BasePage<BackRecordBean>>>() {
                    @Override
                    public ObservableSource<BasePage<BackRecordBean>> apply(@NonNull BaseResponse<PageContainerBean<BackRecordBean>> response) throws Exception {
                        PageContainerBean<BackRecordBean> container = response.getData();
                        // A missing data body or page becomes an HttpStatusException, which ends
                        // the stream with an error. No page then reaches onPageLoaded, and
                        // doOnComplete is skipped.
                        if (null == container) {
                            throw new HttpStatusException("获取回款记录数据失败");
                        }

                        BasePage<BackRecordBean> page = container.getPage();
                        if (null == page) {
                            throw new HttpStatusException("获取回款记录失败");
                        }
                        return Observable.just(page);
                    }
                })
                .flatMap(new Function<BasePage<BackRecordBean>, ObservableSource<BasePage<DetailRecord>>>() {
                    @Override
                    public ObservableSource<BasePage<DetailRecord>> apply(@NonNull BasePage<BackRecordBean> rawPage) throws Exception {
                        return Observable.just(rawPage.toOther(new BasePage.BasePageConverter<BackRecordBean, DetailRecord>() {
                            @Override
                            public DetailRecord convert(BackRecordBean data) {
                                // Both labels wrap the raw values with %s; for example, a period
                                // of "12" is placed unchanged between the label and its unit. The
                                // account-period label ends up in the date field.
                                String title = String.format(Locale.CHINESE, "总期数：%s期", data.getPeriod());
                                String desc = String.format(Locale.CHINESE, "账期%s天", data.getZhangQi());
                                DetailRecord record = new DetailRecord();
                                // DetailRecord fields serve as display slots: title holds the
                                // product name, balance the period amount, time the capital, status
                                // the interest, startTime the interest start date, endTime the
                                // expected date.
                                record.setTitle(data.getProductNm());
                                record.setSubtitle(title);
                                // The three amounts go through formatAmountString. Both dates are
                                // reparsed from the dash pattern into the dot pattern, which are
                                // passed as the second and third arguments.
                                record.setBalance(CommonUtils.formatAmountString(data.getBenQiAmount()));
                                record.setTime(CommonUtils.formatAmountString(data.getBenQiCapital()));
                                record.setStatus(CommonUtils.formatAmountString(data.getBenQiInterest()));
                                record.setDate(desc);
                                record.setStartTime(CommonUtils.formatDateString(data.getInterestStartTime(), "yyyy-MM-dd", "yyyy.MM.dd"));
                                record.setEndTime(CommonUtils.formatDateString(data.getExpectDate(), "yyyy-MM-dd", "yyyy.MM.dd"));

                                // Reads the same field value that loadPage sent in the request, so
                                // the remark appears exactly for the pages fetched with the "8"
                                // filter.
                                if ("8".equals(repayMethod)) {
                                    record.setRemark(String.format(Locale.CHINESE, "剩余本金（元）：%s", CommonUtils.formatAmountString(data.getSycaptial())));
                                }

                                return record;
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
                .subscribe(new ErrorTranslatingObserver<BasePage<DetailRecord>>() {
                    @Override
                    public void onNext(@NonNull BasePage<DetailRecord> page) {
                        onPageLoaded(page);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // The loading indicator appears only for a first-page request.
                        if (isFirstPage()) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable throwable) {
                        showLoadError();
                    }
                });
    }

    private void initView() {
        bindListView(binding.listView);
        binding.listView.setAdapter(createAdapter(R.layout.view_item_back_record));
        // A no-op listener, so tapping a row has no effect.
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // nop
            }
        });
        binding.listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Refresh restarts from the page number resetPaging() returns; load-more below
                // asks nextPage() for the next one.
                loadPage(resetPaging());
            }
        });
        binding.listView.setDefaultLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadPage(nextPage());
            }
        });
    }

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_back_record, container, false);
        initView();
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Relies on arguments set by newInstance.
        repayMethod = extras.getString(ARG_REPAYMENT_METHOD);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first request waits for lazy initialisation and is made only while isFirstPage() is
        // true.
        if (isFirstPage()) {
            loadPage(resetPaging());
        }
    }
}
