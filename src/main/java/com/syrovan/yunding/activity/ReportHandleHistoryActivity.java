/*
 * Shows the handling history of one patrol report, passed in the intent as a serializable
 * PatrolReportInfo. Its mFormattedComment list becomes the adapter's data. Each row shows the
 * comment text, its picture count and its time, with the first attached image as the thumbnail.
 * Tapping a row that has pictures opens ImagePagerActivity over that comment's picture URLs.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovan.yunding.BasicFragmentActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.AppUtils;
import com.syrovan.yunding.model.FormattedComment;
import com.syrovan.yunding.model.PatrolReportInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReportHandleHistoryActivity extends BasicFragmentActivity implements
		AdapterView.OnItemClickListener {
	ListView listView;
	Handler handler;
	private PatrolReportInfo report;
	CommentAdapter adapter = new CommentAdapter();
	/**
	 * Starts as an empty list, so the adapter attached before the report is read reports zero rows
	 * until onCreate replaces it.
	 */
	List<FormattedComment> comments = new ArrayList<FormattedComment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_history);
		listView = (ListView) findViewById(R.id.lv_shop);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		handler = new Handler(getMainLooper());
		report = (PatrolReportInfo) getIntent().getSerializableExtra("PatrolReportInfo");
		// finish() does not end onCreate early, but comments keeps its empty list, so the closing
		// screen shows no rows.
		if (report == null || report.mFormattedComment == null) {
			finish();
		} else {
			// The report's list is used directly, not copied, so the rows follow that list object.
			comments = report.mFormattedComment;
		}
	}

	public class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, and every id is 0; rows are looked up by position in
			// comments, not through these values.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row inflates item_shop once and caches its views in a ViewHolder tag; a
			// recycled row reuses that tag.
			if (convertView == null) {
				convertView = View.inflate(ReportHandleHistoryActivity.this, R.layout.item_shop,
						null);
				ViewHolder holder = new ViewHolder();
				holder.catalogView = (TextView) convertView
						.findViewById(R.id.tv_catalog);
				holder.totalView = (TextView) convertView
						.findViewById(R.id.tv_total);
				holder.lineStart = convertView.findViewById(R.id.v_line_start);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.lineMid = convertView.findViewById(R.id.v_line_mid);

				holder.lineEnd = convertView.findViewById(R.id.v_line_end);
				holder.headImage = (ImageView) convertView
						.findViewById(R.id.iv_head);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Visibility is reset on every bind because a recycled row keeps the state of its
			// previous use.
			holder.catalogView.setVisibility(View.GONE);
			holder.lineStart.setVisibility(View.VISIBLE);
			holder.lineMid.setVisibility(View.GONE);
			holder.lineEnd.setVisibility(View.VISIBLE);
			holder.totalView.setVisibility(View.GONE);
			// For message "ok" with two attachments this reads "ok(2张图片,…)", where 张图片 means
			// pictures; the time is parsed with a literal T and reprinted with a space. A null
			// attach list counts as 0.
			holder.nameView.setText(comments.get(position).message + "(" + (comments.get(position).attach == null ? 0 : comments.get(position).attach.size()) + "张图片," + AppUtils.formatDateWithPattern(AppUtils.parseDate(comments.get(position).time, "yyyy-MM-dd\'T\'HH:mm:ss"), "yyyy-MM-dd HH:mm:ss") + ")");
			if (position == 0) {
				holder.lineStart.setVisibility(View.VISIBLE);
			}
			// The default picture is set here too, or a recycled row would keep the image of the
			// row it last showed.
			if (comments.get(position).attach == null || comments.get(position).attach.size() == 0) {
				holder.headImage.setImageResource(R.drawable.pic_default);
			}else {
				ImageLoader.getInstance().displayImage(comments.get(position).attach.get(0), holder.headImage);
			}
			return convertView;
		}

		class ViewHolder {
			TextView catalogView, nameView, totalView;
			ImageView headImage;
			View lineStart, lineMid, lineEnd;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows without attachments ignore clicks. The rest open the pager over that comment's
		// image URLs, at its first picture.
		if (comments.get(position).attach != null && comments.get(position).attach.size() > 0) {
			ImagePagerActivity.start(this, 0, comments.get(position).attach.toArray(new String[comments.get(position).attach.size()]));
		}
	}

}
