/*
 * Checks WeatherActivity as it is opened by the intent that MainActivityTest.query produces, so
 * each test first goes through MainActivity and the weather service. The tests read the texts on
 * screen and the resource ids that backgrounds were created from, as well as the Gallery of days
 * and the index ListView. They also cover the fallbacks for an unknown weather and a missing
 * PM2.5, cursor leaks, refresh success and failure, and the back button.
 */
package com.lorderex.bo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.os.strictmode.SqliteObjectLeakedViolation;
import android.view.View;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.lorderex.bo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	/** The weather screen as MainActivity's query opens it. */
	private static WeatherActivity open(String city) throws Exception {
		// Chaining the main screen's query means the Results extra is exactly what MainActivity
		// sends.
		return Robolectric.buildActivity(WeatherActivity.class,
				MainActivityTest.query(MainActivityTest.start(), city)).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int drawable(Drawable drawable) {
		// Robolectric records the resource a drawable was loaded from, so backgrounds are compared
		// as R.drawable ids.
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void showsKnownWeather() throws Exception {
		WeatherActivity activity = open("贵阳");
		View screen = activity.getWindow().getDecorView();
		assertEquals("贵阳", text(screen, R.id.tv_weather_chengshi));
		// The date depends on the day the test runs, so only its shape is checked: weekday, month
		// and day, with at most one character after 日.
		assertTrue(text(screen, R.id.tv_weather_date).matches("周. \\d+月\\d+日.?"));
		// The current temperature changes with the hour, so only digits followed by ℃ are
		// required.
		assertTrue(text(screen, R.id.tv_weather_wendu).matches("\\d+℃"));
		assertEquals(" 小雨", text(screen, R.id.tv_weather_weather));
		assertEquals(" ＞ 东北风3-4级", text(screen, R.id.tv_weather_wind));
		assertEquals("PM2.5：75", text(screen, R.id.tv_weather_pm));
		assertEquals(R.drawable.xiaoyu, drawable(activity.findViewById(R.id.ll_weather).getBackground()));
		assertEquals(R.drawable.ixiaoyu, drawable(activity.findViewById(R.id.iv_weather_icon).getBackground()));

		Gallery gallery = (Gallery) activity.findViewById(R.id.gv_weather);
		// The reply holds four days, so the strip has four cells.
		assertEquals(4, gallery.getAdapter().getCount());
		View cell = gallery.getAdapter().getView(1, null, gallery);
		// Cell 1 is a later day, and its date text is two characters long: a weekday name.
		assertEquals(2, text(cell, R.id.tv_grid_date).length());
		assertEquals("阴", text(cell, R.id.tv_grid_weather));
		assertEquals("13 ~ 7℃", text(cell, R.id.tv_grid_temperature));
		assertEquals(R.drawable.iyin, drawable(cell.findViewById(R.id.tv_grid_icon).getBackground()));

		ListView list = (ListView) activity.findViewById(R.id.sd_content);
		// Row 1 is the second index entry, the car-wash one. With rain in the days shown, it reads
		// 不宜.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("洗车指数", text(row, R.id.tv_sd_tipt));
		assertEquals("不宜", text(row, R.id.tv_sd_zs));
		assertEquals("未来几天有雨雪，不宜洗车。", text(row, R.id.tv_sd_des));
	}

	@Test
	public void unknownWeatherAndNoPm25FallBack() throws Exception {
		WeatherActivity activity = open("遵义");
		View screen = activity.getWindow().getDecorView();
		assertEquals("遵义", text(screen, R.id.tv_weather_chengshi));
		// A place with no PM2.5 value shows ∞. A weather text with no matching picture falls back
		// to the allback drawables, and the day strip below does the same.
		assertEquals("PM2.5：∞", text(screen, R.id.tv_weather_pm));
		assertEquals(R.drawable.allback, drawable(activity.findViewById(R.id.ll_weather).getBackground()));
		assertEquals(R.drawable.iallback, drawable(activity.findViewById(R.id.iv_weather_icon).getBackground()));
		Adapter strip = ((Gallery) activity.findViewById(R.id.gv_weather)).getAdapter();
		assertEquals(R.drawable.iallback, drawable(strip.getView(0, null, null).findViewById(R.id.tv_grid_icon).getBackground()));
	}

	@Test
	public void lookupsCloseTheirCursors() throws Exception {
		List<Object> leaks = new ArrayList<>();
		// The listener handles violations inline and keeps only SQLite leaks, so other StrictMode
		// reports don't fail the test.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyListener(Runnable::run, v -> {
					if (v instanceof SqliteObjectLeakedViolation) leaks.add(v);
				}).build());
		open("贵阳");
		// Looping until a fresh weak reference is cleared ensures that at least one collection has
		// run. runFinalization then lets any unclosed cursor from the lookups be reported before
		// the list is checked.
		WeakReference<Object> collected = new WeakReference<>(new Object());
		while (collected.get() != null) {
			System.gc();
		}
		System.runFinalization();
		assertEquals(new ArrayList<>(), leaks);
	}

	private static void refresh(WeatherActivity activity, String toast) throws Exception {
		// The reset makes the wait below end only on the toast from this refresh.
		ShadowToast.reset();
		View button = activity.findViewById(R.id.tv_weather_shuaxin);
		button.performClick();
		// While the refresh runs, the button is disabled and animated; both are undone once the
		// result toast appears.
		assertFalse(button.isEnabled());
		assertNotNull(button.getAnimation());
		MainActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertTrue(button.isEnabled());
		assertNull(button.getAnimation());
	}

	@Test
	public void refreshUpdatesOrFails() throws Exception {
		WeatherActivity activity = open("成都");
		View screen = activity.getWindow().getDecorView();
		((TextView) activity.findViewById(R.id.tv_weather_chengshi)).setText("");
		refresh(activity, "数据已更新！");
		assertEquals("成都", text(screen, R.id.tv_weather_chengshi));

		String url = System.getProperty("weather.url");
		// Nothing listens on this port, so the refresh fails. The finally block restores
		// weather.url for the tests that follow.
		System.setProperty("weather.url", "http://127.0.0.1:1/weather");
		try {
			refresh(activity, "数据更新失败！");
		} finally {
			System.setProperty("weather.url", url);
		}
	}

	@Test
	public void backFinishes() throws Exception {
		// The back control finishes the weather screen.
		WeatherActivity activity = open("昆明");
		activity.findViewById(R.id.tv_weather_fanhui).performClick();
		assertTrue(activity.isFinishing());
	}
}
