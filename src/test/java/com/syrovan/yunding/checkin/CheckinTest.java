/*
 * Tests check-in, attendance history and the two analysis pages, with the test acting as the
 * device. It supplies the GPS position, writes the camera's photo file, and fetches the pages the
 * WebViews were told to load. until polls with settle, because replies arrive asynchronously. page
 * must run after the activity has loaded its URL; page itself fires onPageStarted and
 * onPageFinished, so the wait view closes only after it. setUp clears LocationHelper's static
 * instance before each test.
 */
package com.syrovan.yunding.checkin;

import static com.syrovan.yunding.AppHost.click;
import static com.syrovan.yunding.AppHost.screen;
import static com.syrovan.yunding.AppHost.settle;
import static com.syrovan.yunding.AppHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.syrovan.yunding.AppHost;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.CheckinActivity;
import com.syrovan.yunding.activity.CheckinHistoryActivity;
import com.syrovan.yunding.activity.CustomerAnalyzeActivity;
import com.syrovan.yunding.activity.HotspotAnalyzeActivity;
import com.syrovan.yunding.activity.MainActivity;
import com.syrovan.yunding.location.LocationCache;
import com.syrovan.yunding.location.LocationHelper;
import com.syrovan.yunding.server.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Check-in (J12), attendance history (J13), customer-flow (J14) and hotspot (J15) analysis. */
@RunWith(RobolectricTestRunner.class)
public class CheckinTest {

	@Before
	public void setUp() throws Exception {
		VendorServer.start();
		VendorServer.reset();
		// Each test is a fresh app process: drop the location singleton bound to an earlier test's application.
		Field instance = LocationHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// A static field, hence set on a null target.
		instance.set(null, null);
	}

	@Test
	public void checkInSendsPositionAndPhoto() throws Exception {
		openCheckin("admin");
		assertTrue(screen(top()).contains("[管理员] [签到] [签退] [我的考勤]"));
		// No wait dialog is left open after the location wait.
		assertFalse(waiting());
		camera();
		assertEquals(View.VISIBLE, top().findViewById(R.id.iv_del).getVisibility());
		click(R.id.btn_checkin);
		// The toast is the only sign the request finished; up to 30 s is allowed.
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		// A successful check-in clears the photo, so its delete button goes.
		assertEquals(View.GONE, top().findViewById(R.id.iv_del).getVisibility());
		click(R.id.btn_mydata);
		// Fetches the history page as the app loaded it, with the session cookie.
		String page = page(R.id.wv_stat1);
		// newest first: today's check-in with longitude before latitude, and its photo
		assertTrue(page, page.matches("(?s).*<td>签到</td><td></td><td>121.47,31.23</td><td><img [^>]*/upload/.*"));
	}

	@Test
	public void historyListsMyRecordsAndClosesTheWaitView() throws Exception {
		openCheckin("admin");
		click(R.id.btn_mydata);
		assertTrue(top() instanceof CheckinHistoryActivity);
		// The wait view stays open until page() reports the load finished.
		assertTrue(waiting());
		String page = page(R.id.wv_stat1);
		// These values come from the server's seeded record, not from this test's position.
		assertTrue(page.contains("我的考勤") && page.contains("上海市黄浦区南京东路100号") && page.contains("121.48,31.24"));
		assertFalse(waiting());
	}

	@Test
	public void customerFlowTabsLoadTheirPages() throws Exception {
		login("admin");
		click(R.id.rl_passenger_flow_volume);
		assertTrue(top() instanceof CustomerAnalyzeActivity);
		String stat = page(R.id.wv_stat1);
		// The first page shows without a tab click; the loop then checks that tab i flips to child
		// i+1 and loads its own page.
		assertTrue(stat, stat.contains("客流统计") && stat.contains("<td>南京路店</td><td>1420</td>"));
		assertFalse(waiting());
		String[] titles = { "客流排行", "客流趋势", "录入销售数据" };
		int[] tabs = { R.id.rb_stat, R.id.rb_recode, R.id.rb_pos }, views = { R.id.wv_stat2, R.id.wv_stat3, R.id.wv_stat4 };
		for (int i = 0; i < 3; i++) {
			click(tabs[i]);
			assertEquals(i + 1, ((ViewFlipper) top().findViewById(R.id.vf_report)).getDisplayedChild());
			assertTrue(page(views[i]).contains(titles[i]));
		}
	}

	@Test
	public void hotspotPageShowsEventsPerCamera() throws Exception {
		login("admin");
		click(R.id.rl_hotspot);
		assertTrue(top() instanceof HotspotAnalyzeActivity);
		assertTrue(waiting());
		String page = page(R.id.wv_stat1);
		assertTrue(page, page.contains("热点统计") && page.contains("<td>门口</td><td>南京路店</td><td>1</td>"));
		assertFalse(waiting());
	}

	@Test
	public void analysisTilesStayLockedWithoutThePowers() {
		// zhang has neither power, so neither click leaves MainActivity.
		login("zhang");
		click(R.id.rl_passenger_flow_volume);
		click(R.id.rl_hotspot);
		assertTrue(top() instanceof MainActivity);
		assertEquals(View.VISIBLE, top().findViewById(R.id.iv_lock_hotspot).getVisibility());
	}

	@Test
	public void staleStoredPositionIsNotUsed() {
		login("admin");
		// a fix kept from a day ago, and no fix from the phone now
		new LocationCache(System.currentTimeMillis() - 86400000L, 121.0, 31.0, "旧地址");
		click(R.id.rl_phonelive);
		// 2.5 s outlasts the 2 s location wait; with only the old position the tile stays on the
		// home screen with a toast.
		settle(2500);
		assertTrue(top() instanceof MainActivity);
		assertEquals("无法获取地理位置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAPhotoNothingIsSent() throws Exception {
		openCheckin("admin");
		click(R.id.btn_checkin);
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		// Without a photo the app refuses locally: no request is sent and no wait view stays open.
		assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
		assertFalse(waiting());
		click(R.id.btn_mydata);
		// 121.47 would appear in the history only if a check-in had been stored.
		assertFalse(page(R.id.wv_stat1).contains("121.47"));
	}

	@Test
	public void serverRefusesCheckoutOfALostSession() throws Exception {
		openCheckin("zhang");
		camera();
		// Resetting after login leaves the server without the app's session.
		VendorServer.reset();
		click(R.id.btn_checkout);
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("签退失败:登录失效", ShadowToast.getTextOfLatestToast());
		// A failed checkout keeps the photo for another try.
		assertEquals(View.VISIBLE, top().findViewById(R.id.iv_del).getVisibility());
	}

	/** Logs in through the login screen and waits (the machine may be slow) for the home screen. */
	static void login(String user) {
		AppHost.login("demo", user, "123456");
		// login may return before MainActivity is in front, so this waits for it.
		until(() -> top() instanceof MainActivity);
	}

	/** Lets the program run until done, or for at most 30 s of its clock. */
	static void until(BooleanSupplier done) {
		// 60 turns of 500 ms make the 30 s limit. When time runs out the loop simply ends and the
		// caller's assertion reports the failure.
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
			settle(500);
		}
	}

	/** Logs in, gives the phone a fix (the device's part) and opens the check-in tile; waits out the 2 s location time. */
	static void openCheckin(String user) {
		login(user);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		// Stamped now, so the position counts as fresh, unlike the day-old one in
		// staleStoredPositionIsNotUsed.
		here.setTime(System.currentTimeMillis());
		// Uses the app's own context, so the app sees the provider and the last known position set
		// here.
		LocationManager manager = (LocationManager) MyApplication.context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		click(R.id.rl_phonelive);
		assertTrue(top() instanceof CheckinActivity);
		// Allows 2.5 s for the 2 s location wait to end.
		settle(2500);
	}

	/** Taps the photo and plays the camera (the device's part): writes a picture into its output file. */
	static void camera() throws Exception {
		Activity activity = top();
		activity.findViewById(R.id.iv_pic).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
		// Writes an 800x600 black JPEG through ImageIO to the path of the EXTRA_OUTPUT Uri, which
		// must therefore be a file path.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The camera returns OK with no data; the activity reads the file.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
		settle(300);
	}

	/** Plays the WebView (the device's part): fetches the page it loaded with its cookies, then reports the load finished. */
	static String page(int webViewId) throws Exception {
		WebView view = (WebView) top().findViewById(webViewId);
		String url = shadowOf(view).getLastLoadedUrl();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Sends the session cookie from CookieManager, so the request is made as the logged-in
		// user.
		conn.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
		String html = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Started, then finished, in that order; the activity closes its wait view on the finish.
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		return html;
	}

	static boolean waiting() {
		// The latest dialog counts only while it is showing.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}
}
