/*
 * Binds android:src given as a String, so ImageLoader loads the image into the ImageView using the
 * view's own context.
 */
package com.obrodex.scf.binding;

import android.databinding.BindingAdapter;
import android.widget.ImageView;

import com.obrodex.scf.format.ImageLoader;

/**
 * 绑定ImageView的一些属性
 */

public class ImageBindings {

    @BindingAdapter("android:src")
    public static void loadImage(ImageView imageView, String imageUrl) {
        ImageLoader.loadImage(imageView.getContext(), imageUrl, imageView);
    }
}
