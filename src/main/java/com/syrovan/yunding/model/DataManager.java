/*
 * Holds the app's session data as one shared instance: downLoadData fetches the user, groups,
 * contacts, patrol templates, devices and transfer settings from the web service, copies them into
 * the public lists, attaches each device to its shop group (GroupType 1), then logs into the chat
 * service. refreshDownLoadData repeats only the group and device part. The remaining methods are
 * lookups over those cached lists, a permission bit test, a license check, and a recent-shops list
 * kept in preferences as comma-separated IDs.
 */
package com.syrovan.yunding.model;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.syrovan.yunding.image.Logger;
import com.syrovan.yunding.image.PreferenceUtil;
import com.syrovan.yunding.net.ValueLabelBean;
import com.syrovan.yunding.net.WebServiceConnector;

import java.util.ArrayList;
import java.util.List;

public class DataManager {
	/**
	 * Created lazily by getInstance and kept for the life of the process; clearData empties it but
	 * does not replace it.
	 */
	private static DataManager mDataManager;

	public List<GroupInfo> grouplist;
	public List<PatrolTemplates> mPatrolTemplates;
	public UserInfo userInfo;
	public UnreadCount mUnreadCount;
	public List<UserInfo> userlist;

	/**
	 * Scratch results written by the worker threads in downLoadData and read only after they are
	 * joined.
	 */
	List<TransferServiceInfo> transferinfo;
	List<DeviceInfo> devlist;
	List<GroupInfo> group_list;
	List<UserInfo> user_list;
	List<DeviceTransferConfig> dev_transfer_config;
	List<PatrolTemplates> patrolTemplates;

	private DataManager() {
		mUnreadCount = new UnreadCount();
		mPatrolTemplates = new ArrayList<PatrolTemplates>();

		grouplist = new ArrayList<GroupInfo>();
		userlist = new ArrayList<UserInfo>();
	}

	/**
	 * Synchronized so two threads making the first call at once still share a single instance.
	 */
	public synchronized static DataManager getInstance() {
		if (mDataManager == null) {
			mDataManager = new DataManager();
		}
		return mDataManager;
	}

	/**
	 * Returns value 0 with a label naming the first thing that failed, or value 1 once every
	 * required list arrived.
	 */
	public ValueLabelBean downLoadData() {
		ValueLabelBean msg = new ValueLabelBean();
		msg.setValue(0);

		// Each fetch runs on its own thread so the network calls overlap; each thread writes a
		// different field, so they never race on one variable.
		Thread mGetUserInfoThread = new Thread(new Runnable() {
			@Override
			public void run() {
				userInfo = WebServiceConnector.getUserInfo();
			}
		});
		mGetUserInfoThread.start();

		Thread mGetTransferInfoThread = new Thread(new Runnable() {
			@Override
			public void run() {
				transferinfo = WebServiceConnector.getTransferServiceList();
			}
		});
		mGetTransferInfoThread.start();

		Thread GetPatrolTemplatesThread = new Thread(new Runnable() {
			@Override
			public void run() {
				patrolTemplates = WebServiceConnector.getPatrolTemplates();
			}
		});
		GetPatrolTemplatesThread.start();
		
		Thread GetGroupListThread = new Thread(new Runnable() {
			@Override
			public void run() {
				group_list = WebServiceConnector.getGroupList();
			}
		});
		GetGroupListThread.start();

		Thread GetUserListThread = new Thread(new Runnable() {
			@Override
			public void run() {
				user_list = WebServiceConnector.getUserList();
			}
		});
		GetUserListThread.start();

		Thread GetDeviceListThread = new Thread(new Runnable() {
			@Override
			public void run() {
				devlist = WebServiceConnector.getDeviceList();
			}
		});
		GetDeviceListThread.start();

		Thread GetUnreadCountThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The result is not stored here; only the call is made.
				WebServiceConnector.refreshUnreadCount();
			}
		});
		GetUnreadCountThread.start();

		Thread GetDeviceTransferConfigsThread = new Thread(new Runnable() {
			@Override
			public void run() {
				dev_transfer_config = WebServiceConnector
						.getDeviceTransferConfigs(-1);
			}
		});
		GetDeviceTransferConfigsThread.start();

		/* 主线程等待所有子线程结束 */
		try {
			Thread.sleep(100);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		// Joining every thread both waits for all fetches and makes the fields they wrote visible
		// to this thread.
		try {
			mGetUserInfoThread.join();
			mGetTransferInfoThread.join();
			GetPatrolTemplatesThread.join();
			GetGroupListThread.join();
			GetUserListThread.join();
			GetDeviceListThread.join();
			GetUnreadCountThread.join();
			GetDeviceTransferConfigsThread.join();
		} catch (InterruptedException e) {
			// On interruption it returns at once; threads not yet joined keep running and may
			// still write their fields later.
			msg.setLabel("线程错误");
			return msg;
		}

		// Checks run in order and stop at the first failure, so earlier lists are already
		// replaced: if group_list is null, mPatrolTemplates has still been refreshed.
		if (userInfo == null)
		{
			msg.setLabel("无法获取用户信息");
			return msg;
		} else if (transferinfo == null || dev_transfer_config == null)
		{
			msg.setLabel("无法获取中转服务的信息");
			return msg;
		} else if (patrolTemplates == null)
		{
			msg.setLabel("无法获取巡检模板");
			return msg;
		} else
		{
			// Clear-then-addAll keeps the same list object, so code holding a reference to it sees
			// the new contents.
			mPatrolTemplates.clear();
			mPatrolTemplates.addAll(patrolTemplates);
		}

		if (group_list == null)
		{
			msg.setLabel("无法获取门店列表");
			return msg;
		} else
		{
			grouplist.clear();
			grouplist.addAll(group_list);
		}

		if (devlist == null)
		{
			msg.setLabel("无法获取设备列表");
			return msg;
		}

		if (user_list == null)
		{
			msg.setLabel("无法获取通讯录");
			return msg;
		} else
		{
			userlist.clear();
			userlist.addAll(user_list);
		}

		// Only shop groups receive devices; devices not listed by any shop are dropped when
		// devlist is cleared below.
		for (int i = 0; i < grouplist.size(); i++) {
			GroupInfo mgroupinfo = grouplist.get(i);
			if (mgroupinfo.GroupType == 1) {
				findGroupAllDev(mgroupinfo, devlist, transferinfo,
						dev_transfer_config);
			}
		}
		devlist.clear();
		transferinfo.clear();
		dev_transfer_config.clear();

		msg.setValue(1);
		
		if (!EMChat.getInstance().isLoggedIn()) {
			Logger.log("login huanxin..." +userInfo.IMUser );
			// Login is asynchronous, so this method returns success before the login finishes, and
			// a failed login is only logged.
			EMChatManager.getInstance().login(userInfo.IMUser,userInfo.IMPass, new EMCallBack() {//回调  
				@Override  
				public void onSuccess() { 
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
				}  
				
				@Override  
				public void onProgress(int progress, String status) {  
				}
			
				@Override  
				public void onError(int code, final String message) {  
					Logger.log("login huanxin fail..." +userInfo.IMUser );
				}
			});
		}else {  
			    EMGroupManager.getInstance().loadAllGroups();  
			    EMChatManager.getInstance().loadAllConversations();  
		}  
		
		
		return msg;

	}

	/**
	 * Sequential version covering only transfer settings, groups and devices; userInfo, contacts
	 * and templates are left as they were. The locals shadow the same-named fields.
	 */
	public ValueLabelBean refreshDownLoadData() {
		ValueLabelBean msg = new ValueLabelBean();
		msg.setValue(0);

		List<TransferServiceInfo> transferinfo = WebServiceConnector.getTransferServiceList();
		List<DeviceTransferConfig> dev_transfer_config = WebServiceConnector
				.getDeviceTransferConfigs(-1);

		if (transferinfo == null || dev_transfer_config == null) {
			msg.setLabel("无法获取中转服务的信息");
			return msg;
		}

		List<GroupInfo> group_list = WebServiceConnector.getGroupList();
		if (group_list == null) {
			msg.setLabel("无法获取门店列表");
			return msg;
		} else {
			grouplist.clear();
			grouplist.addAll(group_list);
		}

		List<DeviceInfo> devlist = WebServiceConnector.getDeviceList();
		if (devlist == null) {
			msg.setLabel("无法获取设备列表");
			return msg;
		}

		for (int i = 0; i < grouplist.size(); i++) {
			GroupInfo mgroupinfo = grouplist.get(i);
			if (mgroupinfo.GroupType == 1) {
				findGroupAllDev(mgroupinfo, devlist, transferinfo,
						dev_transfer_config);
			}
		}
		devlist.clear();
		transferinfo.clear();
		dev_transfer_config.clear();

		msg.setValue(1);
		return msg;

	}
	
	
	/**
	 * Searches only devices attached to shop groups; both ID and channelid must match, and the
	 * first match wins.
	 */
	public DeviceInfo findDeviceByID(int DevID,int channelid) {
		List<GroupInfo> list = getShopList();
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < list.get(i).mDevList.size(); j++) {
				if (list.get(i).mDevList.get(j).ID == DevID
						&& list.get(i).mDevList.get(j).channelid == channelid) {
					return list.get(i).mDevList.get(j);
				}

			}
		}
		return null;
	}

	public GroupInfo findGroupByID(int ID) {
		if (grouplist != null) {
			for (int i = 0; i < grouplist.size(); i++) {
				if (grouplist.get(i).ID == ID) {
					return grouplist.get(i);
				}
			}
		}
		return null;
	}

	public List<GroupInfo> getShopList() {
		List<GroupInfo> areas = new ArrayList<GroupInfo>();
		for (int i = 0; i < grouplist.size(); i++) {
			GroupInfo mgroup = grouplist.get(i);
			if (mgroup.GroupType == 1) {
				areas.add(mgroup);
			}
		}

		return areas;
	}

	public PatrolTemplates findPatrolTemplate(String id) {
		PatrolTemplates tmptemplates = null;
		for (int i = 0; i < mPatrolTemplates.size(); i++) {
			if (mPatrolTemplates.get(i).ID.equals(id)) {
				tmptemplates = mPatrolTemplates.get(i);
				break;
			}
		}
		return tmptemplates;
	}

	/**
	 * Returns only direct children with GroupType 0, not deeper descendants.
	 */
	public List<GroupInfo> findAreaByParentID(int ParentID) {
		List<GroupInfo> areas = new ArrayList<GroupInfo>();
		for (int i = 0; i < grouplist.size(); i++) {
			GroupInfo mgroup = grouplist.get(i);
			if (mgroup.ParentID == ParentID && mgroup.GroupType == 0) {
				areas.add(mgroup);
			}
		}
		return areas;

	}

	/**
	 * Each PowerType value is a bit position: Video_Ctrl is 4, so the mask is 1<<4 = 16, and
	 * PowerValue 0x10 grants it. Without userInfo the answer is false.
	 */
	public boolean hasPower(PowerType value) {
		if (userInfo != null) {
			if ((userInfo.PowerValue & (1 << value.value())) != 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Accepts exactly three license sets, compared case-insensitively: {Video}, {Video, Settings}
	 * and {Video, Billing, Settings}. Any other combination or length is rejected, so
	 * ["Video","Billing"] and a four-entry list both give false.
	 */
	public boolean isVideoUser() {
		if (userInfo != null) {
			String license[] = userInfo.LicenseModules;
			if (license != null && license.length != 0) {
				if(license.length==1){
					if(ArrayContains(license, "Video")){
						return true;
					}
					return false;
				}else if(license.length==2){
					if(ArrayContains(license, "Video") && ArrayContains(license, "Settings")){
						return true;
					}
					return false;
				}else if (license.length == 3) {
					if (ArrayContains(license, "Video")
							&& ArrayContains(license, "Billing")
							&& ArrayContains(license, "Settings")) {
						return true;
					}
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Linear scan; value must not be null, while null entries in the array simply don't match.
	 */
	private boolean ArrayContains(String[] array, String value) {
		boolean ret = false;
		for (String str : array) {
			if (value.equalsIgnoreCase(str)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * For each ID in the group's Devices it finds the device in devlist, adds it to mDevList, sets
	 * its transfer service from the first config with that DeviceID, then removes it from devlist.
	 * Because of the removal a device joins only the first shop in grouplist order that lists it:
	 * if shops A and B both list device 7, only A gets it.
	 */
	private void findGroupAllDev(GroupInfo mgroupinfo,
			List<DeviceInfo> devlist, List<TransferServiceInfo> transferinfo,
			List<DeviceTransferConfig> dev_transfer_config) {
		for (int i = 0; i < mgroupinfo.Devices.length; i++) {
			for (int k = 0; k < devlist.size(); k++) {
				DeviceInfo mdevinfo = devlist.get(k);
				if (mgroupinfo.Devices[i] == mdevinfo.ID) {

					mgroupinfo.mDevList.add(mdevinfo);

					for (int m = 0; m < dev_transfer_config.size(); m++) {
						if (mdevinfo.ID == dev_transfer_config.get(m).DeviceID) {
							for (TransferServiceInfo transferinfobean : transferinfo) {
								if (transferinfobean.TransferServiceID
										.equals(dev_transfer_config.get(m).ServiceID)) 
								{
									// No break here, so if several services share the ServiceID,
									// the last one in the list wins.
									mdevinfo.mTransferServiceInfo = transferinfobean;
								}
							}
							break;
						}
					}

					devlist.remove(mdevinfo);
					// Steps back because remove shifted the next device into index k; without this
					// it would be skipped.
					k--;
				}

			}

		}

	}

	/**
	 * Values are bit positions for hasPower, not masks; position 3 has no constant.
	 */
	public enum PowerType {
		Video_Select(1),// !< 查看视频
		Video_Pic(2),// !< 主动报警
		Video_Ctrl(4),// !< 云控云台
		Video_Speak(5),// !< 对讲
		Video_Listen(6),// !< 监听
		Video_Record(7),// !< 录像
		Video_CatchPic(8),// !< 抓拍
		Video_Defense(9),// !< 布防
		Device_Lock(10),// !< 设备锁定
		Mod_UserManage(11),// !< 用户管理
		Mod_DeviceManage(12),// !< 设备管理
		Mod_BoardManage(13),// !< 看板管理
		Mod_TransferManage(14),// !< 转发管理
		Mod_AlarmManage(15),// !< 报警管理
		Mod_ShopPatrol(16),// !< 巡店模块
		Mod_ShopReport(17),// !< 督导报告
		Mod_PatrolManage(18),// !< 巡检管理
		Mod_VideoRecord(19),// !< 回放
		Mod_CustomerAnalyze(20),// !< 人流客流分析
		Mod_HotSpot(21),// !< 热点图分析
		Mod_PhoneLive(22);// !< 手机直播

		private int value = 0;

		private PowerType(int value) {
			this.value = value;
		}

		public int value() {
			return this.value;
		}
	};
	/**
	 * Inner class, so each instance belongs to a DataManager; counts start at 0.
	 */
	public class UnreadCount {
		public int NoticeCount;
		public int PatrolReportCount;
		public int PatrolTaskCount;
		public int SystemMessageCount;
		public int AlarmCount;
	}
	
	
	/**
	 * Empties the lists in place and drops userInfo; the scratch fields and unread counts are left
	 * as they are.
	 */
	public void clearData(){
		if(userlist!=null)
			userlist.clear();
		if(grouplist!=null)
			grouplist.clear();
		if(mPatrolTemplates!=null)
			mPatrolTemplates.clear();
		userInfo = null;
	}
	
	/**
	 * A failed fetch (null) keeps the previous userInfo.
	 */
	public void updateUserInfo(){
		UserInfo fetched = WebServiceConnector.getUserInfo();
		if(fetched!=null)
			userInfo = fetched;
	}
	
	/**
	 * Walks up the ParentID chain: shop S with parent 5, and group 5 with parent 2; for parentID 2
	 * it finds 5 (not 2), recurses on 5, finds 2 and returns true. Returns false when a parent is
	 * not in grouplist; parentID 0 matches everything.
	 */
	public boolean getCheckIsMyParent(GroupInfo mgroup,int parentID){
		if(parentID!=0){	
			for(int i=0;i<grouplist.size();i++){
				if(grouplist.get(i).ID==mgroup.ParentID){
					if(grouplist.get(i).ID==parentID)
						return true;
					else
						return getCheckIsMyParent(grouplist.get(i), parentID);
					
				}
			}	
			
		}else{
			return true;
		}
		return false;
	}
	
	
	/**
	 * Shops under parentID at any depth; 0 returns every shop.
	 */
	public List<GroupInfo> getShopList(int parentID) {
		List<GroupInfo> tmp_Grouplist = new ArrayList<GroupInfo>();
		List<GroupInfo> AllGroup = getShopList();
		for(int i=0;i<AllGroup.size();i++){
			if(getCheckIsMyParent(AllGroup.get(i), parentID)){
				tmp_Grouplist.add(AllGroup.get(i));
			}
		}
		return tmp_Grouplist;

	}
	
	/**
	 * The current user's Guid returns userInfo itself rather than a list entry; userId and
	 * userInfo must be non-null. Returns null if no contact matches.
	 */
	public UserInfo findUserById(String userId) {
		if(!userId.equals(DataManager.getInstance().userInfo.Guid)){
			for(int i=0;i<userlist.size();i++){
				if(userlist.get(i).Guid.equals(userId)){
					return userlist.get(i);
				}
			}	
			return null;
		}else{
			return DataManager.getInstance().userInfo;
		}
	}
	
	/**
	 * Same rule as findUserById, matched on IMUser instead of Guid.
	 */
	public UserInfo findUserByIMUser(String IMUser) {
		if(!IMUser.equals(DataManager.getInstance().userInfo.IMUser)){
			for(int i=0;i<userlist.size();i++){
				if(userlist.get(i).IMUser.equals(IMUser)){
					return userlist.get(i);
				}
			}
			return null;
		}else {
			return DataManager.getInstance().userInfo;
		}
	}
	
	
	/**
	 * Most-recent-first list: the new ID goes first, followed by at most 20 earlier entries with
	 * blanks and its own duplicate dropped. For example, stored "3,7,9" plus 7 becomes "7,3,9".
	 */
	public void addHistoryShopList(int shopid){
		String input = shopid+"";
		String temp = PreferenceUtil.getString("history_shop", "");
		String[] temparray=temp.split(",");
		for(int i=0;i<temparray.length;i++){
			if(i>=20){
				break;
			}
			if(TextUtils.isEmpty(temparray[i])){
				continue;
				
			}
			if(temparray[i].equals(""+shopid)){
				continue;
			}
			input = input + ","+temparray[i];
		}
		PreferenceUtil.putString("history_shop", input);
	}
	
	/**
	 * Keeps the stored order and skips IDs no longer in grouplist; each entry must parse as an
	 * int.
	 */
	public List<GroupInfo> getHistoryShopList(){
		List<GroupInfo> tmp_Grouplist = new ArrayList<GroupInfo>();
		String temp = PreferenceUtil.getString("history_shop", "");
		String[] temparray=temp.split(",");
		for(int i=0;i<temparray.length;i++){
			if(TextUtils.isEmpty(temparray[i])){
				continue;
			}
			GroupInfo temp_group = findGroupByID(Integer.valueOf(temparray[i]));
			if(temp_group!=null)
				tmp_Grouplist.add(temp_group);
		}
		return tmp_Grouplist;
	}
	

}
