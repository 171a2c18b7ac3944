/*
 * Turns the investment records carried by a product details event into list rows and shows them.
 * The fragment receives ProductDetailsZip events on the main thread. Each event replaces the
 * contents of records, which createView handed to the adapter, and then refreshes the title row,
 * the list footer and the adapter. No scheduler is applied in loadRecords, so the whole conversion
 * runs synchronously inside the event call.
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
import com.obrodex.scf.databinding.FragmentDetailsInvestmentRecordBinding;
import com.obrodex.scf.http.bean.ProductDetailsZip;
import com.obrodex.scf.http.bean.ProductRecordBean;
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
 * 详情中的投资记录列表页面
 */
public class InvestmentRecordFragment extends BaseFragment {
    private FragmentDetailsInvestmentRecordBinding binding;

    /**
     * Backing list given to the adapter in createView. loadRecords clears and refills it on every
     * event.
     */
    private List<QueryParams> records = new ArrayList<>();

    private ItemAdapter<QueryParams> adapter;

    /**
     * QueryParams fields act as display slots here: productType holds the phone, beginTime the
     * creation date, endTime the invested amount with a fixed unit suffix, and sortField the
     * investment method name. For an amount of 500, String.format's %s gives "500" followed by
     * that suffix.
     */
    private void loadRecords(List<ProductRecordBean> recordBeans) {
        Observable
                .fromIterable(recordBeans)
                .flatMap(new Function<ProductRecordBean, ObservableSource<QueryParams>>() {
                    @Override
                    public ObservableSource<QueryParams> apply(@NonNull ProductRecordBean recordBean) throws Exception {
                        QueryParams record = new QueryParams();
                        record.setProductType(recordBean.getPhone());
                        record.setBeginTime(recordBean.getCreateDate());
                        record.setEndTime(String.format("%s\u5143", recordBean.getInvestAmount()));
                        record.setSortField(recordBean.getInvestWayName());
                        return Observable.just(record);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after every record has been added through onNext. With an empty
                        // source list, the title row is hidden and true is passed as
                        // loadMoreFinish's first argument.
                        boolean empty = records.isEmpty();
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
                        records.add(queryParams);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Clearing happens at subscription time, before fromIterable emits, so
                        // each event's rows replace the previous ones rather than being appended.
                        records.clear();
                    }
                });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_details_investment_record, container, false);
        adapter = new ItemAdapter<>(getBaseActivity(), records,
                R.layout.view_item_investment_record, 2);
        binding.lvListView.setAdapter(adapter);
        return binding.getRoot();
    }

    /**
     * Runs on the main thread because it touches views. It expects binding and adapter to be set,
     * which happens in createView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveProductDetailsZipEvent(ProductDetailsZip zip) {
        loadRecords(zip.getRecordList());
    }
}
