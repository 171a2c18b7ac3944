/*
 * Loads and shows one message's title, date and content, keyed by the notice id that start puts
 * into the launch intent under extra_notice_id. onInit reads that id, binds the layout, blanks the
 * text fields and then requests the detail on the io scheduler. toDetailResult turns missing data
 * into an HttpStatusException, and API errors open an exit dialog with the error message.
 */
package com.obrodex.scf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.databinding.ActivityUserMessageDetailBinding;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.MessageDetailBean;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.MessageDetailParams;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class UserMessageDetailActivity extends BaseActivity {

  private String noticeId;
  private ActivityUserMessageDetailBinding binding;

  /**
   * Runs before loadDetail, so the three text views start empty until showDetail fills them.
   */
  private void clearViews() {
    binding.titleBar.setDefaultBackAction();
    binding.titleText.setText("");
    binding.dateText.setText("");
    binding.contentText.setText("");
  }

  private void loadDetail() {
    MessageDetailParams params = new MessageDetailParams();
    params.setNoticeId(noticeId);

    getApi().getMessageDetail(params)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .flatMap(this::toDetailResult)
        .compose(bindToLifecycle())
        .subscribe(new LoadingObserver<MessageDetailBean>(this) {
          // super runs first so the base observer handles the error before the exit dialog opens.
          @Override public void onApiError(@NonNull HttpStatusException exception) {
            super.onApiError(exception);

            showExitDialog(exception.getMessage());
          }

          @Override public void onNext(@NonNull MessageDetailBean messageDetailBean) {
            showDetail(messageDetailBean);
          }
        });
  }

  private ObservableSource<MessageDetailBean> toDetailResult(
      @NonNull BaseResponse<MessageDetailBean> response) throws Exception {
    MessageDetailBean messageDetailBean = response.getData();
    if (messageDetailBean == null) {
      throw new HttpStatusException("获取消息详情失败");
    }

    return Observable.just(messageDetailBean);
  }

  private void showDetail(MessageDetailBean detail) {
    binding.titleText.setText(detail.getArticleTitle());
    binding.dateText.setText("发布日期：" + detail.getCreateTime());
    binding.contentText.setText(detail.getArticleContent());
  }

  @Override protected void onInit(@Nullable Bundle savedInstanceState) {
    // getStringExtra gives null when the extra is absent, and the value is sent as is in
    // MessageDetailParams.
    noticeId = getIntent().getStringExtra("extra_notice_id");

    binding = bindContentView(this, R.layout.activity_user_message_detail);
    clearViews();
    loadDetail();
  }

  /**
   * The extra key here must match the one read in onInit, or the detail request gets a null id.
   */
  public static void start(Context context, String noticeId) {
    Intent intent = new Intent(context, UserMessageDetailActivity.class);
    intent.putExtra("extra_notice_id", noticeId);
    context.startActivity(intent);
  }
}
