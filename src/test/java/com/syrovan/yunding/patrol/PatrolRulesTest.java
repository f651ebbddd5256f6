/*
 * Drives the patrol task and report screens under Robolectric against the local VendorServer. It
 * checks refusals and error paths through the latest toast, the activity on top and the text the
 * screens show. Each test logs in and walks to a screen with the Patrol helpers. Some tests change
 * server or app state directly in between, so the open screen meets data it did not load itself.
 */
package com.syrovan.yunding.patrol;

import static com.syrovan.yunding.patrol.Patrol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.syrovan.yunding.AppHost;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.AddPatrolActivity;
import com.syrovan.yunding.activity.MainActivity;
import com.syrovan.yunding.activity.PartalDetailActivity;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.net.WebServiceConnector;
import com.syrovan.yunding.server.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules, refusals and error paths the patrol jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRulesTest {
	/**
	 * Runs before every test so that each one starts from the server's reset state rather than
	 * from what an earlier test changed, such as a finished task or a new report status.
	 */
	@Before
	public void server() throws Exception {
		VendorServer.start();
		VendorServer.reset();
	}

	/**
	 * Reads the newest toast Robolectric recorded, so an assertion right after a click sees the
	 * message that click raised.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A date range with no tasks shows no tasks (it used to keep showing the previous range's). */
	@Test
	public void taskRangeWithoutTasksEmptiesTheList() {
		login("admin");
		open(R.id.rl_patrol_task);
		// Before any range is picked, the task list holds two lines.
		assertEquals(2, rows().split("\n").length);
		AppHost.click(R.id.iv_date);
		pickDays(12, 10);
		assertTrue(seen(), seen().contains("[" + day(12) + "至" + day(10) + "]"));
		// After the range with no tasks, the rows text is the empty string rather than the two
		// earlier rows.
		assertEquals("", rows());
	}

	/** The report screen: bad extras close it; it waits for the snapshots, checks title and comment, and keeps a failed upload. */
	@Test
	public void reportScreenChecks() throws Exception {
		login("zhang");
		// These extras are refused: once the screen settles, MainActivity is on top again instead
		// of the report screen.
		top().startActivity(new Intent(top(), AddPatrolActivity.class).putExtra("SHOP_ID", 3)
				.putStringArrayListExtra("DEV_IDS", new ArrayList<String>(Arrays.asList("99,0"))));
		AppHost.settle(500);
		assertTrue(top() instanceof MainActivity);

		patrolFromVideo(3, "12,0");
		AppHost.click(R.id.btn_send);
		assertEquals("请等待视频抓拍完成", toast());
		snapshot(4);
		// A title of one space is refused as missing, not as too short, so a blank title counts as
		// empty.
		AppHost.type(R.id.et_title, " ");
		AppHost.click(R.id.btn_send);
		assertEquals("请先输入标题", toast());
		AppHost.type(R.id.et_title, "门口");
		AppHost.click(R.id.btn_send);
		// Two characters fall below the 3-50 title rule.
		assertEquals("标题为3-50位字符", toast());
		AppHost.type(R.id.et_title, "门口巡查");
		AppHost.type(R.id.et_comment, "乱");
		AppHost.click(R.id.btn_send);
		// One character falls below the 3-500 comment rule.
		assertEquals("备注为3-500位字符", toast());

		// An empty comment passes the checks, so the send goes on to the upload; stopping the
		// server first makes that upload fail.
		AppHost.type(R.id.et_comment, "");
		AppHost.click(R.id.iv_capture2);
		VendorServer.stop();
		AppHost.click(R.id.btn_send);
		AppHost.settle(1000);
		assertEquals("图片上传失败，请重新发送", toast());
		// The failed upload leaves the report screen open rather than closing it.
		assertTrue(top() instanceof AddPatrolActivity);
	}

	/** The report screen opens before the patrol templates are loaded, with none picked. */
	@Test
	public void reportScreenOpensWithoutTemplates() {
		login("zhang");
		DataManager.getInstance().mPatrolTemplates.clear();
		patrolFromVideo(3, "12,0");
		assertTrue(top() instanceof AddPatrolActivity);
	}

	/** Without a session the report list says so, and a date range picked anyway relabels it. */
	@Test
	public void reportListWithoutSessionTakesADateRange() {
		login("admin");
		// With the session cookie dropped, loading the report list ends in the session message,
		// yet the date picker still works and relabels the list.
		WebServiceConnector.sessionCookie = null;
		open(R.id.rl_patrol_report);
		assertEquals("登录失效", toast());
		AppHost.click(R.id.iv_date);
		pickDays(5, 2);
		assertTrue(seen(), seen().contains("[全部(" + day(5) + "至" + day(2) + ")]"));
	}

	/** A task or report changed meanwhile elsewhere is refused by the server: the screen says so and keeps it; a task needs a title. */
	@Test
	public void changedElsewhereIsRefused() {
		login("admin");
		open(R.id.rl_patrol_task);
		tapRow("南京路店开店检查");
		AppHost.type(R.id.et_patrol_title, "巡");
		tap("完成巡查");
		assertEquals("标题为3-50位字符", toast());
		top().onBackPressed();
		AppHost.settle(500);
		// the same task done from another phone
		assertEquals(1, WebServiceConnector.addPatrolReportByTask("201", 1, DataManager.getInstance().userInfo.Guid, "", "", "开店检查完成", "").getValue());
		tapInRow("南京路店开店检查", "检查正常");
		assertEquals("提交失败", toast());
		assertTrue(rows(), rows().contains("[南京路店开店检查(南京路店)]"));

		login("zhang");
		open(R.id.rl_patrol_report);
		tapRow("淮海路店货架陈列");
		// Setting report 102 to status 3 directly returns 1, so the detail screen's later
		// amendment targets a report no longer in the state it loaded.
		assertEquals(1, WebServiceConnector.setPatrolReportStatus("102", 3, "", "", "已补货", "", "", "已补货", null).getValue());
		AppHost.type(R.id.et_amendComment, "货架已整理");
		tap("完成整改");
		assertEquals("提交失败", toast());
		assertTrue(top() instanceof PartalDetailActivity);
	}
}
