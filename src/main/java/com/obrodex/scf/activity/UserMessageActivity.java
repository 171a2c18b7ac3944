/*
 * Shows a paged list of user messages and opens the detail screen for a tapped one. onInit binds
 * the layout, wires the list view and loads the page index returned by resetPaging. Pull to
 * refresh repeats that, and load more asks for the index from nextPage. Each page is requested on
 * the io scheduler, then toPageResult unwraps it and maps each MessageBean to a NoticeDraft on the
 * main thread. The result goes to onPageLoaded, and loading, refresh state and the adapter are
 * updated when the stream completes.
 */
package com.obrodex.scf.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseListActivity;
import com.obrodex.scf.databinding.ActivityUserMessageBinding;
import com.obrodex.scf.http.bean.BasePage;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.MessageBean;
import com.obrodex.scf.http.bean.PageContainerBean;
import com.obrodex.scf.http.callback.ErrorTranslatingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.MessageParams;
import com.obrodex.scf.model.NoticeDraft;
import com.obrodex.scf.widget.listview.RefreshListener;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class UserMessageActivity extends BaseListActivity<NoticeDraft>
    implements AdapterView.OnItemClickListener, RefreshListener, LoadMoreHandler {

  private ActivityUserMessageBinding binding;

  /**
   * The first load, refresh and load more all go through here, with pageIndex from resetPaging or
   * nextPage, so this method keeps no page counter of its own.
   */
  private void loadPage(int pageIndex) {
    MessageParams params = new MessageParams();
    params.setPageNo(pageIndex);

    getApi().getMessageList(params)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .flatMap(this::toPageResult)
        .doOnComplete(() -> {
          // These run from doOnComplete, after onNext has passed the page to onPageLoaded, so
          // notifyAdapter sees the new items.
          this.hideLoading();
          this.stopRefreshing();
          this.notifyAdapter();
        })
        .compose(bindToLifecycle())
        .subscribe(new ErrorTranslatingObserver<BasePage<NoticeDraft>>() {
          @Override protected void onStart() {
            super.onStart();
            // The loading indicator is shown only for the first page, and later pages load without
            // it.
            if (isFirstPage()) {
              UserMessageActivity.this.showLoading();
            }
          }

          @Override public void onNext(@NonNull BasePage<NoticeDraft> page) {
            UserMessageActivity.this.onPageLoaded(page);
          }

          @Override public void onFailure(@NonNull Throwable e) {
            UserMessageActivity.this.showLoadError();
          }
        });
  }

  /**
   * Unwraps the response data and then its page. If either is missing, the HttpStatusException
   * thrown here ends the stream with an error, so the observer's failure path runs instead of
   * onNext.
   */
  private ObservableSource<BasePage<NoticeDraft>> toPageResult(
      @NonNull BaseResponse<PageContainerBean<MessageBean>> response) throws Exception {
    PageContainerBean<MessageBean> messageBeanPageContainerBean = response.getData();
    if (messageBeanPageContainerBean == null) {
      throw new HttpStatusException("获取消息数据失败");
    }

    BasePage<MessageBean> messageBeanBasePage = messageBeanPageContainerBean.getPage();
    if (messageBeanBasePage == null) {
      throw new HttpStatusException("获取消息列表失败");
    }

    return Observable.just(messageBeanBasePage.toOther(new BasePage.BasePageConverter<MessageBean, NoticeDraft>() {
      @Override public NoticeDraft convert(MessageBean messageBean) {
        NoticeDraft draft = new NoticeDraft();
        // The article id is stored as articleId. onItemClick passes getArticleId() to the detail
        // screen as its notice id, so both sides must keep using this field.
        draft.setArticleId(messageBean.getArticleId());
        draft.setTitle(messageBean.getArticleTitle());
        // The date is stored with its label already prefixed, so the list item gets the full text
        // in publishDate.
        draft.setPublishDate("发布日期：" + messageBean.getCreateTimeStr());
        return draft;
      }
    }));
  }

  @Override public void onRefresh(PtrFrameLayout frame) {
    loadPage(resetPaging());
  }

  @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
    loadPage(nextPage());
  }

  /**
   * Each row uses view_item_user_message. This activity is registered as the click, refresh and
   * load-more listener, which is what routes taps, pulls and scroll-to-end to onItemClick,
   * onRefresh and onLoadMore.
   */
  private void initViews() {
    super.bindListView(binding.listView);
    binding.listView.setAdapter(createAdapter(R.layout.view_item_user_message));
    binding.listView.setOnItemClickListener(this);
    binding.listView.setOnRefreshListener(this);
    binding.listView.setDefaultLoadMoreHandler(this);
  }

  @Override protected void onInit(@Nullable Bundle savedInstanceState) {
    binding = bindContentView(this, R.layout.activity_user_message);

    binding.titleBar.setDefaultBackAction();
    initViews();
    loadPage(resetPaging());
  }

  @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // position indexes getItems directly. A null item or an empty article id shows a message and
    // leaves the detail screen closed.
    NoticeDraft message = getItems().get(position);
    if (message == null || TextUtils.isEmpty(message.getArticleId())) {
      onMessage("获取消息详情失败");
      return;
    }

    UserMessageDetailActivity.start(this, message.getArticleId());
  }
}
