/*
 * Shows a chat conversation list under a header holding notice, alarm and system-message entries
 * with unread badges. onCreateView builds the list and header, registers a local broadcast
 * receiver and a chat event listener, and builds the add menu. onDestroy undoes both
 * registrations, so it relies on onCreateView having run. The shared conversations list is filled
 * by loadConversations, which keeps only conversations that have messages and sorts them as pairs
 * keyed on last-message time. The list is reloaded on resume, after a deletion, and on chat events
 * through a post to the UI thread.
 */
package com.syrovan.yunding.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.easeui.widget.EaseConversationList;
import com.syrovan.yunding.ActivityStack;
import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.AlarmMessageActivity;
import com.syrovan.yunding.activity.MainActivity;
import com.syrovan.yunding.activity.NoticeMessageActivity;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.image.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class MessageFragment extends BasicFragment implements View.OnClickListener,EMEventListener{
	
	EaseConversationList conversationList;
	View headerView;
	PopupMenu popupMenu;
	Menu menu;
	
	/**
	 * This is the same list object handed to conversationList.init. refreshConversations clears
	 * and refills it in place rather than reassigning it, so the object passed to init stays the
	 * one being updated.
	 */
	protected List<EMConversation> conversations = new ArrayList<EMConversation>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		inflateView(R.layout.fragment_message);
		
		conversationList= (EaseConversationList)findViewById(R.id.lv_chat);
		
		headerView = View.inflate(getActivity(), R.layout.view_message_header, null);
		// The header becomes adapter position 0. That is why the context-menu code skips position
		// 0 and subtracts one from every position.
		conversationList.addHeaderView(headerView);
		initConversationList();
		headerView.findViewById(R.id.ll_gonggao).setOnClickListener(this);
		headerView.findViewById(R.id.ll_alarm).setOnClickListener(this);
		headerView.findViewById(R.id.ll_system_message).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		
		// Listens for the contact and group change local broadcasts. The manager and receiver are
		// kept in fields so onDestroy can unregister the same instance, together with the chat
		// event listener registered below.
		registerReceiver();
		
		// 注册新消息、离线消息、会话列表变化监听器
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventConversationListChanged });
		
		//弹出菜单
		popupMenu=new PopupMenu(getActivity(), findViewById(R.id.btn_add));
		// Items are added only when the user qualifies: id 1 needs Mod_BoardManage power and id 2
		// needs a non-video user. The menu can therefore end up with either item, both, or none,
		// and these ids are what the item click listener receives.
		menu=popupMenu.getMenu();
		if(DataManager.getInstance().hasPower(DataManager.PowerType.Mod_BoardManage))
		{
			menu.add(0,1,0,"发布公告");
		}
		if(!DataManager.getInstance().isVideoUser())
		{
			menu.add(0,2,1,"添加群聊");
		}
		popupMenu.setOnMenuItemClickListener(new MessageMenuItemClickListener(this));
		
		return rootView;
	}
	
	/**
	 * Shows the add menu anchored on btn_add.
	 */
	public void showAddMenu(){
		popupMenu.show();
	}
	
	/**
	 * Both fields are set only in registerReceiver and read in unregisterReceiver, so onDestroy
	 * depends on onCreateView having set them.
	 */
	private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;
	
    @Override
	public void onDestroy() {
		unregisterReceiver();
		// 不再接收聊天事件，否则界面关闭后新消息到来时 getActivity() 为 null
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onDestroy();
	}
	private void registerReceiver() {

		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        receiver=new GroupChangedReceiver(this);
        broadcastManager.registerReceiver(receiver, intentFilter);
    		
    	}
        
        private void unregisterReceiver() {
			broadcastManager.unregisterReceiver(receiver);
        	
        }
	
	/**
	 * 获取所有会话
	 * @return 排序后的会话列表
	 */
	protected List<EMConversation> loadConversations() {
		// 获取所有会话
				Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
				// 过滤掉messages seize为0的conversation
				List<Pair<Long,EMConversation>> sortList = new ArrayList<Pair<Long,EMConversation>>();
				// Iterates the conversation table while holding its lock, so other code
				// synchronizing on it cannot change it mid-loop. Empty conversations are skipped,
				// and each kept one is paired with its last message time as the sort key.
				synchronized (conversations) {
					for (EMConversation conversation : conversations.values()) {
						if (conversation.getAllMessages().size() != 0) {
							sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
						}
					}
				}
				// A failing sort is printed and ignored, so the conversations are still returned,
				// just without a guaranteed order.
				try {
					sortConversations(sortList);
				} catch (Exception e) {
					e.printStackTrace();
				}
				List<EMConversation> list = new ArrayList<EMConversation>();
				for (Pair<Long, EMConversation> sortItem : sortList) {
					list.add(sortItem.second);
				}
				return list;
	}
	
	/**
	 * 根据最后一条消息的时间排序
	 * @param conversationList
	 */
	private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
		Collections.sort(conversationList, new ConversationComparator(this));
	}
	
	/**
	 * 初始化会话列表
	 */
	protected void initConversationList(){
		// Registers the list for the long-press menu handled by onCreateContextMenu and
		// onContextItemSelected. It then fills conversations before init, so the list starts
		// populated.
		registerForContextMenu(conversationList);
		conversations.addAll(loadConversations());
		conversationList.init(conversations);
		
		conversationList.setOnItemClickListener(new ConversationItemClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request codes 1234 and 1235 start InitMessagesRunnable on a new thread. Any
		// other code only reaches the superclass.
		if (requestCode == 1234 || requestCode == 1235) {
			new Thread(new InitMessagesRunnable(this)).start();
		}
	}

	/**
	 * 刷新会话列表
	 */
	public void refreshConversations() {
		// Updates the main activity's message badge when that activity exists. It then reloads the
		// conversations in place and tells the list view to refresh.
		MainActivity activity=ActivityStack.getMainActivity();
		if (activity!=null) {
			activity.refreshMessageBadge();
		}
		conversations.clear();
		conversations.addAll(loadConversations());
		conversationList.refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		//处理通知消息等未读个数
		if (DataManager.getInstance().mUnreadCount.NoticeCount>0) {
			
			// Each of the three badges follows the same rule: hidden when the count is zero or
			// less, otherwise shown with the count capped as text at 99+. For example, 150 shows
			// "99+" and 7 shows "7". The empty-string prefix turns either the int or the string
			// into text.
			headerView.findViewById(R.id.iv_message_notice).setVisibility(View.VISIBLE);
			((TextView) headerView.findViewById(R.id.iv_message_notice)).setText(""+(DataManager.getInstance().mUnreadCount.NoticeCount>99?"99+":DataManager.getInstance().mUnreadCount.NoticeCount));
		}
		else {
			headerView.findViewById(R.id.iv_message_notice).setVisibility(View.GONE);
		}
		
		if (DataManager.getInstance().mUnreadCount.AlarmCount>0) {
			
			headerView.findViewById(R.id.iv_message_alarm).setVisibility(View.VISIBLE);
			((TextView) headerView.findViewById(R.id.iv_message_alarm)).setText(""+(DataManager.getInstance().mUnreadCount.AlarmCount>99?"99+":DataManager.getInstance().mUnreadCount.AlarmCount));
		}
		else {
			headerView.findViewById(R.id.iv_message_alarm).setVisibility(View.GONE);
		}
		
		if (DataManager.getInstance().mUnreadCount.SystemMessageCount>0) {
			
			headerView.findViewById(R.id.iv_message_system).setVisibility(View.VISIBLE);
			((TextView) headerView.findViewById(R.id.iv_message_system)).setText(""+(DataManager.getInstance().mUnreadCount.SystemMessageCount>99?"99+":DataManager.getInstance().mUnreadCount.SystemMessageCount));
		}
		else {
			headerView.findViewById(R.id.iv_message_system).setVisibility(View.GONE);
		}
		// Conversations are reloaded after the badges on every resume, so the list reflects
		// changes made while the fragment was hidden.
		refreshConversations();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			showAddMenu();
			break;
		case R.id.ll_gonggao:
			startActivity(new Intent(getActivity(),NoticeMessageActivity.class));
			break;
		case R.id.ll_alarm:
            // The alarm screen needs Mod_AlarmManage power. Without it a toast is shown and the
            // method returns without opening anything.
            if (!DataManager.getInstance().hasPower(DataManager.PowerType.Mod_AlarmManage)) {
                ToastUtil.show("你没有权限查看报警消息");
                return;
            }
            startActivity(new Intent(getActivity(),AlarmMessageActivity.class));
			break;
		case R.id.ll_system_message:
            // System messages reuse NoticeMessageActivity and are told apart from notices by the
            // isSysMsg extra.
            startActivity(new Intent(getActivity(),NoticeMessageActivity.class).putExtra("isSysMsg", true));
			break;
		}
	}
	
	private void refreshOnUiThread(){
		// Posts the list reload to the UI thread whatever thread delivered the chat event. Because
		// it goes through getActivity(), the fragment must still be attached.
		getActivity().runOnUiThread(new ReloadMessagesRunnable(this));
	}
	
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		// A new message first goes to the helper's new-message notifier. Having no break, it then
		// falls through to the same refresh used for offline messages and conversation-list
		// changes.
		case EventNewMessage:{
			EMMessage message = (EMMessage) event.getData();
            
            //提示新消息
            DemoHelper.getInstance().getNotifier().onNewMsg(message);
		}
			
		case EventOfflineMessage:
		case EventConversationListChanged:
			refreshOnUiThread();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// 列表头部（公告、报警、系统消息）不是会话，没有删除菜单
		if (((AdapterView.AdapterContextMenuInfo) menuInfo).position > 0) {
			getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
			boolean deleteMessage = false;
			// Only the delete_conversation item sets deleteMessage, which is passed as the third
			// argument to deleteConversation and decides the return value. Row positions are
			// shifted by the header: the first conversation row has position 1 and maps to item 0.
			if (item.getItemId() == R.id.delete_conversation) {
				deleteMessage = true;
			}
			// 列表有头部视图，位置需减一
			EMConversation tobeDeleteCons = conversationList.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position-1);
			// 删除此会话
			EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(), deleteMessage);
			// Invitation records stored under the same user name are removed as well, and then the
			// list and badge are refreshed.
			InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
			inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
			refreshConversations();
			
			// 更新消息未读数
			MainActivity activity=ActivityStack.getMainActivity();
			if (activity!=null) {
				activity.refreshMessageBadge();
			}
		
		// Returns true only when the delete item was chosen; any other item is handed on to the
		// superclass.
		return deleteMessage ? true : super.onContextItemSelected(item);
		
	}
	
	

}
