/*
 * Puts two InflowOutflowFragment pages, created with 0 and 1, in a ViewPager and keeps a radio
 * group in step with it both ways. PageSwitcher, given to the layout as its handler, moves the
 * pager to the chosen page. PageChangeListener checks the matching radio button whenever the pager
 * lands on a page. The fragments array is filled before the adapter is set, because getItem reads
 * from it.
 */
package com.obrodex.scf.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.base.BaseFragment;
import com.obrodex.scf.databinding.ActivityInflowAndOutflowBinding;
import com.obrodex.scf.fragment.InflowOutflowFragment;

/**
 * 流入流出: recharge (page 0) and withdraw (page 1) records, pages of InflowOutflowFragment, with a
 * radio tab bar kept in step.
 */
public class InflowAndOutflowActivity extends BaseActivity {

    private ActivityInflowAndOutflowBinding binding;
    /**
     * The index is both the page position and the argument given to newInstance. Its length of 2
     * is the page count.
     */
    private BaseFragment[] fragments = new BaseFragment[2];

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        binding = bindContentView(this, R.layout.activity_inflow_and_outflow);
        binding.setHandler(new PageSwitcher());
        binding.titleBar.setDefaultBackAction();

        fragments[0] = InflowOutflowFragment.newInstance(0);
        fragments[1] = InflowOutflowFragment.newInstance(1);
        binding.viewPager.setAdapter(new TabPagerAdapter());
        binding.viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Bound through setHandler: the radio buttons switch the page, 0 recharge and 1 withdraw.
     */
    public class PageSwitcher {
        public void switchPage(int page) {
            // The page is a position in the adapter, so only 0 and 1 map to fragments.
            binding.viewPager.setCurrentItem(page);
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        TabPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when no fragment is already attached for
            // that position. After a restore, the fragment manager's copy is shown instead of the
            // new entry here.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The radio group's children are the radio buttons in page order.
            ((RadioButton) binding.radioGroup.getChildAt(position)).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
