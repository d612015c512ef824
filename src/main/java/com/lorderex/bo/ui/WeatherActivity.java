/*
 * Shows the weather for one city from a Results object passed in the launching Intent, and lets
 * the user refresh it over the network or close the screen. onCreate binds the views, reads the
 * extra, opens a WeatherBackDatabase, fills the views and wires two clickable labels, in that
 * order, because setData needs results, weathers and db already set. A refresh runs MyAsyncTask:
 * its background step fetches JSON for the current city, and its post step parses it, swaps in the
 * new data and calls setData again. The database stays open until onDestroy.
 */
package com.lorderex.bo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorderex.bo.R;
import com.lorderex.bo.Tools.ParserJson;
import com.lorderex.bo.adapter.IndexAdapter;
import com.lorderex.bo.adapter.WeatherGridView;
import com.lorderex.bo.db.WeatherBackDatabase;
import com.lorderex.bo.domain.Index;
import com.lorderex.bo.domain.Results;
import com.lorderex.bo.domain.WeatherData;
import com.lorderex.bo.net.HttpUtils;
import com.lorderex.bo.thread.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherActivity extends Activity implements View.OnClickListener {

	private TextView tv_chengshi;
	private TextView tv_fanhui;
	private TextView tv_date;
	private TextView tv_wendu;
	private TextView tv_weather;
	private TextView tv_wind;
	private TextView tv_pm;
	private TextView tv_shuaxin;
	private ImageView iv_icon;
	private LinearLayout ll_weather;
	private Gallery gridView;
	private ListView lv_content;
	private List<Index> indexs;
	private List<WeatherData> weathers;
	private Results results;
	private String basepath;
	public WeatherBackDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		initView();
		getIntentData();
		initData();
		setData();
		setOnclickListener();
	}

	private void initData() {
		db = new WeatherBackDatabase(this, basepath);
	}

	private void setOnclickListener() {
		tv_shuaxin.setOnClickListener(this);
		tv_fanhui.setOnClickListener(this);
	}

	private void setData() {
		// Only the first forecast entry is shown in the header; an empty list throws
		// IndexOutOfBoundsException here.
		WeatherData oneData = weathers.get(0);
		String date = oneData.getDate();
		String wendu = "";
		// 匹配字符串中的温度
		Pattern p = Pattern.compile("-?\\s*\\d+\\s*℃");
		Matcher m = p.matcher(date);
		// Every temperature token in the date text is collected and joined in order, so the
		// matches "5℃" and "-3 ℃" give "5℃-3 ℃"; with no match the label stays empty.
		List<String> wendus = new ArrayList<String>();
		while (m.find())
			wendus.add(m.group());
		for (String w : wendus) {
			wendu += w;
		}

		tv_chengshi.setText(results.getCurrentCity());
		// Keeps the first nine characters of the date; a date shorter than nine characters throws
		// StringIndexOutOfBoundsException.
		tv_date.setText(date.substring(0, 9));
		tv_weather.setText(" " + oneData.getWeather());
		tv_wendu.setText(wendu);
		tv_wind.setText(" ＞ " + oneData.getWind());
		// The literal's equals is called first, so a null value is handled without a
		// NullPointerException; both empty and null end up stored back into results as "∞".
		if ("".equals(results.getPm25()) || results.getPm25() == null) {
			results.setPm25("∞");
		}
		tv_pm.setText("PM2.5：" + results.getPm25());
		gridView.setAdapter(new WeatherGridView(this));
		lv_content.setAdapter(new IndexAdapter(this, indexs));
		setBack(oneData.getWeather());
	}

	/**
	 * The weather text is mapped through the database to a drawable name, used as is for the
	 * background and with an "i" prefix for the icon; getIdentifier returns 0 when no drawable has
	 * that name.
	 */
	private void setBack(String code) {
		String backString = db.queryBack(code);
		int BackRId = getResources().getIdentifier(backString, "drawable",
				getPackageName());
		int IconRId = getResources().getIdentifier("i" + backString, "drawable",
				getPackageName());
		ll_weather.setBackgroundResource(BackRId);
		iv_icon.setBackgroundResource(IconRId);
	}

	private void getIntentData() {
		// Assumes the "results" extra is present; a missing extra leaves results null and the next
		// line throws.
		results = (Results) getIntent().getSerializableExtra("results");
		indexs = results.getIndexs();
		weathers = results.getWeatherDatas();
	}

	private void initView() {
		tv_chengshi = (TextView) findViewById(R.id.tv_weather_chengshi);
		tv_fanhui = (TextView) findViewById(R.id.tv_weather_fanhui);
		tv_date = (TextView) findViewById(R.id.tv_weather_date);
		tv_wendu = (TextView) findViewById(R.id.tv_weather_wendu);
		tv_weather = (TextView) findViewById(R.id.tv_weather_weather);
		tv_wind = (TextView) findViewById(R.id.tv_weather_wind);
		tv_pm = (TextView) findViewById(R.id.tv_weather_pm);
		tv_shuaxin = (TextView) findViewById(R.id.tv_weather_shuaxin);
		iv_icon = (ImageView) findViewById(R.id.iv_weather_icon);
		ll_weather = (LinearLayout) findViewById(R.id.ll_weather);
		gridView = (Gallery) findViewById(R.id.gv_weather);
		lv_content = (ListView) findViewById(R.id.sd_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_weather_fanhui:
			finish();
			break;
		case R.id.tv_weather_shuaxin:
			updateWeather();
			break;
		default:
			break;
		}
	}

	/**
	 * While a refresh runs, the label is disabled and animated so it cannot start a second
	 * request; the success path, the parse-failure path and the network-failure path all re-enable
	 * it and stop the animation.
	 */
	public void updateWeather() {
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.tip);
		operatingAnim.setInterpolator(new LinearInterpolator());
		new MyAsyncTask() {

			@Override
			protected void onPreExecute() {
				tv_shuaxin.setEnabled(false);
				tv_shuaxin.startAnimation(operatingAnim);
			}

			@Override
			protected void onPostExcute(String str) {
				try {
					// results is replaced outright, so the city name and PM2.5 come from the new
					// data, while a null index or forecast list leaves the previous list in place.
					results = ParserJson.parserResultsJson("results", str);
					if (results.getIndexs() != null) {
						indexs = results.getIndexs();
					}
					if (results.getWeatherDatas() != null) {
						weathers = results.getWeatherDatas();
					}
					setData();
					tv_shuaxin.setEnabled(true);
					tv_shuaxin.clearAnimation();
					Toast.makeText(WeatherActivity.this, "数据已更新！", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					tv_shuaxin.setEnabled(true);
					Toast.makeText(WeatherActivity.this, "数据更新失败！", Toast.LENGTH_SHORT).show();
					tv_shuaxin.clearAnimation();
				}
			}

			@Override
			protected String doingBackground(String str) {
				String jsonInfo = "";
				try {
					// On a network failure the label is restored on the UI thread, and the empty
					// string is still returned and handed to the parsing step.
					jsonInfo = HttpUtils.getJsonString(str);
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_shuaxin.setEnabled(true);
							tv_shuaxin.clearAnimation();
						}
					});
				}

				return jsonInfo;
			}
		}.excute(results.getCurrentCity());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database opened in initData.
		db.closeDatabase();
	}

	/**
	 * Returns the current forecast list, which a successful refresh may replace.
	 */
	public List<WeatherData> getData() {
		return weathers;
	}

}
