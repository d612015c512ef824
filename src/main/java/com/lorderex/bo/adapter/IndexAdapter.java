/*
 * Supplies the rows of a ListView from a list of Index objects. It reuses a recycled row view when
 * the list offers one and fills its three text fields from tipt, zs and des. getItem returns null
 * and getItemId returns 0, so rows can't be looked up through the adapter.
 */
package com.lorderex.bo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorderex.bo.R;
import com.lorderex.bo.domain.Index;

import java.util.List;

public class IndexAdapter extends BaseAdapter {
	/**
	 * The list is kept by reference, so getCount reports its current size.
	 */
	private  List<Index> indexs;
	private  Context context;
	
	public IndexAdapter(Context context,List<Index> indexs){
		this.context=context;
		this.indexs=indexs;
	}
	@Override
	public int getCount() {
		return indexs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Index index = indexs.get(position);
		View view=null;
		
		// A fresh row is inflated only when there is no recycled view; both paths share the same
		// filling code below.
		if (convertView==null) {
			view = View.inflate(context, R.layout.list_sd_zhishu, null);
		}else {
			view=convertView;
		}
		TextView tv_tipt = (TextView) view.findViewById(R.id.tv_sd_tipt);
		TextView tv_zs=(TextView) view.findViewById(R.id.tv_sd_zs);
		TextView tv_des=(TextView) view.findViewById(R.id.tv_sd_des);
		tv_tipt.setText(index.getTipt());
		tv_zs.setText(index.getZs());
		tv_des.setText(index.getDes());
		return view;
	}

}
