/*
 * Maps a weather description to a background name stored in an SQLite file shipped in the app's
 * assets. The constructor copies that asset into the directory named by the databasepath string
 * resource when no copy exists there yet, then opens it read-write. queryBack reads one value per
 * weather text, and whoever builds this object must call closeDatabase when done. The basePath
 * constructor argument is not read.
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

public class WeatherBackDatabase {
	
	private SQLiteDatabase db;
	private Context context;
	public WeatherBackDatabase(Context context,String basePath) {
		this.context=context;
		String path = context.getResources().getString(R.string.databasepath);
		File file = new File(path, "weatherback.db");
		if (!file.exists()) {
			copyDatabase(path);
		}
		// The path is joined by plain concatenation, so it matches the File checked above only if
		// the resource ends with a path separator.
		db = SQLiteDatabase.openDatabase(path+"weatherback.db", null, SQLiteDatabase.OPEN_READWRITE);
	}

	public void copyDatabase(String basePath){
		AssetManager assets = context.getAssets();
		try {
			File file = new File(basePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			InputStream is = assets.open("weatherback.db");
			File file2 = new File(basePath, "weatherback.db");
			FileOutputStream fos = new FileOutputStream(file2);
			// Copies in 1024-byte chunks and writes only len bytes, because the last read is
			// usually short.
			byte[] buffer = new byte[1024];
			int len;
			while ((len=is.read(buffer))!=-1) {
				fos.write(buffer,0,len);
			}
			is.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Deleting the partial file makes the next construction copy again instead of opening
			// a truncated database.
			new File(basePath, "weatherback.db").delete();
			Toast.makeText(context, "数据库拷贝失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	public String queryBack(String weather){
		String sql="select back from back_info where weather=?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(weather)});
		// With no matching row, moveToNext returns false and getString throws; the empty catch
		// keeps the default "allback".
		cursor.moveToNext();
		String info="allback";
		try {
			info = cursor.getString(0);
		} catch (Exception e) {
		}
		cursor.close();
		return info;
	}
	
	public void closeDatabase(){
		db.close();
	}
}
