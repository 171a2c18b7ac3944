/*
 * Holds paging state and list binding for activities that show server pages in a SimplifyListView.
 * requestPage is the page being fetched and loadedPage is the last one that arrived. nextPage
 * moves requestPage forward, a successful result commits it, and showError rolls it back. items is
 * the single list handed to the adapter in createAdapter, so changes show after notifyAdapter.
 * bindListView must be called before any result is handled, because those methods use listView.
 */
package com.obrodex.scf.base;

import com.obrodex.scf.http.bean.BasePage;
import com.obrodex.scf.widget.listview.SimplifyListView;

import java.util.ArrayList;
import java.util.List;

//使用listView来构建的Activity
abstract public class BaseListActivity<T> extends BaseActivity {
    private ItemAdapter<T> adapter;
    private SimplifyListView listView;
    private List<T> items = new ArrayList<>();

    private int loadedPage = 1;
    private int requestPage = 1;

    /**
     * Uses binding variable id 2 for each row.
     */
    protected ItemAdapter<T> createAdapter(int layoutResId) {
        return createAdapter(layoutResId, 2);
    }

    protected ItemAdapter<T> createAdapter(int layoutResId, int bindingVariableId) {
        adapter = new ItemAdapter<>(this, items, layoutResId, bindingVariableId);
        return adapter;
    }

    protected void showError(int code, String message) {
        listView.loadMoreError(code, message);
        // For example, with page 2 loaded, nextPage returns 3; if that request fails, requestPage
        // drops back to 2, so the next nextPage asks for 3 again.
        requestPage = loadedPage;//cancel current page,turn back loaded page
        if (items.isEmpty()) {
            listView.setEmptyType(Integer.MAX_VALUE);//第一页加载失败，则显示整页失败错误视图
        }
    }

    /**
     * Does not refresh the adapter; the caller follows with notifyAdapter. The first-page check
     * still works after updateLoadState, because that call changes only loadedPage.
     */
    protected void onPageLoaded(BasePage<T> page) {
        updateLoadState(page.isEmptyResult(), page.hasMore());//更新加载状态
        if (requestPage == 1) items.clear();//清理旧的Items，第一页加载才这样处理。
        items.addAll(page.getResponseRecords());
    }

    protected void bindListView(SimplifyListView listView) {
        this.listView = listView;
        // This initial empty type stays until a result sets 2147483646 (empty first page) or
        // Integer.MAX_VALUE (error with no items).
        this.listView.setEmptyType(2147483645);
    }

    protected void updateLoadState(boolean emptyResult, boolean hasMore) {
        listView.loadMoreFinish(emptyResult, hasMore);
        loadedPage = requestPage;//loaded success current page
        if (emptyResult && 1 == requestPage) {
            //用户第一页一个数据都没有
            listView.setEmptyType(2147483646);
        }
    }

    protected boolean isFirstPage() {
        return requestPage == 1;
    }

    protected int resetPaging() {
        // Sets both counters to 1 and returns 1, ready to reload from the first page.
        return loadedPage = requestPage = 1;
    }

    /**
     * Next requestPage
     *
     * @return new request requestPage
     */
    protected int nextPage() {
        return ++requestPage;
    }

    protected void stopRefreshing() {
        listView.completeRefresh();//停止刷新
    }

    protected void showLoadError() {
        showError(0, "加载数据失败，点击重试");
    }

    protected void notifyAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }
}
