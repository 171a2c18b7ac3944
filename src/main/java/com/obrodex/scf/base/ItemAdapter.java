/*
 * ListView adapter that inflates one data-binding layout per row and binds each item to a single
 * binding variable. It keeps the caller's list by reference, so the owner changes that list and
 * then calls notifyDataSetChanged.
 */
package com.obrodex.scf.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ItemAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> items;
    private int layoutId;
    private int variableId;

    public ItemAdapter(Context context, List<T> items, int layoutResId, int bindingVariableId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutResId;
        this.variableId = bindingVariableId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem and getView still index into it directly.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewDataBinding binding;
        // A recycled row reuses the binding already attached to its view instead of inflating
        // again.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false);
        } else {
            binding = DataBindingUtil.getBinding(convertView);
        }
        binding.setVariable(variableId, items.get(position));
        // Applies the new item immediately, so a recycled row does not briefly show the previous
        // item's data.
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
