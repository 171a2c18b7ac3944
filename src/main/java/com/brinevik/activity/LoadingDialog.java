/*
 * Dialog that plays a frame animation taken from a layout found by resource name. The animation
 * starts on show and stops on cancel or dismiss. Every one of these actions does nothing when the
 * context is null.
 */
package com.brinevik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.brinevik.ResourceLookup;

/**
 * 显示进度条
 */
public final class LoadingDialog extends Dialog {

    /**
     * 显示进度条动画的图片
     */
    private ImageView loadingImage;
    private Context context;
    private AnimationDrawable frameAnimation;
    private Activity ownerActivity;
    private LoadingDialog instance;


    private LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 构造显示进度条对象
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * 取消
     */
    @Override
    public final void cancel() {
        // With a null context even super.cancel is skipped, so the dialog stays as it was.
        if (this.context != null) {
            super.cancel();
            // The animation is only set in onCreate, so it can still be null when the dialog is
            // cancelled before it was ever shown.
            if (frameAnimation != null) {
                frameAnimation.stop(); // 停止进度条动画
            }
        }
    }

    /**
     * 退出
     */
    @Override
    public final void dismiss() {
        if (this.context != null) {
            super.dismiss();
            if (frameAnimation != null) {
                frameAnimation.stop();
            }
        }
    }

    /**
     * onCreate
     */
    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceLookup.getLayoutId(context,
                "waiting_dialog_content"));
        // The layout and the view id are both found by name, so renaming either resource breaks
        // this lookup at runtime rather than at compile time.
        this.loadingImage = findViewById(ResourceLookup.getRFieldValue(
                context, "id", "content_img_wait"));
        // The ImageView's drawable must be an AnimationDrawable; any other drawable throws
        // ClassCastException here.
        this.frameAnimation = (AnimationDrawable) this.loadingImage.getDrawable();
    }

    /**
     * 显示
     */
    @Override
    public final void show() {
        if (this.context != null) {
            super.show();
            // super.show runs onCreate on the first show, so frameAnimation is already set when
            // start is called.
            frameAnimation.start(); // 开始进度条动画
        }
    }
}
