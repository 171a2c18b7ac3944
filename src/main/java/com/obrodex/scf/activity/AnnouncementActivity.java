/*
 * Shows a two-page pager of announcement lists with a radio tab bar that follows the current page.
 * Both fragments are created once in onInit and served by TabPagerAdapter from the fragments
 * array. A tab tap goes through PageSwitcher.switchTo to setCurrentItem. Both taps and swipes end
 * in onPageSelected, which checks the matching radio button.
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
import com.obrodex.scf.databinding.AnnouncementActivityBinding;
import com.obrodex.scf.fragment.AnnouncementFragment;

/**
 * 公告 / 活动: two pages of AnnouncementFragment (type 0 and 1) with a radio tab bar kept in step.
 */
public class AnnouncementActivity extends BaseActivity {

    private AnnouncementActivityBinding binding;
    /**
     * The array length sets the page count, and indexes 0 and 1 match the radio buttons' order.
     */
    private BaseFragment[] fragments = new BaseFragment[2];

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        binding = bindContentView(this, R.layout.activity_announcement);
        binding.setHandler(new PageSwitcher());
        binding.titleBar.setDefaultBackAction();

        // Type 0 is the 公告 list and type 1 the 活动 list, matching the page numbers passed to
        // switchTo.
        fragments[0] = AnnouncementFragment.newInstance(0);
        fragments[1] = AnnouncementFragment.newInstance(1);
        binding.viewPager.setAdapter(new TabPagerAdapter());
        binding.viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Bound through setHandler: the radio buttons switch the page, 0 公告 and 1 活动.
     */
    public class PageSwitcher {
        public void switchTo(int page) {
            binding.viewPager.setCurrentItem(page);
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        TabPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when the fragment manager does not already
            // hold that page's fragment.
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

        /**
         * Runs for swipes and for setCurrentItem calls alike, so the tab bar always shows the
         * selected page.
         */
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
