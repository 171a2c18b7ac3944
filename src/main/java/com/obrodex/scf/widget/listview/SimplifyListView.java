/*
 * Wraps a ListView inside a pull-to-refresh frame and a load-more container, configured from XML
 * attributes. The constructor first reads every attribute into fields, then inflates the layout
 * and binds the refresh frame, the load-more container and the list, all of which apply those
 * fields. Refresh and load-more both start disabled. setOnRefreshListener and
 * setDefaultLoadMoreHandler switch them on and install the handlers, and the caller ends each
 * cycle with completeRefresh, loadMoreFinish or loadMoreError. An optional empty view, inflated
 * from a stub, is shown by the list while its adapter is empty, and setEmptyType switches it
 * between states.
 */
package com.obrodex.scf.widget.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obrodex.scf.R;
import com.obrodex.scf.format.FloatUtils;
import com.obrodex.scf.widget.listview.empty.EmptyLayout;
import com.obrodex.scf.widget.listview.loadmore.CustomFooter;

import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class SimplifyListView extends LinearLayout {

    private PtrClassicFrameLayout ptrLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private CustomFooter loadMoreFooterView;
    private ListView listView;
    private ViewStub emptyViewStub;
    private EmptyLayout emptyLayout;

    private RefreshListener refreshListener;
    private LoadMoreHandler loadMoreHandler;

    /**
     * Holds the last value passed to setEmptyType while an empty layout exists; it is -1 until
     * then, and stays -1 when the inflated empty view is not an EmptyLayout.
     */
    private int emptyType = -1;

    public SimplifyListView(Context context) {
        this(context, null);
    }

    public SimplifyListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplifyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before initView, because the bind methods apply the fields
        // filled here; in the other order every setting would still be zero or false.
        readAttributes(attrs);

        initView();
    }

    // region readAttributes

    // empty view
    private int emptyLayoutRes;

    // list view
    private boolean clipToPadding;
    /**
     * Stays -1 when no overall padding is given, and that sentinel makes bindListView fall back to
     * the four side paddings.
     */
    private int paddingAll;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private int scrollBarStyle;
    private int dividerRes;
    private float dividerHeight;
    private boolean autoLoadMore;
    private int backgroundColor;

    private int durationToClose;
    private int durationToCloseHeader;
    private boolean keepHeaderWhenRefresh;
    private boolean pullToRefresh;
    private float ratioOfHeaderHeightToRefresh;
    private float resistance;

    /**
     * Reads the same attribute set twice, once against this view's styleable and once against the
     * refresh frame's, so PtrFrameLayout attributes written on this view configure the inner
     * frame. Dimensions come back in pixels and are truncated to int, e.g. 10.6px becomes 10.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray listAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.SimplifyListView);
        TypedArray ptrAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.PtrFrameLayout);
        try {
            emptyLayoutRes = listAttrs.getResourceId(R.styleable.SimplifyListView_slv_01_empty_layout, R.layout.view_common_default_list_empty);

            // list view
            clipToPadding = listAttrs.getBoolean(R.styleable.SimplifyListView_slv_05_clip_to_padding, false);
            paddingAll = (int) listAttrs.getDimension(R.styleable.SimplifyListView_slv_06_padding, -1f);
            paddingTop = (int) listAttrs.getDimension(R.styleable.SimplifyListView_slv_07_padding_top, 0f);
            paddingBottom = (int) listAttrs.getDimension(R.styleable.SimplifyListView_slv_08_padding_bottom, 0f);
            paddingLeft = (int) listAttrs.getDimension(R.styleable.SimplifyListView_slv_09_padding_left, 0f);
            paddingRight = (int) listAttrs.getDimension(R.styleable.SimplifyListView_slv_10_padding_right, 0f);
            scrollBarStyle = listAttrs.getInt(R.styleable.SimplifyListView_slv_14_scroll_bar_style, -1);
            dividerRes = listAttrs.getResourceId(R.styleable.SimplifyListView_slv_12_divider, R.drawable.common_horizontal_divider);
            dividerHeight = listAttrs.getDimension(R.styleable.SimplifyListView_slv_13_divider_height, getResources().getDimension(R.dimen.common_dimen_divider));
            autoLoadMore = listAttrs.getBoolean(R.styleable.SimplifyListView_slv_04_auto_load_more, true);
            backgroundColor = listAttrs.getColor(R.styleable.SimplifyListView_slv_11_background_color, 0xf1f1f1);

            durationToClose = ptrAttrs.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_close, 200);
            durationToCloseHeader = ptrAttrs.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_close_header, 1000);
            keepHeaderWhenRefresh = ptrAttrs.getBoolean(R.styleable.PtrFrameLayout_ptr_keep_header_when_refresh, true);
            pullToRefresh = ptrAttrs.getBoolean(R.styleable.PtrFrameLayout_ptr_pull_to_fresh, false);
            ratioOfHeaderHeightToRefresh = ptrAttrs.getFloat(R.styleable.PtrFrameLayout_ptr_ratio_of_header_height_to_refresh, 1.2f);
            resistance = ptrAttrs.getFloat(R.styleable.PtrFrameLayout_ptr_resistance, 1.7f);
        } finally {
            // Both arrays are recycled even when a lookup throws.
            listAttrs.recycle();
            ptrAttrs.recycle();
        }
    }
    // endregion

    // region init view
    private void bindListView(View view) {
        // The divider height is raised to at least 1px and then truncated, so 0.5px gives 1 and
        // 2.7px gives 2. The empty view set on the list is null when the inflated stub was not an
        // EmptyLayout, which leaves the list with no empty view.
        listView = findViewById(R.id.view_widget_simplify_list_view_lv_list);
        // 设置padding 是否可以被裁   内容可完全滑动
        listView.setClipToPadding(clipToPadding);
        // 设置分隔线
        listView.setDivider(getResources().getDrawable(dividerRes));
        // 设置分隔线的高度
        listView.setDividerHeight((int) (dividerHeight > 1.0f ? dividerHeight : 1.0f));
        // 设置空view
        listView.setEmptyView(emptyLayout);
        // 设置padding
        if (!FloatUtils.nearlyEquals(paddingAll, -1f)) {
            // paddingAll is an int compared as a float with the -1 sentinel. A set overall padding
            // overrides the side values, e.g. 8px pads every side with 8 even if padding_top is
            // 20.
            listView.setPadding(paddingAll, paddingAll, paddingAll, paddingAll);
        } else {
            listView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        // 设置滚动条风格
        if (scrollBarStyle != -1) {
            // -1 means the attribute was absent, so the list keeps its own scroll bar style.
            listView.setScrollBarStyle(scrollBarStyle);
        }
    }

    private void bindLoadMoreContainer(View view) {
        loadMoreContainer = view.findViewById(R.id.view_widget_simplify_list_view_lm_layout);
        // Stays disabled until setDefaultLoadMoreHandler installs a footer and a handler.
        loadMoreContainer.setEnabled(false);
    }

    private void bindPtrLayout(View view) {
        ptrLayout = view.findViewById(R.id.view_widget_simplify_list_view_ply_layout);
        // Disabled until a refresh listener or header is set, so pulling does nothing before that.
        ptrLayout.setEnabled(false);

        ptrLayout.setBackgroundColor(backgroundColor);
        ptrLayout.setDurationToClose(durationToClose);
        ptrLayout.setDurationToCloseHeader(durationToCloseHeader);
        ptrLayout.setKeepHeaderWhenRefresh(keepHeaderWhenRefresh);
        ptrLayout.setPullToRefresh(pullToRefresh);
        ptrLayout.setRatioOfHeaderHeightToRefresh(ratioOfHeaderHeightToRefresh);
        ptrLayout.setResistance(resistance);
        ptrLayout.setLastUpdateTimeRelateObject(getContext());
    }

    private void initView() {
        // With this view as root, inflate attaches the layout to it and returns it, so both view
        // and this find the same children.
        View view = View.inflate(getContext(), R.layout.view_widget_simplify_list_view, this);
        emptyViewStub = view.findViewById(R.id.view_widget_simplify_list_view_empty_view_stub);
        emptyViewStub.setLayoutResource(emptyLayoutRes);
        // inflate the empty view only when a layout is set
        if (emptyLayoutRes != 0) {
            // Inflating replaces the stub in the hierarchy; it happens only here, so the empty
            // layout is fixed for the life of this view.
            View emptyView = emptyViewStub.inflate();
            if (emptyView instanceof  EmptyLayout){
                emptyLayout = (EmptyLayout) emptyView;
            }
        }

        // 初始化   下拉刷新  layout
        bindPtrLayout(view);
        // 初始化  上拉加载布局
        bindLoadMoreContainer(view);
        // 初始化  list view
        bindListView(view);
    }
    // endregion


    public void completeRefresh(){
        // Closes the header after a refresh; every onRefresh needs a matching call so the frame
        // leaves its refreshing state.
        ptrLayout.refreshComplete();
    }

    /**
     * cube-sdk 1.0.44's container has no error state: the load is finished (so scrolling tries
     * again) and the footer shows the error.
     */
    public void loadMoreError(int errorCode, String errorMsg) {
        // The container reports the finish to the footer first, and with hasMore true the footer
        // hides itself. onLoadError therefore has to come after it to make the footer visible
        // again with the error text. Without a default handler there is no footer, and only the
        // container is reset.
        loadMoreContainer.loadMoreFinish(false, true);
        if (loadMoreFooterView != null) {
            loadMoreFooterView.onLoadError(loadMoreContainer, errorCode, errorMsg);
        }
    }


    public void loadMoreFinish(boolean isEmpty, boolean hasMore) {
        // isEmpty and hasMore reach CustomFooter.onLoadFinish: with no more data it shows the
        // empty or no-more text, and with more data it hides the footer.
        loadMoreContainer.loadMoreFinish(isEmpty, hasMore);
    }

    public ListAdapter getAdapter(){
        return listView.getAdapter();
    }

    public int getEmptyType(){
        return emptyType;
    }

    public RefreshListener getOnRefreshListener(){
        return refreshListener;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setDefaultLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
        // Each call builds a new footer, which starts GONE and becomes visible once the container
        // reports loading, finishing or waiting.
        loadMoreFooterView = new CustomFooter(getContext());
        loadMoreFooterView.setVisibility(GONE);
        loadMoreContainer.setEnabled(true);
        loadMoreContainer.setAutoLoadMore(autoLoadMore);
        loadMoreContainer.setShowLoadingForFirstPage(true);
        loadMoreContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreContainer.setLoadMoreHandler(this.loadMoreHandler);
    }

    public void setEmptyType(int emptyType){
        if (emptyLayout!=null){
            // The type is stored only when an empty layout exists, so getEmptyType otherwise keeps
            // reporting -1.
            this.emptyType = emptyType;
            emptyLayout.setEmptyType(emptyType);
        }
    }

    public void setEmptyViewClickListener(View.OnClickListener emptyClickListener){
        if (emptyLayout!=null){
            // Goes to the empty layout's setOnClickListener, which DefaultEmptyLayout overrides to
            // attach the listener to its status text.
            emptyLayout.setOnClickListener(emptyClickListener);
        }
    }

    public void setLoadMoreEnable(boolean enable){
        loadMoreContainer.setEnabled(enable);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        // Installing a listener enables pulling even when the listener is null; onRefreshBegin
        // re-checks the field for that case.
        ptrLayout.setEnabled(true);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list rather than the content view passed in, so a refresh starts only
                // when the list itself cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (SimplifyListView.this.refreshListener != null) {
                    // The frame is passed on so the listener can end the refresh itself;
                    // completeRefresh does the same.
                    SimplifyListView.this.refreshListener.onRefresh(frame);
                }
            }
        });
    }

    private void setHeaderView(@NonNull View view) {
        // The header must also be a PtrUIHandler, since the frame drives its pull and refresh
        // states through that interface; any other view is rejected with a RuntimeException.
        if (view instanceof PtrUIHandler) {
            ptrLayout.setEnabled(true);
            ptrLayout.setHeaderView(view);
            ptrLayout.addPtrUIHandler((PtrUIHandler) view);
        } else {
            throw new RuntimeException("headerView must implements PtrUIHandler");
        }
    }

    public void setPtrEnable(boolean enable) {
        // Overrides the enabled state that setOnRefreshListener or setHeaderView set.
        ptrLayout.setEnabled(enable);
    }

}
