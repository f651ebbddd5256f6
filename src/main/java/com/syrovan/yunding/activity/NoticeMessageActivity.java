/*
 * Lists notices, or system messages when isSysMsg is set, in a pull-to-refresh list that can be
 * pulled from both ends. Every load runs a NoticeLoadRunnable on a new thread and hands it the
 * refresh flag and the incremented requestSeq. notices is the data NoticeAdapter draws from, and
 * finishLoading only hides the wait view shown in onCreate.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.model.MessageData;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表；extra isSysMsg 为 true 时是系统消息列表。下拉刷新第一页，上拉加载下一页，点击有图片的条目看大图。
 */
public class NoticeMessageActivity extends BasicActivity implements AdapterView.OnItemClickListener {
	boolean isSystemMessage;
	/** 已加载到的页 */
	int loadedPage;
	/** 最近一次请求的序号，较早请求的结果不再显示 */
	int requestSeq;
	PullToRefreshListView listView;
	/**
	 * Owned by the activity; the adapter reads it by position, so index 0 is the first notice row.
	 */
	final List<MessageData> notices = new ArrayList<MessageData>();
	BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSystemMessage = getIntent().getBooleanExtra("isSysMsg", false);
		setContentView(isSystemMessage ? R.layout.activity_system_message : R.layout.activity_notice_message);
		((TextView) findViewById(R.id.tv_title)).setText(isSystemMessage ? "系统消息" : "公告");
		adapter = new NoticeAdapter();
		listView = (PullToRefreshListView) findViewById(R.id.lv_message);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new NoticeRefreshListener(this));
		showWaiteView();
		loadData(true);
	}

	void loadData(boolean refresh) {
		// Incremented before the thread starts, so the new runnable holds the latest number: two
		// quick pulls give 1 and then 2, and only request 2 counts.
		requestSeq++;
		new Thread(new NoticeLoadRunnable(this, refresh, requestSeq)).start();
	}

	void finishLoading() {
		cancelWaiteView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表第一行是下拉刷新的头
		MessageData message = notices.get(position - 1);
		// A notice without images does nothing on click; the pager opens at the first image.
		if (message.Images != null && message.Images.length > 0) {
			ImagePagerActivity.start(this, 0, message.Images);
		}
	}

	class NoticeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return notices.size();
		}

		@Override
		public Object getItem(int pos) {
			return notices.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// Row views are recycled: a new one is inflated only when none is passed in, and every
			// field is rewritten each time.
			if (convertView == null) {
				convertView = View.inflate(getBaseContext(), R.layout.item_notice_message, null);
			}
			MessageData message = notices.get(pos);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(message.Title);
			((TextView) convertView.findViewById(R.id.tv_msg)).setText(message.MsgContent);
			((TextView) convertView.findViewById(R.id.tv_time)).setText(message.Dtime.replace('T', ' '));
			return convertView;
		}
	}
}
