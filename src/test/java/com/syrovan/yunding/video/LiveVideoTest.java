/*
 * Drives the app under Robolectric from login into a shop's four-up live screen and on to the
 * single-camera view, against a VendorServer seeded for each test. setUp writes a seed file made
 * of the stub server's seed plus MORE_CAMERAS and points the "vendor.seed" property at it before
 * starting and resetting the server; tearDown clears the property and resets again. The helpers
 * find the pager page on screen, read its visible labels, send taps and pump frames so that smooth
 * pager scrolls finish, with AppHost.settle letting the app run between steps. The tests then
 * check paging order, the single view's controls and powers, offline cameras, going home and the
 * patrol report intent.
 */
package com.syrovan.yunding.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.syrovan.yunding.ActivityStack;
import com.syrovan.yunding.AppHost;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.AddPatrolActivity;
import com.syrovan.yunding.activity.MainActivity;
import com.syrovan.yunding.activity.PhoneLiveActivity;
import com.syrovan.yunding.activity.VideoPatrolFourActivity;
import com.syrovan.yunding.activity.VideoPatrolOneActivity;
import com.syrovan.yunding.image.FileUtils;
import com.syrovan.yunding.server.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

/** Live video from the shop list: four-up pages, the single view and its controls, a patrol from video. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {
	/** Shop 5 gets more cameras than two four-up pages hold: one offline listed before the online ones, one without an SN. */
	static final String MORE_CAMERAS = "\n"
			+ "device|ID=31|Shop=5|Name=仓库|SN=YD3000000031G|LoginKey=k1|Online=false|MediaType=1|Transfer=T1\n"
			+ "device|ID=32|Shop=5|Name=货架1|SN=YD3000000032H|LoginKey=k2|Online=true|MediaType=1|Transfer=T1\n"
			+ "device|ID=33|Shop=5|Name=货架2|SN=YD3000000033J|LoginKey=k3|Online=true|MediaType=1|Transfer=T1\n"
			+ "device|ID=34|Shop=5|Name=货架3|Online=true|MediaType=1|Transfer=T1\n"
			+ "device|ID=35|Shop=5|Name=货架4|SN=YD3000000035K|LoginKey=k5|Online=true|MediaType=1|Transfer=T1\n"
			+ "device|ID=36|Shop=5|Name=货架5|SN=YD3000000036L|LoginKey=k6|Online=true|MediaType=1|Transfer=T1\n"
			+ "device|ID=37|Shop=5|Name=货架6|SN=YD3000000037M|LoginKey=k7|Online=true|MediaType=1|Transfer=T1\n";

	@Before
	public void setUp() throws Exception {
		Path seed = Paths.get("target", "video-seed.txt");
		// The base seed and the extra devices are joined as text and written back as UTF-8 so the
		// Chinese names keep their bytes; MORE_CAMERAS opens with a newline so its first device
		// starts on its own line even if seed.txt has no trailing newline.
		Files.write(seed, (new String(Files.readAllBytes(Paths.get("stubs/server/seed.txt")), StandardCharsets.UTF_8) + MORE_CAMERAS).getBytes(StandardCharsets.UTF_8));
		// The property is set before start() and reset() run, and all three run for every test.
		System.setProperty("vendor.seed", seed.toString());
		VendorServer.start();
		VendorServer.reset();
	}

	@After
	public void tearDown() throws Exception {
		// Cleared so that the seed written here does not reach other test classes run in the same
		// JVM.
		System.clearProperty("vendor.seed");
		VendorServer.reset();
	}

	/** Logs in and opens a shop's four-up screen with the extra the shop list's row puts (the list's layouts are another area's). */
	static Activity openShop(String user, int shopId) {
		Activity main = AppHost.login("demo", user, "123456");
		// Login may stop on an intermediate screen, so this polls the top screen up to 20 times at
		// 500 ms, about 10 s at most; if MainActivity never appears, the shop screen is still
		// started from whatever screen is on top.
		for (int i = 0; i < 20 && !(main instanceof MainActivity); i++) {
			AppHost.settle(500);
			main = AppHost.top();
		}
		main.startActivity(new Intent(main, VideoPatrolFourActivity.class).putExtra("SHOP_ID", shopId));
		AppHost.settle(1500);
		return AppHost.top();
	}

	static ViewPager pager(Activity a) {
		return (ViewPager) a.findViewById(R.id.vp_video);
	}

	/** The pager's page on screen. */
	static View page(Activity a) {
		ViewPager pager = pager(a);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page on screen is the child whose left edge equals the pager's scroll; for
			// example, with a 480 px pager settled on page 1, scrollX is 480 and the second page's
			// left is 480. During an unfinished scroll no child matches and this throws.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
		}
		throw new AssertionError("no page on screen");
	}

	/** The camera labels of the page on screen. */
	static String tiles(Activity a) {
		StringBuilder out = new StringBuilder();
		for (int id : new int[] {R.id.tv_dev1, R.id.tv_dev2, R.id.tv_dev3, R.id.tv_dev4}) {
			TextView label = (TextView) page(a).findViewById(id);
			// Hidden labels are skipped, so a last page holding one camera reads as a single
			// bracket, for example "[货架6]".
			if (label.isShown()) out.append('[').append(label.getText()).append(']');
		}
		return out.toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A finger tap at (x, y) on the picture of tile n (1..4) of the page on screen. */
	static void tap(Activity a, int tile, float x, float y) {
		// Tiles 1..4 map to the video_devN containers, and the picture is each container's first
		// child; a tile outside 1..4 throws ArrayIndexOutOfBoundsException.
		View video = ((ViewGroup) page(a).findViewById(new int[] {R.id.video_dev1, R.id.video_dev2, R.id.video_dev3, R.id.video_dev4}[tile - 1])).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// DOWN and UP land on the same point 50 ms apart, so the screen sees a tap and not a drag.
		video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.settle(1000);
	}

	static void swipe(Activity a, int page) {
		// The scroll is smooth, so it only finishes once frames() advances it.
		pager(a).setCurrentItem(page, true);
		frames(a);
	}

	static void tapGrid(Activity a, int position) {
		((GridView) a.findViewById(R.id.gv_devlist)).performItemClick(null, position, 0);
		frames(a);
	}

	/** Draws frames as the screen would, so that a pager scroll settles, then lets the program run. */
	static void frames(Activity a) {
		// Fifty 16 ms frames give about 800 ms of animation; computeScroll is called by hand
		// because Robolectric draws no frames to advance the pager's scroller.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager(a).computeScroll();
		}
		AppHost.settle(1500);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks a view and takes the activity the app starts, before the host opens it. */
	static Intent clickAndTakeStarted(Activity a, int id) {
		a.findViewById(id).performClick();
		// The shadow application records the started intent, so the test can inspect it without
		// the app opening that screen.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void fourUpShowsOnlineCamerasFourAPage() {
		Activity four = openShop("admin", 5);
		assertEquals("天河店", text(four, R.id.tv_title));
		// Page 0 holds the shop's first four online cameras in order, the two recorder channels
		// among them.
		assertEquals("[大厅][录像机_前门][录像机_后门][货架1]", tiles(four));
		swipe(four, 1);
		// 货架3 has no SN, yet it still gets a tile, labelled as unable to connect.
		assertEquals("[货架2][货架3(无法连接)][货架4][货架5]", tiles(four));
		// the offline camera, listed before online ones, takes no tile: the last page shows the last online camera
		tapGrid(four, 8);
		assertEquals(2, pager(four).getCurrentItem());
		assertEquals("[货架6]", tiles(four));
	}

	@Test
	public void singleViewSwipesBetweenCamerasAndLogsEachIn() {
		Activity four = openShop("admin", 5);
		tap(four, 2, 10, 10);
		Activity one = AppHost.top();
		assertTrue(one instanceof VideoPatrolOneActivity);
		// Tile 2 of page 0 opened the single view on 录像机_前门.
		assertEquals("当前视频：录像机_前门", text(one, R.id.tv_current_dev));
		assertEquals("[录像机_前门]", tiles(one));
		// The single view shows one camera per page, so page 2 is the third online camera, 录像机_后门.
		swipe(one, 2);
		assertEquals("当前视频：录像机_后门", text(one, R.id.tv_current_dev));
		// a finger drags the page a little without turning it: the camera stays
		pager(one).beginFakeDrag();
		// A 40 px drag moves the page without turning it, so the current label keeps its value.
		pager(one).fakeDragBy(40);
		assertEquals("当前视频：录像机_后门", text(one, R.id.tv_current_dev));
		pager(one).endFakeDrag();
		frames(one);
		// a camera whose four-up page was never built
		tapGrid(one, 8);
		assertEquals("当前视频：货架6", text(one, R.id.tv_current_dev));
		assertEquals("[货架6]", tiles(one));
	}

	@Test
	public void singleViewControls() throws Exception {
		tap(openShop("admin", 3), 1, 10, 10);
		Activity one = AppHost.top();
		assertEquals("当前视频：门口", text(one, R.id.tv_current_dev));
		AppHost.click(R.id.btn_swtichvideo);
		assertEquals("高清", text(one, R.id.btn_swtichvideo));
		// A tap at the top centre of the picture (x = half the width, y = 5) gives the 向上 toast.
		tap(one, 1, pager(one).getWidth() / 2, 5);
		assertEquals("向上", toast());
		// Waiting 5 s lets the one-second camera turn end before the next control is used.
		AppHost.settle(5000); // the camera turns for a second
		AppHost.click(R.id.btn_listen);
		assertEquals(View.VISIBLE, one.findViewById(R.id.gv_listening).getVisibility());
		AppHost.click(R.id.btn_talk);
		assertEquals(View.GONE, one.findViewById(R.id.gv_listening).getVisibility());
		assertEquals(View.VISIBLE, one.findViewById(R.id.gv_talking).getVisibility());
		AppHost.click(R.id.btn_capture);
		// The toast carries the saved path after the "截图成功：" prefix, so cutting the prefix leaves
		// the file path.
		File image = new File(toast().substring("截图成功：".length()));
		assertTrue(image.getPath(), image.isFile() && image.getParent().endsWith("yunding/image") && image.getName().startsWith("YD3000000012B_0_"));
		AppHost.click(R.id.btn_recode);
		assertEquals(View.VISIBLE, one.findViewById(R.id.gv_recoding).getVisibility());
		// The second click stops the recording; exactly one .hmv file must then exist in
		// yunding/video.
		AppHost.click(R.id.btn_recode);
		assertEquals(View.GONE, one.findViewById(R.id.gv_recoding).getVisibility());
		String[] videos = new File(Environment.getExternalStorageDirectory(), "yunding/video").list();
		assertTrue(Arrays.toString(videos), videos.length == 1 && videos[0].startsWith("YD3000000012B_0_") && videos[0].endsWith(".hmv"));
		AppHost.click(R.id.btn_bufang);
		assertEquals("布防成功", toast());
		assertEquals("撤防", text(one, R.id.btn_bufang));
		// Arming goes through btn_bufang and disarming through btn_bufang_1, and btn_bufang's text
		// switches between 撤防 and 布防.
		AppHost.click(R.id.btn_bufang_1);
		assertEquals("撤防成功", toast());
		assertEquals("布防", text(one, R.id.btn_bufang));
		// The phone label must start a direct ACTION_CALL to the shop's number, not a dialer
		// screen.
		Intent call = clickAndTakeStarted(one, R.id.tv_phone);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-61000003", call.getDataString());
	}

	/**
	 * 首页 on the single view closes the live screens: the main screen is back, and the only screen left open; the
	 * phone's audio is as it was before the single view set it up for talk.
	 */
	@Test
	public void homeFromSingleViewReturnsToTheMainScreen() {
		tap(openShop("admin", 3), 1, 10, 10);
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Opening the single view has put the audio into communication mode for talking.
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
		AppHost.click(R.id.tv_main);
		assertTrue(AppHost.top() instanceof MainActivity);
		// After going home, ActivityStack.activitys must hold nothing but the main screen.
		assertEquals(Arrays.asList(AppHost.top()), ActivityStack.activitys);
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		assertFalse(audio.isSpeakerphoneOn());
	}

	/** Going home closes the screens below a main screen on top too (it used to spin forever). */
	@Test
	public void homeClosesTheScreensBelowAMainScreenOnTop() throws Exception {
		Activity main = AppHost.login("demo", "admin", "123456");
		Activity below = Robolectric.buildActivity(Activity.class).get();
		// A plain activity is put at index 0 of the stack, below the main screen on top.
		ActivityStack.activitys.add(0, below);
		// goToMainActivity runs on its own thread with a 5 s join, so a loop that never ends fails
		// the isAlive check instead of hanging the test run.
		Thread home = new Thread(() -> FileUtils.goToMainActivity(main));
		home.start();
		home.join(5000);
		assertFalse(home.isAlive());
		assertTrue(below.isFinishing());
		assertEquals(Arrays.asList(main), ActivityStack.activitys);
	}

	/** The phone-live screen, declared but started by no screen, opens on its plain layout. */
	@Test
	public void phoneLiveScreenOpens() {
		Activity main = AppHost.login("demo", "admin", "123456");
		// Started directly from the main screen, because no screen of the app starts it.
		main.startActivity(new Intent(main, PhoneLiveActivity.class));
		AppHost.settle(300);
		assertTrue(AppHost.top() instanceof PhoneLiveActivity);
	}

	@Test
	public void patrolFromVideoStartsReportWithThePageCameras() {
		Activity four = openShop("admin", 5);
		Intent report = clickAndTakeStarted(four, R.id.btn_partal);
		assertEquals(AddPatrolActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(5, report.getIntExtra("SHOP_ID", 0));
		// DEV_IDS lists the cameras of the page on screen in tile order, each entry built from a
		// device ID and a second number; device 15 appears twice, once for each recorder channel.
		assertEquals(Arrays.asList("14,0", "15,1", "15,2", "32,0"), report.getStringArrayListExtra("DEV_IDS"));
	}

	@Test
	public void controlsOnACameraThatCannotConnectFail() {
		Activity four = openShop("admin", 5);
		swipe(four, 1);
		// Page 1, tile 2 is 货架3, the camera without an SN.
		tap(four, 2, 10, 10);
		Activity one = AppHost.top();
		assertEquals("[货架3(无法连接)]", tiles(one));
		String said = "";
		// Each control is clicked in turn, and the latest toast after each click is collected;
		// btn_talk is used here, btn_talk_1 in the powers test.
		for (int id : new int[] {R.id.btn_listen, R.id.btn_talk, R.id.btn_capture, R.id.btn_recode, R.id.btn_bufang}) {
			AppHost.click(id);
			said += toast() + ",";
		}
		assertEquals("监听失败,对讲失败,截图失败,录像失败,布防失败,", said);
		// Failed controls leave no state behind: no recording indicator is shown, and the arm
		// button still reads 布防.
		assertEquals(View.GONE, one.findViewById(R.id.gv_recoding).getVisibility());
		assertEquals("布防", text(one, R.id.btn_bufang));
	}

	@Test
	public void offlineCameraGetsNoTileNorPage() {
		Activity four = openShop("zhang", 3);
		assertEquals("[门口]", tiles(four));
		// The offline camera is still listed in the grid at position 1, but picking it only gives
		// the 设备不在线 toast and leaves the pager on page 0.
		tapGrid(four, 1);
		assertEquals("设备不在线", toast());
		assertEquals(0, pager(four).getCurrentItem());
	}

	@Test
	public void userWithoutControlPowersIsRefused() {
		tap(openShop("zhang", 3), 1, 10, 10);
		Activity one = AppHost.top();
		// For a user without control powers the btn_add button is hidden, and each of the three
		// controls is refused with its own toast.
		assertEquals(View.GONE, one.findViewById(R.id.btn_add).getVisibility());
		String said = "";
		for (int id : new int[] {R.id.btn_talk_1, R.id.btn_recode, R.id.btn_bufang}) {
			AppHost.click(id);
			said += toast() + ",";
		}
		assertEquals("你没有权限对讲,你没有权限录像,你没有权限布撤防,", said);
		assertEquals(View.GONE, one.findViewById(R.id.gv_talking).getVisibility());
	}
}
