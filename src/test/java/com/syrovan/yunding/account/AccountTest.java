/*
 * Drives the account flows through the real activities. Each test starts and resets VendorServer,
 * then uses AppHost's static helpers (launch, login, type, click, settle, top, screen) on whatever
 * activity is in front. It reads back toasts, view text, requested intents and the server's own
 * records. settle lets the program run for the given milliseconds of its clock, so replies and
 * delayed steps happen only after it. server reaches the server's package-private records by
 * reflection; started reads the next intent the top activity asked for.
 */
package com.syrovan.yunding.account;

import static com.syrovan.yunding.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHelper;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.*;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.wxapi.WXEntryActivity;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.server.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Log in, main screen, account and settings jobs, driven through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Before
	public void setUp() throws Exception {
		// Reset follows start, so every test begins from the same server records whatever earlier
		// tests changed.
		VendorServer.start();
		VendorServer.reset();
	}

	/** The server stand-in's record of this type whose key has this value (its state is package-private). */
	@SuppressWarnings("unchecked")
	public static Map<String, String> server(String type, String key, String value) throws Exception {
		// find is looked up by name and three String parameters and invoked with a null target, as
		// a static method. updateOfferedOnlyForNewerVersion writes into the returned map and
		// expects the server's answers to follow.
		java.lang.reflect.Method find = Class.forName("com.syrovan.yunding.server.VendorState").getDeclaredMethod("find", String.class, String.class, String.class);
		find.setAccessible(true);
		return (Map<String, String>) find.invoke(null, type, key, value);
	}

	static String toast() {
		// Only the latest toast is visible, so each check must directly follow the action that
		// raises it.
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(int id) {
		// Reads from whatever activity is in front at the time; a missing id gives a
		// NullPointerException.
		return ((TextView) top().findViewById(id)).getText().toString();
	}

	@Test
	public void loginOpensMainScreenAndAutoLoginsNextStart() {
		// login returns the activity in front afterwards, so a MainActivity here means the login
		// went through.
		assertTrue(login("demo", "admin", "123456") instanceof MainActivity);
		assertTrue(screen(top()).contains("巡店任务"));
		// The company and password are kept in preferences, which the next start reads.
		assertEquals("demo", PreferenceUtil.getString("COM"));
		assertEquals("123456", PreferenceUtil.getString("PASS"));
		// A new start with those preferences must reach MainActivity within 2.5 s, without the
		// login form.
		launch();
		settle(2500);
		assertTrue(top() instanceof MainActivity);
	}

	@Test
	public void loginFieldChecksAndServerRefusal() {
		// A company of two characters is under the 3-24 range, so it is refused before any
		// request.
		login("de", "admin", "123456");
		assertEquals("企业帐号为3-24位非特殊字符", toast());
		// Each row is company, user, password and expected toast. Only the last row passes every
		// local check; it is then refused by the server, with the reason after the colon.
		String[][] cases = {{"", "admin", "123456", "请先输入企业帐号，登录名，密码"}, {"demo", "ad#min", "123456", "登录名为3-24位非特殊字符"},
				{"demo", "admin", "12345", "密码为6-24位非中文字符"}, {"demo", "admin", "密码123456", "密码为6-24位非中文字符"},
				{"demo", "admin", "654321", "登录失败:用户名或密码错误"}};
		for (String[] c : cases) {
			type(R.id.et_com, c[0]);
			type(R.id.et_user, c[1]);
			type(R.id.et_pwd, c[2]);
			click(R.id.btn_login);
			settle(1000);
			assertEquals(c[3], toast());
			// Every refusal leaves the login screen in front.
			assertTrue(top() instanceof LoginActivity);
		}
	}

	@Test
	public void updateOfferedOnlyForNewerVersion() throws Exception {
		// The update record is found by its Name; changing Version alters what the app is offered
		// at its next start.
		Map<String, String> update = server("update", "Name", "yunding");
		update.put("Version", "2.1.9"); // older than the app's 2.2.4 though its last part is higher
		launchToLogin();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// 2.3.0 is newer at its second part (3 against 2), so this time the dialog appears with
		// the server's version in its title.
		update.put("Version", "2.3.0");
		launchToLogin();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本(2.3.0)", shadowOf(dialog).getTitle().toString());
		assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's work is posted to the main looper; idle runs it, so the download intent is
		// recorded before started() reads it.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = started();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download is handed on as a VIEW intent on the apk's address.
		assertTrue(download.getDataString().endsWith("/yunding.apk"));
	}

	@Test
	public void registerWithSmsCodeThenLogin() {
		launchToLogin();
		click(R.id.btn_register);
		// Ten digits are refused locally, so the toast is there without a settle.
		type(R.id.et_tel, "1380000001");
		click(R.id.btn_code);
		assertEquals("请先输入正确的11位手机号", toast());
		type(R.id.et_tel, "13900000009");
		click(R.id.btn_code);
		settle(500);
		assertEquals("获取验证码成功", toast());
		// After a successful request the code button is disabled.
		assertFalse(top().findViewById(R.id.btn_code).isEnabled());
		type(R.id.et_com, "newco");
		type(R.id.et_user, "wang");
		// captchaFor reads the code the server issued to this number.
		type(R.id.et_code, VendorServer.captchaFor("13900000009"));
		type(R.id.et_pwd, "abc12345");
		type(R.id.et_pwd2, "abc12345");
		click(R.id.btn_register);
		settle(500);
		assertEquals("注册成功", toast());
		// Registering returns to the login screen, and the new account can log in at once.
		assertTrue(top() instanceof LoginActivity);
		assertTrue(login("newco", "wang", "abc12345") instanceof MainActivity);
	}

	@Test
	public void registerFieldChecksAndWrongCode() {
		launchToLogin();
		click(R.id.btn_register);
		// Columns follow the id order of the loop below: company, name, phone, code, password,
		// repeat, then the expected toast. Only the last row passes all local checks; the server
		// refuses it for its code.
		String[][] cases = {{"newco", "wang", "13900000009", "12345", "abc12345", "abc12345", "验证码是6位数字"},
				{"newco", "wang", "13900000009", "123456", "abc12345", "abc1234", "两次输入的密码不一致"},
				{"new/co", "wang", "13900000009", "123456", "abc12345", "abc12345", "企业帐号为3-24位非特殊字符"},
				{"newco", "wang!", "13900000009", "123456", "abc12345", "abc12345", "姓名为1-24位非特殊字符"},
				{"newco", "wang", "13900000009", "123456", "abc12345", "abc12345", "注册失败:验证码错误"}};
		for (String[] c : cases) {
			int i = 0;
			for (int id : new int[]{R.id.et_com, R.id.et_user, R.id.et_tel, R.id.et_code, R.id.et_pwd, R.id.et_pwd2}) {
				// i walks the row in step with the ids, leaving c[6] as the expected toast.
				type(id, c[i++]);
			}
			click(R.id.btn_register);
			settle(500);
			assertEquals(c[6], toast());
		}
	}

	@Test
	public void findPasswordBySmsCode() {
		launchToLogin();
		click(R.id.btn_find_pwd);
		type(R.id.et_tel, "13900000009");
		click(R.id.btn_code);
		settle(500);
		// An unregistered number is refused by the server, not by a local check.
		assertEquals("获取验证码失败:手机号未注册", toast());
		type(R.id.et_tel, "13800000002");
		click(R.id.btn_code);
		settle(500);
		type(R.id.et_code, VendorServer.captchaFor("13800000002"));
		type(R.id.et_pwd, "zhang888");
		type(R.id.et_pwd2, "zhang888");
		// The reset form's submit button uses the btn_register id.
		click(R.id.btn_register);
		settle(500);
		assertEquals("找回密码成功", toast());
		assertTrue(top() instanceof LoginActivity);
		assertTrue(login("demo", "zhang", "zhang888") instanceof MainActivity);
	}

	/** Logs in and opens a row of the "mine" tab. */
	static Activity mine(String user, int row) {
		// Always uses company demo and password 123456, so the user must exist with that password
		// in the server's records.
		login("demo", user, "123456");
		click(R.id.rb_mine);
		// row is a view id on the mine tab. The result is whatever is in front afterwards, which
		// is still MainActivity when the row is refused.
		click(row);
		return top();
	}

	/** The activity the screen just asked for (the host opens it at the next settle), or null. */
	static Intent started() {
		// Robolectric removes the intent it returns from the activity's queue, so a second call
		// gives the next one or null.
		ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
		return next == null ? null : next.intent;
	}

	@Test
	public void changePasswordReturnsToLogin() {
		assertTrue(mine("admin", R.id.ll_setting) instanceof SettingActivity);
		click(R.id.ll_reset_pwd);
		// Rows are old password, new, repeat and expected toast. The mismatch is caught locally,
		// the wrong old password by the server, and the last row succeeds and sends the user to
		// login.
		String[][] cases = {{"123456", "abc12345", "abc1234", "两次输入的新密码不一致"}, {"111111", "abc12345", "abc12345", "修改密码失败"},
				{"123456", "abc12345", "abc12345", "修改密码成功"}};
		for (String[] c : cases) {
			type(R.id.et_pwd0, c[0]);
			type(R.id.et_pwd, c[1]);
			type(R.id.et_pwd2, c[2]);
			click(R.id.btn_register);
			settle(500);
			assertEquals(c[3], toast());
		}
		assertTrue(top() instanceof LoginActivity);
		// After the change the password field is empty, so the old stored password is not filled
		// in.
		assertEquals("", text(R.id.et_pwd));
		assertTrue(login("demo", "admin", "abc12345") instanceof MainActivity);
	}

	@Test
	public void logoutKeepsAccountButNotPassword() throws Exception {
		mine("admin", R.id.ll_setting);
		settle(300);
		// Status 1 on admin's token record shows push registered before logout; the settle(300)
		// above lets that request finish.
		assertEquals("1", server("token", "username", "admin").get("status"));
		click(R.id.btn_logout);
		settle(2000);
		assertTrue(top() instanceof LoginActivity);
		assertEquals("demo", text(R.id.et_com));
		assertEquals("admin", text(R.id.et_user));
		assertEquals("", text(R.id.et_pwd));
		// Logout leaves company and user on the form but sets the token's status to 0 on the
		// server.
		assertEquals("0", server("token", "username", "admin").get("status"));
	}

	@Test
	public void forcedLogoutWhenChatAccountRemoved() {
		login("demo", "admin", "123456");
		// The chat manager reports a disconnect with this code; the app answers with a toast and a
		// forced return to login with the password cleared.
		EMChatManager.getInstance().disconnect(-1023);
		settle(500);
		assertEquals("聊天帐号被移除了！", toast());
		assertTrue(top() instanceof LoginActivity);
		assertEquals("", text(R.id.et_pwd));
	}

	@Test
	public void mainTabsSwitchPages() {
		login("demo", "admin", "123456");
		// 6 is the count the message tab shows for admin.
		assertTrue(screen(top()).contains("[消息(6)]"));
		click(R.id.rb_mine);
		// Each tab hides the other page's content, so both sides are checked by text.
		assertTrue(screen(top()).contains("[管理员]"));
		assertFalse(screen(top()).contains("客流分析"));
		click(R.id.rb_main);
		assertTrue(screen(top()).contains("客流分析"));
		assertFalse(screen(top()).contains("[管理员]"));
	}

	@Test
	public void homeGridOpensByPowerAndLocksOthers() {
		login("demo", "zhang", "123456");
		// For zhang the patrol tile has no lock and the hotspot tile has one. A click on a locked
		// tile requests nothing, so started() is null.
		assertEquals(View.GONE, top().findViewById(R.id.iv_lock_patrol_task).getVisibility());
		assertEquals(View.VISIBLE, top().findViewById(R.id.iv_lock_hotspot).getVisibility());
		top().findViewById(R.id.rl_hotspot).performClick();
		assertNull(started());
		top().findViewById(R.id.rl_patrol_task).performClick();
		assertEquals(PatrolTaskActivity.class.getName(), started().getComponent().getClassName());
		// Logs in as another user over the current session; the video user's home hides the bottom
		// tabs and offers settings as a tile.
		login("demo", "video", "123456");
		assertEquals(View.GONE, top().findViewById(R.id.rg_tabs).getVisibility());
		assertEquals(View.VISIBLE, top().findViewById(R.id.iv_lock_playback).getVisibility());
		assertEquals("3", text(R.id.tv_message));
		click(R.id.rl_setting);
		assertTrue(top() instanceof SettingActivity);
	}

	@Test
	public void minePageRowsByPower() {
		// The refused row leaves MainActivity in front with a toast.
		assertTrue(mine("zhang", R.id.ll_addshop) instanceof MainActivity);
		assertEquals("你没有权限", toast());
		// performClick records the requested intent without a settle, so started() can read it
		// while MainActivity is still in front.
		top().findViewById(R.id.ll_report).performClick();
		assertEquals(PatrolReportActivity.class.getName(), started().getComponent().getClassName());
		click(R.id.ll_head);
		assertTrue(top() instanceof UserInfoActivity);
		assertEquals("张店长", text(R.id.tv_name));
		assertEquals("13800000002", text(R.id.tv_tel));
		// On the user's own profile the phone row is a plain label; colleagueProfileCalls shows
		// the call action instead.
		assertEquals("电话", text(R.id.tv_tel_tip));
	}

	@Test
	public void colleagueProfileCalls() {
		login("demo", "admin", "123456");
		// Opens a colleague's profile through the chat library's listener, given the chat user
		// name, as a chat screen would.
		DemoHelper.getInstance().getOnGotoUserProfileListener().OnGotoUserProfile(top(), "zhang_demo");
		settle(300);
		assertTrue(top() instanceof UserInfoActivity);
		assertEquals("张店长", text(R.id.tv_name));
		assertEquals("拨打电话", text(R.id.tv_tel_tip));
		top().findViewById(R.id.ll_tel).performClick();
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The profile's number is dialled directly with ACTION_CALL.
		assertEquals("tel:13800000002", call.getDataString());
	}

	@Test
	public void changeAvatarUploadsPhoto() throws Exception {
		mine("admin", R.id.ll_head);
		top().findViewById(R.id.ll_header).performClick();
		// The test plays the camera; photo.getPath() below requires EXTRA_OUTPUT to be a file-path
		// Uri.
		Intent camera = shadowOf(top()).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(photo.getPath()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
		// OK comes back with no data intent, so the activity must read the photo from the file it
		// asked for.
		shadowOf(top()).receiveResult(camera, Activity.RESULT_OK, null);
		settle(1000);
		assertEquals("提交成功", toast());
		String avatar = server("user", "Name", "admin").get("Avatar");
		// The server stores the avatar under /img/avatar1_, and the app's cached user info ends
		// with that same path.
		assertTrue(avatar.startsWith("/img/avatar1_"));
		assertTrue(DataManager.getInstance().userInfo.Avatar.endsWith(avatar));
	}

	@Test
	public void editProfileName() throws Exception {
		mine("admin", R.id.ll_head);
		click(R.id.ll_name);
		assertEquals("修改姓名", text(R.id.tv_title));
		assertEquals("管理员", text(R.id.et_value));
		// Spaces alone count as empty and are refused before any request.
		type(R.id.et_value, "  ");
		click(R.id.btn_submit);
		assertEquals("请先输入", toast());
		type(R.id.et_value, "王总");
		click(R.id.btn_submit);
		settle(500);
		assertEquals("提交成功", toast());
		assertTrue(top() instanceof UserInfoActivity);
		assertEquals("王总", text(R.id.tv_name));
		// Closing the profile returns to MainActivity, whose mine tab shows the new name too; on
		// the server NickName changed while Position stayed.
		top().finish();
		settle(300);
		assertTrue(top() instanceof MainActivity);
		assertEquals("王总", text(R.id.tv_name));
		assertEquals("王总", server("user", "Name", "admin").get("NickName"));
		assertEquals("运营总监", server("user", "Name", "admin").get("Position"));
	}

	/** The profile editor opens while the user's info is not loaded (as after a restart), with an empty field. */
	@Test
	public void profileEditorOpensWithoutUserInfo() {
		login("demo", "admin", "123456");
		// userInfo is a public field of the DataManager singleton; with it null, the editor must
		// still open.
		DataManager.getInstance().userInfo = null;
		top().startActivity(new Intent(top(), UpdateProfileActivity.class).putExtra(UpdateProfileActivity.EXTRA_UPDATE_PROFILE_TYPE, UpdateProfileActivity.TYPE_NAME));
		settle(300);
		assertTrue(top() instanceof UpdateProfileActivity);
		assertEquals("", text(R.id.et_value));
	}

	@Test
	public void pushSwitchAndSound() throws Exception {
		mine("admin", R.id.ll_setting);
		CheckBox push = (CheckBox) top().findViewById(R.id.cb_push);
		// Push starts switched on, and the server's token record holds the default sound name.
		assertTrue(push.isChecked());
		assertEquals("系统声音", server("token", "username", "admin").get("sound"));
		top().findViewById(R.id.ll_push_audio).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(top()).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
		// This is the one Uri TestMyApplication.MediaStoreProvider answers; its TITLE is what the
		// app sends to the server as the sound.
		Uri sound = Uri.parse("content://media/internal/audio/media/7");
		shadowOf(top()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
		settle(300);
		assertEquals("叮咚", server("token", "username", "admin").get("sound"));
		// Unticking push sets the token's status to 0 on the server.
		click(R.id.cb_push);
		settle(300);
		assertEquals("0", server("token", "username", "admin").get("status"));
		top().finish();
		settle(300);
		click(R.id.ll_setting);
		// Reopening settings reads both choices back: push unchecked, and the picked sound passed
		// to the picker as the existing one.
		assertFalse(((CheckBox) top().findViewById(R.id.cb_push)).isChecked());
		top().findViewById(R.id.ll_push_audio).performClick();
		assertEquals(sound, shadowOf(top()).getNextStartedActivityForResult().intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
	}

	@Test
	public void settingsGuideVersionAbout() {
		mine("admin", R.id.ll_setting);
		assertEquals("Android V2.2.4.5193", text(R.id.tv_version));
		click(R.id.ll_showguid);
		assertTrue(top() instanceof GuidActivity);
		((ViewPager) top().findViewById(R.id.vp_banner)).setCurrentItem(4);
		settle(300);
		assertTrue(top() instanceof SettingActivity);
		click(R.id.ll_about);
		assertTrue(top() instanceof AboutActivity);
		// About shows the same version text as settings.
		assertEquals("Android V2.2.4.5193", text(R.id.tv_version));
	}

	@Test
	public void feedbackReachesServer() throws Exception {
		mine("admin", R.id.ll_setting);
		click(R.id.ll_comment);
		// Two characters are under the 5-500 range, so they are refused without a request.
		type(R.id.et_comment, "很好");
		click(R.id.btn_submit);
		assertEquals("请正确输入你的意见或建议，5-500个字符", toast());
		type(R.id.et_comment, "回放能否支持倍速播放");
		click(R.id.btn_submit);
		settle(500);
		assertEquals("感谢您的宝贵意见和建议", toast());
		assertTrue(top() instanceof SettingActivity);
		// The server keeps the feedback under its Comment text.
		assertNotNull(server("feedback", "Comment", "回放能否支持倍速播放"));
	}

	@Test
	public void wechatCallbackScreenClosesAtOnce() {
		Intent fromWechat = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName());
		// The manifest must declare WXEntryActivity, so that an intent naming it resolves.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(fromWechat, 0));
		// setup runs create, start and resume; by then the activity must already be finishing.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup().get().isFinishing());
	}

	static Activity launchToLogin() {
		// Sets SHOW_GUID before launching and allows the start 1.5 s; callers expect the login
		// screen in front afterwards.
		PreferenceUtil.putBoolean("SHOW_GUID", true);
		launch();
		settle(1500);
		return top();
	}
}
