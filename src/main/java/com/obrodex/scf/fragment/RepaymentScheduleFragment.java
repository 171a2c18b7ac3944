/*
 * Turns the repayment plan carried by a product details event into list rows. On each
 * ProductDetailsZip event, delivered on the main thread, loadPlans clears plans and converts every
 * ProductPlanBean into a QueryParams row. It then updates the title row, the list footer and the
 * adapter. The conversion has no scheduler, so it finishes synchronously inside the event call.
 */
package com.obrodex.scf.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseFragment;
import com.obrodex.scf.base.ItemAdapter;
import com.obrodex.scf.databinding.FragmentDetailsRepaymentScheduleBinding;
import com.obrodex.scf.http.bean.ProductDetailsZip;
import com.obrodex.scf.http.bean.ProductPlanBean;
import com.obrodex.scf.model.QueryParams;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详情中的还款计划列表页面
 */
public class RepaymentScheduleFragment extends BaseFragment {
    private FragmentDetailsRepaymentScheduleBinding binding;

    /**
     * Backing list handed to the adapter in createView and refilled by every loadPlans call.
     */
    private List<QueryParams> plans = new ArrayList<>();

    private ItemAdapter<QueryParams> adapter;

    /**
     * Each plan becomes one row: productType holds the period between a fixed prefix and suffix,
     * beginTime the repay date, endTime the capital and sortField the interest, each amount inside
     * its own fixed label. A period of 2 goes through %s as "2" between that prefix and suffix.
     */
    private void loadPlans(List<ProductPlanBean> planBeans) {
        Observable
                .fromIterable(planBeans)
                .flatMap(new Function<ProductPlanBean, ObservableSource<QueryParams>>() {
                    @Override
                    public ObservableSource<QueryParams> apply(@NonNull ProductPlanBean productPlanBean) throws Exception {
                        QueryParams record = new QueryParams();
                        record.setProductType(String.format("\u7b2c%s\u671f", productPlanBean.getPeriod()));
                        record.setBeginTime(productPlanBean.getRepayDate());
                        record.setEndTime(String.format("\u672c%s\u5143", productPlanBean.getCapital()));
                        record.setSortField(String.format("\u5229%s\u5143", productPlanBean.getInterest()));
                        return Observable.just(record);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after every plan has been added. An empty plan list hides the title
                        // row and passes true as loadMoreFinish's first argument.
                        boolean empty = plans.isEmpty();
                        binding.rlyTitle.setVisibility(empty ? View.GONE : View.VISIBLE);
                        binding.lvListView.loadMoreFinish(empty, false);
                        adapter.notifyDataSetChanged();
                    }
                })
                .compose(bindToLifecycle())
                .subscribe(new DisposableObserver<QueryParams>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onNext(@NonNull QueryParams queryParams) {
                        plans.add(queryParams);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Clearing happens at subscription, before the first plan is emitted, so a
                        // new event replaces the previous schedule rather than appending to it.
                        plans.clear();
                    }
                });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_details_repayment_schedule, container, false);
        // Uses the same row layout as the investment record list, with plans as the adapter's
        // data.
        adapter = new ItemAdapter<>(getBaseActivity(), plans,
                R.layout.view_item_investment_record, 2);
        binding.lvListView.setAdapter(adapter);
        return binding.getRoot();
    }

    /**
     * Delivered on the main thread. Binding and adapter must already exist, since both are set in
     * createView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveProductDetailsZipEvent(ProductDetailsZip zip) {
        loadPlans(zip.getPlanList());
    }
}
