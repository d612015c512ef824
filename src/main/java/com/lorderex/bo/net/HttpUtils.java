package com.lorderex.bo.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 访问天气服务的工具类
 */
public class HttpUtils {

	/**
	 * Asks the weather service for the city with a GET and returns the body. The service's address
	 * is the system property weather.url, read on every call.
	 */
	public static String getJsonString(String city) throws Exception {
		String path = System.getProperty("weather.url", "http://127.0.0.1:18765/weather")
				+ "?city=" + URLEncoder.encode(city, "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		is.close();
		conn.disconnect();
		return new String(bos.toByteArray(), "UTF-8");
	}
}
