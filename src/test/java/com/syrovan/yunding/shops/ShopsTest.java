/*
 * Tests shops, devices and camera binding under Robolectric against the local VendorServer,
 * driving the screens with logins, taps, typing and raw touch events. Helpers read the top
 * screen's text, its list and the next intent the program started. Some tests change data directly
 * through WebServiceConnector or DataManager to act as another user or another screen. For
 * binding, the hardware side is driven through shadows: Wi-Fi state through the connectivity and
 * Wi-Fi shadows, a preview surface and NV21 frames through the camera shadow, and sound loading
 * through the SoundPool shadow.
 */
package com.syrovan.yunding.shops;

import static com.syrovan.yunding.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mining.app.zxing.camera.CameraManager;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.*;
import com.syrovan.yunding.account.AccountTest;
import com.syrovan.yunding.activity.bind.*;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DeviceInfo;
import com.syrovan.yunding.model.GroupInfo;
import com.syrovan.yunding.net.WebServiceConnector;
import com.syrovan.yunding.server.VendorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Shops, devices and camera binding, each driven from the login through the program's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {
	@Before
	public void setUp() throws Exception {
		// Each test starts from reset server data; the shop and device counts asserted below
		// depend on it.
		VendorServer.start();
		VendorServer.reset();
	}

	static void admin() {
		// Logs in as the account that sees all three shops and the add button.
		login("demo", "admin", "123456");
	}

	static String shown() {
		return screen(top());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens a screen the way its entry on another area's screen does (that screen's layout is not in this area). */
	static Activity open(Intent intent) {
		top().startActivity(intent);
		// One second lets the new screen start and load before the caller reads it.
		settle(1000);
		return top();
	}

	static Activity open(Class<?> type) {
		return open(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The list of the current screen (for the shop list, its inner list, whose row 0 is the refresh header). */
	static ListView rows() {
		View list = top().findViewById(R.id.lv_shop);
		// The pull-to-refresh wrapper is not itself a ListView. Its inner list is returned, so
		// positions count the header row.
		return list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
	}

	static void tapRow(int position) {
		// A null view and id 0 are passed, so this suits item listeners that go by position alone.
		rows().performItemClick(null, position, 0);
	}

	static void tapCell(int grid, int position) {
		((GridView) top().findViewById(grid)).performItemClick(null, position, 0);
		settle(200);
	}

	/** The activity the program started last, taken before the host would open it. */
	static Intent started() {
		// Robolectric removes the intent it returns, so a second call does not see it again; the
		// result is null when nothing is pending.
		ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
		return next == null ? null : next.intent;
	}

	static boolean visible(int id) {
		return top().findViewById(id).getVisibility() == View.VISIBLE;
	}

	static GroupInfo shop(int id) {
		return DataManager.getInstance().findGroupByID(id);
	}

	static DeviceInfo serverDevice(String sn) {
		for (DeviceInfo d : WebServiceConnector.getDeviceList()) {
			if (d.SN.equals(sn)) return d;
		}
		return null;
	}

	/** A finger on the side bar's letter, as the user slides to it. */
	static void touchLetter(String letter) {
		SideBar bar = (SideBar) top().findViewById(R.id.sidrbar);
		// Aims at the middle of the letter's slot. Each letter takes height / count pixels, and
		// index + 0.5 slots reach its centre; for example, index 3 with 10-pixel slots gives y =
		// 35.
		float y = (Arrays.asList(SideBar.INDEX_LETTERS).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.INDEX_LETTERS.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		settle(300);
	}

	/** A drag down on the shop list. */
	static void pullDown() {
		View list = top().findViewById(R.id.lv_shop);
		// A 190-pixel drag, from y 10 to y 200, pulls the list enough to refresh, and settle(1500)
		// lets the reload finish.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 200, 0));
		settle(1500);
	}

	static Activity shopList() {
		// rl_patrol on the home screen leads to the shop list.
		click(R.id.rl_patrol);
		settle(500);
		return top();
	}

	/** The phone joins the shop's Wi-Fi (SSID ShopWiFi, address 192.168.1.23). */
	static void wifi() {
		Context app = RuntimeEnvironment.getApplication();
		// Makes Wi-Fi the connected network, so checks for a Wi-Fi connection pass.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiManager manager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("ShopWiFi");
		shadowOf(manager).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		// DhcpInfo holds IPv4 values as little-endian ints with the first octet in the lowest
		// byte, so each hex value reads backwards from its dotted form; the mask sets the first
		// three octets.
		dhcp.ipAddress = 0x1701A8C0;
		dhcp.gateway = 0x0101A8C0;
		dhcp.netmask = 0x00FFFFFF;
		shadowOf(manager).setDhcpInfo(dhcp);
	}

	/** The system creates the scanner's preview surface; returns the camera the scanner opened on it. */
	static Camera startCamera() {
		SurfaceView view = (SurfaceView) top().findViewById(R.id.preview_view);
		// Calling surfaceCreated on every registered callback stands for the system creating the
		// surface, which is when the scanner opens the camera.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		settle(300);
		// The camera is read from CameraManager's private camera field.
		return ReflectionHelpers.getField(CameraManager.get(), "camera");
	}

	/** The camera sees a QR code of text: one NV21 preview frame. */
	static void showCode(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code's side is three quarters of the preview height, so it fits inside the frame
		// with a margin.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height * 3 / 4, size.height * 3 / 4);
		// NV21 has a full-size luminance plane followed by a chroma plane half its size, hence
		// width × height × 3 / 2 bytes; a 640×480 preview gives 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// All bytes set to 0xFF make the luminance plane white, and the QR decoder reads only
		// luminance.
		Arrays.fill(frame, (byte) 0xFF);
		int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				// Each dark module clears its luminance byte at row top + y and column left + x,
				// which centres the code in rows of width bytes.
				if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
			}
		}
		// Hands the frame to the preview callback the scanner set, then waits for decoding and the
		// bind request.
		shadowOf(camera).invokePreviewCallback(frame);
		settle(1500);
	}

	/** On the serial-number form for shop 5 (picked 4th): binds the unbound camera there. */
	static void bindUnboundCameraInShop5() {
		// The serial has 13 characters and the key 10, the lengths the form demands.
		type(R.id.et_sn, "YD3000000021F");
		type(R.id.et_key, "p0o9i8u7y6");
		type(R.id.et_name, "仓库门口");
		click(R.id.btn_commit);
		settle(1500);
		assertEquals("添加设备成功", toast());
		// The new camera is appended as the shop's last device.
		assertEquals("YD3000000021F", lastDevice(5).SN);
	}

	static DeviceInfo lastDevice(int shopId) {
		// Throws on a shop with no devices.
		return shop(shopId).mDevList.get(shop(shopId).mDevList.size() - 1);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void browseSearchRefreshAndOpenShop() {
		admin();
		assertTrue(shopList() instanceof ShopListActivity);
		assertTrue(shown(), shown().contains("[H] [淮海路店(1/1)] [3家门店] [N] [南京路店(1/2)] [T] [天河店(3/3)]"));
		type(R.id.et_search, "南京");
		settle(200);
		assertTrue(shown(), shown().contains("[N] [南京路店(1/2)] [1家门店]") && !shown().contains("天河店"));
		type(R.id.et_search, "");
		settle(200);
		// another user adds a shop; a pull on the list brings it in
		assertTrue(WebServiceConnector.addShop(2, "GZ002", "北京路店", "标准店", "020-1", "广州市北京路1号", "10:00-22:00", "90", null));
		assertFalse(shown().contains("北京路店"));
		pullDown();
		assertTrue(shown(), shown().contains("[B] [北京路店(0/0)] [4家门店] [H]"));
		// Row 0 is the refresh header, followed by 北京路店, 淮海路店 and 南京路店, so row 3 is shop 3.
		tapRow(3);
		Intent video = started();
		// A shop row opens the four-up video screen with the shop's id.
		assertEquals(VideoPatrolFourActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(3, video.getIntExtra("SHOP_ID", 0));
	}

	@Test
	public void letterBarJumpsToFirstShopOfThatLetter() {
		admin();
		assertTrue(WebServiceConnector.addShop(2, "GZ003", "通州店", "标准店", "020-2", "广州市通州路2号", "10:00-22:00", "80", null));
		shopList();
		pullDown();
		// rows: header, 淮海路店, 南京路店, 天河店, 通州店
		touchLetter("T");
		// The first shop under T is 天河店 at row 3, not 通州店 at row 4.
		assertEquals(3, rows().getSelectedItemPosition());
		touchLetter("N");
		assertEquals(2, rows().getSelectedItemPosition());
	}

	@Test
	public void narrowShopsByArea() {
		admin();
		shopList();
		click(R.id.rb_filter);
		assertTrue(shown(), shown().contains("[全部] [华东区] [华南区]"));
		// The cells run 全部, 华东区, 华南区, so cell 2 picks 华南区, where only 天河店 lies.
		tapCell(R.id.gv_firstgroup, 2);
		click(R.id.btn_ok);
		settle(500);
		assertTrue(shown(), shown().contains("[T] [天河店(3/3)] [1家门店]") && !shown().contains("南京路店"));
		// reset puts the picker back on 全部
		click(R.id.rb_filter);
		click(R.id.btn_reset);
		click(R.id.btn_ok);
		settle(500);
		assertTrue(shown(), shown().contains("[3家门店]"));
	}

	@Test
	public void addShopWithPhoto() throws Exception {
		admin();
		shopList();
		click(R.id.btn_add);
		assertTrue(top() instanceof AddShopActivity);
		click(R.id.btn_group);
		// Cell 1 is 华东区.
		tapCell(R.id.gv_firstgroup, 1);
		click(R.id.btn_ok);
		assertTrue(shown(), shown().contains("[华东区]"));
		// the camera takes the photo into the file the app names
		top().findViewById(R.id.iv_pic).performClick();
		Intent capture = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The app names the photo file through EXTRA_OUTPUT. The test writes a 40×40 PNG there, as
		// a camera app would, and then returns RESULT_OK to the screen.
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(top()).receiveResult(capture, Activity.RESULT_OK, null);
		settle(300);
		// The delete mark shows once a photo is set.
		assertTrue(visible(R.id.iv_del));
		type(R.id.et_no, "SH003");
		type(R.id.et_name, "徐家汇店");
		type(R.id.et_type, "标准店");
		type(R.id.et_tel, "021-61000009");
		type(R.id.et_addr, "上海市徐汇区漕溪北路9号");
		type(R.id.et_time, "10:00-22:00");
		type(R.id.et_area, "150");
		click(R.id.btn_commit);
		settle(2000);
		assertEquals("添加成功", toast());
		assertTrue(top() instanceof ShopListActivity);
		type(R.id.et_search, "徐家汇");
		settle(200);
		assertTrue(shown(), shown().contains("[X] [徐家汇店(0/0)] [1家门店]"));
		GroupInfo added = null;
		for (GroupInfo g : DataManager.getInstance().getShopList(1)) {
			if (g.Name.equals("徐家汇店")) added = g;
		}
		// The photo was written as PNG, yet the shop's icon on the server ends in .jpg.
		assertTrue(WebServiceConnector.getShopInfo(added.ID).Icon.endsWith(".jpg"));
		assertEquals("021-61000009", WebServiceConnector.getShopInfo(added.ID).Phone);
	}

	@Test
	public void shopDirectoryDetailsAndCall() {
		admin();
		open(ShopContactListActivity.class);
		// Row 2 of the directory opens 南京路店.
		tapRow(2);
		settle(1500);
		assertTrue(top() instanceof ShopInfoActivity);
		assertTrue(shown(), shown().contains("[华东区]") && shown().contains("[SH001]") && shown().contains("[南京路店]")
				&& shown().contains("[旗舰店]") && shown().contains("[021-61000003]") && shown().contains("[上海市黄浦区南京东路100号]")
				&& shown().contains("[09:00-22:00]") && shown().contains("[320]"));
		top().findViewById(R.id.et_tel).performClick();
		// Tapping the phone field starts a call to the shop's number.
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-61000003", call.getDataString());
	}

	@Test
	public void recentlyVisitedShops() {
		admin();
		// as the video screen records each visit
		DataManager.getInstance().addHistoryShopList(5);
		DataManager.getInstance().addHistoryShopList(3);
		open(HistoryShopListActivity.class);
		// Shop 3 was added last and is listed first, so row 1 is shop 5.
		assertTrue(shown(), shown().contains("[南京路店] [天河店]"));
		tapRow(1);
		assertEquals(5, started().getIntExtra("SHOP_ID", 0));
	}

	@Test
	public void pickShopThenDeviceForPlayback() {
		admin();
		click(R.id.rl_playback);
		settle(500);
		assertTrue(top() instanceof SelectShopActivity);
		assertTrue(shown(), shown().contains("[请选择门店]") && !shown().contains("[添加]"));
		// Row 2 of the shop picker is 南京路店, whose devices are 收银台 and 门口.
		tapRow(2);
		settle(500);
		assertTrue(top() instanceof SelectDeviceActivity);
		assertTrue(shown(), shown().contains("[请选择设备]") && shown().contains("[收银台] [门口]"));
		tapRow(1);
		// Without a ticked record type, the tap only shows a toast.
		assertEquals("请选择录像类型", toast());
		((CheckBox) top().findViewById(R.id.cb_type2)).setChecked(true);
		tapRow(1);
		Intent playback = started();
		assertEquals(PlaybackFileListActivity.class.getName(), playback.getComponent().getClassName());
		// Row 1 is 门口, device 12, and cb_type2 is passed on as TYPE 2.
		assertEquals(12, playback.getIntExtra("DEV_ID", 0));
		assertEquals(2, playback.getIntExtra("TYPE", 0));
	}

	@Test
	public void deviceSettingsAndRename() {
		admin();
		open(new Intent().setClass(RuntimeEnvironment.getApplication(), DevSettingActivity.class).putExtra("DEV_ID", 12).putExtra("CHANNEL_ID", 0));
		// The settle covers loading the name, serial, version, model and card state shown next.
		settle(1500);
		assertTrue(shown(), shown().contains("[门口]") && shown().contains("[YD3000000012B]") && shown().contains("[V3.1.2]")
				&& shown().contains("[IPC-200]") && shown().contains("[有卡]"));
		type(R.id.et_name, "正门口");
		click(R.id.btn_commit);
		settle(1000);
		assertEquals("修改设备名称成功", toast());
		// The rename reaches the server's device list, not only the screen.
		assertEquals("正门口", serverDevice("YD3000000012B").Name);
	}

	@Test
	public void bindCameraBySerialNumber() {
		admin();
		// 添加设备 on the mine page: no shop yet, so the shop picker comes first
		open(BindDevActivity.class);
		assertTrue(top() instanceof SelectShopActivity);
		// Row 3 of the picker is shop 5.
		tapRow(3);
		settle(500);
		assertTrue(top() instanceof BindDevActivity);
		click(R.id.ib_bind_by_sn);
		bindUnboundCameraInShop5();
		// After a successful bind, the program returns to the home screen.
		assertTrue(top() instanceof MainActivity);
		assertEquals("仓库门口", serverDevice("YD3000000021F").Name);
	}

	@Test
	public void bindCameraBySound() {
		admin();
		wifi();
		// the phone remembers the password of another network, whose name ends with this one's
		PreferenceUtil.putString("WifiConfActivity_ssid", "MyShopWiFi");
		PreferenceUtil.putString("WifiConfActivity_pwd", "87654321");
		open(new Intent(RuntimeEnvironment.getApplication(), BindDevActivity.class).putExtra("SHOP_ID", 4));
		click(R.id.ib_bind_audio);
		assertTrue(shown(), top() instanceof WifiConfActivity && shown().contains("[ShopWiFi]"));
		// The saved password belongs to MyShopWiFi, whose name only ends with ShopWiFi, so the
		// field stays empty for the current network.
		assertEquals("", ((TextView) top().findViewById(R.id.edt_wifi_pass)).getText().toString());
		type(R.id.edt_wifi_pass, "12345678");
		click(R.id.bind_audio_next);
		assertTrue(top() instanceof BindByAudioActivity);
		// the phone has loaded the sound that carries the Wi-Fi settings
		shadowOf((SoundPool) ReflectionHelpers.getField(top(), "soundPool")).notifyResourceLoaded(R.raw.send_audio, true);
		click(R.id.bind_audio_restart);
		// back while binding asks first; 取消 keeps binding
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle(200);
		assertTrue(shown(), shown().contains("正在进行摄像机添加"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// the camera hears it, joins the Wi-Fi and answers the LAN search
		settle(5000);
		// Five seconds cover the camera joining and answering. Binding by sound stays on its
		// screen and shows the success panel.
		assertTrue(top() instanceof BindByAudioActivity);
		assertEquals("添加设备成功", toast());
		assertTrue(visible(R.id.ll_bind_success) && shown().contains("[确定]"));
		// Shop 4 now holds two devices, the last of them the new one, which the server also lists.
		assertEquals(2, shop(4).mDevList.size());
		assertNotNull(serverDevice(lastDevice(4).SN));
	}

	@Test
	public void bindCameraByQrCode() throws Exception {
		admin();
		// the phone is on vibrate, so the scanner sets up no beep
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		open(new Intent(RuntimeEnvironment.getApplication(), BindDevActivity.class).putExtra("SHOP_ID", 4));
		click(R.id.ib_bind_by_barcode);
		assertTrue(top() instanceof BindByBarcodeActivity);
		Camera camera = startCamera();
		showCode(camera, "YD3000000021F");
		// The serial alone is refused: the code must hold the serial and the key separated by a
		// colon.
		assertEquals("错误的二维码格式", toast());
		showCode(camera, "YD3000000021F:p0o9i8u7y6");
		assertEquals("添加设备成功", toast());
		// Binding by QR code ends on the home screen, unlike binding by sound.
		assertTrue(top() instanceof MainActivity);
		assertEquals("YD3000000021F", lastDevice(4).SN);
		assertNotNull(serverDevice("YD3000000021F"));
	}

	@Test
	public void alarmShopListOpens() {
		admin();
		// The alarm shop list opens as its own screen with its title.
		assertTrue(open(AlarmShopListActivity.class) instanceof AlarmShopListActivity);
		assertTrue(shown(), shown().contains("[报警门店]"));
	}

	// ------------------------------------------------------------------ rules, branches and refusals

	@Test
	public void userWithoutDeviceManagementSeesOnlyOwnShopsAndNoAddButton() {
		login("demo", "zhang", "123456");
		shopList();
		// zhang sees two shops and no add button, while admin sees three.
		assertTrue(shown(), shown().contains("[H] [淮海路店(1/1)] [2家门店] [N] [南京路店(1/2)]") && !shown().contains("[添加]"));
	}

	@Test
	public void addShopFieldChecksThenShopInNoArea() {
		admin();
		shopList();
		click(R.id.btn_add);
		click(R.id.btn_commit);
		// Committing with every field empty gives one combined message.
		assertEquals("请先输入编号,名称,类型，联系电话，地址，营业时间，面积", toast());
		// Two characters fall under the 3-50 length rule.
		type(R.id.et_no, "SH");
		type(R.id.et_name, "静安寺店");
		type(R.id.et_type, "标准店");
		type(R.id.et_tel, "021-61000010");
		type(R.id.et_addr, "上海市静安区南京西路1号");
		type(R.id.et_time, "10:00-22:00");
		type(R.id.et_area, "120");
		click(R.id.btn_commit);
		assertEquals("编号为3-50位非特殊字符", toast());
		// A # counts as a special character.
		type(R.id.et_no, "SH#04");
		click(R.id.btn_commit);
		assertEquals("编号为3-50位非特殊字符", toast());
		type(R.id.et_no, "SH004");
		// no area picked: 默认不选择区域
		assertTrue(shown().contains("[默认不选择区域]"));
		click(R.id.btn_commit);
		settle(2000);
		assertEquals("添加成功", toast());
		// The added shop is the fourth entry, after the three existing ones, and with no area its
		// ParentID is 0.
		GroupInfo added = DataManager.getInstance().getShopList().get(3);
		assertEquals("静安寺店", added.Name);
		assertEquals(0, added.ParentID);
	}

	@Test
	public void bindRefusals() {
		admin();
		open(new Intent(RuntimeEnvironment.getApplication(), BindDevActivity.class).putExtra("SHOP_ID", 5));
		click(R.id.ib_bind_audio);
		// With no Wi-Fi connected, binding by sound is refused and the bind screen stays for the
		// next choice.
		assertEquals("请先连接WiFi", toast());
		click(R.id.ib_bind_by_sn);
		// An 11-character serial breaks the rule of 13 characters for the serial and 10 for the
		// password.
		type(R.id.et_sn, "YD30000021F");
		type(R.id.et_key, "p0o9i8u7y6");
		type(R.id.et_name, "仓库门口");
		click(R.id.btn_commit);
		assertEquals("序列号为13位,密码为10位", toast());
		// the server refuses a wrong key, and a camera bound already
		type(R.id.et_sn, "YD3000000021F");
		// The serial is right and the key differs in its last character, so the server refuses it.
		type(R.id.et_key, "p0o9i8u7y5");
		click(R.id.btn_commit);
		settle(1000);
		assertEquals("添加设备失败", toast());
		// A camera that is already bound is refused as well, and the form stays open.
		type(R.id.et_sn, "YD3000000011A");
		type(R.id.et_key, "k3p9x2m7q1");
		click(R.id.btn_commit);
		settle(1000);
		assertEquals("添加设备失败", toast());
		assertTrue(top() instanceof BindBySNActivity);
		// Neither refusal changed shop 5's three devices or registered the new serial.
		assertEquals(3, shop(5).mDevList.size());
		assertNull(serverDevice("YD3000000021F"));
	}

	/** The serial-number screen opened without a shop asks for one and binds the camera there. */
	@Test
	public void serialNumberScreenWithoutShopAsksForOne() {
		admin();
		// Opened with no SHOP_ID, the serial-number screen sends the user to the shop picker
		// first.
		open(BindBySNActivity.class);
		assertTrue(top() instanceof SelectShopActivity);
		tapRow(3);
		settle(500);
		assertTrue(top() instanceof BindBySNActivity);
		bindUnboundCameraInShop5();
	}

	/** A shop the server sends without a name is listed with an empty one (the app used to close itself). */
	@Test
	public void shopWithoutNameIsListed() throws Exception {
		// Removes Name from the server's group 4 before login, so the list loads a shop record
		// without it.
		AccountTest.server("group", "ID", "4").remove("Name");
		admin();
		shopList();
		assertTrue(shown(), shown().contains("[南京路店"));
		// The nameless shop gets an empty Name rather than null.
		assertEquals("", shop(4).Name);
	}

	@Test
	public void deviceSettingChecks() {
		admin();
		Intent settings = new Intent(RuntimeEnvironment.getApplication(), DevSettingActivity.class);
		// The same Intent is reused: each putExtra replaces DEV_ID, and the CHANNEL_ID added later
		// stays for later opens.
		open(settings.putExtra("DEV_ID", 12));
		// An empty name is refused as missing, and one character then breaks the 3-50 rule.
		type(R.id.et_name, "");
		click(R.id.btn_commit);
		assertEquals("请先输入设备名称", toast());
		type(R.id.et_name, "门");
		click(R.id.btn_commit);
		assertEquals("设备名称为3-50位非特殊字符", toast());
		// an offline camera's card can't be asked for
		open(settings.putExtra("DEV_ID", 11));
		// The name still shows, while the card field reads 无法获取.
		assertTrue(shown(), shown().contains("[收银台]") && shown().contains("[无法获取]"));
		// one channel of a video recorder: the recorder is renamed, the channel keeps its name
		open(settings.putExtra("DEV_ID", 15).putExtra("CHANNEL_ID", 2));
		// Channel 2 of device 15 offers the recorder's name for editing, not the channel's.
		assertTrue(shown(), shown().contains("[录像机]"));
		type(R.id.et_name, "前台录像机");
		click(R.id.btn_commit);
		settle(1000);
		assertEquals("修改设备名称成功", toast());
		// Channel names join the recorder's name and the channel's own part with '_', so the
		// rename rewrites the prefix. This channel becomes 前台录像机_后门, and the server entry for the
		// recorder's serial, another channel, becomes 前台录像机_前门.
		assertEquals("前台录像机_后门", DataManager.getInstance().findDeviceByID(15, 2).Name);
		assertEquals("前台录像机_前门", serverDevice("YD3000000015E").Name);
	}
}
