/*
 * Feeds a ListView one string per row, each shown in the platform's simple_list_item_1 layout. The
 * backing list can be swapped with setList and read back by position with getChengshi.
 */
package com.lorderex.bo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the names of the list last given, one a row.
 */
public class ChengShiAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public ChengShiAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public String getChengshi(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read back through getChengshi, because this always gives null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A recycled row already holds the text1 view, so only new rows are inflated. Either way,
		// the text is set again for this position.
		if (convertView == null) {
			view = View.inflate(context, android.R.layout.simple_list_item_1, null);
		} else {
			view = convertView;
		}
		TextView tv_name = (TextView) view.findViewById(android.R.id.text1);
		tv_name.setText(list.get(position));
		return view;
	}
}
