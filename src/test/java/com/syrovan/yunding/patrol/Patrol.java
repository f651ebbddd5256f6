/*
 * Static helpers for the patrol tests act on whatever screen AppHost reports as top. They render
 * views as " [text]" strings, find and tap rows or labels by their text, and drag the
 * pull-to-refresh list. Every tapping helper settles afterward so that the next assertion sees the
 * updated screen. The row helpers skip list header views and emit one line per row, so callers
 * count rows with split("\n"). patrolFromVideo imitates how the report screen is reached from live
 * video, and load fetches a WebView's page itself using the app's cookies.
 */
package com.syrovan.yunding.patrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrovan.yunding.AppHost;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.AddPatrolActivity;
import com.syrovan.yunding.activity.LoginActivity;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DeviceInfo;
import com.squareup.timessquare.CalendarPickerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** Helpers of the patrol tests: what a person sees and taps on the top screen, and a WebView's page load. */
class Patrol {
	/**
	 * Logs in to company demo, after a logout of whoever was signed in (a logout blanks the stored password; with it the
	 * login screen would sign the last user in by itself). The device has the system's camera click sound, as phones do.
	 */
	static Activity login(String user) {
		PreferenceUtil.putString(LoginActivity.KEY_PASS, "");
		// The click sound's file is registered with a 200 ms duration, so a MediaPlayer given that
		// URI finds media info in the shadow player.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse("file:///system/media/audio/ui/camera_click.ogg")), new ShadowMediaPlayer.MediaInfo(200, 0));
		return AppHost.login("demo", user, "123456");
	}

	/**
	 * As the video patrol screens (another area) do: their cameras are logged in (off the main thread) while they play,
	 * then they open the report screen with the shop and each camera's "ID,channel".
	 */
	static void patrolFromVideo(int shopId, String... cameras) {
		Activity from = top();
		for (String id : cameras) {
			// "12,0" is split into device id 12 and channel 0 to look the camera up in
			// DataManager.
			DeviceInfo cam = DataManager.getInstance().findDeviceByID(Integer.parseInt(id.split(",")[0]), Integer.parseInt(id.split(",")[1]));
			// Each camera logs in on its own thread and the threads are not joined. The 500 ms
			// settle below is all the time they get before the report screen opens.
			new Thread(() -> cam.postLogin(from)).start();
		}
		AppHost.settle(500);
		// The report screen receives the shop and the same "ID,channel" strings, one per camera.
		from.startActivity(new Intent(from, AddPatrolActivity.class).putExtra("SHOP_ID", shopId)
				.putStringArrayListExtra("DEV_IDS", new ArrayList<String>(Arrays.asList(cameras))));
		AppHost.settle(300);
	}

	/** Waits until the snapshot in this slot (1-4) is shown. */
	static void snapshot(int slot) {
		// Slots 1 to 4 map onto the four capture views. Any other slot number throws
		// ArrayIndexOutOfBoundsException.
		int id = new int[]{R.id.iv_capture1, R.id.iv_capture2, R.id.iv_capture3, R.id.iv_capture4}[slot - 1];
		// This polls up to 50 times at 200 ms each (about 10 s) while the view's tag is still
		// empty. A null tag ends the loop at once.
		for (int i = 0; i < 50 && "".equals(top().findViewById(id).getTag()); i++) AppHost.settle(200);
		AppHost.settle(300);
	}

	/** Opens a tile of the home grid and waits for its list. */
	static void open(int tile) {
		AppHost.click(tile);
		AppHost.settle(1500);
	}

	static Activity top() {
		return AppHost.top();
	}

	static String seen() {
		return AppHost.screen(top());
	}

	/** The visible texts under a view, "[a] [b] ...". */
	static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) return "";
		// The format is the same as the message tests use: each non-empty visible TextView adds "
		// [text]". Hidden subtrees give "".
		String out = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " [" + ((TextView) view).getText() + "]" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out += texts(((ViewGroup) view).getChildAt(i));
		return out;
	}

	/** The list of the top screen (lv_shop): a plain ListView or the pull-to-refresh one's inner list. */
	static ListView list() {
		View v = top().findViewById(R.id.lv_shop);
		// The pull-to-refresh view wraps the real list. getRefreshableView returns the inner
		// ListView that holds the adapter and header views.
		return v instanceof PullToRefreshListView ? (ListView) ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** Every row of the list as the user would see it scrolling through, one string a row. */
	static String rows() {
		ListView list = list();
		StringBuilder out = new StringBuilder();
		// Starting at the header count leaves header rows out. Each row ends in "\n". With no rows
		// the result is "", and "".split("\n").length is still 1.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return out.toString();
	}

	/** Taps the first row showing this text. */
	static void tapRow(String text) {
		ListView list = list();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				// The click uses the adapter-built view and the adapter position, which includes
				// headers, as ListView item clicks expect.
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				AppHost.settle(1000);
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + rows());
	}

	/** The visible view under root showing exactly this text. */
	static View find(View root, String text) {
		// Unlike the message tests' search, hidden views are never matched here, so only text a
		// person could tap is found.
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Taps the button, box or label showing this text on the top screen. */
	static void tap(String text) {
		View v = find(top().getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("nothing shows " + text + " on " + seen());
		v.performClick();
		AppHost.settle(1500);
	}

	/** Taps the button showing buttonText in the first row showing rowText. */
	static void tapInRow(String rowText, String buttonText) {
		ListView list = list();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(rowText)) {
				find(row, buttonText).performClick();
				AppHost.settle(1500);
				return;
			}
		}
		throw new AssertionError("no row " + rowText + " in " + rows());
	}

	/** A finger drags the list down from its top (refresh) or, scrolled to its end, up (next page). */
	static void pull(boolean down) {
		PullToRefreshListView v = (PullToRefreshListView) top().findViewById(R.id.lv_shop);
		if (!down) {
			// Selecting the last item scrolls the list to its end, so the upward drag asks for the
			// next page instead of scrolling.
			list().setSelection(list().getCount() - 1);
			AppHost.settle(300);
		}
		long t = SystemClock.uptimeMillis();
		// A pull down moves the finger 100 → 200 → 400 and a pull up moves it 400 → 300 → 100.
		// Events are 50 ms apart with one down time, at x = 100.
		float[] ys = down ? new float[]{100, 200, 400, 400} : new float[]{400, 300, 100, 100};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 100, ys[i], 0));
		AppHost.settle(1500);
	}

	/** On the date picker: taps the day daysAgo1 days back, then the day daysAgo2 days back, then 确定. */
	static void pickDays(int daysAgo1, int daysAgo2) {
		CalendarPickerView calendar = (CalendarPickerView) top().findViewById(R.id.calendar_view);
		// Two selections on the calendar make the range. The days are counted in 86 400 000 ms
		// steps back from now, so 5 days back is 432 000 000 ms earlier.
		calendar.selectDate(new Date(System.currentTimeMillis() - daysAgo1 * 86400000L));
		calendar.selectDate(new Date(System.currentTimeMillis() - daysAgo2 * 86400000L));
		AppHost.click(R.id.btn_ok);
		AppHost.settle(1500);
	}

	static String day(int daysAgo) {
		// The date uses the default time zone and the yyyy-MM-dd form, matching the labels the
		// report list shows for its ranges.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
	}

	/** What the WebView would load for its last URL (sent with its cookies); then tells its client the page has loaded. */
	static String load(WebView web) throws Exception {
		String url = shadowOf(web).getLastLoadedUrl();
		// The page is requested directly over HTTP, because the shadow WebView does not load it.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// The cookies the app stored for that URL are sent, so the page sees the logged-in
		// session.
		c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
		try (InputStream in = c.getInputStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// onPageFinished is called only after the body has been read, so the app reacts as if
			// the page had just finished loading.
			shadowOf(web).getWebViewClient().onPageFinished(web, url);
			AppHost.settle(200);
			// Tags are replaced by spaces and whitespace runs are collapsed. For example,
			// "<td>2</td> <td>1</td>" becomes " 2 1 ", which the tests match as plain text.
			return html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ");
		}
	}
}
