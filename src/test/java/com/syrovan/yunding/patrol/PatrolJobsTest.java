/*
 * Tests that drive each patrol workflow from login through the app's screens, with VendorServer
 * reset before every test so the seeded reports and tasks are the same each time. They use the
 * Patrol helpers via static import and assert on the " [text]" renderings of the screen and the
 * list. Screens that belong elsewhere, such as the user picker, the system share chooser and the
 * camera app, are replaced by handing results straight to the waiting activity or by catching the
 * intent it started. Some tests add data through WebServiceConnector and then check how the app
 * lists it.
 */
package com.syrovan.yunding.patrol;

import static com.syrovan.yunding.patrol.Patrol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.syrovan.yunding.AppHost;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.ImagePagerActivity;
import com.syrovan.yunding.activity.MainActivity;
import com.syrovan.yunding.activity.PatrolTaskActivity;
import com.syrovan.yunding.activity.ReportHandleHistoryActivity;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.UserInfo;
import com.syrovan.yunding.net.WebServiceConnector;
import com.syrovan.yunding.server.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** One test a patrol job (issue 8), each driven from the login through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PatrolJobsTest {
	@Before
	public void server() throws Exception {
		VendorServer.start();
		VendorServer.reset();
	}

	static UserInfo user(String nick) {
		// This searches the user list DataManager holds after login, so it only works once a user
		// is logged in. An unknown nickname fails with that nickname as the message.
		for (UserInfo u : DataManager.getInstance().userlist) {
			if (nick.equals(u.NickName)) return u;
		}
		throw new AssertionError(nick);
	}

	/** The user picker is the shops area's screen: its answer for this user, delivered to the screen that asked. */
	static void pickHandler(String nick) {
		// The result uses request code 9998, the same code the picker test starts the picker with,
		// and carries the user's Guid and nickname as the picker would.
		shadowOf(top()).callOnActivityResult(9998, Activity.RESULT_OK, new Intent().putExtra("USER_ID", user(nick).Guid).putExtra("USER_NAME", nick));
	}

	/** Job 1: a report from a live video's snapshots: two of them, a template, a problem type, a handler, title and comment. */
	@Test
	public void reportFromVideoSnapshots() {
		login("admin");
		patrolFromVideo(3, "12,0");
		snapshot(4); // one camera: four snapshots a second apart
		assertTrue(seen(), seen().contains("[南京路店_"));
		// Only snapshots 1 and 3 are ticked, so the saved report later shows 2 pictures.
		AppHost.click(R.id.iv_capture1);
		AppHost.click(R.id.iv_capture3);
		AppHost.click(R.id.rl_select);
		tapRow("开店检查");
		assertTrue(seen(), seen().contains("[开店检查] [开门前检查设备与员工着装] [设备] [着装]"));
		tap("设备");
		pickHandler("张店长");
		AppHost.type(R.id.et_title, "南京路店门口巡查");
		AppHost.type(R.id.et_comment, "门口摄像头角度需调整");
		AppHost.click(R.id.btn_send);
		// The longer settle gives the upload of the pictures and the report time to finish before
		// the toast is checked.
		AppHost.settle(2000);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(top() instanceof MainActivity);

		open(R.id.rl_patrol_report);
		// The new report appears in the list with the chosen handler and status.
		assertTrue(rows(), rows().contains("[南京路店门口巡查(南京路店)] [待整改] [处理人:张店长]"));
		tapRow("南京路店门口巡查");
		assertTrue(seen(), seen().contains("[截图(共2张)] [巡查说明] [门口摄像头角度需调整]"));
		assertTrue(seen(), seen().contains("[开店检查] [设备]"));
	}

	/** Job 2: share the comment and the ticked snapshots (two cameras, one snapshot each) through the share service. */
	@Test
	public void shareSnapshotsAndComment() throws Exception {
		login("admin");
		// Two cameras in shop 5 give one snapshot each, so snapshot(2) waits for the second slot.
		patrolFromVideo(5, "14,0", "15,1");
		snapshot(2);
		AppHost.click(R.id.iv_capture1);
		AppHost.click(R.id.iv_capture2);
		AppHost.type(R.id.et_comment, "大厅与前门正常");
		top().findViewById(R.id.btn_share).performClick();
		// the share screen is the device's: caught here before the host would pass it by
		ShadowActivity.IntentForResult chooser = null;
		// This polls up to 100 times, 20 ms apart, running the main looper each time. peek leaves
		// the intent queued, unlike the get used in the message tests.
		for (int i = 0; i < 100 && (chooser = shadowOf(top()).peekNextStartedActivityForResult()) == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The chooser intent wraps the actual SEND_MULTIPLE intent in its EXTRA_INTENT.
		Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals("大厅与前门正常", send.getStringExtra(Intent.EXTRA_TEXT));
		ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, images.size());
		// The second image's file must exist and hold data, not only be named in the intent.
		assertTrue(images.get(1).getPath(), images.get(1).getPath().contains("YD3000000015E_1_") && new File(images.get(1).getPath()).length() > 0);
		// The progress dialog shown while the images are prepared must be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Job 3: the template picker shows one template's note at a time; tapping a template takes it with its problem types. */
	@Test
	public void pickTemplate() {
		login("zhang");
		patrolFromVideo(4, "13,0");
		AppHost.click(R.id.rl_select);
		tapInRow("日常巡店", "说明");
		// Opening the second template's note closes the first one's, as the next assertion shows.
		assertTrue(rows(), rows().contains("[日常巡店] [说明] [检查卫生、陈列与安全]\n [开店检查] [说明]\n"));
		tapInRow("开店检查", "说明");
		assertTrue(rows(), rows().contains("[日常巡店] [说明]\n [开店检查] [说明] [开门前检查设备与员工着装]\n"));
		tapRow("日常巡店");
		assertTrue(seen(), seen().contains("[重新选择模板] [>] [日常巡店] [检查卫生、陈列与安全] [卫生] [陈列] [安全]"));
	}

	/** Job 4: the report list of the last week, by status, searched by title, refreshed and paged, and one report opened. */
	@Test
	public void reportList() {
		login("admin");
		open(R.id.rl_patrol_report);
		// The seeded data has four reports in the last week.
		assertEquals(4, rows().split("\n").length);
		AppHost.click(R.id.cb_filter);
		tap("待整改");
		assertTrue(seen(), seen().contains("[待整改(默认为最近一周)]"));
		assertTrue(rows(), rows().contains("[淮海路店货架陈列(淮海路店)] [待整改] [处理人:张店长]"));
		assertTrue(rows(), rows().contains("[天河店设备检查(天河店)] [待整改] [处理人:王值班]"));
		assertEquals(2, rows().split("\n").length);
		AppHost.type(R.id.et_search, "天河");
		assertEquals(1, rows().split("\n").length);
		AppHost.type(R.id.et_search, "");

		// 21 more reports for 张店长 (through the app's own client), found by a pull down, the last one by a pull up
		for (int i = 1; i <= 21; i++) {
			// Twenty-one reports are added for the same handler through the app's own client while
			// the list is open, so only a refresh can reveal them.
			assertTrue(WebServiceConnector.addPatrolReport(4, "补充巡查" + i, "", "", "2", "", user("张店长").Guid, "1"));
		}
		pull(true);
		// The first page after a refresh shows 20 rows.
		assertEquals(20, rows().split("\n").length);
		pull(false);
		// The page loaded on the pull up brings the total to 2 pending + 21 added = 23.
		assertEquals(23, rows().split("\n").length);

		tapRow("天河店设备检查");
		assertTrue(seen(), seen().contains("[报告详情] [天河店设备检查]"));
		assertTrue(seen(), seen().contains("[待整改] [门店：天河店] [巡查人:管理员] [处理人:王值班] [巡查评分]"));
		assertTrue(seen(), seen().contains("[开店检查] [设备] [巡查说明] [门口摄像头角度偏]"));
	}

	/** Job 5: the three statistics pages of the week, computed from the reports, loaded with the session. */
	@Test
	public void statisticsPages() throws Exception {
		login("admin");
		open(R.id.rl_patrol_report);
		AppHost.click(R.id.rb_stat);
		String range = day(6) + " ~ " + day(0);
		// The page's totals are computed from the seeded reports, over the range of the last seven
		// days ending today.
		assertTrue(load((WebView) top().findViewById(R.id.wv_stat1)).contains("问题报告 " + range + " 门店 报告 完成 待整改 整改待审核 南京路店 2 1 0 1 淮海路店 1 0 1 0 天河店 1 0 1 0"));
		AppHost.click(R.id.rb_stat2);
		assertTrue(load((WebView) top().findViewById(R.id.wv_stat2)).contains("问题类型 次数 卫生 1 陈列 1 安全 0 设备 1 着装 0"));
		AppHost.click(R.id.rb_stat3);
		assertTrue(load((WebView) top().findViewById(R.id.wv_recode)).contains("巡查人 报告数 门店 李巡查 1 南京路店 管理员 3 南京路店、天河店、淮海路店"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Job 6: the task list, searched, one task opened; then a task marked checked and normal from the list. */
	@Test
	public void taskList() {
		login("admin");
		open(R.id.rl_patrol_task);
		// A task row that can be marked checked shows that button in the row itself.
		assertTrue(rows(), rows().contains("[南京路店开店检查(南京路店)] [未巡查] [巡查人:管理员] [检查正常]\n"));
		assertTrue(rows(), rows().contains("[淮海路店日常巡店(淮海路店)] [未巡查] [巡查人:李巡查]\n"));
		AppHost.type(R.id.et_search, "淮海");
		assertEquals(1, rows().split("\n").length);
		tapRow("淮海路店日常巡店");
		assertTrue(seen(), seen().contains("[任务详情] [淮海路店日常巡店]"));
		// The opened task belongs to another patrol user, so its screen offers no submit button.
		assertFalse(seen(), seen().contains("[提交]"));
		top().onBackPressed();
		AppHost.settle(500);
		AppHost.type(R.id.et_search, "");

		tapInRow("南京路店开店检查", "检查正常");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// After one task is marked, only one row remains.
		assertEquals(1, rows().split("\n").length);
		// Finishing the task screen returns to the home grid, so the report tile can be opened.
		top().finish();
		AppHost.settle(500);
		open(R.id.rl_patrol_report);
		// Marking a task as checked creates a completed report whose title starts with the task
		// name and shop.
		assertTrue(rows(), rows().contains("[南京路店开店检查_南京路店_"));
		tapRow("南京路店开店检查_南京路店_");
		assertTrue(seen(), seen().contains("[完成] [门店：南京路店] [巡查人:管理员] [处理人:管理员]"));
		assertTrue(seen(), seen().contains("[巡查说明] [已检查,正常]"));
	}

	/** Job 7: a task carried out to a report to rectify; its handler rectifies; its author approves; the thread shows both. */
	@Test
	public void taskToRectifiedReport() throws Exception {
		login("admin");
		open(R.id.rl_patrol_task);
		tapRow("南京路店开店检查");
		assertTrue(seen(), seen().contains("[任务详情] [南京路店_"));
		tap("设备");
		pickHandler("张店长");
		AppHost.type(R.id.et_remark, "设备未开机");
		tap("通知整改");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(top() instanceof PatrolTaskActivity);
		// Once its report is filed, the task leaves the task list.
		assertFalse(rows(), rows().contains("南京路店开店检查"));

		// Logging in again switches to the handler without restarting the test.
		login("zhang");
		open(R.id.rl_patrol_report);
		tapRow("南京路店_");
		assertTrue(seen(), seen().contains("[待整改] [门店：南京路店] [巡查人:管理员] [处理人:张店长]"));
		assertTrue(seen(), seen().contains("[设备] [截图(共1张)] [巡查说明] [设备未开机]"));
		AppHost.click(R.id.iv_pic);
		ListView choice = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Item 0 of the photo source dialog starts the camera.
		choice.performItemClick(choice.getAdapter().getView(0, null, choice), 0, 0); // 拍照
		// the device's camera app writes its picture where it was asked to
		Uri out = shadowOf(top()).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		shadowOf(top()).callOnActivityResult(9999, Activity.RESULT_OK, null);
		AppHost.type(R.id.et_amendComment, "已开机检查");
		tap("完成整改");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(rows(), rows().contains("[整改待审核] [处理人:张店长]"));

		login("admin");
		open(R.id.rl_patrol_report);
		tapRow("南京路店_");
		AppHost.type(R.id.et_remark, "整改合格");
		tap("通过审核");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		tapRow("南京路店_");
		assertTrue(seen(), seen().contains("[完成] [门店：南京路店]"));
		assertTrue(seen(), seen().contains("[整改说明] [已开机检查    整改合格] [张店长]"));
		// The thread must list the handler's comment with its timestamp, then the approver's
		// comment with its timestamp, in that order.
		assertTrue(seen(), seen().matches(".*\\[张店长] \\[20\\d\\d年[^]]*] \\[已开机检查] \\[管理员] \\[20\\d\\d年[^]]*] \\[整改合格].*"));
		// The first entry in the thread is the rectification, and it shows the photo taken above.
		View rectified = ((ViewGroup) top().findViewById(R.id.ll_message)).getChildAt(0);
		assertEquals(View.VISIBLE, rectified.findViewById(R.id.iv_capture1).getVisibility());
	}

	/** Job 8: a report's handling history, from the report's own screen: one row a comment; a row opens its first picture. */
	@Test
	public void handlingHistory() {
		login("zhang");
		String photo = "http://127.0.0.1:18080/img/r102.png";
		// A return value of 1 means the comment was added. The three comments carry 1, 2 and no
		// pictures, and null attachments count as 0 pictures.
		assertEquals(1, WebServiceConnector.addPatrolReportComment("102", "{\"message\":\"货架已补货\",\"attach\":[\"" + photo + "\"]}").getValue());
		assertEquals(1, WebServiceConnector.addPatrolReportComment("102", "{\"message\":\"价签已更换\",\"attach\":[\"" + photo + "\",\"" + photo + "\"]}").getValue());
		assertEquals(1, WebServiceConnector.addPatrolReportComment("102", "{\"message\":\"店长已确认\",\"attach\":null}").getValue());
		open(R.id.rl_patrol_report);
		tapRow("淮海路店货架陈列");
		AppHost.click(R.id.ll_history);
		assertTrue(top() instanceof ReportHandleHistoryActivity);
		String time = "20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
		// The history lists one row per comment, in the order they were added, each with its
		// picture count and time.
		assertTrue(rows(), rows().matches(" \\[货架已补货\\(1张图片," + time + "\\)]\n \\[价签已更换\\(2张图片," + time + "\\)]\n \\[店长已确认\\(0张图片," + time + "\\)]\n"));
		tapRow("价签已更换");
		assertTrue(top() instanceof ImagePagerActivity);
		// Tapping a row opens the picture pager at that comment's first picture, index 0.
		assertEquals(0, ((ViewPager) top().findViewById(R.id.pager)).getCurrentItem());
	}

	/** Job 9: a date range picked on the calendar relabels the report list and keeps only its reports. */
	@Test
	public void dateRange() {
		login("admin");
		open(R.id.rl_patrol_report);
		AppHost.click(R.id.iv_date);
		// The range runs from 5 days ago to 2 days ago. Only two seeded reports fall inside it,
		// and the filter label shows both days in day()'s format.
		pickDays(5, 2);
		assertTrue(seen(), seen().contains("[全部(" + day(5) + "至" + day(2) + ")]"));
		assertTrue(rows(), rows().contains("[淮海路店货架陈列(淮海路店)]") && rows().contains("[天河店设备检查(天河店)]"));
		assertEquals(2, rows().split("\n").length);
	}
}
