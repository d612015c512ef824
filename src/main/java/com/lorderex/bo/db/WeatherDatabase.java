/*
 * Holds a province, city and town table read from a weather.db file shipped in the app's assets.
 * On first construction the file is copied into the directory named by the databasepath string
 * resource, then opened read-write. The three queries walk down the hierarchy: every distinct
 * province, then the cities of one province, then the towns of one city. Each returns a new list
 * in cursor order, which is empty when nothing matches. The owner must call closeDatabase;
 * MainActivity does this in onDestroy.
 */
package com.lorderex.bo.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.lorderex.bo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责读取数据库和查询数据
 */
public class WeatherDatabase {

	private SQLiteDatabase db;
	private Context context;

	public WeatherDatabase(Context context) {
		this.context = context;
		String path = context.getResources().getString(R.string.databasepath);
		File file = new File(path, "weather.db");
		if (!file.exists()) {
			copyDatabase(path);
		}
		// Plain concatenation here matches the File checked above only when the resource value
		// ends with a path separator.
		db = SQLiteDatabase.openDatabase(path + "weather.db", null, SQLiteDatabase.OPEN_READWRITE);
	}

	// 拷贝数据
	public void copyDatabase(String basepath) {
		AssetManager assets = context.getAssets();
		// If the copy fails, the partial file is deleted and a toast is shown, so the constructor's
		// open throws and the next start copies again.
		try {
			File file = new File(basepath);
			if (!file.exists()) {
				file.mkdirs();
			}
			InputStream is = assets.open("weather.db");
			File file2 = new File(basepath, "weather.db");
			FileOutputStream fos = new FileOutputStream(file2);
			// Reads in 1024-byte chunks and writes only len bytes, since the final read is usually
			// shorter than the buffer.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			is.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			new File(basepath, "weather.db").delete();
			Toast.makeText(context, "数据库拷贝失败", Toast.LENGTH_SHORT).show();
		}
	}

	public List<String> queryProvince() {
		List<String> provinces = new ArrayList<String>();
		// DISTINCT is needed because each province appears once per town row.
		String sql = "select distinct province from city_info";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			provinces.add(cursor.getString(0));
		}
		cursor.close();
		return provinces;
	}

	/**
	 * The argument is matched against the province column, so pass a province name taken from
	 * queryProvince.
	 */
	public List<String> queryCity(String city) {
		List<String> citys = new ArrayList<String>();
		String sql = "select distinct city from city_info where province=?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(city)});
		while (cursor.moveToNext()) {
			citys.add(cursor.getString(0));

		}
		cursor.close();
		return citys;
	}

	/**
	 * The argument is matched against the city column, so pass a city name taken from queryCity.
	 */
	public List<String> queryTown(String town) {
		List<String> towns = new ArrayList<String>();
		String sql = "select distinct town from city_info where city=?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(town)});
		while (cursor.moveToNext()) {
			towns.add(cursor.getString(0));
		}
		cursor.close();
		return towns;
	}

	public void closeDatabase() {
		db.close();
	}
}
