/*
 * Exercises recording lists, playback, downloads and the picture screens under Robolectric by
 * logging in and tapping through the program against the local VendorServer. Where the program
 * works in the background, the tests wait with until. The row helpers build each adapter view
 * afresh and collect the text of its visible TextViews, so row text and taps follow the adapter's
 * current data. Phone recordings are made by writing .hmv files under external storage before the
 * screen that lists them opens. The other recordings come from the server data that is reset
 * before each test.
 */
package com.syrovan.yunding.recordings;

import static com.syrovan.yunding.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.timessquare.CalendarPickerView;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.*;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DeviceInfo;
import com.syrovan.yunding.picedit.DoodleActivity;
import com.syrovan.yunding.server.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Recordings, playback, downloads and pictures, driven from the login through the program's screens. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000, used to place recordings and range bounds
	 * relative to now.
	 */
	static final long DAY = 86400000L;
	/**
	 * Base of the picture URLs handed to the picture screens, which load them from the server
	 * started in setUp.
	 */
	static final String SERVER = "http://127.0.0.1:18080";

	@Before
	public void setUp() throws Exception {
		VendorServer.start();
		VendorServer.reset();
	}

	/** Lets the program run until ok holds (at most about 30 s of real time). */
	static void until(BooleanSupplier ok) {
		// The limit is wall-clock time, and each settle(300) also advances the program's queues.
		// If ok never holds, the final check fails with the current screen's text.
		long end = System.currentTimeMillis() + 30000;
		while (!ok.getAsBoolean() && System.currentTimeMillis() < end) settle(300);
		assertTrue(screen(top()), ok.getAsBoolean());
	}

	static boolean has(View v, String text) {
		// Only visible TextViews count, and the match is a substring, so a hidden label never
		// satisfies a wait or lookup.
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
		// Groups are searched whatever their own visibility; only each TextView's own visibility
		// is checked.
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/** Texts of an adapter view's rows, one string a row. */
	static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder b = new StringBuilder();
			// Each row is built with a null convertView, so its text comes from the adapter's
			// current data, not from a view on screen.
			texts(list.getAdapter().getView(i, null, (ViewGroup) list), b);
			out.add(b.toString());
		}
		return out;
	}

	static void texts(View v, StringBuilder b) {
		// A hidden view adds nothing, and neither do its children. This differs from has, which
		// still searches inside hidden groups.
		if (v.getVisibility() != View.VISIBLE) return;
		// Each text is wrapped in brackets, so a row starting with a time stamp can be sliced by
		// position: substring(1, 11) is its yyyy-MM-dd date and substring(1, 20) its full
		// 19-character time stamp.
		if (v instanceof TextView) b.append('[').append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
	}

	/** Position of the first row showing text. */
	static int index(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (has(list.getAdapter().getView(i, null, (ViewGroup) list), text)) return i;
		}
		// A missing row fails with the whole screen's text, showing what the list did hold.
		throw new AssertionError("no row " + text + " in " + screen(top()));
	}

	/** The row view showing text, as the list would show it. */
	static View row(AdapterView<?> list, String text) {
		return list.getAdapter().getView(index(list, text), null, (ViewGroup) list);
	}

	static void tapRow(AdapterView<?> list, String text) {
		int i = index(list, text);
		// The click passes a freshly built row view, its position and the adapter's item id, which
		// are the arguments a tap delivers; the settle lets any started screen open.
		list.performItemClick(list.getAdapter().getView(i, null, (ViewGroup) list), i, list.getAdapter().getItemId(i));
		settle(500);
	}

	static String text(int id) {
		return ((TextView) top().findViewById(id)).getText().toString();
	}

	/** A phone recording as the camera stand-in writes one: SN_channel_time.hmv with its header. */
	static File phoneRecording(String sn, long time, long lengthMs) throws Exception {
		// The name joins the serial, channel 0 and the time with dashes throughout, as in
		// SN_0_yyyy-MM-dd-HH-mm-ss.hmv; the download test builds its expected .mp4 name the same
		// way.
		File f = new File(Environment.getExternalStorageDirectory(), "yunding/video/" + sn + "_0_"
				+ AppUtils.formatDateWithPattern(time, "yyyy-MM-dd-HH-mm-ss") + ".hmv");
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		// The single header line carries the serial, channel, start time and length in
		// milliseconds; the offline test relies on a length of 20000 showing as /00:20.
		w.write("HMV1 " + sn + " 0 " + time + " " + lengthMs + "\n");
		w.close();
		return f;
	}

	/** Home tile 录像回放 → the shop → the camera list of that shop. */
	static void openShopCameras(String shop) {
		login("demo", "admin", "123456");
		// Each step waits until the next screen and the view it needs exist, since neither is
		// there right after the tap.
		until(() -> top() instanceof MainActivity && top().findViewById(R.id.rl_playback) != null);
		click(R.id.rl_playback);
		until(() -> top() instanceof SelectShopActivity && top().findViewById(R.id.lv_shop) != null
				&& ((PullToRefreshListView) top().findViewById(R.id.lv_shop)).getRefreshableView().getAdapter().getCount() > 1);
		tapRow(((PullToRefreshListView) top().findViewById(R.id.lv_shop)).getRefreshableView(), shop);
		until(() -> top() instanceof SelectDeviceActivity);
	}

	/** Ticks the given record types (cb_type ids) and opens the camera's recordings. */
	static void openRecordings(String camera, int... types) {
		// Ticking must come before the row tap: a tap with no type ticked keeps the device screen
		// and only shows a toast.
		for (int type : types) ((CheckBox) top().findViewById(type)).setChecked(true);
		tapRow((ListView) top().findViewById(R.id.lv_shop), camera);
		// tv_count becoming visible marks the list as loaded.
		until(() -> top() instanceof PlaybackFileListActivity && top().findViewById(R.id.tv_count).getVisibility() == View.VISIBLE);
	}

	@Test
	public void listsACamerasRecordingsForAChosenRange() throws Exception {
		long now = System.currentTimeMillis();
		// The recording an hour old falls inside the range picked below. The one five days old
		// lies before the range, and if it were listed it would fail the per-row checks.
		phoneRecording("YD3000000012B", now - 3600000L, 20000);
		phoneRecording("YD3000000012B", now - 5 * DAY, 20000);
		openShopCameras("南京路店");
		assertTrue(screen(top()), has(top().getWindow().getDecorView(), "收银台") && has(top().getWindow().getDecorView(), "默认为最近一周"));
		click(R.id.iv_date);
		until(() -> top() instanceof SelectTimeActivity);
		CalendarPickerView calendar = (CalendarPickerView) top().findViewById(R.id.calendar_view);
		// The two selections, yesterday and then today, set the range that the OK button confirms;
		// the device screen then shows it as from至to.
		calendar.selectDate(new java.util.Date(now - DAY));
		calendar.selectDate(new java.util.Date(now));
		click(R.id.btn_ok);
		until(() -> top() instanceof SelectDeviceActivity);
		String from = AppUtils.formatDateWithPattern(now - DAY, "yyyy-MM-dd");
		assertEquals(from + "至" + AppUtils.formatDateWithPattern(now, "yyyy-MM-dd"), text(R.id.tv_type));

		openRecordings("门口", R.id.cb_type1, R.id.cb_type2, R.id.cb_type3);
		List<String> rows = rows((ListView) top().findViewById(R.id.lv_shop));
		assertEquals("共" + rows.size() + "个录像文件", text(R.id.tv_count));
		// The phone recording sorts first. Every later row must be a cloud or camera recording
		// with a download label, or fail ends the test.
		assertTrue(rows.toString(), rows.get(0).contains("(手机录像)"));
		int cloud = 0, camera = 0;
		for (String row : rows.subList(1, rows.size())) {
			// substring(1, 11) is the row's yyyy-MM-dd date. Equal-width strings of this form
			// compare in date order, so the row must start on or after from.
			assertTrue(row, row.substring(1, 11).compareTo(from) >= 0);
			if (row.contains("(云存储录像)][点击下载]")) cloud++;
			else if (row.contains("(摄像机录像)][点击下载]")) camera++;
			else fail(row);
		}
		assertTrue(rows.toString(), cloud >= 2 && camera >= 2);
	}

	/** Two cameras' SD cards list their own recordings for the same range. */
	@Test
	public void eachCameraListsItsOwnSdRecordings() {
		openShopCameras("南京路店");
		// the shop's cameras are re-sorted meanwhile (the four-up screen puts online ones first): the rows keep the
		// order of the list the taps act on
		List<DeviceInfo> shared = DataManager.getInstance().findGroupByID(3).mDevList;
		shared.add(0, shared.remove(1));
		assertTrue(rows((ListView) top().findViewById(R.id.lv_shop)).get(0).contains("收银台"));
		openRecordings("门口", R.id.cb_type2);
		List<String> door = rows((ListView) top().findViewById(R.id.lv_shop));
		openShopCameras("淮海路店");
		openRecordings("卖场", R.id.cb_type2);
		// The door list must not be empty, or the inequality below could pass on two empty lists.
		assertFalse(door.isEmpty());
		assertNotEquals(door, rows((ListView) top().findViewById(R.id.lv_shop)));
	}

	@Test
	public void playsACloudRecordingWithPauseResumeAndSeek() throws Exception {
		openShopCameras("南京路店");
		openRecordings("门口", R.id.cb_type3);
		tapRow((ListView) top().findViewById(R.id.lv_shop), "(云存储录像)");
		// Waits for a known total and for playback to pass 00:00, so the pause below acts on a
		// playing stream.
		until(() -> top() instanceof PlayBackActivity && text(R.id.total_time).length() > 0 && !text(R.id.display_time).equals("00:00"));
		// The total is shown after a slash as minutes:seconds, and the cloud clip lasts from five
		// to ten minutes.
		assertTrue(text(R.id.total_time), text(R.id.total_time).matches("/(05|06|07|08|09|10):\\d\\d"));

		click(R.id.record_control);
		// The control's tag reports its state: 2 once paused, 1 once playing again.
		until(() -> "2".equals(String.valueOf(top().findViewById(R.id.record_control).getTag())));
		String paused = text(R.id.display_time);
		settle(3000);
		assertEquals(paused, text(R.id.display_time));
		click(R.id.record_control);
		until(() -> "1".equals(String.valueOf(top().findViewById(R.id.record_control).getTag())));
		until(() -> !text(R.id.display_time).equals(paused));

		PlayBackActivity play = (PlayBackActivity) top();
		((android.widget.SeekBar) play.findViewById(R.id.record_seekbar)).setProgress(240);
		play.onStopTrackingTouch((android.widget.SeekBar) play.findViewById(R.id.record_seekbar));
		// Zero-padded MM:SS strings compare in time order, so the two checks put the new position
		// within ten seconds after 04:00.
		until(() -> text(R.id.display_time).compareTo("04:00") > 0);
		assertTrue(text(R.id.display_time), text(R.id.display_time).compareTo("04:10") < 0);
	}

	@Test
	public void downloadsACameraRecordingAndShowsItInTheDownloadManager() throws Exception {
		openShopCameras("南京路店");
		openRecordings("门口", R.id.cb_type2);
		ListView files = (ListView) top().findViewById(R.id.lv_shop);
		// The first row starts with [yyyy-MM-dd HH:mm:ss, so substring(1, 20) is the 19-character
		// time stamp used to find the row again after it is rebuilt.
		String first = rows(files).get(0);
		row(files, first.substring(1, 20)).findViewById(R.id.btn_download).performClick();
		settle(300);
		// The first click only queues the file, which changes the label and nothing else in the
		// row.
		assertEquals(first.replace("[点击下载]", "[已在下载列表]"), rows(files).get(0));
		// A second click on a queued file opens the download manager instead.
		row(files, first.substring(1, 20)).findViewById(R.id.btn_download).performClick();
		settle(500);
		assertTrue(top() instanceof DownloadManagertActivity);
		ListView downloads = (ListView) top().findViewById(R.id.lv_download);
		assertEquals(1, downloads.getAdapter().getCount());
		until(() -> rows(downloads).get(0).contains("下载完成"));
		assertTrue(rows(downloads).get(0), rows(downloads).get(0).startsWith("[" + first.substring(1, 20) + "(摄像机录像)"));
		// The saved name turns the time stamp's space and colons into dashes, giving the
		// yyyy-MM-dd-HH-mm-ss form of phone recordings, with .mp4 in place of .hmv.
		File saved = new File(Environment.getExternalStorageDirectory(), "yunding/video/YD3000000012B_0_"
				+ first.substring(1, 20).replace(' ', '-').replace(':', '-') + ".mp4");
		assertTrue(saved.getPath(), saved.length() > 0);
	}

	static ImageView shown(View page) {
		return (ImageView) page.findViewById(R.id.image);
	}

	@Test
	public void showsPicturesFullScreenAndPagesThroughThem() {
		login("demo", "admin", "123456");
		until(() -> top() instanceof MainActivity);
		// Start index 1 opens the second of the two pictures, hence 2/2. The server's pictures are
		// 16 pixels wide.
		ImagePagerActivity.start(top(), 1, new String[]{SERVER + "/img/r101.png", SERVER + "/img/r102.png"});
		until(() -> top() instanceof ImagePagerActivity);
		assertEquals("2/2", text(R.id.indicator));
		ViewPager pager = (ViewPager) top().findViewById(R.id.pager);
		until(() -> pager.getChildCount() == 2 && shown(pager.getChildAt(0)).getDrawable() != null && shown(pager.getChildAt(1)).getDrawable() != null);
		for (int i = 0; i < 2; i++) {
			assertEquals(16, ((BitmapDrawable) shown(pager.getChildAt(i)).getDrawable()).getBitmap().getWidth());
			assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.loading).getVisibility());
			// Without the editing flag, the edit button stays hidden.
			assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.btn_edit).getVisibility());
		}
		pager.setCurrentItem(0);
		settle(300);
		// Paging back to item 0 moves the indicator to 1/2.
		assertEquals("1/2", text(R.id.indicator));
	}

	@Test
	public void drawsOnAReportPictureAndHandsTheEditedFileBack() throws Exception {
		login("demo", "admin", "123456");
		until(() -> top() instanceof MainActivity);
		// The trailing true turns on editing, so the edit button becomes visible once the picture
		// is ready.
		ImagePagerActivity.start(top(), 0, new String[]{SERVER + "/img/r101.png"}, true);
		until(() -> top() instanceof ImagePagerActivity && top().findViewById(R.id.btn_edit).getVisibility() == View.VISIBLE);
		Activity pictures = top();
		click(R.id.btn_edit);
		until(() -> top() instanceof DoodleActivity);
		String path = top().getIntent().getStringExtra("filepath");
		// The picture is edited as a copy under yunding/image.
		assertTrue(path, path.startsWith(new File(Environment.getExternalStorageDirectory(), "yunding/image/").getPath()));
		// the copy of the cached server picture is a PNG; saving writes the drawing back as JPEG
		assertEquals((byte) 0x89, java.nio.file.Files.readAllBytes(new File(path).toPath())[0]);
		View doodle = top().findViewById(R.id.doodle_surfaceview);
		long t = SystemClock.uptimeMillis();
		float w = doodle.getWidth(), h = doodle.getHeight();
		// One stroke across the middle from the left edge to the right edge, in three events 50 ms
		// apart.
		doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, h / 2, 0));
		doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w / 2, h / 2, 0));
		doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w, h / 2, 0));
		click(R.id.btn_commit);
		until(() -> top() == pictures);
		Intent result = shadowOf(pictures).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(pictures).getResultCode());
		assertArrayEquals(new String[]{"file:///" + path}, result.getStringArrayExtra(ImagePagerActivity.EXTRA_URLS));
		byte[] saved = java.nio.file.Files.readAllBytes(new File(path).toPath());
		// Every JPEG file opens with 0xFF 0xD8, so the drawing was written over the copy as JPEG.
		assertEquals((byte) 0xFF, saved[0]);
		assertEquals((byte) 0xD8, saved[1]);
		// Back on the pager, the page loads the edited file.
		until(() -> ((ImageView) top().findViewById(R.id.image)).getDrawable() != null);
	}

	@Test
	public void browsesAPictureWithZoom() {
		login("demo", "admin", "123456");
		until(() -> top() instanceof MainActivity);
		top().startActivity(new Intent(top(), PicBrowserActivity.class).putExtra(PicBrowserActivity.EXTRA_URL, SERVER + "/img/r101.png"));
		until(() -> top() instanceof PicBrowserActivity);
		ViewPager pager = (ViewPager) ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
		// The browser's pager has five pages for the single URL given.
		assertEquals(5, pager.getAdapter().getCount());
		// Waits for the last attached page to hold the decoded 16-pixel-wide bitmap, so the matrix
		// is read after the picture is placed.
		until(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(pager.getChildCount() - 1)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) pager.getChildAt(pager.getChildCount() - 1)).getDrawable()).getBitmap().getWidth() == 16);
		ImageView page = (ImageView) pager.getChildAt(pager.getChildCount() - 1);
		float[] fitted = new float[9], zoomed = new float[9];
		page.getImageMatrix().getValues(fitted);
		long t = SystemClock.uptimeMillis();
		float x = page.getWidth() / 2f, y = page.getHeight() / 2f;
		// Two taps 150 ms apart form a double tap.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
		page.getImageMatrix().getValues(zoomed);
		// Value 0 of the matrix is the x scale, so the double tap doubles the fitted scale, within
		// 0.01.
		assertEquals(2 * fitted[0], zoomed[0], 0.01f);
		pager.setCurrentItem(4);
		settle(300);
		assertEquals(4, pager.getCurrentItem());
	}

	@Test
	public void offlineCameraListsOnlyItsOwnPhoneRecordingsWhichPlayOrAreRefused() throws Exception {
		long now = System.currentTimeMillis();
		phoneRecording("YD3000000011A", now - 7200000L, 20000);
		// phoneRecording writes a proper header with length 0. Reopening the file with a plain
		// FileWriter truncates it, so the file ends up holding only a line that is not a header.
		FileWriter broken = new FileWriter(phoneRecording("YD3000000011A", now - 3600000L, 0));
		broken.write("not a recording\n");
		broken.close();
		// Eight days old, so it is outside the default week and not listed.
		phoneRecording("YD3000000011A", now - 8 * DAY, 20000);
		// This recording belongs to another camera, so this camera's list must leave it out.
		phoneRecording("YD3000000012B", now - 3600000L, 20000);
		// This file's channel is not a number and its time lacks the full pattern, and the count
		// below shows it is skipped.
		new File(Environment.getExternalStorageDirectory(), "yunding/video/YD3000000011A_x_2026.hmv").createNewFile();
		openShopCameras("南京路店");
		// No type is ticked yet, so the tap is refused with a toast and the device screen stays.
		tapRow((ListView) top().findViewById(R.id.lv_shop), "收银台");
		assertTrue(top() instanceof SelectDeviceActivity);
		assertEquals("请选择录像类型", ShadowToast.getTextOfLatestToast());

		openRecordings("收银台", R.id.cb_type1, R.id.cb_type2, R.id.cb_type3);
		// Only two of this camera's recordings remain: the broken one and the one two hours old.
		assertEquals("共2个录像文件", text(R.id.tv_count));
		List<String> rows = rows((ListView) top().findViewById(R.id.lv_shop));
		// The newest recording sorts first and, as a phone recording, has no download label. This
		// row is the broken file.
		assertEquals("[" + AppUtils.formatDateWithPattern(now - 3600000L, "yyyy-MM-dd HH:mm:ss") + "(手机录像)]", rows.get(0));
		tapRow((ListView) top().findViewById(R.id.lv_shop), rows.get(0).substring(1, 20));
		until(() -> top() instanceof PlayBackActivity && "无法播放录像".equals(ShadowToast.getTextOfLatestToast()));
		// Finishing the player returns to the file list for the next tap.
		top().finish();
		settle(300);

		tapRow((ListView) top().findViewById(R.id.lv_shop), rows.get(1).substring(1, 20));
		// The header's 20000 ms length shows as /00:20.
		until(() -> top() instanceof PlayBackActivity && text(R.id.total_time).equals("/00:20"));
		Activity play = top();
		until(() -> text(R.id.display_time).compareTo("00:10") >= 0);
		// Once playback runs to the end, the player closes itself and the list is back on top.
		until(() -> play.isFinishing() && top() instanceof PlaybackFileListActivity);
	}
}
