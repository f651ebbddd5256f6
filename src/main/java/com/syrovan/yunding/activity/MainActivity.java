/*
 * Builds the four-tab main screen and keeps the unread badge on the message tab current. The home
 * fragment depends on the user type: video-only users get MainNoPatrolFragment and no tab bar,
 * while everyone else gets MainFragment. FragmentTabSwitcher pairs the fragment list with the
 * rg_tabs radio group, and MainTabListener receives tab changes. refreshMessageBadge is public and
 * also runs on every resume.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.easemob.chat.EMChatManager;
import com.syrovan.yunding.BasicFragmentActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.fragment.ContactListFragment;
import com.syrovan.yunding.fragment.FragmentTabSwitcher;
import com.syrovan.yunding.fragment.MainFragment;
import com.syrovan.yunding.fragment.MainNoPatrolFragment;
import com.syrovan.yunding.fragment.MessageFragment;
import com.syrovan.yunding.fragment.MineFragment;
import com.syrovan.yunding.model.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页、通讯录、消息、我的四个标签页。只看视频的用户首页没有巡店功能，消息与设置从首页进入。
 */
public class MainActivity extends BasicFragmentActivity {
	/**
	 * Label of the message tab; it is only set at the end of onCreate, so refreshMessageBadge must
	 * not run before then.
	 */
	private RadioButton messageTab;
	/**
	 * Null unless the user is video-only; when it is set, the badge count also goes to this
	 * fragment.
	 */
	private MainNoPatrolFragment videoHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		List<Fragment> fragments = new ArrayList<Fragment>();
		if (DataManager.getInstance().isVideoUser()) {
			fragments.add(videoHome = new MainNoPatrolFragment());
			findViewById(R.id.rg_tabs).setVisibility(View.GONE);
		} else {
			fragments.add(new MainFragment());
		}
		fragments.add(new ContactListFragment());
		fragments.add(new MessageFragment());
		fragments.add(new MineFragment());
		FragmentTabSwitcher switcher = new FragmentTabSwitcher(this, fragments, R.id.fl_content, R.id.rg_tabs);
		switcher.setOnTabCheckedListener(new MainTabListener(this));
		messageTab = (RadioButton) findViewById(R.id.rb_message);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 首页的视图此时已建好，只看视频的用户的消息数才能显示
		refreshMessageBadge();
	}

	/**
	 * 未读的聊天消息与公告、报警、系统消息之和，显示在消息标签上（只看视频的用户显示在首页的消息入口上）
	 */
	public void refreshMessageBadge() {
		DataManager.UnreadCount unread = DataManager.getInstance().mUnreadCount;
		int count = EMChatManager.getInstance().getUnreadMsgsCount() + unread.NoticeCount + unread.AlarmCount
				+ unread.SystemMessageCount;
		// A count of 5 shows "消息(5)", 150 shows "消息(99+)", and 0 shows just "消息".
		messageTab.setText(count > 0 ? "消息(" + (count > 99 ? "99+" : count) + ")" : "消息");
		if (videoHome != null && videoHome.getView() != null) {
			videoHome.setMessageCount(count);
		}
	}
}
