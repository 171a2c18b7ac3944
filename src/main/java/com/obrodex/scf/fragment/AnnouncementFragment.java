/*
 * Shows a paged list of notices, one fragment per type value passed through newInstance.
 * Pull-to-refresh and the first lazy display request the page number resetPaging() returns, and
 * load-more requests nextPage(); all three go through loadPage. loadPage fetches on the IO
 * scheduler, then on the main thread unwraps and checks the response, maps each AnnouncementBean
 * to a Notice, and hands the page to onPageLoaded before the list is redrawn. Tapping a row opens
 * the detail screen for that row's article id. onCreate must read the type before any load,
 * because every request sends it and it picks the error wording.
 */
package com.obrodex.scf.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obrodex.scf.R;
import com.obrodex.scf.activity.AnnouncementDetailActivity;
import com.obrodex.scf.base.BaseListFragment;
import com.obrodex.scf.databinding.FragmentAnnouncementBinding;
import com.obrodex.scf.http.bean.AnnouncementBean;
import com.obrodex.scf.http.bean.BasePage;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.PageContainerBean;
import com.obrodex.scf.http.callback.ErrorTranslatingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.AnnouncementParams;
import com.obrodex.scf.model.Notice;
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

public class AnnouncementFragment extends BaseListFragment<Notice>
        implements AdapterView.OnItemClickListener, RefreshListener, LoadMoreHandler {

    /**
     * Bundle key that newInstance writes and onCreate reads; both must use it for the type to
     * arrive.
     */
    private static final String ARG_TYPE = "extra_type";

    private FragmentAnnouncementBinding binding;

    /**
     * Sent as the request type and used to pick error wording: 0 selects the first message of each
     * pair, any other value the second. Stays 0 until onCreate reads the argument.
     */
    private int type = 0;

    /**
     * Runs the whole fetch, check, convert and display chain for one page; callers choose the page
     * number through the base paging helpers.
     */
    private void loadPage(int pageNo) {
        AnnouncementParams params = new AnnouncementParams();
        params.setPageNo(pageNo);
        params.setType(type);

        // The request subscribes on the IO scheduler, and observeOn moves everything after it to
        // the main thread: both flatMaps, doOnComplete and the observer.
        getApi().fetchAnnouncements(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseResponse<PageContainerBean<AnnouncementBean>>, ObservableSource<BasePage<AnnouncementBean>>>() {
                    @Override
                    public ObservableSource<BasePage<AnnouncementBean>> apply(@NonNull BaseResponse<PageContainerBean<AnnouncementBean>> response) throws Exception {
                        PageContainerBean<AnnouncementBean> container = response.getData();
                        // A missing data body or a missing page becomes an HttpStatusException.
                        // That ends the stream with an error instead of a page, so doOnComplete
                        // below does not run.
                        if (null == container) {
                            throw new HttpStatusException(0 == type ? "获取公告数据失败" : "获取活动数据失败");
                        }

                        BasePage<AnnouncementBean> page = container.getPage();
                        if (null == page) {
                            throw new HttpStatusException(0 == type ? "获取公告列表失败" : "获取活动列表失败");
                        }
                        return Observable.just(page);
                    }
                })
                .flatMap(new Function<BasePage<AnnouncementBean>, ObservableSource<BasePage<Notice>>>() {
                    @Override
                    public ObservableSource<BasePage<Notice>> apply(@NonNull BasePage<AnnouncementBean> rawPage) throws Exception {
                        // toOther builds a page of Notice from the bean page using the converter
                        // below, which the list adapter then displays.
                        return Observable.just(rawPage.toOther(new BasePage.BasePageConverter<AnnouncementBean, Notice>() {
                            @Override
                            public Notice convert(AnnouncementBean data) {
                                Notice notice = new Notice();
                                notice.setArticleId(data.getArticleId());
                                notice.setTitle(data.getArticleTitle());
                                // The creation time is stored with a label prefix, so the field
                                // holds display text and not a raw date.
                                notice.setPublishDate("发布日期：" + data.getCreateTimeStr());
                                return notice;
                            }
                        }));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                        stopRefreshing();
                        notifyAdapter();
                    }
                })
                .compose(this.<BasePage<Notice>>bindToLifecycle())
                .subscribe(new ErrorTranslatingObserver<BasePage<Notice>>() {
                    @Override
                    public void onNext(@NonNull BasePage<Notice> page) {
                        onPageLoaded(page);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Only a first-page request shows the loading state; later pages load
                        // without it.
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
        binding.listView.setAdapter(createAdapter(R.layout.view_item_announcement));
        binding.listView.setOnItemClickListener(this);
        binding.listView.setOnRefreshListener(this);
        binding.listView.setDefaultLoadMoreHandler(this);
    }

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_announcement, container, false);
        initView();
        return binding.getRoot();
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        loadPage(resetPaging());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Expects arguments set by newInstance; a missing key falls back to type 0.
        type = extras.getInt(ARG_TYPE, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the base list items directly. A null item or a blank article id
        // shows a message instead of starting AnnouncementDetailActivity.
        Notice item = getItems().get(position);
        if (null == item || TextUtils.isEmpty(item.getArticleId())) {
            onMessage("获取详细信息失败");
        } else {
            AnnouncementDetailActivity.start(getBaseActivity(), item.getArticleId());
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load waits for lazy initialisation rather than createView, and it is skipped
        // while isFirstPage() is false.
        if (isFirstPage()) {
            loadPage(resetPaging());
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        loadPage(nextPage());
    }

    public static AnnouncementFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);

        AnnouncementFragment fragment = new AnnouncementFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
