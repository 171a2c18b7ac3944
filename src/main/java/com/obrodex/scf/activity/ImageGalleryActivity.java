/*
 * Shows a list of image URLs one per page in a ViewPager. Each page is an ImageView filled through
 * ImageLoader, and the title bar shows "current/total". start copies the list and the start
 * position into extras. onInit reads them back, falls back to an empty list, attaches the adapter
 * and then selects the page. The images field is shared by the adapter and showIndex, so it must
 * be set before the adapter is attached.
 */
package com.obrodex.scf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.databinding.ActivityImageGalleryBinding;
import com.obrodex.scf.format.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a list of image URLs ("extra_images"), opened at "extra_position". The
 * title shows "current/total".
 */
public class ImageGalleryActivity extends BaseActivity {

    private ActivityImageGalleryBinding binding;
    private List<String> images;

    public static void start(Context context, List<String> images, int position) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        // The list is copied into an ArrayList because putStringArrayListExtra takes that type, so
        // any List can be passed in.
        intent.putStringArrayListExtra("extra_images", new ArrayList<>(images));
        intent.putExtra("extra_position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        images = getIntent().getStringArrayListExtra("extra_images");
        // A missing extra gives an empty gallery, with a count of 0 and an empty title, rather
        // than a null list that getCount and showIndex would dereference.
        if (images == null) {
            images = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("extra_position", 0);

        binding = bindContentView(this, R.layout.activity_image_gallery);
        binding.titleBar.setDefaultBackAction();
        binding.viewPager.setAdapter(new GalleryAdapter());
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Passing false skips the scroll animation. The line below reads getCurrentItem back, so
        // the title shows the page the pager actually selected.
        binding.viewPager.setCurrentItem(position, false);
        // Sets the title for the opening page here instead of waiting for the page listener.
        showIndex(binding.viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // The zero-based position is shown plus one, so position 2 of 5 images gives "3/5". With
        // an empty list the title is left blank.
        binding.titleBar.setMidText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is the ImageView that instantiateItem returns, so a view matches
            // only itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Every page gets a new ImageView that fills the container, and destroyItem removes it
            // again. Views are never reused.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.loadImage(ImageGalleryActivity.this, images.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
