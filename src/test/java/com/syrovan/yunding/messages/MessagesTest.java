/*
 * Robolectric tests drive the app's message tab, chats, group creation, colleague list and
 * single-user picker from a real login, against VendorServer. The server is started and reset
 * before each test. The helpers all read the current screen through AppHost.top(), so a test must
 * log in before using them. They render view trees as " [text]" strings that the assertions
 * search, and they drive lists, popups, dialogs and touch gestures the way a finger would. Chat
 * state in EMChatManager outlives a single test, so login() also ends the earlier chat session and
 * deletes the old conversations.
 */
package com.syrovan.yunding.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.syrovan.yunding.AppHost;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.MainActivity;
import com.syrovan.yunding.activity.MessageActivity;
import com.syrovan.yunding.activity.SelectUserActivity;
import com.syrovan.yunding.activity.UserInfoActivity;
import com.syrovan.yunding.activity.chat.NewGroupActivity;
import com.syrovan.yunding.server.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.UUID;

/** Message centre, chats, group chat and colleagues (issue 10 jobs 1, 2, 6, 7), against the server and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/**
	 * Reset runs before every test, so the unread counts and colleague lists asserted below do not
	 * depend on what earlier tests added to the server.
	 */
	@Before
	public void setUp() throws Exception {
		VendorServer.start();
		VendorServer.reset();
	}

	// ------------------------------------------------------------------ helpers (this area's tests share them)

	/**
	 * Logs in on a fresh phone. The chat stand-in lives for the whole run: the chat sign-in of an earlier test is ended
	 * first (the app signs in to chat only when signed out), and the user's old conversations are dropped.
	 */
	static void login(String user) {
		EMChatManager.getInstance().logout();
		AppHost.login("demo", user, "123456");
		// Login finishes asynchronously. The conversation cleanup below waits for the home screen
		// so that it works on the newly signed-in user's chat store.
		until(() -> AppHost.top() instanceof MainActivity);
		// The values are copied into a list first, so the loop does not iterate the map that
		// deleteConversation changes.
		for (EMConversation c : new ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values())) {
			EMChatManager.getInstance().deleteConversation(c.getUserName(), c.isGroup(), true);
		}
	}

	/** Lets the program run until this holds (a loaded machine may need longer than one settle), at most 20 s. */
	static void until(BooleanSupplier done) {
		// The condition is checked before each 200 ms settle, and the loop stops once it holds or
		// 20000 ms have passed. For example, a condition that becomes true after three settles
		// costs about 600 ms.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) AppHost.settle(200);
		// This is checked once more after the loop, so a timeout fails with the whole screen text
		// as the message instead of passing silently.
		assertTrue(screen(), done.getAsBoolean());
	}

	/** A colleague's chat message arrives (chat names are <user>_demo). */
	static void chat(String from, String to, boolean group, String text) throws InterruptedException {
		Thread.sleep(2); // distinct message times
		EMChatManager.getInstance().sendMessage(new EMMessage(from, to, group, text));
		// The 300 ms settle lets the app's message listener update the list, the badge and the
		// notification before the test reads them.
		AppHost.settle(300);
	}

	/**
	 * This is the flattened text of the top activity, used both as a match target and as the
	 * failure message in assertions.
	 */
	static String screen() {
		return AppHost.screen(AppHost.top());
	}

	/** The view showing this text, searched from the top screen's window. */
	static View view(String text) {
		// This is a depth-first search from the decor view. Asserting non-null makes a missing
		// text fail here, with the text named, rather than as a later NullPointerException.
		View v = find(AppHost.top().getWindow().getDecorView(), text);
		assertTrue("no view shows " + text, v != null);
		return v;
	}

	private static View find(View v, String text) {
		// contentEquals compares any CharSequence, so styled or spanned text also matches. The
		// first match in depth-first order wins.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		// When v is not a ViewGroup, the condition fails before getChildCount is called, so leaf
		// views end the recursion.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** The texts of every row of the list (all of them, not only those on screen). */
	static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		// Each row is built through the adapter with no convert view, so rows scrolled off screen
		// are included and no on-screen view is reused.
		for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(row(list, i));
		return b.toString();
	}

	private static String row(ListView list, int i) {
		StringBuilder b = new StringBuilder();
		texts(list.getAdapter().getView(i, null, list), b);
		return b.toString();
	}

	private static void texts(View v, StringBuilder b) {
		// Hidden or gone subtrees are skipped entirely, and empty TextViews add nothing. A row
		// with texts a and b renders as " [a] [b]".
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(" [").append(((TextView) v).getText()).append(']');
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
	}

	/** Position of the first row of the list that shows this text. */
	static int rowOf(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The "[" prefix means the text must start some TextView's text. For example, "张店长"
			// matches "[张店长 (1)]" but not text that only contains that name in the middle.
			if (row(list, i).contains("[" + text)) return i;
		}
		throw new AssertionError("no row " + text + " in" + rows(list));
	}

	/** Taps the first row of the list that shows this text (the program then runs on with AppHost.settle). */
	static void tapRow(ListView list, String text) {
		int i = rowOf(list, text);
		// getChildAt counts only the views currently laid out, hence the subtraction. For example,
		// adapter position 5 with first visible position 3 is child 2.
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getAdapter().getItemId(i));
	}

	/** The list of the top screen with this id (0: its first list, e.g. in the chat stand-in). */
	static ListView list(int id) {
		// An id of 0 falls back to the first ListView found depth-first in the decor view, for
		// screens whose list id the test does not use.
		return (ListView) (id != 0 ? AppHost.top().findViewById(id) : first(AppHost.top().getWindow().getDecorView()));
	}

	private static View first(View v) {
		// Recursion stops at the first ListView, so a list nested inside another list is never
		// returned. If no ListView exists, the result is null.
		for (int i = 0; !(v instanceof ListView) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = first(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return v instanceof ListView ? v : null;
	}

	/** Takes the screen the program just asked for before the host opens it (it belongs to another area). */
	static Intent started(Class<?> type) {
		// getNextStartedActivityForResult removes the intent from the shadow's queue, which is why
		// the host never opens that screen. The class name check makes a wrong target fail here.
		ShadowActivity.IntentForResult next = shadowOf(AppHost.top()).getNextStartedActivityForResult();
		assertEquals(type.getName(), next.intent.getComponent().getClassName());
		return next.intent;
	}

	/** Taps the item with this title in the popup menu the program showed last. */
	static void popupItem(String title) {
		Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (title.contentEquals(menu.getItem(i).getTitle())) {
				// The popup's click listener is called directly with the matching item. The 500 ms
				// settle lets the screen that the item starts come up.
				shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
				AppHost.settle(500);
				return;
			}
		}
		throw new AssertionError("no popup item " + title);
	}

	/** Taps item i of the list dialog on top (context menu, photo source). */
	static void dialogItem(int i) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, 0);
	}

	/** Drags a pull-to-refresh list down (reload) or, scrolled to its end, up (next page). */
	static void pull(com.handmark.pulltorefresh.library.PullToRefreshListView list, boolean up) {
		// The list is first scrolled in steps of 200 px, at most 100 times, toward its end (up) or
		// its start (down), so the drag below starts from the edge that pull-to-refresh reacts to.
		for (int i = 0; i < 100 && list.getRefreshableView().canScrollVertically(up ? 1 : -1); i++) list.getRefreshableView().scrollListBy(up ? 200 : -200);
		AppHost.settle(100);
		// The finger starts at mid-height and moves to the top for a pull up or to the bottom for
		// a pull down. For a 600 px list, y is 300 and to is 0 or 600.
		float y = list.getHeight() / 2f, to = up ? 0 : list.getHeight();
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, to, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, to, 0));
		AppHost.settle(1000);
	}

	static String guid(int userId) {
		// This is a name-based UUID of "user" plus the id, so the same id always gives the same
		// string. For example, guid(3) is compared with the USER_ID extras the app passes on.
		return UUID.nameUUIDFromBytes(("user" + userId).getBytes()).toString();
	}

	// ------------------------------------------------------------------ jobs

	/** Job 1: header rows with the server's unread counts, then the chats newest first; the tab shows the sum. */
	@Test
	public void messageTabShowsUnreadCountsThenChatsNewestFirst() throws Exception {
		login("admin");
		chat("zhang_demo", "admin_demo", false, "早上好");
		chat("liwei_demo", "admin_demo", false, "下午开会");
		AppHost.click(R.id.rb_message);
		String s = screen();
		// The three header rows come first in a fixed order, each showing its server count, and
		// then the chat rows follow.
		assertTrue(s, s.contains("[公告] [2] [报警消息] [3] [系统消息] [1] [李巡查 (1)"));
		// indexOf > 0 proves the later message's row appears, while the earlier chat still shows
		// its text further on.
		assertTrue(s, s.indexOf("[下午开会] [张店长 (1)") > 0 && s.contains("[早上好]"));
		// The tab total is the sum of the header counts and the unread chats: 2 + 3 + 1 + 1 + 1 =
		// 8.
		assertTrue(s, s.contains("[消息(8)]"));
	}

	/** Job 1, video-only user: no tab bar; the home's message tile shows the unread sum and opens the message centre. */
	@Test
	public void videoUserReadsMessagesFromTheHomeTile() throws Exception {
		login("video");
		assertEquals(View.GONE, AppHost.top().findViewById(R.id.rg_tabs).getVisibility());
		TextView tile = (TextView) AppHost.top().findViewById(R.id.tv_message);
		// This user's alarm row shows no count (see the next assertion), so the tile adds only 2 +
		// 1 = 3. After one chat it becomes 4.
		assertEquals("3", tile.getText().toString());
		chat("zhang_demo", "video_demo", false, "今晚值班注意");
		AppHost.click(R.id.rl_message);
		assertTrue(AppHost.top() instanceof MessageActivity);
		assertTrue(screen(), screen().contains("[公告] [2] [报警消息] [系统消息] [1] [张店长 (1)"));
		assertEquals("4", tile.getText().toString());
		AppHost.click(R.id.ll_alarm);
		// Opening the alarm row without permission shows a toast and leaves the user on the
		// message screen.
		assertEquals("你没有权限查看报警消息", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.top() instanceof MessageActivity);
	}

	/** Mend: the closed message screen stops listening, so a later chat message no longer reaches it (getActivity() null). */
	@Test
	public void closedMessageScreenStopsListening() throws Exception {
		login("video");
		AppHost.click(R.id.rl_message);
		Activity messages = AppHost.top();
		// The message screen is closed before the chat arrives. The test then only needs the
		// delivery not to crash and the home screen to stay on top.
		messages.onBackPressed();
		AppHost.settle(300);
		chat("zhang_demo", "video_demo", false, "收到请回复");
		assertTrue(AppHost.top() instanceof MainActivity);
	}

	/** Mend: a long press on the header rows offers no delete (it deleted conversation -1 and threw). */
	@Test
	public void headerRowsHaveNoDeleteMenu() throws Exception {
		login("admin");
		chat("zhang_demo", "admin_demo", false, "早上好");
		AppHost.click(R.id.rb_message);
		// Child 0 is the first header row. Its long press must open no dialog.
		list(R.id.lv_chat).getChildAt(0).performLongClick();
		AppHost.settle(300);
		// Either no dialog was ever shown, or the latest one from an earlier step is no longer
		// showing.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(screen(), screen().contains("[张店长 (1)"));
	}

	/** Job 2: a new message updates list, badge and notification; a row opens its chat; a long press deletes it. */
	@Test
	public void chatsArriveOpenAndAreDeleted() throws Exception {
		login("admin");
		chat("liwei_demo", "admin_demo", false, "下午开会");
		AppHost.click(R.id.rb_message);
		chat("zhang_demo", "admin_demo", false, "门店到货了");
		String s = screen();
		// The newer chat must be listed above the older one. The total is still 2 + 3 + 1 + 1 + 1
		// = 8.
		assertTrue(s, s.indexOf("[张店长 (1)") < s.indexOf("[李巡查 (1)") && s.contains("[消息(8)]"));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// This takes the first entry of the shadow's notification list. Its title and text carry
		// the sender's display name rather than the chat name.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("张店长", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("张店长: 门店到货了", n.extras.getString(Notification.EXTRA_TEXT));

		ListView list = list(R.id.lv_chat);
		tapRow(list, "张店长");
		AppHost.settle(500);
		assertTrue(AppHost.top() instanceof ChatActivity);
		// The chat screen is keyed by the chat name in the "userId" extra, not by the display
		// name.
		assertEquals("zhang_demo", AppHost.top().getIntent().getStringExtra("userId"));
		assertTrue(screen(), screen().contains("[张店长: 门店到货了]"));
		AppHost.top().onBackPressed();
		AppHost.settle(500);

		list.getChildAt(2).performLongClick(); // 李巡查
		AppHost.settle(300);
		dialogItem(0); // 删除会话
		AppHost.settle(300);
		s = screen();
		assertFalse(s, s.contains("李巡查"));
		// Opening 张店长's chat reads its 1 unread message, and deleting 李巡查's conversation removes
		// its 1, so the total goes from 8 to 6.
		assertTrue(s, s.contains("[张店长") && s.contains("[消息(6)]"));
	}

	/**
	 * Job 6: name the group (required), pick colleagues (across two searches), and the new group's chat opens; its
	 * messages reach every member.
	 */
	@Test
	public void groupChatIsCreatedWithChosenColleagues() throws Exception {
		login("admin");
		AppHost.click(R.id.rb_message);
		AppHost.click(R.id.btn_add);
		popupItem("添加群聊");
		assertTrue(AppHost.top() instanceof NewGroupActivity);
		// Saving with an empty name must show the error dialog and stay on the same screen.
		view("保存").performClick(); // no name yet
		assertTrue(screen(), screen().contains("| dialog: [群组名称不能为空]") && AppHost.top() instanceof NewGroupActivity);
		// The dialog is dismissed so that later checks of the latest dialog are not confused by
		// it.
		ShadowDialog.getLatestDialog().dismiss();
		AppHost.type(R.id.edit_group_name, "华东店长群");
		view("保存").performClick();
		// This waits both for the picker to open and for its colleague list to load from the
		// server.
		until(() -> AppHost.top() instanceof SelectUserActivity && rows(list(R.id.lv_shop)).contains("张店长"));
		tapRow(list(R.id.lv_shop), "张店长");
		// The search filters the list, but the earlier choice is kept, as the member list asserted
		// below shows.
		AppHost.type(R.id.et_search, "李");
		tapRow(list(R.id.lv_shop), "李巡查");
		AppHost.click(R.id.btn_ok);
		until(() -> AppHost.top() instanceof ChatActivity);
		assertEquals("华东店长群", AppHost.top().getTitle().toString());
		String group = AppHost.top().getIntent().getStringExtra("userId");
		// chatType 2 is what the group chat screen is opened with, as opposed to 0 when the extra
		// is missing.
		assertEquals(2, AppHost.top().getIntent().getIntExtra("chatType", 0));
		// The creator is a member along with both chosen colleagues. The expected string fixes
		// their order.
		assertEquals("[admin_demo, liwei_demo, zhang_demo]", EMGroupManager.getInstance().getGroup(group).getMembers().toString());
		chat("liwei_demo", group, true, "收到");
		assertTrue(screen(), screen().contains("[李巡查: 收到]"));
	}

	/** Job 7: colleagues by letter with search and letter index; a row opens a chat, an avatar or a chat name the profile. */
	@Test
	public void colleaguesAreSearchedAndOpened() throws Exception {
		login("admin");
		AppHost.click(R.id.rb_contact_list);
		ListView list = list(R.id.lv_shop);
		until(() -> rows(list).contains("张店长"));
		// A count row comes first, then each colleague under a letter header, with four colleagues
		// in all.
		assertEquals(" [4位联系人] [G] [管理员] [L] [李巡查] [W] [王值班] [Z] [张店长]", rows(list));
		AppHost.type(R.id.et_search, "张");
		// The search narrows both the count row and the letter groups to the matching colleague.
		assertEquals(" [1位联系人] [Z] [张店长]", rows(list));
		AppHost.type(R.id.et_search, "");
		View side = AppHost.top().findViewById(R.id.sidrbar);
		for (int letter : new int[] { 11, 6 }) { // L, G
			// The side bar is split into 27 equal bands, and the touch lands in the middle of band
			// `letter`. For letter 11 on a 540 px bar, y = 540 × 11.5 / 27 = 230.
			float y = side.getHeight() * (letter + .5f) / 27;
			side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
			side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
			AppHost.settle(100);
			assertEquals(letter == 11 ? 1 : 0, list.getFirstVisiblePosition());
		}
		// The avatar in the second visible row opens the profile screen rather than the chat. The
		// host never opens that screen, because started() takes its intent.
		list.getChildAt(1).findViewById(R.id.civ_head).performClick();
		assertEquals(guid(3), started(UserInfoActivity.class).getStringExtra("USER_ID"));
		tapRow(list, "李巡查");
		AppHost.settle(500);
		assertTrue(AppHost.top() instanceof ChatActivity);
		assertEquals("李巡查", AppHost.top().getTitle().toString());
		chat("liwei_demo", "admin_demo", false, "到店了");
		// The chat screen's list has no id the test uses, so list(0) finds it. Tapping the
		// colleague's message row opens that colleague's profile.
		tapRow(list(0), "李巡查: 到店了");
		assertEquals(guid(3), started(UserInfoActivity.class).getStringExtra("USER_ID"));
		AppHost.top().onBackPressed(); // a chat left open would keep reading its messages in later tests
	}

	/** The single-choice picker (a report's handler) lists the users who see the shop and hands the tapped one back. */
	@Test
	public void userPickerHandsBackOneUserOfTheShop() {
		login("admin");
		Activity main = AppHost.top();
		// This is request code 9998 with shop 5. The picker must list only the users who see that
		// shop, so 张店长 is absent.
		main.startActivityForResult(new Intent(main, SelectUserActivity.class).putExtra("shopId", 5), 9998);
		until(() -> AppHost.top() instanceof SelectUserActivity && rows(list(R.id.lv_shop)).contains("王值班"));
		Activity picker = AppHost.top();
		assertFalse(rows(list(R.id.lv_shop)).contains("张店长"));
		tapRow(list(R.id.lv_shop), "王值班");
		// Tapping a row finishes the picker. Its result intent is then read from the shadow,
		// because no caller screen handles it here.
		until(() -> picker.isFinishing());
		assertEquals(guid(4), shadowOf(picker).getResultIntent().getStringExtra("USER_ID"));
		assertEquals("王值班", shadowOf(picker).getResultIntent().getStringExtra("USER_NAME"));
	}
}
