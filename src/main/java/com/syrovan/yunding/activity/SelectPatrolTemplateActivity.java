/*
 * Shows the patrol templates and returns the one the user picks to the caller. The templates are
 * loaded at startup on a new thread by LoadPatrolTemplatesRunnable. Each row shows the template
 * name, a checkbox and the template's comment, which is visible only while that template is
 * checked. Touching a side-bar letter scrolls to the first template with that initial. Tapping a
 * row sets RESULT_OK with the template's name and ID and closes the screen.
 */
package com.syrovan.yunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.model.PatrolTemplates;

import java.util.ArrayList;
import java.util.List;

public class SelectPatrolTemplateActivity extends BasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener {
	ListView listView;
	Handler handler;
	PatrolTemplateAdapter adapter = new PatrolTemplateAdapter();
	/**
	 * Rows are bound by position in this list, and getCount and both click handlers read the same
	 * field.
	 */
	List<PatrolTemplates> templates = new ArrayList<PatrolTemplates>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patrol_template_select);
		handler = new Handler(getMainLooper());
		listView = (ListView) findViewById(R.id.lv_shop);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		new Thread(new LoadPatrolTemplatesRunnable(this)).start();
	}

	@Override
	public void onClick(View v) {

	}

	public class PatrolTemplateAdapter extends BaseAdapter {
		final SelectPatrolTemplateActivity activity = SelectPatrolTemplateActivity.this;

		@Override
		public int getCount() {
			return templates.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getBaseContext(),
						R.layout.item_patral_template, null);
				ViewHolder holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.commentView = (TextView) convertView
						.findViewById(R.id.tv_comment);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_coment);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.nameView.setText(templates.get(position).Name);
			// The old listener is removed before setChecked, so rebinding a recycled checkbox is not
			// taken for a tick; this row's listener is set afterwards.
			holder.checkBox.setOnCheckedChangeListener(null);
			// A null or empty comment falls back to a placeholder meaning no description yet.
			if (!TextUtils.isEmpty(templates.get(position).Comment)){
				holder.commentView.setText(templates.get(position).Comment);
			}else {
				holder.commentView.setText("暂无说明");
			}
			// isChecked drives both the checkbox and the comment's visibility, so the two stay in
			// step on every rebind.
			if (templates.get(position).isChecked) {
				holder.commentView.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(true);
			} else {
				holder.commentView.setVisibility(View.GONE);
				holder.checkBox.setChecked(false);
			}
			// The new listener is built with this row's position, so it refers to the template now
			// shown in the row, not the one the recycled view held before.
			holder.checkBox
					.setOnCheckedChangeListener(new PatrolTemplateCheckListener(this, position));

			return convertView;
		}

		class ViewHolder {
			TextView nameView, commentView;
			CheckBox checkBox;
		}

	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Scans from the top and stops at the first match; if nothing matches, the list stays
		// where it is. Each sortLetters must be non-empty, and s is compared as given, so only an
		// uppercase letter can match.
		for (int i = 0; i < templates.size(); i++) {
			if (templates.get(i).sortLetters.toUpperCase().charAt(0) == s
					.charAt(0)) {
				listView.setSelection(i);
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PatrolTemplates template = templates.get(position);
		// The caller reads the choice from the TEMPLATE_NAME and TEMPLATE_ID extras of the result.
		setResult(RESULT_OK,
				new Intent().putExtra("TEMPLATE_NAME", template.Name).putExtra(
						"TEMPLATE_ID", template.ID));
		finish();
	}

}
