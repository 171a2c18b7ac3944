/*
 * Shows risk control details: a description text and a swipeable banner of company images.
 * createView inflates the layout, sets a GalleryController as the binding handler, and attaches an
 * ImageBannerAdapter that reads the shared images list. Each ProductDetailsZip event, delivered on
 * the main thread, replaces images, notifies the adapter and attaches the indicator to the view
 * pager.
 */
package com.obrodex.scf.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrodex.scf.R;
import com.obrodex.scf.activity.ImageGalleryActivity;
import com.obrodex.scf.base.BaseFragment;
import com.obrodex.scf.databinding.FragmentDetailRiskControlBinding;
import com.obrodex.scf.format.ImageLoader;
import com.obrodex.scf.http.bean.ProductDetailsBean;
import com.obrodex.scf.http.bean.ProductDetailsZip;

import in.srain.cube.views.banner.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RiskControlFragment extends BaseFragment {
    private FragmentDetailRiskControlBinding binding;

    /**
     * Image paths shared by the banner adapter, the gallery controller and the gallery launch on
     * click.
     */
    private List<String> images = new ArrayList<>();
    private ImageBannerAdapter adapter;

    private void setupBanner() {
        adapter = new ImageBannerAdapter();
        binding.sliderBanner.setAdapter(adapter);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_detail_risk_control,
                container, false);
        binding.setHandler(new GalleryController());
        setupBanner();
        return binding.getRoot();
    }

    /**
     * The list is refilled before notifyDataSetChanged and setupViewPager, so the adapter count
     * and the indicator see the new images.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveProductDetailsZipEvent(ProductDetailsZip zip) {
        ProductDetailsBean bean = zip.getDetails();
        binding.descText.setText(bean.getSafeguardDesc());
        images.clear();
        images.addAll(bean.getCompanyImages());
        adapter.notifyDataSetChanged();
        binding.indicator.setupViewPager(binding.viewPager);
    }

    /**
     * Page stepping for the view pager, set as the layout binding's handler in createView.
     * showPrevious stays at 0 on the first page, and from page 2 it moves to 1. showNext moves
     * forward while the current index is below images.size(), for example from 0 to 1.
     */
    public class GalleryController {
        public void showPrevious() {
            int index = binding.viewPager.getCurrentItem();
            if (index > 0) {
                index = index - 1;
            }
            binding.viewPager.setCurrentItem(index);
        }

        public void showNext() {
            int index = binding.viewPager.getCurrentItem();
            if (index < images.size()) {
                index = index + 1;
            }
            binding.viewPager.setCurrentItem(index);
        }
    }

    private class ImageBannerAdapter extends BannerAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            return images.size();
        }

        /**
         * Each page inflates its own item view, loads the image at that position through
         * ImageLoader, and uses the adapter as its click listener.
         */
        @Override
        public View getView(LayoutInflater inflater, int position) {
            String filePath = images.get(position);
            View contentView = inflater.inflate(R.layout.view_item_gallery, null);
            contentView.setOnClickListener(this);
            ImageView contentImage = contentView.findViewById(R.id.iv_item);
            ImageLoader.loadImage(getBaseActivity(), filePath, contentImage);
            return contentView;
        }

        /**
         * Opens the gallery with the whole image list, starting at the view pager's current item
         * rather than at a position stored on the clicked view.
         */
        @Override
        public void onClick(View v) {
            ImageGalleryActivity.start(getBaseActivity(), images,
                    binding.viewPager.getCurrentItem());
        }
    }
}
