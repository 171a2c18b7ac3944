/*
 * Hosts two back-record lists in a ViewPager, one per repayment method code, and keeps a radio
 * group in step with them. Taps reach the pager through the PageSwitcher handler set on the
 * binding. Swipes check the matching radio button through PageChangeListener.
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
import com.obrodex.scf.base.BaseListFragment;
import com.obrodex.scf.databinding.FragmentBackRecordContainerBinding;

public class BackRecordContainerFragment extends BaseListFragment {

    private FragmentBackRecordContainerBinding binding;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * initView fills this array anew on every createView, and the adapter hands out these
     * instances by position.
     */
    private BaseFragment[] fragments = new BaseFragment[2];

    private void initView() {
        // one page per repayment method code
        fragments[0] = BackRecordFragment.newInstance("1");
        fragments[1] = BackRecordFragment.newInstance("8");
        pagerAdapter = new FragmentsAdapter();
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    @Nullable
    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_back_record_container, container, false);
        binding.setHandler(new PageSwitcher());
        initView();
        return binding.getRoot();
    }

    /**
     * Bound as the layout's handler. After setPage moves the pager, onPageSelected checks the
     * matching radio button.
     */
    public class PageSwitcher {
        public void setPage(int page) {
            binding.viewPager.setCurrentItem(page);
        }
    }

    private class FragmentsAdapter extends FragmentPagerAdapter {
        private FragmentsAdapter() {
            // Uses the child fragment manager so that the pages belong to this fragment.
            super(BackRecordContainerFragment.this.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Clamps the position into 0..1, so the array is never indexed out of range; for
            // example, 5 becomes 1 and -2 becomes 0.
            position = (position <= 1) ? position : 1;
            position = (position >= 0) ? position : 0;

            return fragments[position];
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < fragments.length) {
                // Assumes radio group child i is a RadioButton, in the same order as the pages.
                RadioButton child = (RadioButton) binding.radioGroup.getChildAt(position);
                child.setChecked(true);
            }
        }
    }
}
