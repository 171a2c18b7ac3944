/*
 * Shows a paged list of account transfer records, filtered by a direction flag picked from a popup
 * under the title bar. onInit binds the layout, wires the list's pull-to-refresh and load-more
 * callbacks to loadPage, and requests the first page. loadPage sends the current page number and
 * jdFlag, then turns each TransDetailBean into a four-field ContactInfo row before handing the
 * page to the base list class. Picking a filter option changes jdFlag and the title text, then
 * closes the popup after a short delay and reloads from the first page. The title's end arrow
 * drawable follows whether the popup is open: it points down while shown and up otherwise.
 */
package com.obrodex.scf.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseListActivity;
import com.obrodex.scf.databinding.ActivityTransDetailQueryBinding;
import com.obrodex.scf.dialog.BankListDialog;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.format.ViewUtils;
import com.obrodex.scf.http.bean.BasePage;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.PageContainerBean;
import com.obrodex.scf.http.bean.TransDetailBean;
import com.obrodex.scf.http.callback.ErrorTranslatingObserver;
import com.obrodex.scf.http.request.TransDetailQueryParams;
import com.obrodex.scf.model.ContactInfo;
import com.obrodex.scf.model.ToggleItem;
import com.obrodex.scf.widget.listview.RefreshListener;
import com.obrodex.scf.widget.view.TitleBar;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class TransDetailQueryActivity extends BaseListActivity<ContactInfo>
        implements AdapterView.OnItemClickListener, RefreshListener, LoadMoreHandler {
    /**
     * The all-records option uses null as its tag, so choosing it puts jdFlag back to null on the
     * request params.
     */
    private static final String allJdFlag = null;
    private ActivityTransDetailQueryBinding binding;
    /**
     * Shared between loadPage, which reads it for every request, and FilterClickListener, which
     * writes it; it starts out unfiltered.
     */
    private String jdFlag = allJdFlag;
    /**
     * Created lazily on the first title click and then reused, so its listeners are attached only
     * once.
     */
    private BankListDialog filterPopup;
    /**
     * Positions in this list match popup row positions, which FilterClickListener uses as indexes.
     */
    private List<ToggleItem> filterOptions = new ArrayList<ToggleItem>();

    @Override
    protected void onInit(Bundle savedInstanceState) {
        binding = bindContentView(this, R.layout.activity_trans_detail_query);
        initViews();
        // The first load goes through the same resetPaging call as pull-to-refresh.
        loadPage(resetPaging());
    }

    private void initViews() {
        // The up arrow marks the popup as closed; opening it switches to the down arrow.
        binding.titleBar.setEndDrawable(R.drawable.img_pull_up);
        binding.titleBar.setDrawablePadding(ViewUtils.dpToPixelInt(this, 5.0F));
        binding.titleBar.setMidWrapContent();
        binding.titleBar.setOnTitleBarClickListener(new TitleBarActionListener());
        bindListView(binding.listView);
        binding.listView.setAdapter(createAdapter(R.layout.view_item_trans_detail));
        binding.listView.setOnItemClickListener(this);
        binding.listView.setOnRefreshListener(this);
        binding.listView.setDefaultLoadMoreHandler(this);
        // Clearing first keeps the options from being added twice if initViews runs again.
        filterOptions.clear();
        filterOptions.add(new ToggleItem("全部", true, allJdFlag));
        // The tags "4" and "3" are the same jdFlag values that convert checks to prefix "+" or "-"
        // to amounts.
        filterOptions.add(new ToggleItem("转入", false, "4"));
        filterOptions.add(new ToggleItem("转出", false, "3"));
    }

    private void loadPage(int pageNum) {
        TransDetailQueryParams params = new TransDetailQueryParams();
        params.setCurrentPage(pageNum);
        params.setJdFlag(jdFlag);
        getApi().fetchTransDetails(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseResponse<PageContainerBean<TransDetailBean>>, ObservableSource<BasePage<ContactInfo>>>() {
                    @Override
                    public ObservableSource<BasePage<ContactInfo>> apply(@NonNull BaseResponse<PageContainerBean<TransDetailBean>> baseResponse) throws Exception {
                        BasePage<ContactInfo> basePage = baseResponse.getData().getPage().toOther(new BasePage.BasePageConverter<TransDetailBean, ContactInfo>() {
                            @Override
                            public ContactInfo convert(TransDetailBean detailBean) {
                                // The transaction amount is divided by 100 before formatting, so
                                // 12345 becomes 123.45; the balance below is formatted as
                                // returned.
                                String amount = CommonUtils.formatAmount(detailBean.getTranAmt() / 100.0);
                                // Flag "3" gets a minus sign and "4" a plus sign; any other value
                                // leaves the amount unsigned.
                                if ("3".equals(detailBean.getJdFlag())) {
                                    amount = "-" + amount;
                                } else if ("4".equals(detailBean.getJdFlag())) {
                                    amount = "+" + amount;
                                }
                                // Converts the date from the compact yyyyMMdd form to the dashed
                                // yyyy-MM-dd form.
                                String time = CommonUtils.formatDateString(detailBean.getTranDate(), "yyyyMMdd", "yyyy-MM-dd");
                                String other = String.format(Locale.CHINESE, "账户余额：%s", CommonUtils.formatAmount(detailBean.getAccBal()));
                                // ContactInfo is used as a generic row: name holds the remark,
                                // phone the date, email the signed amount and address the balance
                                // text.
                                ContactInfo info = new ContactInfo();
                                info.setName(detailBean.getTranRemark());
                                info.setPhone(time);
                                info.setEmail(amount);
                                info.setAddress(other);
                                return info;
                            }
                        });
                        return Observable.just(basePage);
                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        stopRefreshing();
                        notifyAdapter();
                        hideLoading();
                    }
                })
                .compose(this.<BasePage<ContactInfo>>bindToLifecycle())
                .subscribe(new ErrorTranslatingObserver<BasePage<ContactInfo>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Only the first page shows the loading indicator; load-more requests run
                        // without it.
                        if (isFirstPage()) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onNext(@NonNull BasePage<ContactInfo> basePage) {
                        // The base list class receives the converted page through onPageLoaded.
                        onPageLoaded(basePage);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable throwable) {
                        showLoadError();
                    }
                });
    }

    @Override
    public void onRefresh(PtrFrameLayout ptrFrameLayout) {
        // Also called with a null argument after a filter change; the argument is not read.
        loadPage(resetPaging());
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        loadPage(nextPage());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a list row only resets the title arrow to its closed state.
        binding.titleBar.setEndDrawable(R.drawable.img_pull_up);
    }

    private class TitleBarActionListener implements TitleBar.OnTitleBarClickListener {
        @Override
        public void onLeftClick(ViewGroup parent, View v) {
            finish();
        }

        @Override
        public void onRightClick(ViewGroup parent, View v) {
        }

        @Override
        public void onMidClick(ViewGroup parent, View v) {
            // A title tap opens the popup when it does not exist or is hidden, and closes it when
            // it is showing.
            if (filterPopup == null) {
                showFilterPopup();
                binding.titleBar.setEndDrawable(R.drawable.img_pull_down);
            } else {
                if (!filterPopup.isShowing()) {
                    showFilterPopup();
                    binding.titleBar.setEndDrawable(R.drawable.img_pull_down);
                } else {
                    // Dismissing here fires PopupDismissListener, which resets the arrow.
                    filterPopup.dismiss();
                }
            }
        }
    }

    private void showFilterPopup() {
        // The popup is built once with the option list and its listeners, then only shown on later
        // calls.
        if (filterPopup == null) {
            filterPopup = new BankListDialog(this);
            filterPopup.setItems(filterOptions);
            filterPopup.setItemClickListener(new FilterClickListener());
            filterPopup.setOnDismissListener(new PopupDismissListener());
        }
        if (!filterPopup.isShowing()) {
            filterPopup.showPopupWindow(binding.titleBar);
        }
    }

    /**
     * Runs on every dismissal, whether from a selection or a second title tap, so the arrow always
     * returns to up when the popup closes.
     */
    private class PopupDismissListener extends BasePopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            binding.titleBar.setEndDrawable(R.drawable.img_pull_up);
        }
    }

    private class FilterClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Marks exactly the tapped option as selected and clears every other one, keeping
            // single selection.
            for (int i = 0, size = filterOptions.size(); i < size; i++) {
                ToggleItem filterOption = filterOptions.get(i);
                filterOption.setSelected(i == position);
            }
            if (filterPopup != null) {
                // The items are passed again so the popup shows the new selection; notifyAdapter
                // then refreshes the list adapter.
                filterPopup.setItems(filterOptions);
                notifyAdapter();
            }
            ToggleItem selectedItem = filterOptions.get(position);
            binding.titleBar.setMidText(selectedItem.getLabel());
            // All three option tags are a String or null, so this cast holds for every option.
            jdFlag = (String) selectedItem.getTag();
            dismissPopupDelayed();
        }

        private void dismissPopupDelayed() {
            // Waits 100 ms, then closes the popup and reloads on the main thread.
            Observable.timer(100L, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnComplete(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            if (filterPopup != null) {
                                filterPopup.dismiss();
                                // Reloads from the first page so the list is fetched with the new
                                // jdFlag.
                                onRefresh(null);
                            }
                        }
                    })
                    .subscribe(new io.reactivex.functions.Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                        }
                    });
        }
    }
}
