/*
 * Builds the home screen: a banner slider, a recommended investment list and a bottom guide list,
 * all filled from one index request. onLazyInitView runs initViews, which creates the three
 * adapters over the fragment's own lists and starts a one-second countdown. loadHomeData runs each
 * time the fragment becomes visible and on pull-to-refresh. It validates the response and hands it
 * to bindBanners, loadInvestList and bindGuides, which refill those same lists in place and notify
 * the adapters. Scrolling the content fades the title bar in over the banner, and the right
 * title-bar button opens announcements.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.obrodex.scf.R;
import com.obrodex.scf.activity.AnnouncementActivity;
import com.obrodex.scf.activity.HtmlViewerActivity;
import com.obrodex.scf.activity.InvestmentDetailsActivity;
import com.obrodex.scf.base.ItemAdapter;
import com.obrodex.scf.base.RefreshFragment;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.databinding.FragmentMainHomepageBinding;
import com.obrodex.scf.format.CommonUtils;
import com.obrodex.scf.format.ImageLoader;
import com.obrodex.scf.format.StatusBarUtils;
import com.obrodex.scf.format.ViewUtils;
import com.obrodex.scf.http.bean.BaseRequest;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.ImageBean;
import com.obrodex.scf.http.bean.IndexBean;
import com.obrodex.scf.http.bean.ProductBean;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.model.ProductInfo;
import com.obrodex.scf.widget.scrollview.OnScrollChangeListener;
import com.obrodex.scf.widget.view.TitleBar;
import com.obrodex.scf.widget.viewpager.DurationScroller;

import in.srain.cube.views.banner.BannerAdapter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 */
public class HomeFragment extends RefreshFragment implements OnScrollChangeListener, TitleBar.OnTitleBarClickListener {

    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * 绑定主页布局
     */
    FragmentMainHomepageBinding binding;

    /**
     * 最新投资列表
     */
    List<ProductInfo> investList = new ArrayList<>();

    /**
     * 轮播图列表
     */
    List<ImageBean> bannerList = new ArrayList<>();

    /**
     * 底部图列表
     */
    List<ImageBean> guideList = new ArrayList<>();

    /**
     * 轮播图适配器
     */
    BannerPagerAdapter bannerAdapter = null;

    /**
     * 投资列表适配器
     */
    BaseAdapter investAdapter = null;

    /**
     * 新手指引适配器
     */
    BaseAdapter guideAdapter = null;

    /**
     * 标题栏透明度随滚动变化的临界值
     */
    private int scrollThreshold = 0;

    /**
     * Inflates the data-bound layout and wires the click presenter and the title-bar callbacks.
     * The middle of the title bar is disabled, so onMidClick stays empty. The adapters are not
     * created here but later, in initViews.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_homepage, container, false);
        binding.setPresenter(new HomeClickHandler());
        binding.titleBar.setOnTitleBarClickListener(this);
        binding.titleBar.disableMidClick();
        return binding.getRoot();
    }

    @Override
    public PtrFrameLayout getPtrFrame() {
        return binding.ptrLayout;
    }

    @Override
    public void onLeftClick(ViewGroup viewGroup, View view) {

    }

    /**
     * Maps the vertical scroll offset t to a title-bar alpha from 0 to 255, so the bar becomes
     * opaque once the banner has scrolled under it.
     */
    @Override
    public void onScrollChange(ScrollView view, int l, int t, int oldl, int oldt) {
        // The threshold is measured lazily on the first scroll, after layout, as banner height
        // minus title-bar height. A result of 0 is measured again on the next call.
        if (0 == scrollThreshold) {
            scrollThreshold = binding.sliderBanner.getMeasuredHeight() - binding.titleBar.getMeasuredHeight();
        }
        if (t <= 0) {
            binding.titleBar.setTitleBarAlpha(0f);
        } else if (t > 0 && t <= scrollThreshold) {
            // Linear fade: with a 600 px banner and a 150 px title bar the threshold is 450, so t
            // = 225 gives scale 0.5 and alpha 127.5. The float cast keeps the division from
            // truncating to 0.
            float scale = (float)t / scrollThreshold;
            float alpha = (255 * scale);
            binding.titleBar.setTitleBarAlpha(alpha);
        } else {
            // Past the threshold the bar is fully opaque. It is also opaque for any t > 0 when the
            // threshold came out 0 or negative.
            binding.titleBar.setTitleBarAlpha(255);
        }
    }

    @Override
    public View getContentView() {
        return binding.scrollView;
    }

    @Override
    public void onRightClick(ViewGroup viewGroup, View view) {
        openActivity(AnnouncementActivity.class);
    }

    @Override
    public void onMidClick(ViewGroup viewGroup, View view) {

    }

    /**
     * Pull-to-refresh reuses the same request, and the PtrFrameLayout is released in
     * loadHomeData's completion step.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadHomeData();
    }

    /**
     * Reloads the home data every time the fragment becomes visible, not just once, so banners and
     * product progress are current after switching back.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        loadHomeData();
    }

    /**
     * The binders called from loadHomeData dereference the adapters, which stay null until
     * initViews runs here.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initViews();
    }

    /**
     * An instance is set as the layout's presenter, and the bound views call its methods. A null
     * URL from UserCache shows an error message instead of opening the page.
     */
    public class HomeClickHandler {
        public void onNewbieGuideClick() {
            // 跳转到新手指引页面
            String guideUrl = UserCache.getBeginnerGuide();
            if (guideUrl == null) {
                onMessage("打开新手指引失败");
            } else {
                HtmlViewerActivity.start(getBaseActivity(), guideUrl);
            }
        }

        public void onInfoDisclosureClick() {
            // 跳转到信息披露页面
            String infoUrl = UserCache.getInfoDisclosure();
            if (infoUrl == null) {
                onMessage("打开信息披露失败");
            } else {
                HtmlViewerActivity.start(getBaseActivity(), infoUrl);
            }
        }

    }

    /**
     * One request feeds the whole page. It is issued on the io scheduler, validated and delivered
     * on the main thread, and cancelled with the fragment through bindToLifecycle. The three
     * binders then run in order on the main thread.
     */
    public void loadHomeData() {
        //noinspection unchecked
        getApi().getIndexData(new BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseResponse<IndexBean>, ObservableSource<IndexBean>>() {
                    @Override
                    public ObservableSource<IndexBean> apply(@NonNull BaseResponse<IndexBean> response) throws Exception {
                        // Each missing part of the response becomes an HttpStatusException. The
                        // binders therefore only receive a payload whose banner, product and
                        // bottom lists are all non-null, and onApiError shows the message
                        // otherwise.
                        if (response==null || response.getData() == null) {
                            throw new HttpStatusException("获取服务端响应数据失败");
                        }
                        IndexBean data = response.getData();
                        if (data.getBannerList() == null) {
                            throw new HttpStatusException("获取轮播图信息失败");
                        }
                        if (data.getProductList() == null) {
                            throw new HttpStatusException("获取产品信息失败");
                        }
                        if (data.getBottomList() == null) {
                            throw new HttpStatusException("获取底部图信息失败");
                        }
                        return Observable.just(response.getData());
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Ends the pull-to-refresh animation once the stream completes after its
                        // single IndexBean.
                        binding.ptrLayout.refreshComplete();
                    }
                })
                .compose(this.<IndexBean>bindToLifecycle())
                .subscribe(new LoadingObserver<IndexBean>(this) {
                    // Keeps LoadingObserver's own error handling and also shows the server or
                    // validation message to the user.
                    @Override
                    public void onApiError(HttpStatusException e) {
                        super.onApiError(e);
                        onMessage(e.getMessage());
                    }
                    @Override
                    public void onNext(@NonNull IndexBean indexBean) {
                        bindBanners(indexBean);
                        loadInvestList(indexBean);
                        bindGuides(indexBean);
                    }
                });
    }

    /**
     * 绑定投资信息
     *
     * @param indexBean 服务端数据
     */
    private void loadInvestList(IndexBean indexBean) {
        // Converts each ProductBean into a ProductInfo synchronously on the calling main thread.
        // investList is cleared in onStart, before the first item arrives, so a reload replaces
        // the rows instead of appending. The adapter and list height are refreshed once, after the
        // last item.
        Observable.fromIterable(indexBean.getProductList()).flatMap(new Function<ProductBean, ObservableSource<ProductInfo>>() {
            @Override
            public ObservableSource<ProductInfo> apply(@NonNull ProductBean productBean) throws Exception {
                ProductInfo productInfo = new ProductInfo();
                productInfo.setProductName(productBean.getProductNm());
                productInfo.setProductId(productBean.getProductId());
                productInfo.setProgress(productBean.getIntProgress());
                productInfo.setRate(CommonUtils.formatDecimal(productBean.getRate(), 0, 2));
                // The period number is turned into text for display, and distanceTenderStart
                // becomes the start time that startCountdown decrements.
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
                investAdapter.notifyDataSetChanged();
                // The height is refitted after the data change, since the same call in initViews
                // ran on an empty list.
                ViewUtils.fitListViewHeight(binding.lvRecommend);
            }
        }).compose(this.<ProductInfo>bindToLifecycle())
                .subscribe(new DisposableObserver<ProductInfo>() {
            @Override
            public void onNext(@NonNull ProductInfo productInfo) {
                investList.add(productInfo);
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
                investList.clear();
            }
        });
    }

    /**
     * 绑定主页轮播图
     *
     * @param indexBean 服务端数据
     */
    private void bindBanners(IndexBean indexBean) {
        // Replaces the banner data in place because BannerPagerAdapter reads bannerList directly.
        // The dot count is then reset to the new size and playback is started.
        bannerList.clear();
        bannerList.addAll(indexBean.getBannerList());
        bannerAdapter.notifyDataSetChanged();
        binding.sliderBanner.setDotNum(bannerList.size());
        binding.sliderBanner.beginPlay();
    }

    /**
     * 绑定指引广告图
     *
     * @param indexBean 服务端数据
     */
    private void bindGuides(IndexBean indexBean) {
        // Replaces the bottom guide list the same way, then refits lvBottom's height to the new
        // item count.
        guideList.clear();
        guideList.addAll(indexBean.getBottomList());
        guideAdapter.notifyDataSetChanged();
        ViewUtils.fitListViewHeight(binding.lvBottom);
    }

    /**
     * 开启倒计时
     */
    private void startCountdown() {
        // Same countdown as the investment list: the first tick comes after 2 seconds, then one
        // every second. Each tick takes 1000 ms off startTime for pre-release items and sets
        // status 30 once startTime is 0 or below.
        Observable.interval(2, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    // Each tick runs on the main thread, the same thread that refills investList,
                    // so the list is not changed while this loop walks it.
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        for (int i = 0; i < investList.size(); i++) {
                            ProductInfo productInfo = investList.get(i);
                            // Only items that CommonUtils.isPreRelease accepts are changed and
                            // trigger a redraw. All other items stay as loaded.
                            if (CommonUtils.isPreRelease(productInfo.getStatus())) {
                                long startTime = productInfo.getStartTime();
                                if (startTime > 0) {
                                    startTime -= 1000;
                                    productInfo.setStartTime(startTime);
                                } else {
                                    productInfo.setStatus(30);
                                }
                                investAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Called from onLazyInitView. Builds both ItemAdapters over investList and guideList and the
     * banner adapter over bannerList, so the later binders only mutate those lists and notify.
     */
    private void initViews() {
        // 投资列表
        investAdapter = new ItemAdapter<>(getBaseActivity(), investList, R.layout.view_item_invest_item, 2);
        binding.lvRecommend.setAdapter(investAdapter);
        binding.lvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes investList directly, which is the list the adapter
                // shows.
                ProductInfo productInfo = investList.get(position);
                InvestmentDetailsActivity.start(getBaseActivity(), productInfo);
            }
        });
        // Both lists are made non-focusable while the ScrollView below is made focusable, so focus
        // stays with the scroll container.
        binding.lvRecommend.setFocusable(false);
        binding.lvRecommend.setFocusableInTouchMode(false);
        ViewUtils.fitListViewHeight(binding.lvRecommend);
        // 轮播图
        bannerAdapter = new BannerPagerAdapter();
        binding.sliderBanner.setAdapter(bannerAdapter);
        binding.sliderBanner.setDotNum(bannerList.size());
        // Replaces the ViewPager's scroller with one whose page transitions take 1000 ms.
        DurationScroller scroller = new DurationScroller(getContext());
        scroller.setDuration(1000);
        scroller.installInto(binding.viewPager);
        // 底部图
        guideAdapter = new ItemAdapter<>(getBaseActivity(), guideList, R.layout.view_item_homepage_guide, 2);
        binding.lvBottom.setAdapter(guideAdapter);
        binding.lvBottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries with a null or empty link do nothing when clicked.
                String linkUrl = guideList.get(position).getLinkUrl();
                if (!TextUtils.isEmpty(linkUrl)) {
                    HtmlViewerActivity.start(getBaseActivity(), linkUrl);
                }
            }
        });
        binding.lvBottom.setFocusable(false);
        binding.lvBottom.setFocusableInTouchMode(false);
        ViewUtils.fitListViewHeight(binding.lvBottom);
        // 主页
        binding.scrollView.setFocusable(true);
        binding.scrollView.setFocusableInTouchMode(true);
        // Routes scroll events to onScrollChange. The title bar starts fully transparent to match
        // scroll offset 0.
        binding.scrollView.setListener(this);
        binding.titleBar.setTitleBarAlpha(0);
        // 状态栏
        if (getBaseActivity().isStatusBarApplied()) {
            // When isStatusBarApplied is true, the title bar is padded by the status-bar height so
            // its content sits below it.
            int statusHeight = StatusBarUtils.getStatusBarHeight(getBaseActivity());
            binding.titleBar.setPadding(0, statusHeight, 0, 0);
        }
        // The countdown starts once here and is disposed with the fragment through
        // bindToLifecycle.
        startCountdown();
    }

    /**
     * Feeds the slider from bannerList, and getCount reads its current size, so notifying after
     * bindBanners is enough to show new banners.
     */
    private class BannerPagerAdapter extends BannerAdapter {

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public View getView(LayoutInflater inflater, final int position) {
            // Inflates one banner page per call. The click listener reads bannerList at click
            // time, so after a reload it uses the current entry at that position, and an empty
            // link does nothing.
            View bannerLayout = inflater.inflate(R.layout.view_item_banner, null, false);
            final ImageView bannerImage = bannerLayout.findViewById(R.id.view_item_banner_iv_banner);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String linkUrl = bannerList.get(position).getLinkUrl();
                    if (!TextUtils.isEmpty(linkUrl)) {
                        HtmlViewerActivity.start(getBaseActivity(), linkUrl);
                    }
                }
            });
            String imageUrl = bannerList.get(position).getImageUrl();
            ImageLoader.loadImage(getBaseActivity(), imageUrl, bannerImage);
            return bannerLayout;
        }
    }
}
