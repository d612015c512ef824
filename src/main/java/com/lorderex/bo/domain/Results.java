/*
 * Holds one city's result from a reply: the city name, a pm25 string, its index entries and its
 * per-day weather. It is Serializable so that a whole Results can be put into an Intent extra.
 */
package com.lorderex.bo.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 一个城市的查询结果
 */
public class Results implements Serializable {
	private String currentCity;
	private String pm25;
	private List<Index> indexs;
	private List<WeatherData> weatherDatas;

	public Results(String currentCity, String pm25, List<Index> indexs, List<WeatherData> weatherDatas) {
		this.currentCity = currentCity;
		this.pm25 = pm25;
		this.indexs = indexs;
		this.weatherDatas = weatherDatas;
	}

	public String getCurrentCity() {
		return currentCity;
	}

	public String getPm25() {
		return pm25;
	}

	/**
	 * pm25 is the only field that can be replaced after construction. The list getters hand out
	 * the lists held here.
	 */
	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public List<Index> getIndexs() {
		return indexs;
	}

	public List<WeatherData> getWeatherDatas() {
		return weatherDatas;
	}
}
