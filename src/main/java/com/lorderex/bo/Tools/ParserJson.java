/*
 * Turns one JSON response string into domain objects. parserHeadJson reads the top-level error
 * code, status and date into a HeadInfo. parserResultsJson takes the first element of the array
 * named by key and builds a Results from its city, pm25, index list and weather_data list, using
 * the two private helpers. Each public method parses the whole string again, so a caller needing
 * both header and results passes the same text to each. A missing field or wrong type raises the
 * org.json exception, which is passed up to the caller.
 */
package com.lorderex.bo.Tools;

import com.lorderex.bo.domain.HeadInfo;
import com.lorderex.bo.domain.Index;
import com.lorderex.bo.domain.Results;
import com.lorderex.bo.domain.WeatherData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析json的工具类
 */
public class ParserJson {

	/**
	 * The key argument is not read; all three fields come from the top-level object.
	 */
	public static HeadInfo parserHeadJson(String key,String jsonInfo) throws Exception {
		JSONObject jsonObj = new JSONObject(jsonInfo);
		int error = jsonObj.getInt("error");
		String status = jsonObj.getString("status");
		String date = jsonObj.getString("date");
		HeadInfo headInfo = new HeadInfo(error, status, date);
		return headInfo;
	}

	public static Results parserResultsJson(String key,String jsonInfo) throws Exception {
		JSONObject jsonObj = new JSONObject(jsonInfo);
		// Only element 0 is used; an empty or missing array throws instead of returning an empty
		// Results.
		JSONObject jsonResults = jsonObj.getJSONArray(key).getJSONObject(0);
		String currentCity = jsonResults.getString("currentCity");
		String pm25 = jsonResults.getString("pm25");
		JSONArray jsonIndex = jsonResults.getJSONArray("index");
		List<Index> indexs = parserIndexJson(jsonIndex);
		JSONArray jsonWeather = jsonResults.getJSONArray("weather_data");
		List<WeatherData> weatherDatas = parserdataJson(jsonWeather);
		Results results = new Results(currentCity, pm25, indexs, weatherDatas);
		return results;
	}

	private static List<WeatherData> parserdataJson(JSONArray jsonWeather)
			throws Exception {
		List<WeatherData> weathers = new ArrayList<WeatherData>();
		// The output list keeps the array's order, and an empty array gives an empty list.
		for (int i = 0; i < jsonWeather.length(); i++) {
			JSONObject jsonObj = jsonWeather.getJSONObject(i);
			String date = jsonObj.getString("date");
			String weather = jsonObj.getString("weather");
			String wind = jsonObj.getString("wind");
			String temperature = jsonObj.getString("temperature");
			WeatherData weatherdata = new WeatherData(date, weather, wind, temperature);
			weathers.add(weatherdata);
		}
		return weathers;
	}

	private static List<Index> parserIndexJson(JSONArray jsonIndex)
			throws Exception {
		List<Index> indexs = new ArrayList<Index>();
		for (int i = 0; i < jsonIndex.length(); i++) {
			JSONObject jsonObj = jsonIndex.getJSONObject(i);
			String title = jsonObj.getString("title");
			String zs = jsonObj.getString("zs");
			String tipt = jsonObj.getString("tipt");
			String des = jsonObj.getString("des");
			Index index = new Index(title, zs, tipt, des);
			indexs.add(index);
		}
		return indexs;
	}

}
