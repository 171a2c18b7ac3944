/*
 * Applies the same paging and list-binding scheme as BaseListActivity to fragments. requestPage
 * and loadedPage track the page being fetched and the last one confirmed; nextPage advances,
 * updateLoadState commits and showError rolls back. The adapter gets getBaseActivity() as its
 * context, so createAdapter must run while the fragment is attached. clearIfFirstPage and addItem
 * let a subclass fill items itself instead of using onPageLoaded; either way notifyAdapter must
 * follow.
 */
package com.obrodex.scf.base;

import com.obrodex.scf.http.bean.BasePage;
import com.obrodex.scf.widget.listview.SimplifyListView;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseListFragment<T> extends BaseFragment {
    private SimplifyListView listView;
    private ItemAdapter<T> adapter;
    private List<T> items = new ArrayList<>();

    private int loadedPage = 1;
    private int requestPage = 1;

    protected ItemAdapter<T> createAdapter(int layoutResId, int bindingVariableId) {
        adapter = new ItemAdapter<>(getBaseActivity(), items, layoutResId, bindingVariableId);
        return adapter;
    }

    protected void clearIfFirstPage() {
        // Clears only while requestPage is 1, for example after resetPaging, so pages after the
        // first append to existing items.
        if (1 == requestPage) {
            items.clear();
        }
    }

    protected void showError(int code, String message) {
        listView.loadMoreError(code, message);
        // For example, with page 2 loaded, a failed request for page 3 puts requestPage back to 2,
        // so the next nextPage requests 3 again.
        requestPage = loadedPage;//cancel current page,turn back loaded page
        if (items.isEmpty()) {
            listView.setEmptyType(Integer.MAX_VALUE);//第一页加载失败，则显示整页失败错误视图
        }
    }

    /**
     * Does not refresh the adapter; callers follow with notifyAdapter.
     */
    protected void onPageLoaded(BasePage<T> page) {
        updateLoadState(page.isEmptyResult(), page.hasMore());//更新加载状态
        if (requestPage == 1) {
            items.clear();
        }
        items.addAll(page.getResponseRecords());
    }

    protected void bindListView(SimplifyListView listView) {
        this.listView = listView;
        this.listView.setEmptyType(2147483645);
    }

    protected void addItem(T item) {
        items.add(item);
    }

    protected void updateLoadState(boolean emptyResult, boolean hasMore) {
        listView.loadMoreFinish(emptyResult, hasMore);
        loadedPage = requestPage;//loaded success current page
        // Only an empty first page switches to this empty type; an empty later page leaves the
        // items already shown.
        if (emptyResult && 1 == requestPage) {
            //用户第一页一个数据都没有
            listView.setEmptyType(2147483646);
        }
    }

    protected ItemAdapter<T> createAdapter(int layoutResId) {
        // Uses binding variable id 2 for each row.
        return createAdapter(layoutResId, 2);
    }

    protected boolean isFirstPage() {
        return 1 == requestPage;
    }

    protected int resetPaging() {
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
