/*
 * Hosts four InvestmentListFragment pages, one for all period categories and one each for
 * categories 1 to 3, in a ViewPager kept in step with a radio-button tab group. Tab clicks move
 * the pager through TabClickHandler, and swipes check the matching radio button in onPageSelected.
 */
package com.obrodex.scf.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseFragment;
import com.obrodex.scf.cache.AppKeys;
import com.obrodex.scf.databinding.FragmentMainInvestmentBinding;

/**
 * 投资分页
 */
public class InvestmentTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = InvestmentTabFragment.class.getSimpleName();

    private FragmentMainInvestmentBinding binding;

    /**
     * Created once in initPages and reused if initPages runs again. It is null until lazy init.
     */
    private BaseFragment[] fragments;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_investment, container, false);
        binding.setPresenter(new TabClickHandler());
        return binding.getRoot();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initPages();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The radio button at the same child index of rgGroup is checked, so the tab order must
        // match the page order.
        if (position < 0 || position >= fragments.length) {
            return;
        }
        RadioButton rb = (RadioButton) binding.rgGroup.getChildAt(position);
        rb.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter() {
            // Uses the child fragment manager because the pages are nested inside this fragment.
            super(getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
    }

    public class TabClickHandler {
        /**
         * The presenter binding calls this with a tab index. Out-of-range indices are ignored, and
         * valid ones scroll the pager with animation.
         */
        public void switchPage(int page) {
            if (page < 0 || page >= fragments.length) {
                return;
            }
            binding.vpPager.setCurrentItem(page, true);
        }
    }

    private void initPages() {
        if (null == fragments) {
            fragments = new BaseFragment[4];
            fragments[0] = InvestmentListFragment.newInstance(AppKeys.allPeriodCategories);
            fragments[1] = InvestmentListFragment.newInstance("1");
            fragments[2] = InvestmentListFragment.newInstance("2");
            fragments[3] = InvestmentListFragment.newInstance("3");
        }
        binding.vpPager.setAdapter(new TabPagerAdapter());
        binding.vpPager.addOnPageChangeListener(this);
        // An offscreen limit equal to the page count means no page is destroyed when another one
        // is selected.
        binding.vpPager.setOffscreenPageLimit(fragments.length);
    }
}
