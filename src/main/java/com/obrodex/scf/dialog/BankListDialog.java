/*
 * Popup listing ToggleItems, with an icon shown on the selected rows. onCreatePopupView inflates
 * the layout and connects a ListView to an ArrayAdapter that shares this dialog's items list, so
 * setItems replaces that list's contents in place and refresh tells the adapter to redraw. Row
 * clicks go to whatever listener the caller passes to setItemClickListener; the dialog itself
 * never changes selection. No show animation is supplied.
 */
package com.obrodex.scf.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BasePopup;
import com.obrodex.scf.base.ViewFinder;
import com.obrodex.scf.model.ToggleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换银行卡的列表
 */

public class BankListDialog extends BasePopup {

    private View rootView;
    /**
     * This is the same list instance the adapter holds, so assigning a new list object would leave
     * the adapter showing the old data.
     */
    private List<ToggleItem> items;
    private ItemAdapter adapter;
    private ListView listView;

    public BankListDialog(Activity context) {
        super(context);
    }

    /**
     * Depends on items and the adapter created in bindList, which runs when the popup view is
     * created.
     */
    public void setItems(@NonNull List<ToggleItem> newItems) {
        items.clear();
        items.addAll(newItems);
        refresh();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        // Before the view exists there is no ListView, so the listener is dropped rather than
        // stored.
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    @Override
    public View onCreatePopupView() {
        rootView = createPopupById(R.layout.view_stub_listbox);
        bindList();
        return rootView;
    }

    private void bindList() {
        // An existing list is reused if the view is created again, so earlier items are kept.
        if (items == null) {
            items = new ArrayList<>();
        }
        listView = findView(rootView, R.id.view_stub_listbox_lv_list_view);
        adapter = new ItemAdapter(getContext(), items);
        listView.setAdapter(adapter);
    }

    @Override
    public View getClickToDismissView() {
        return findView(rootView, R.id.view_stub_listbox_iv_dismiss);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    private class ItemAdapter extends ArrayAdapter<ToggleItem> {

        ItemAdapter(Context context, List<ToggleItem> items) {
            // 0 is passed as the layout resource because getView below inflates each row itself.
            super(context, 0, items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Recycled rows carry their ItemHolder in the view tag, so view lookups happen only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.view_stub_listbox_item, null);
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            ToggleItem item = getItem(position);
            if (item != null) {
                holder.titleView.setText(item.getLabel());
                // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned
                // whether or not a row is selected.
                holder.iconView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            }
            return convertView;
        }
    }

    private static class ItemHolder extends ViewFinder {
        TextView titleView;
        ImageView iconView;

        ItemHolder(View rootView) {
            titleView = findView(rootView, R.id.view_stub_listbox_item_tv_text);
            iconView = findView(rootView, R.id.view_stub_listbox_item_iv_icon);
        }

    }
}
