/*
 * Shows two record lists in a ViewPager and lets the user switch between them by swiping or by
 * picking from a drop-down popup anchored to the title bar. Both paths end in selectTab. It marks
 * one ToggleItem in records as selected, copies its label into the title, refreshes and closes the
 * popup, and moves the pager only when it is not already on that page. The title bar's end arrow
 * follows the popup: it points down while the popup is shown, and the dismiss listener turns it
 * back up. The pager's pages are held in the fragments array, which getItem reads.
 */
package com.obrodex.scf.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.base.BaseFragment;
import com.obrodex.scf.databinding.ActivityInvestmentRecordBinding;
import com.obrodex.scf.dialog.BankListDialog;
import com.obrodex.scf.format.ViewUtils;
import com.obrodex.scf.fragment.BackRecordContainerFragment;
import com.obrodex.scf.fragment.InvestmentRecordListFragment;
import com.obrodex.scf.model.ToggleItem;
import com.obrodex.scf.widget.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class InvestmentRecordActivity extends BaseActivity {

    private ActivityInvestmentRecordBinding binding;
    private BankListDialog recordPopup;
    /**
     * Popup entries, matched by index to the pager pages. One entry is selected at a time,
     * starting with index 0.
     */
    private List<ToggleItem> records = new ArrayList<>();
    /**
     * Pager pages: index 0 is the investment list and index 1 the back-record container. Both are
     * filled in setupViews before the adapter is attached.
     */
    private BaseFragment[] fragments = new BaseFragment[2];
    private FragmentPagerAdapter pagerAdapter;


    private void setupViews() {
        binding.titleBar.setEndDrawable(R.drawable.img_pull_up);
        binding.titleBar.setDrawablePadding(ViewUtils.dpToPixelInt(this, 5));
        binding.titleBar.setMidWrapContent();
        binding.titleBar.setOnTitleBarClickListener(new TitleBarClickListener());

        // Reuse fragments restored by the fragment manager, if any
        BaseFragment fragment=getFragment(InvestmentRecordListFragment.class);
        // Only the list fragment is used to detect a restore. When it is found, the second page is
        // taken as whatever getFragment returns for its class.
        if(fragment==null){
            fragments[0] = new InvestmentRecordListFragment();
            fragments[1] = new BackRecordContainerFragment();
        }else{
            fragments[0]=fragment;
            fragments[1]=getFragment(BackRecordContainerFragment.class);
        }

        pagerAdapter = new TabPagerAdapter();
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(new PageChangeListener());

        // Cleared before adding so a second call does not leave four entries. The first label
        // starts selected to match the pager's initial page 0.
        records.clear();
        records.add(new ToggleItem("投资记录", true));
        records.add(new ToggleItem("回款记录", false));
    }


    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        binding = bindContentView(this, R.layout.activity_investment_record);
        setupViews();
    }


    private class TitleBarClickListener implements TitleBar.OnTitleBarClickListener {

        @Override
        public void onLeftClick(ViewGroup rootView, View childView) {
            finish();
        }

        @Override
        public void onRightClick(ViewGroup rootView, View childView) {

        }

        @Override
        public void onMidClick(ViewGroup rootView, View childView) {
            // Three cases. With no popup yet, or with the popup hidden, it is shown and the arrow
            // turns down. A visible popup is dismissed, and the dismiss listener turns the arrow
            // back up.
            if (recordPopup == null) {
                showRecordPopup();
                binding.titleBar.setEndDrawable(R.drawable.img_pull_down);
            } else if (!recordPopup.isShowing()) {
                showRecordPopup();
                binding.titleBar.setEndDrawable(R.drawable.img_pull_down);
            } else {
                recordPopup.dismiss();
            }
        }
    }


    private class PopupDismissListener extends BasePopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            binding.titleBar.setEndDrawable(R.drawable.img_pull_up);
        }
    }


    /**
     * Builds the popup on first use and wires it to records, the tab click listener and the
     * dismiss listener, so later calls reuse it. Showing is skipped when it is already visible.
     */
    private void showRecordPopup() {
        if (recordPopup == null) {
            recordPopup = new BankListDialog(this);
            recordPopup.setItems(records);
            recordPopup.setItemClickListener(new TabItemClickListener());
            recordPopup.setOnDismissListener(new PopupDismissListener());
        }

        if (!recordPopup.isShowing())
            recordPopup.showPopupWindow(binding.titleBar);
    }


    /**
     * Called from popup item clicks and from onPageSelected. When a popup click moves the pager,
     * the pager reports the new page through onPageSelected and this method runs again. The final
     * check then finds that page already current and stops, so the calls do not loop. Example:
     * picking index 1 on page 0 sets item 1, which calls selectTab(1); there 1 equals the current
     * item and nothing more moves.
     */
    private void selectTab(int index) {
        for (int i = 0; i < records.size(); i++) {
            ToggleItem tab = records.get(i);
            tab.setSelected(i == index);
            if (tab.isSelected())
                binding.titleBar.setMidText(tab.getLabel());
        }

        // The popup may not exist yet when the first selection comes from a swipe.
        if (recordPopup != null) {
            recordPopup.setItems(records);
            recordPopup.dismiss();
        }

        if (index != binding.viewPager.getCurrentItem())
            binding.viewPager.setCurrentItem(index, false);
    }


    private class TabItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            selectTab(position);
        }
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            selectTab(index);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * FragmentPagerAdapter calls getItem only for pages the fragment manager does not already
     * hold. Restored pages are found by tag, and the array supplies the rest.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int index) {
            // Clamps the index into 0..1. Example: getItem(5) returns fragments[1] and getItem(-1)
            // returns fragments[0].
            if (index > 1) index = 1;
            if (index < 0) index = 0;
            return fragments[index];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


}
