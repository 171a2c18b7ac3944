/*
 * Footer shown below the list by the load-more container. It switches between a spinning icon with
 * loading text, a final empty or no-more message, a tap-to-load prompt and an error message. The
 * container calls the LoadMoreUIHandler methods as loading progresses, and
 * SimplifyListView.loadMoreError calls onLoadError directly after finishing the load. A single
 * rotation built at construction spins the icon, and every state other than loading stops it and
 * hides the icon.
 */
package com.obrodex.scf.widget.listview.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.cache.AppConstants;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

/**
 * Custom  footer
 */
public class CustomFooter extends RelativeLayout implements LoadMoreUIHandler {

    private static final String TAG = CustomFooter.class.getSimpleName();
    private TextView    textView;
    private ImageView   imageView;
    private Animation   animation;

    public CustomFooter(Context context) {
        this(context, null);
    }

    public CustomFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_widget_load_more_custom_footer, this);
        imageView = findViewById(R.id.view_widget_load_more_custom_footer_image_view);
        textView = findViewById(R.id.view_widget_load_more_custom_footer_text_view);
        initAnimation();
    }

    private void initAnimation() {
        // One full turn about the icon's centre, repeated without end at constant speed, with the
        // period taken from AppConstants.loadingRotationDuration.
        animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(AppConstants.loadingRotationDuration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
    }

    private void startLoading() {
        if (animation == null) {
            initAnimation();
        }
        // Clearing first restarts the spin from zero degrees when loading begins again while the
        // icon is already spinning.
        imageView.clearAnimation();
        imageView.startAnimation(animation);
    }

    private void stopLoading() {
        imageView.clearAnimation();
        // The icon is hidden as well as stopped, so onLoading has to show it again before
        // starting.
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onLoading(LoadMoreContainer loadMoreContainer) {
        // 底部显示
        setVisibility(View.VISIBLE);
        // 显示加载图标
        imageView.setVisibility(View.VISIBLE);
        startLoading();
        textView.setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer loadMoreContainer, boolean isEmpty, boolean hasMore) {
        // With nothing more to load, the footer stays visible with a final message; otherwise it
        // goes INVISIBLE and keeps its height until the next load.
        if (!hasMore){
            // 底部显示
            setVisibility(View.VISIBLE);
            stopLoading();
            if (isEmpty) {
                textView.setText(R.string.cube_views_load_more_loaded_empty);
            }else{
                textView.setText(R.string.cube_views_load_more_loaded_no_more);
            }
        } else {
            //  整个底部不显示
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer loadMoreContainer) {
        // 底部布局显示
        setVisibility(View.VISIBLE);
        stopLoading();
        textView.setText(R.string.cube_views_load_more_click_to_load_more);
    }

    /**
     * Not part of cube-sdk 1.0.44's LoadMoreUIHandler; SimplifyListView.loadMoreError calls it.
     */
    public void onLoadError(LoadMoreContainer loadMoreContainer, int errorCode, String errorMessage) {
        // 底部显示
        setVisibility(View.VISIBLE);
        stopLoading();
        // The code and message are not shown; the footer always displays the same error string.
        textView.setText(R.string.cube_views_load_more_error);
    }
}
