/*
 * Builds a 12-key number pad in a grid and edits a bound EditText from key taps. The constructor
 * inflates the layout, fills valueList and passes that same list to a KeyboardAdapter, so a
 * rebuild in refreshKeys shows up after notifyDataSetChanged. bindInput installs a listener that
 * appends digits, adds the decimal key only when the text has no ".", and deletes the last
 * character, moving the cursor to the end each time.
 */
package com.obrodex.scf.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.obrodex.scf.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义虚拟
 * 
 * 
 */
public class VirtualKeyboardView extends RelativeLayout {
	private Context context;

	private GridView gridView;
	private RelativeLayout layoutBack;
	private KeyboardAdapter adapter;

	private ArrayList<Map<String, String>> valueList;

	public VirtualKeyboardView(Context context) {
		this(context, null);
	}

	public VirtualKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = View.inflate(context, R.layout.view_widget_keyboard_layout, null);
		valueList = new ArrayList<Map<String, String>>();
		layoutBack = view.findViewById(R.id.layoutBack);
		gridView = view.findViewById(R.id.gv_keybord);
		// Starts with decimalType 1, so position 9 shows ".".
		buildKeys(1);
		setupAdapter();
		this.addView(view);
	}
	
	private void setupAdapter() {
		adapter = new KeyboardAdapter(this.context, this.valueList);
		gridView.setAdapter(adapter);
	}
	
	/**
	 * Fills positions 0-8 with "1" to "9", position 9 with "." for type 1 and "00" for any other
	 * type, position 10 with "0" and position 11 with an empty name for the delete key.
	 */
	private void buildKeys(int decimalType) {
		// Cleared in place rather than replaced, because the adapter holds this same list object.
		valueList.clear();
		for (int i = 1; i < 13; i++) {
			Map<String, String> map = new HashMap<String, String>();
			if (i < 10) {
				map.put("name", String.valueOf(i));
			} else if (i == 10) {
				if(1 == decimalType){
					map.put("name", ".");
				}else{
					map.put("name", "00");
				}
			} else if (i == 11) {
				map.put("name", String.valueOf(0));
			} else if (i == 12) {
				map.put("name", "");
			}
			valueList.add(map);
		}
	}
	
	public void refreshKeys(int decimalType) {
		// Only types 1 and 2 rebuild the keys; any other value leaves them as they are.
		if (1 != decimalType && 2 != decimalType) {
			return;
		}
		
		buildKeys(decimalType);
		adapter.notifyDataSetChanged();
	}
	
	public void bindInput(EditText editAmount) {
		// Each call replaces the grid's listener, so only the last EditText bound receives input.
		gridView.setOnItemClickListener(new KeyClickListener(editAmount));
	}
	
	public GridView getGridView() {
		return gridView;
	}

	public RelativeLayout getLayoutBack() {
		return layoutBack;
	}
	
	public ArrayList<Map<String, String>> getValueList() {
		return valueList;
	}	
	
	private class KeyClickListener implements AdapterView.OnItemClickListener {
		/**
		 * The EditText is held weakly, so this listener alone does not keep it reachable.
		 */
		private WeakReference<EditText> textRef;
		
		public KeyClickListener(EditText edit) {
			this.textRef = new WeakReference<EditText>(edit);
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			EditText editText = textRef.get();
			
			// Covers positions 0-8 and 10, the digits 1-9 and 0; e.g. text "12" with position 10
			// becomes "120". The text is trimmed first.
			if (position < 11 && position != 9) { // 点击0~9按钮
				String amount = editText.getText().toString().trim();
				amount = amount + valueList.get(position).get("name");
				editText.setText(amount);
				editText.setSelection(editText.getText().length());
			} else if (position == 9) { // 点击.按钮
				String amount = editText.getText().toString().trim();
				// Appends only when there is no "." yet, so "1.5" stays as it is; in type 2 the
				// "00" key follows the same check.
				if(!amount.contains(".")){
					amount = amount + valueList.get(position).get("name");
					editText.setText(amount);
					editText.setSelection(editText.getText().length());
				}
			} else if (position == 11) { // 点击退格键
				String amount = editText.getText().toString().trim();
				if (amount.length() > 0) {
					// Drops the last character of the trimmed text; empty text is left untouched.
					amount = amount.substring(0,amount.length() - 1);
					editText.setText(amount);
					editText.setSelection(editText.getText().length());
				}
			}
		}
	}
}
