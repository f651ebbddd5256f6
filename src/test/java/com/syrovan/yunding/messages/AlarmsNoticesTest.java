/*
 * Covers alarm messages, notices, system messages and publishing a notice, using MessagesTest's
 * helpers for login, rows, pulls and waits. list unwraps a PullToRefreshListView to the ListView
 * inside; the counts below treat its adapter as one row longer than the data. answer sends an OK
 * result for the request started(picker) returns, playing another screen. alarms logs in, opens
 * the alarm list and waits until the 门口 row has arrived.
 */
package com.syrovan.yunding.messages;

import static com.syrovan.yunding.messages.MessagesTest.login;
import static com.syrovan.yunding.messages.MessagesTest.popupItem;
import static com.syrovan.yunding.messages.MessagesTest.pull;
import static com.syrovan.yunding.messages.MessagesTest.rows;
import static com.syrovan.yunding.messages.MessagesTest.screen;
import static com.syrovan.yunding.messages.MessagesTest.started;
import static com.syrovan.yunding.messages.MessagesTest.rowOf;
import static com.syrovan.yunding.messages.MessagesTest.tapRow;
import static com.syrovan.yunding.messages.MessagesTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrovan.yunding.AppHost;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.AddNoticeActivity;
import com.syrovan.yunding.activity.AlarmMessageActivity;
import com.syrovan.yunding.activity.ImagePagerActivity;
import com.syrovan.yunding.activity.MainActivity;
import com.syrovan.yunding.activity.NoticeMessageActivity;
import com.syrovan.yunding.activity.SelectShopActivity;
import com.syrovan.yunding.activity.SelectTimeActivity;
import com.syrovan.yunding.fragment.AlarmMsgFragment;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.AlarmHistoryInfo;
import com.syrovan.yunding.net.WebServiceConnector;
import com.syrovan.yunding.server.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Alarms, notices and system messages (issue 10 jobs 3, 4, 5), against the server stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsNoticesTest {
	@Before
	public void setUp() throws Exception {
		VendorServer.start();
		VendorServer.reset();
	}

	static ListView list(int id) {
		// Counts below subtract 1 from this ListView's adapter for its extra row.
		return ((PullToRefreshListView) AppHost.top().findViewById(id)).getRefreshableView();
	}

	/** The picker of another area answers the request the program just made. */
	static void answer(Class<?> picker, Intent result) {
		Intent request = started(picker);
		// The result goes to the activity now in front, which must be the one that made the
		// request.
		shadowOf(AppHost.top()).receiveResult(request, Activity.RESULT_OK, result);
	}

	/** Opens the alarm messages from the message tab and waits for the week's alarms. */
	static ListView alarms(String user) {
		login(user);
		AppHost.click(R.id.rb_message);
		AppHost.click(R.id.ll_alarm);
		// Waits for both the screen and its data, since the activity opens before the alarms
		// arrive.
		until(() -> AppHost.top() instanceof AlarmMessageActivity && rows(list(R.id.lv_shop)).contains("门口"));
		return list(R.id.lv_shop);
	}

	/** Job 3: the week's alarms of all shops, newest first, narrowed to a day and then to a shop; a photo opens full screen. */
	@Test
	public void alarmsAreNarrowedByDayAndShop() throws Exception {
		ListView list = alarms("admin");
		assertTrue(screen(), screen().contains("[报警消息] [所有门店(默认为最近一周)]"));
		String all = rows(list);
		// Expects three rows, newest first, each an event followed by its 19-character time in the
		// form yyyy-MM-dd HH:mm:ss. matches needs the whole text, leading space included.
		assertTrue(all, all.matches(" \\[门口发生移动侦测\\] \\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] \\[卖场发生遮挡报警\\] \\[.{19}\\] \\[大厅发生移动侦测\\] \\[.{19}\\]"));
		// getChildAt counts from the first visible row, so the position from rowOf is shifted by
		// getFirstVisiblePosition.
		list.getChildAt(rowOf(list, "门口") - list.getFirstVisiblePosition()).findViewById(R.id.iv_capture1).performClick();
		String[] urls = started(ImagePagerActivity.class).getStringArrayExtra(ImagePagerActivity.EXTRA_URLS);
		assertTrue(urls[0], urls.length == 1 && urls[0].endsWith("/img/a301.png"));

		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		// Yesterday at 00:00:00. The millisecond field is left as getInstance set it, so start can
		// carry up to 999 ms.
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
		// end is 23:59 of the same day: one day less one minute.
		long start = day.getTimeInMillis(), end = start + 86400000L - 60000;
		AppHost.top().findViewById(R.id.iv_date).performClick();
		answer(SelectTimeActivity.class, new Intent().putExtra("startTime", start).putExtra("endTime", end));
		// Start and end fall on one day, so the same date shows at both ends of the range.
		String range = AppUtils.formatDateWithPattern(start, "yyyy-MM-dd");
		// The 门口 row dropping out marks the reply for the chosen day.
		until(() -> !rows(list).contains("门口"));
		assertTrue(screen(), screen().contains("[所有门店(" + range + "至" + range + ")]"));
		assertTrue(rows(list), rows(list).matches(" \\[卖场发生遮挡报警\\] \\[" + range + " .{8}\\]"));
		AppHost.top().findViewById(R.id.btn_filter).performClick();
		// With SHOP_ID 3 the list empties, and the heading names the shop with the same range.
		answer(SelectShopActivity.class, new Intent().putExtra("SHOP_ID", 3));
		until(() -> rows(list).isEmpty());
		assertTrue(screen(), screen().contains("[南京路店(" + range + "至" + range + ")]"));
	}

	/** Slip: a tap on an alarm row handed on the next alarm (no -1 for the header row) and threw on the last row. */
	@Test
	public void alarmRowTapHandsOnThatAlarm() {
		ListView list = alarms("admin");
		// Finds the fragment by its container id; setListener swaps in a collector so the
		// handed-on objects can be checked.
		AlarmMsgFragment fragment = (AlarmMsgFragment) ((FragmentActivity) AppHost.top()).getSupportFragmentManager().findFragmentById(R.id.fragment_parent);
		final List<Object> handed = new ArrayList<Object>();
		fragment.setListener(handed::add);
		tapRow(list, "门口");
		// 大厅 is the last row, so both ends of the list are checked.
		tapRow(list, "大厅");
		assertEquals("门口", ((AlarmHistoryInfo) handed.get(0)).getDeviceName());
		assertEquals("大厅", ((AlarmHistoryInfo) handed.get(1)).getDeviceName());
	}

	/** Job 4: notices page by page (pull up for more, pull down for the first page again), then system messages; badges clear. */
	@Test
	public void noticesAndSystemMessagesAreReadPageByPage() {
		login("admin");
		for (int i = 1; i <= 20; i++) {
			// Adds 20 notices through WebServiceConnector before the list opens, so the first page
			// holds exactly these 20.
			WebServiceConnector.addNotice("门店通知" + i, "第" + i + "号通知内容", "");
		}
		AppHost.click(R.id.rb_message);
		AppHost.click(R.id.ll_gonggao);
		until(() -> AppHost.top() instanceof NoticeMessageActivity && screen().contains("[公告] [门店通知"));
		PullToRefreshListView notices = (PullToRefreshListView) AppHost.top().findViewById(R.id.lv_message);
		assertEquals(20, notices.getRefreshableView().getAdapter().getCount() - 1);
		pull(notices, true);
		// Pulling up loads the next page; 22 means two more notices came from the server's
		// records.
		until(() -> notices.getRefreshableView().getAdapter().getCount() - 1 == 22);
		assertTrue(rows(notices.getRefreshableView()).contains("[端午节营业安排] [端午节期间各门店营业时间调整为10:00-21:00。]"));
		pull(notices, true);
		// Another pull up with nothing more to load leaves the count at 22.
		assertEquals(22, notices.getRefreshableView().getAdapter().getCount() - 1);
		pull(notices, false);
		// Pulling down reloads from the first page, back to 20.
		until(() -> notices.getRefreshableView().getAdapter().getCount() - 1 == 20);
		AppHost.top().onBackPressed();
		AppHost.settle(300);
		AppHost.click(R.id.ll_system_message);
		until(() -> screen().contains("[系统消息] [系统维护通知] [本周六凌晨2:00-4:00系统维护。]"));
		AppHost.top().onBackPressed();
		AppHost.settle(300);
		AppHost.click(R.id.rb_main);
		AppHost.click(R.id.rb_message);
		// After reading notices and system messages, only the alarm count 3 remains, on the item
		// and on the tab.
		assertTrue(screen(), screen().contains("[公告] [报警消息] [3] [系统消息] [首页]") && screen().contains("[消息(3)]"));
	}

	/** Job 5: a notice with a photo from the camera is uploaded and published, and then heads the notices. */
	@Test
	public void noticeIsPublishedWithPhoto() throws Exception {
		login("admin");
		AppHost.click(R.id.rb_message);
		AppHost.click(R.id.btn_add);
		popupItem("发布公告");
		assertTrue(AppHost.top() instanceof AddNoticeActivity);
		AppHost.type(R.id.et_title, "门店盘点通知");
		AppHost.type(R.id.et_content, "本周五晚闭店后盘点。");
		// the gallery answers without a picture
		AppHost.click(R.id.iv_pic);
		MessagesTest.dialogItem(1); // 从相册选取
		ShadowActivity.IntentForResult gallery = shadowOf(AppHost.top()).getNextStartedActivityForResult();
		// An OK result with an empty intent carries no picture, so the form shows a toast and
		// keeps no photo.
		shadowOf(AppHost.top()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent());
		assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
		AppHost.click(R.id.iv_pic);
		MessagesTest.dialogItem(0); // 拍照
		ShadowActivity.IntentForResult camera = shadowOf(AppHost.top()).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the form is made anew while the camera is in front; the photo comes back to it
		AppHost.recreate();
		// The request intent from before recreate still names the output file, and the result is
		// delivered to the rebuilt activity.
		FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A 16x16 bitmap compressed as JPEG at quality 90 into the camera's output path.
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(AppHost.top()).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The delete button shows once the photo has been taken in.
		assertEquals(View.VISIBLE, AppHost.top().findViewById(R.id.iv_del).getVisibility());
		AppHost.click(R.id.btn_send);
		// Sending returns to MainActivity once the upload and publish finish.
		until(() -> AppHost.top() instanceof MainActivity);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		AppHost.click(R.id.ll_gonggao);
		until(() -> AppHost.top() instanceof NoticeMessageActivity && rows(list(R.id.lv_message)).startsWith(" [门店盘点通知] [本周五晚闭店后盘点。]"));
		tapRow(list(R.id.lv_message), "门店盘点通知");
		String[] urls = started(ImagePagerActivity.class).getStringArrayExtra(ImagePagerActivity.EXTRA_URLS);
		// The notice's picture is an uploaded .jpg with a numeric name.
		assertTrue(urls[0], urls[0].matches("http://127.0.0.1:18080/upload/\\d+\\.jpg"));
	}

	/** The notice form's checks, each with its toast; a server out of reach leaves the form open with its message. */
	@Test
	public void noticeFormRefusesBadInput() {
		login("admin");
		AppHost.click(R.id.rb_message);
		AppHost.click(R.id.btn_add);
		popupItem("发布公告");
		// Rows are title, content and expected toast: an empty title, a two-character title
		// against the 3-50 range, a title with angle brackets, and one-character content against
		// the 3-200 range.
		String[][] cases = { { "", "内容" , "请正确输入标题和内容" }, { "标题", "三个字", "标题为3-50位非特殊字符" },
				{ "盘点<通知>", "三个字", "标题为3-50位非特殊字符" }, { "盘点通知", "短", "内容为3-200位字符" } };
		for (String[] c : cases) {
			AppHost.type(R.id.et_title, c[0]);
			AppHost.type(R.id.et_content, c[1]);
			AppHost.click(R.id.btn_send);
			// The title serves as the assertion message, so a failure names its row; every case is
			// refused before any request.
			assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
		}
		// The title stays 盘点通知 from the last row, which is valid; only the content changes.
		AppHost.type(R.id.et_content, "本周五晚闭店后盘点。");
		// With the server stopped, sending fails on the network and the form stays open.
		VendorServer.stop();
		AppHost.click(R.id.btn_send);
		until(() -> "发布失败,请检查网络!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppHost.top() instanceof AddNoticeActivity);
	}

	/** Without the notice power the add menu offers only the group chat. */
	@Test
	public void addMenuFollowsThePowers() {
		login("zhang");
		AppHost.click(R.id.rb_message);
		AppHost.click(R.id.btn_add);
		// For zhang the popup holds only the group chat item.
		Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		assertEquals(1, menu.size());
		assertEquals("添加群聊", menu.getItem(0).getTitle().toString());
	}
}
