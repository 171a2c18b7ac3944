/*
 * Hosts four product-detail pages in a ViewPager and keeps a row of four tab buttons in step
 * through the EventBus. Swiping a page, or calling PageSelector.selectPage from the layout, posts
 * a Message whose what is 4096 and whose arg1 is the index. When the fragment is registered with
 * the bus, onClickCategoryEvent then checks that tab and moves the pager. A ProductDetailsZip
 * event relabels the fourth tab according to the repayment method. setupViews must run in
 * createView before any event arrives, since both handlers read tabButtons.
 */
package com.obrodex.scf.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseFragment;
import com.obrodex.scf.databinding.FragmentInvestmentDetailsBinding;
import com.obrodex.scf.format.EventBusHelper;
import com.obrodex.scf.http.bean.ProductDetailsZip;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 产品详情
 *
 */

public class InvestmentDetailsFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private SparseArray<BaseFragment> pages;
    private SparseArray<RadioButton> tabButtons;

    private FragmentInvestmentDetailsBinding binding;

    private void setupViews() {
        // The four page fragments are built once per fragment instance; each new view gets its own
        // adapter and tab buttons.
        if (pages == null) {
            pages = new SparseArray<>(4);
            pages.put(0, new ProjectIntroductionFragment());
            pages.put(1, new RiskControlFragment());
            pages.put(2, new InvestmentRecordFragment());
            pages.put(3, new RepaymentScheduleFragment());
        }
        binding.viewPager.setAdapter(new DetailsPagerAdapter());

        // The map object is kept, but setupViews overwrites all four entries from each new root
        // view, so the buttons belong to the current layout.
        if (tabButtons == null) {
            tabButtons = new SparseArray<>(4);
        }
        View parent = binding.getRoot();
        tabButtons.put(0, findView(parent, R.id.investment_details_rb_1));
        tabButtons.put(1, findView(parent, R.id.investment_details_rb_2));
        tabButtons.put(2, findView(parent, R.id.investment_details_rb_3));
        tabButtons.put(3, findView(parent, R.id.investment_details_rb_4));

        binding.viewPager.addOnPageChangeListener(this);
        // With a limit equal to the page count of 4, the pager keeps every page alive instead of
        // recreating pages that scroll out of view.
        binding.viewPager.setOffscreenPageLimit(pages.size());
    }

    /**
     * Static so that PageSelector, a static nested class, can call it. The selection goes round
     * through the bus rather than straight to the pager.
     */
    private static void postPageSelected(int index) {
        Message msg = new Message();
        // 4096 identifies a category page change event
        msg.what = 4096;
        msg.arg1 = index;
        EventBusHelper.post(msg);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_investment_details, container, false);
        binding.setFragment(new PageSelector());
        setupViews();
        return binding.getRoot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickCategoryEvent(Message msg) {
        if (4096 == msg.what) {
            int index = msg.arg1;
            // Indices outside the filled tab map are ignored; for example, 4 does nothing when
            // there are four tabs.
            if (index >= 0 && index < tabButtons.size()) {
                tabButtons.get(index).setChecked(true);
                binding.viewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        postPageSelected(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveProductDetailsZipEvent(ProductDetailsZip zip) {
        if (null != zip) {
            RadioButton fourthTab = tabButtons.get(3);
            // Repay method 8, the same code the back-record pages treat specially, selects the
            // repayment-record label; any other value selects the repayment-plan label.
            if (8 == zip.getDetails().getRepayMethod()) {
                fourthTab.setText("还款记录");
            } else {
                fourthTab.setText("还款计划");
            }
        }
    }

    public static class PageSelector {
        public void selectPage(int index) {
            postPageSelected(index);
        }
    }

    private class DetailsPagerAdapter extends FragmentPagerAdapter {
        public DetailsPagerAdapter() {
            super(InvestmentDetailsFragment.this.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // SparseArray.get returns null for keys that setupViews never put; getCount keeps
            // positions within 0..3.
            return pages.get(position);
        }
    }
}
