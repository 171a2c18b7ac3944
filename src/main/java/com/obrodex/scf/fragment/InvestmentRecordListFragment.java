/*
 * Shows the user's investment records as a paged list with pull-to-refresh and load-more.
 * createView inflates the layout and wires the list with anonymous listeners. Loading starts in
 * onSupportVisible while isFirstPage() is true, and refresh and load-more call loadPage with page
 * numbers from resetPaging and nextPage. loadPage requests investRecords on the IO scheduler and
 * checks the response on the main thread. It then passes each page of InvestRecordBean to
 * onPageLoaded without converting the rows.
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
import com.obrodex.scf.databinding.FragmentInvestmentRecordBinding;
import com.obrodex.scf.http.bean.BasePage;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.InvestRecordBean;
import com.obrodex.scf.http.bean.PageContainerBean;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.observer.PageObserver;
import com.obrodex.scf.http.request.InvestRecordParams;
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
 * 投资记录列表页面
 */
public class InvestmentRecordListFragment extends BaseListFragment<InvestRecordBean> {
    private FragmentInvestmentRecordBinding binding;

    /**
     * The page number travels as a decimal string in InvestRecordParams. After subscribeOn(io) and
     * observeOn(main), the validation, doOnComplete and observer callbacks all run on the main
     * thread, which matters because they update views.
     */
    private void loadPage(int pageNo) {
        InvestRecordParams params = new InvestRecordParams();
        params.setPageNo(String.valueOf(pageNo));
        getApi().investRecords(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseResponse<PageContainerBean<InvestRecordBean>>, ObservableSource<BasePage<InvestRecordBean>>>() {
                    @Override
                    public ObservableSource<BasePage<InvestRecordBean>> apply(@NonNull BaseResponse<PageContainerBean<InvestRecordBean>> response) throws Exception {
                        PageContainerBean<InvestRecordBean> pageContainerBean = response.getData();
                        // A missing data object and a missing page each end the stream with their
                        // own HttpStatusException message, and on either path doOnComplete is
                        // skipped for that load.
                        if (pageContainerBean == null) {
                            throw new HttpStatusException("\u83b7\u53d6\u6295\u8d44\u8bb0\u5f55\u6570\u636e\u5931\u8d25");
                        }
                        BasePage<InvestRecordBean> basePage = pageContainerBean.getPage();
                        if (basePage == null) {
                            throw new HttpStatusException("\u83b7\u53d6\u6295\u8d44\u8bb0\u5f55\u5931\u8d25");
                        }
                        return Observable.just(basePage);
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
                .subscribe(new PageObserver<InvestRecordBean>() {
                    @Override
                    public void onNext(@NonNull BasePage<InvestRecordBean> basePage) {
                        onPageLoaded(basePage);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Only a first-page load shows the loading view; load-more pages arrive
                        // without it.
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
        binding.lvListView.setAdapter(createAdapter(R.layout.view_item_invest_record));
        // Tapping any row only shows a fixed message through onMessage; position and id are not
        // used.
        binding.lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMessage("\u8bf7\u5230web\u7aef\u4e0b\u8f7d");
            }
        });
        // Refresh restarts from the page number resetPaging returns, and load-more fetches the one
        // nextPage returns. Both go through loadPage.
        binding.lvListView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout layout) {
                loadPage(resetPaging());
            }
        });
        binding.lvListView.setDefaultLoadMoreHandler(new LoadMoreHandler() {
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
        // binding has to exist before initListView runs, because initListView reads
        // binding.lvListView.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_investment_record,
                container, false);
        initListView();
        return binding.getRoot();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs each time the fragment becomes visible, but only starts a load while isFirstPage()
        // is true. Whether a return to the screen reloads therefore depends on isFirstPage() at
        // that moment.
        if (isFirstPage()) {
            loadPage(resetPaging());
        }
    }
}
