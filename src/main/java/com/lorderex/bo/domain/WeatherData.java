/*
 * Holds one day of a reply's weather as four strings: date, weather, wind and temperature. It is
 * Serializable so that it can travel inside Results.
 */
package com.lorderex.bo.domain;

import java.io.Serializable;

/**
 * 一天的天气
 */
public class WeatherData implements Serializable {
	private String date;
	private String weather;
	private String wind;
	/**
	 * This is text, not a number; the test server, for example, sends values such as "13 ~ 7℃".
	 */
	private String temperature;

	public WeatherData(String date, String weather, String wind, String temperature) {
		this.date = date;
		this.weather = weather;
		this.wind = wind;
		this.temperature = temperature;
	}

	public String getDate() {
		return date;
	}

	public String getWeather() {
		return weather;
	}

	public String getWind() {
		return wind;
	}

	public String getTemperature() {
		return temperature;
	}
}
