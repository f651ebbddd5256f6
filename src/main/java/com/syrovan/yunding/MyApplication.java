/*
 * Application entry point that publishes itself as the static context, then sets up storage
 * folders, the image loader, screen metrics and crash reporting in every process. Only in the main
 * process, matched by package name, does it initialise the native interface and the chat UI,
 * wiring this package's helper classes in as chat callbacks. Those callbacks reach back through
 * getEaseUser, which builds chat user entries from DataManager.
 */
package com.syrovan.yunding;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.syrovan.api.HMJniInterface;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.image.FileUtils;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.DeviceInfo;
import com.syrovan.yunding.model.UserInfo;
import com.syrovan.yunding.model.WebrtcRegister;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends Application {
	/**
	 * Set first thing in onCreate. Other code reads it statically, so it is null until the
	 * application has been created.
	 */
	public static Context context;
	public ImageLoaderConfiguration imageLoaderConfig = null;
	/**
	 * Filled with the default display's metrics during onCreate.
	 */
	public static DisplayMetrics displayMetrics = new DisplayMetrics();

	@Override
	public void onCreate() {
		super.onCreate();

		context = this;

		String version = MyApplication.context.getResources().getString(R.string.app_vesion);
		// The cleanup runs on a new thread only for one specific version string and only while
		// deleted_libs is still true, its default. ClearLibsTask sets the flag to false once the
		// folder is deleted, so later launches skip it.
		if (version != null && version.equals("2.2.4.5193") && PreferenceUtil.getBoolean("deleted_libs", true)) {
			//删除SD卡上的libs目录
			new Thread(new ClearLibsTask(this)).start();
		}
		try {
			// Loads DeviceInfo so its static initialisers run now; a missing class is only logged.
			Class.forName(DeviceInfo.class.getName());
		} catch (ClassNotFoundException e1) {
			Log.e("", "", e1);
		}

		FileUtils.createAppDirectories();

		DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pic_default)
            .cacheInMemory(true).cacheOnDisk(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(options)
				.memoryCacheSizePercentage(40)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);

		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		//设置异常处理的回调
		strategy.setCrashHandleCallback(new CrashCallback(this));
		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", Config.DEBUG, strategy);
		
        String processAppName = AppUtils.getProcessName(android.os.Process.myPid());
        Log.e("processAppName", processAppName + " <--processAppName");

        // A null process name skips both branches, so chat is not set up; the :huanxin process
        // does nothing beyond the shared setup above.
        if (processAppName != null){
            if(processAppName.equalsIgnoreCase(context.getPackageName())){
            	new HMJniInterface().init();
            	initEaseUI();
            }else if(processAppName.equalsIgnoreCase(context.getPackageName()+":huanxin")){

            }
        }
	}

	private void initEaseUI() {
		DemoApplication.applicationContext = this;
		DemoApplication.instance = this;
		//初始化
		DemoHelper.getInstance().init(context);

		DemoHelper.getInstance().setOnGotoUserProfileListener(new GotoUserProfileListener(this));

		DemoHelper.getInstance().setOnDisconnectedListener(new DisconnectListener(this));

		EaseUI.getInstance().setUserProfileProvider(new UserProfileProvider(this));

		EaseUI.getInstance().getNotifier().setNotificationInfoProvider(new NotificationInfoProvider(this));
	}

	final EaseUser getEaseUser(String userName){
		EaseUser user = new EaseUser(userName);
		UserInfo userInfo = DataManager.getInstance().findUserByIMUser(userName);
		if(userInfo!=null){
			user.setNick(userInfo.NickName);
			user.setAvatar(userInfo.Avatar);
		}
		return user;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		WebrtcRegister.ungegisterJvmForWebrtc();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
