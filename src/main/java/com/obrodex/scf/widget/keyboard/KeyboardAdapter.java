/*
 * Feeds a list of key maps into a grid, showing each map's "name" entry as text and position 11 as
 * a delete icon. The list is held by reference, so a caller that rebuilds it in place and calls
 * notifyDataSetChanged changes the labels. Row views are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.obrodex.scf.widget.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodex.scf.R;

import java.util.ArrayList;
import java.util.Map;

public class KeyboardAdapter extends BaseAdapter {
	
	private ArrayList<Map<String, String>> keys;
	private Context context;

	public KeyboardAdapter(Context context,  ArrayList<Map<String, String>> keys) {
		this.context = context;
		this.keys = keys;
	}
	
	@Override
	public int getCount() {		
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.view_widget_keyboard_grid_item, null);
			holder = new ViewHolder();
			holder.keyText = convertView.findViewById(R.id.btn_keys);
			holder.deleteLayout = convertView.findViewById(R.id.imgDelete);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so its children are not looked up again.
			holder = (ViewHolder) convertView.getTag();
		}

		//9为小数点, 11为删除键
		if (position == 9) {
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			holder.keyText.setVisibility(View.VISIBLE);
			holder.keyText.setText(keys.get(position).get("name"));
		} else if (position == 11) {
			// Position 11 hides the text and shows the delete layout, so its map's name is never
			// shown.
			holder.keyText.setBackgroundResource(R.drawable.keyboard_delete_img);
			holder.deleteLayout.setVisibility(View.VISIBLE);
			holder.keyText.setVisibility(View.INVISIBLE);
		} else {
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			holder.keyText.setVisibility(View.VISIBLE);
			holder.keyText.setText(keys.get(position).get("name"));
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView keyText;
		public RelativeLayout deleteLayout;
	}
}
