/*
 * Lets the user pick an area from a three-level hierarchy and returns its id to the hosting
 * activity. Each level is a GridView whose GroupAdapter serves as both data source and click
 * listener. Position 0 in every grid means all; picking a real area at one level loads its
 * children from DataManager into the next level and shows it. OK reports the deepest visible level
 * with a real pick as GROUP_ID with RESULT_OK and finishes the activity, while reset goes back to
 * all at the top level.
 */
package com.syrovan.yunding.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.R;
import com.syrovan.yunding.model.DataManager;
import com.syrovan.yunding.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupFragment extends BasicFragment implements View.OnClickListener{
	
	GridView firstGrid,secondGrid,thirdGrid;
	View firstGroupLayout,secondGroupLayout,thirdGroupLayout;
	private GroupAdapter firstAdapter;
	private GroupAdapter secondAdapter;
	private GroupAdapter thirdAdapter;
	
	
	/**
	 * 选择的区域
	 */
	protected int selectedGroupId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);	
		
		inflateView(R.layout.fragment_select_group);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		findViewById(R.id.btn_reset).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		firstGroupLayout = findViewById(R.id.ll_firstgroup);
		secondGroupLayout = findViewById(R.id.ll_secondgroup);
		thirdGroupLayout = findViewById(R.id.ll_thirdgroup);
		
		// Only the top level is visible at first; the lower levels appear when a parent area is
		// picked.
		secondGroupLayout.setVisibility(View.GONE);
		thirdGroupLayout.setVisibility(View.GONE);
		
		firstGrid = (GridView) findViewById(R.id.gv_firstgroup);
		secondGrid = (GridView) findViewById(R.id.gv_secondgroup);
		thirdGrid = (GridView) findViewById(R.id.gv_thirdgroup);
		
		firstAdapter = new GroupAdapter(0);
		secondAdapter = new GroupAdapter(1);
		thirdAdapter = new GroupAdapter(2);
		
		firstGrid.setAdapter(firstAdapter);
		secondGrid.setAdapter(secondAdapter);
		thirdGrid.setAdapter(thirdAdapter);
		
		firstGrid.setOnItemClickListener(firstAdapter);
		secondGrid.setOnItemClickListener(secondAdapter);
		thirdGrid.setOnItemClickListener(thirdAdapter);
		
		// Top-level areas are those with parent id 0. The other two adapters hold no areas until a
		// parent is chosen, so each shows only its all row.
		firstAdapter.loadGroups(0);
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			returnSelectedGroup();
			break;
		case R.id.btn_reset:
			// Reset selects all at the top level and hides the lower grids. Their adapters keep
			// their old data, but returnSelectedGroup ignores hidden levels.
			firstAdapter.selectedPosition = 0;
			firstAdapter.notifyDataSetChanged();
			
			thirdGroupLayout.setVisibility(View.GONE);
			secondGroupLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	private void returnSelectedGroup(){

		// Checks the levels from deepest to top and takes the first one that is visible and has a
		// non-zero pick. For example, a top pick of id 5 with the second level left at all gives 0
		// there, so 5 is returned. All levels at all return 0.
		int groupId = 0;
		
		//获取当前选择的层级，可能是一级，二级，三级
		if (thirdGroupLayout.getVisibility() == View.VISIBLE && thirdAdapter.getSelectedGroupId() != 0) {
			groupId = thirdAdapter.getSelectedGroupId();
		} else if (secondGroupLayout.getVisibility() == View.VISIBLE && secondAdapter.getSelectedGroupId() != 0) {
			groupId = secondAdapter.getSelectedGroupId();
		} else if (firstGroupLayout.getVisibility() == View.VISIBLE && firstAdapter.getSelectedGroupId() != 0) {
			groupId = firstAdapter.getSelectedGroupId();
		}
		
		selectedGroupId = groupId;
		
		// The result is set on the activity, not the fragment, and the activity is then finished
		// so the caller receives it.
		getActivity().setResult(Activity.RESULT_OK,new android.content.Intent().putExtra("GROUP_ID", selectedGroupId));
		getActivity().finish();
	}
	
	/**
	 * select 适配器
	 *
	 */
	class GroupAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		
		/**
		 * adapter层级，分别表示一级，二级，三级
		 */
		int level = 0;
		
		
		
		public GroupAdapter(int level){
			this.level=level;
		}
		
		List<GroupInfo> groups = new ArrayList<GroupInfo>();
		
		@Override
		public int getCount() {
			// One extra row for the all entry at position 0, so a level with no areas still shows
			// a single row.
			return groups.size()+1;
		}

		@Override
		public Object getItem(int position) {
			// Rows are identified by position alone; the area for row p is groups.get(p - 1).
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public int  getSelectedGroupId(){
			int groupId=0;
			
			// Row p maps to groups[p - 1]. For example, selectedPosition 3 yields
			// groups.get(2).ID, while position 0 or an empty level yields 0.
			if (groups.size()!=0&&selectedPosition != 0) {
				groupId = groups.get(selectedPosition-1).ID;
			}
			return groupId;
		}

		class ViewHolder{
    		CheckBox checkBox;
    	}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView = View.inflate(getActivity(), R.layout.item_group, null);
				ViewHolder holder = new ViewHolder();
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_name);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			
			// The checkbox is not clickable, so taps reach the grid's item click listener. Its
			// checked state is set on every bind because recycled views keep their old state.
			holder.checkBox.setClickable(false);
			
			//是选中的位置,> 0，从1开始，0表示全部
			if (position == selectedPosition) {
				holder.checkBox.setChecked(true);
			}
			else {
				holder.checkBox.setChecked(false);
			}
			//显示名称
			if (position == 0) {
				holder.checkBox.setText("全部");
			}
			else {
				holder.checkBox.setText(groups.get(position-1).Name);
			}
			
			return convertView;
		}
		/**
		 * Public so the reset button can set it directly. loadGroups sets it back to 0 whenever
		 * the data changes.
		 */
		public int selectedPosition = 0;

		/**
		 * item点击事件
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A selection change redraws this grid. Only levels 0 and 1 then drive a lower level;
			// the third level just records the pick.
			this.selectedPosition = position;
			notifyDataSetChanged();
			
			//first adapter ,处理第二级的显示，加载
			if (level == 0) {
				//隐藏第三级
				thirdGroupLayout.setVisibility(View.GONE);
				
				// A new top pick always hides the third level, since its contents came from the
				// previous second-level pick. Choosing all also hides the second level; otherwise
				// the second level is filled with the children of the chosen area.
				if (position == 0) {
					secondGroupLayout.setVisibility(View.GONE);
				}
				else{
					secondGroupLayout.setVisibility(View.VISIBLE);
					secondAdapter.loadGroups(groups.get(position-1).ID);
				}
			}
			else if(level == 1){
				//second adapter ,处理第三级的加载
				if (position == 0) {
					thirdGroupLayout.setVisibility(View.GONE);
				}
				else{
					thirdGroupLayout.setVisibility(View.VISIBLE);
					thirdAdapter.loadGroups(groups.get(position-1).ID);
				}
			}
		}

		/**
		 * 加载数据
		 * @param parentId
		 */
		public void loadGroups(int parentId) {
			groups.clear();
			
			groups.addAll(DataManager.getInstance().findAreaByParentID(parentId));
			// Selection goes back to all because the old position would index into the new list.
			selectedPosition = 0;//恢复默认不选中
			super.notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		
	}
	
	
}
