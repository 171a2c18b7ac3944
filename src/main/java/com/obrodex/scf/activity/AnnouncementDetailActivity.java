/*
 * start() puts the article id into the Intent, and onInit reads it back, binds the layout and
 * calls loadDetail. The detail is fetched on an io thread and checked on the main thread, where a
 * response without data becomes an HttpStatusException. The subscription is bound to the activity
 * lifecycle; success fills the views in showDetail, and an API error shows an exit dialog.
 */
package com.obrodex.scf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.databinding.ActivityAnnouncementDetailBinding;
import com.obrodex.scf.http.bean.AnnouncementDetailBean;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.callback.LoadingObserver;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.request.AnnouncementDetailParams;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows one announcement: title, date and the HTML content. Its article id arrives in the
 * "extra_article_id" extra set by start().
 */
public class AnnouncementDetailActivity extends BaseActivity {

    private String articleId;
    private ActivityAnnouncementDetailBinding binding;

    public static void start(Context context, String articleId) {
        Intent intent = new Intent(context, AnnouncementDetailActivity.class);
        // This key must match the one read in onInit.
        intent.putExtra("extra_article_id", articleId);
        context.startActivity(intent);
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        // Null when the activity is started without the extra; it is passed to the request
        // unchanged.
        articleId = getIntent().getStringExtra("extra_article_id");
        binding = bindContentView(this, R.layout.activity_announcement_detail);
        binding.titleBar.setDefaultBackAction();
        loadDetail();
    }

    private void loadDetail() {
        AnnouncementDetailParams params = new AnnouncementDetailParams();
        params.setArticleId(articleId);
        // subscribeOn moves the network call to the io scheduler; observeOn comes before flatMap,
        // so the data check and the observer both run on the main thread.
        getApi().fetchAnnouncementDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<BaseResponse<AnnouncementDetailBean>, ObservableSource<AnnouncementDetailBean>>() {
                    @Override
                    public ObservableSource<AnnouncementDetailBean> apply(@NonNull BaseResponse<AnnouncementDetailBean> response) throws Exception {
                        // Missing data is turned into an API error, so it goes through onApiError;
                        // RxJava 2 also does not allow a null to be emitted to onNext.
                        if (response.getData() == null) {
                            throw new HttpStatusException("获取公告详情失败");
                        }
                        return Observable.just(response.getData());
                    }
                })
                .compose(this.<AnnouncementDetailBean>bindToLifecycle())
                .subscribe(new LoadingObserver<AnnouncementDetailBean>(this) {
                    @Override
                    public void onApiError(@NonNull HttpStatusException exception) {
                        // The default LoadingObserver handling runs before the dialog is shown.
                        super.onApiError(exception);
                        // Without the detail there is nothing to show, so offer to leave.
                        showExitDialog(exception.getMessage());
                    }

                    @Override
                    public void onNext(@NonNull AnnouncementDetailBean detail) {
                        showDetail(detail);
                    }
                });
    }

    private void showDetail(AnnouncementDetailBean detail) {
        binding.tvTitle.setText(detail.getArticleTitle());
        // The date is shown after the 发布日期 label exactly as the server sends it.
        binding.tvDate.setText("发布日期：" + detail.getCreateTime());
        // loadDataWithBaseURL takes the HTML as it is; with a null base URL, relative links in the
        // content have no origin to resolve against.
        binding.webView.loadDataWithBaseURL(null, detail.getArticleContent(), "text/html", "UTF-8", null);
    }
}
