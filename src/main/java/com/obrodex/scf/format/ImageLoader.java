/*
 * Loads a URL into an ImageView with Glide, either as-is or center-cropped. An empty URL or a null
 * target does nothing and leaves the old image in place. Clearing the view first cancels any load
 * still pending for it, so a slower earlier request can't overwrite the new image.
 */
package com.obrodex.scf.format;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void loadCroppedImage(Context context, String croppedImageUrl, ImageView target) {
        if (!TextUtils.isEmpty(croppedImageUrl) && target != null) {
            Glide.clear(target);
            Glide.with(context)
                    .load(croppedImageUrl)
                    .centerCrop()
                    .into(target);
        }
    }

    public static void loadImage(Context context, String imageUrl, ImageView target) {
        if (!TextUtils.isEmpty(imageUrl) && target != null) {
            Glide.clear(target);
            Glide.with(context)
                    .load(imageUrl)
                    .into(target);
        }
    }

}
