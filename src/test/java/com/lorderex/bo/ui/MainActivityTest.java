/*
 * Drives MainActivity under Robolectric against the weather service named by weather.url. The
 * tests cover a launch through the launcher intent, queries by typed name, failed queries, the
 * province-to-city picker dialog and exiting with a double back press. A query's outcome appears
 * only after the click returns. waitFor therefore pumps the main looper until a started activity
 * or a toast shows up, and the started intent is then taken with getNextStartedActivity. city()
 * checks that this intent targets WeatherActivity and reads the city from its Results extra. Toast
 * and dialog shadows are static and shared within a test.
 */
package com.lorderex.bo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorderex.bo.R;
import com.lorderex.bo.adapter.ChengShiAdapter;
import com.lorderex.bo.domain.Results;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The toast expected both for a city the service doesn't know and for a service that can't be
	 * reached.
	 */
	static final String FAILED = "查询失败，请检查网络或输入的城市！";

	/** MainActivity as the launcher starts it. */
	static MainActivity start() {
		// Resolving through the launcher intent also checks that the manifest's launch entry is
		// MainActivity. setup() then takes the activity through create, start and resume.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lorderex.bo");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Runs the main looper until done holds or 10 s pass. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Five hundred rounds of a 20 ms sleep give the 10 s cap. Idling the main looper after
		// each sleep lets posted results, toasts and dialogs run. On timeout it returns quietly
		// and leaves the caller's asserts to fail.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Types city, presses 查询 and returns the intent that opens the weather screen, or null. */
	static Intent query(MainActivity activity, String city) throws InterruptedException {
		((EditText) activity.findViewById(R.id.et_main_query)).setText(city);
		activity.findViewById(R.id.tv_main_query).performClick();
		// The wait ends on either a started activity or any toast. Because the latest toast stays
		// until ShadowToast.reset, a toast left by an earlier query also ends this wait at once.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
				|| ShadowToast.getTextOfLatestToast() != null);
		// getNextStartedActivity removes the intent, so a later query or opened call sees only
		// later starts. Null means nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Waits only for a started activity; it is used after picks in the dialog that open the
	 * weather screen.
	 */
	static Intent opened(MainActivity activity) throws InterruptedException {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	static String city(Intent intent) {
		assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
		return ((Results) intent.getSerializableExtra("results")).getCurrentCity();
	}

	private static List<String> names(Dialog dialog) {
		// Rows are read through getChengshi, because the adapter's getItem gives null.
		ChengShiAdapter adapter = (ChengShiAdapter) ((ListView) dialog.findViewById(R.id.lv_dialog_select)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(adapter.getChengshi(i));
		}
		return names;
	}

	/**
	 * Clicks the row whose current text is name; indexOf gives -1 when that text is not listed.
	 */
	private static void pick(Dialog dialog, String name) {
		((ListView) dialog.findViewById(R.id.lv_dialog_select)).performItemClick(null, names(dialog).indexOf(name), 0);
	}

	private static String title(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_dialog_select)).getText().toString();
	}

	private static Dialog openPicker(MainActivity activity) {
		activity.findViewById(R.id.tv_mian_select).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void opensFromLauncherWithProvinces() {
		MainActivity activity = start();
		assertTrue(activity.findViewById(R.id.ll_mian).isShown());
		// The picker opens on its top level, which lists the three provinces.
		assertEquals(Arrays.asList("贵州", "四川", "云南"), names(openPicker(activity)));
	}

	@Test
	public void queryByTypedName() throws Exception {
		MainActivity activity = start();
		assertEquals("贵阳", city(query(activity, "贵阳")));
		assertEquals("成都", city(query(activity, "成都")));
	}

	@Test
	public void queryFailures() throws Exception {
		MainActivity activity = start();
		// An empty name starts nothing and is reported as an error on the text field.
		assertNull(query(activity, ""));
		assertEquals("输入的城市不能为空！", ((EditText) activity.findViewById(R.id.et_main_query)).getError().toString());

		assertNull(query(activity, "火星"));
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		// After a failed query, the dialog shown last must be closed again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Clearing the toast makes the next wait depend on a new toast rather than the one just
		// checked.
		ShadowToast.reset();
		String url = System.getProperty("weather.url");
		// Nothing listens on loopback port 1, so the request fails. The finally block restores the
		// URL, because system properties outlive a single test.
		System.setProperty("weather.url", "http://127.0.0.1:1/weather");
		try {
			assertNull(query(activity, "贵阳"));
		} finally {
			System.setProperty("weather.url", url);
		}
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cityPicker() throws Exception {
		MainActivity activity = start();
		Dialog dialog = openPicker(activity);
		pick(dialog, "贵州");
		// Picking a province adds its name to the title and lists its cities.
		assertEquals("选择城市  --  贵州", title(dialog));
		assertEquals(Arrays.asList("贵阳", "遵义"), names(dialog));
		pick(dialog, "遵义");
		// 遵义 has places of its own, so picking it goes down one more level instead of querying.
		assertEquals(Arrays.asList("遵义", "仁怀"), names(dialog));
		// 返回 goes up one level at a time and restores both the list and the title.
		dialog.findViewById(R.id.tv_dialog_fanhui).performClick();
		assertEquals(Arrays.asList("贵阳", "遵义"), names(dialog));
		assertEquals("选择城市  --  贵州", title(dialog));
		dialog.findViewById(R.id.tv_dialog_fanhui).performClick();
		assertEquals("选择城市", title(dialog));
		assertEquals(Arrays.asList("贵州", "四川", "云南"), names(dialog));

		// Picking a name with no further level closes the dialog and opens the weather screen for
		// that name.
		pick(dialog, "贵州");
		pick(dialog, "贵阳");
		pick(dialog, "清镇");
		assertFalse(dialog.isShowing());
		assertEquals("清镇", city(opened(activity)));

		dialog = openPicker(activity);
		pick(dialog, "四川");
		// Cancelling partway closes the dialog, and reopening it starts again from the provinces.
		dialog.findViewById(R.id.tv_dialog_quxiao).performClick();
		assertFalse(dialog.isShowing());
		dialog = openPicker(activity);
		assertEquals(Arrays.asList("贵州", "四川", "云南"), names(dialog));
		pick(dialog, "四川");
		pick(dialog, "成都");
		pick(dialog, "都江堰");
		assertEquals("都江堰", city(opened(activity)));
	}

	@Test
	public void backKeyTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity activity = start();
		// The same ACTION_DOWN event is reused for every press.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// After more than 2 s, the second press counts as a first press again, so only the third,
		// quick press finishes the activity.
		Thread.sleep(2100);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
