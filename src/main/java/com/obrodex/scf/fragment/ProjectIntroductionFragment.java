/*
 * Shows the product content text from a product details event. createView inflates the layout and
 * stores the binding. When a ProductDetailsZip event arrives on the main thread, the product
 * content from the details is written into tvContent.
 */
package com.obrodex.scf.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseFragment;
import com.obrodex.scf.databinding.FragmentDetailsProjectIntroductionBinding;
import com.obrodex.scf.http.bean.ProductDetailsBean;
import com.obrodex.scf.http.bean.ProductDetailsZip;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详情中的产品介绍页面
 */
public class ProjectIntroductionFragment extends BaseFragment {
    private FragmentDetailsProjectIntroductionBinding binding;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_details_project_introduction, container, false);
        return binding.getRoot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveProductDetailsZipEvent(ProductDetailsZip zip) {
        // binding must already have been set by createView when the event arrives, and the event
        // must carry its details object.
        ProductDetailsBean details = zip.getDetails();
        binding.tvContent.setText(details.getProductContent());
    }
}
