/*
 * Grid adapter for forecast days that takes its list and its icon database from the
 * WeatherActivity it is built with. Each cell is inflated anew and shows the temperature, the
 * first two characters of the date and the weather text. Its background drawable is found by
 * looking up the weather text in the back database and prefixing "i" to the result.
 */
package com.lorderex.bo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorderex.bo.R;
import com.lorderex.bo.db.WeatherBackDatabase;
import com.lorderex.bo.domain.WeatherData;
import com.lorderex.bo.ui.WeatherActivity;

import java.util.List;

public class WeatherGridView extends BaseAdapter {
	private Context context;
	private List<WeatherData> weathers;
	private WeatherActivity activity;
	private WeatherBackDatabase db;
	
	public WeatherGridView(Context context){
		this.context=context;
		// The Context passed in must be a WeatherActivity, or this cast throws ClassCastException.
		this.activity = (WeatherActivity) context;
		weathers = activity.getData();
		db = activity.db;
	}
	@Override
	public int getCount() {
		return weathers.size();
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
		WeatherData data = weathers.get(position);
		View view = View.inflate(context, R.layout.grid_weather, null);
		TextView tv_temperature=(TextView) view.findViewById(R.id.tv_grid_temperature);
		TextView tv_date=(TextView) view.findViewById(R.id.tv_grid_date);
		TextView tv_weather=(TextView) view.findViewById(R.id.tv_grid_weather);
		TextView tv_grid_icon=(TextView) view.findViewById(R.id.tv_grid_icon);
		tv_temperature.setText(data.getTemperature());
		// A date shorter than two characters throws StringIndexOutOfBoundsException here.
		tv_date.setText(data.getDate().substring(0,2));
		tv_weather.setText(data.getWeather());
		String icon = db.queryBack(data.getWeather());
		// When no row matches, queryBack returns "allback", so the drawable name looked up is
		// "iallback"; getIdentifier returns 0 if no such drawable exists.
		int IconRId = context.getResources().getIdentifier("i" + icon,"drawable",context.getPackageName());
		tv_grid_icon.setBackgroundResource(IconRId);
		return view;
	}

}
