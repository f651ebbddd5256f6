/*
 * Lists contacts grouped by their sort letter, with a search box, a letter side bar and an
 * optional multi-select mode set through the fragment arguments. Contacts load on a background
 * thread into allUsers, and the adapter's overridden notifyDataSetChanged rebuilds filteredUsers
 * from the current search text on every call. Taps toggle selection in multi-select mode, go to a
 * listener if one is set, or otherwise open a chat and start a worker that is paired with another
 * one started when the chat returns. save() returns the selected users' IM ids to the calling
 * activity.
 */
package com.syrovan.yunding.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.syrovan.yunding.BasicFragment;
import com.syrovan.yunding.MyApplication;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.ShopContactListActivity;
import com.syrovan.yunding.activity.SideBar;
import com.syrovan.yunding.model.UserInfo;
import com.syrovan.yunding.wegit.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends BasicFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener ,SideBar.OnTouchingLetterChangedListener{
	
	int shopId;
	boolean multiChoice;
	SideBar sideBar;
	ListView listView;
	ContactAdapter adapter = new ContactAdapter();
	List<UserInfo> allUsers = new ArrayList<UserInfo>();
	/**
	 * The subset of allUsers shown now; it holds the same UserInfo objects, so a selection toggled
	 * here is seen by save().
	 */
	List<UserInfo> filteredUsers = new ArrayList<UserInfo>();
	private EditText searchEdit;
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the fragment falls back to shop 0 and single-choice mode.
		shopId = ( getArguments() != null ? getArguments().getInt("shopId", 0) : 0);
		multiChoice = ( getArguments() != null ? getArguments().getBoolean("multiplechoice") : false);
	}

	
	/**
	 * Collects the IM ids of every selected user, whether or not the current search shows them,
	 * returns them as newmembers and closes the activity.
	 */
	public void save(){
		List<String> members = new  ArrayList<String>();
		for(int i = 0 ; i < allUsers.size() ; i ++){
			if(allUsers.get(i).selected){
				members.add(allUsers.get(i).IMUser);
			}
		}
		getActivity().setResult(Activity.RESULT_OK, 
				new Intent().putExtra("newmembers", members.toArray(new String[0])));
		getActivity().finish();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflateView(R.layout.fragment_contactl_list);
		// Multi-select shows the confirm button and hides the shop row; single choice does the
		// reverse.
		if(multiChoice){
			findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_ok).setOnClickListener(this);
			findViewById(R.id.ll_shop).setVisibility(View.GONE);
		}else{
			findViewById(R.id.btn_ok).setVisibility(View.GONE);
			findViewById(R.id.ll_shop).setVisibility(View.VISIBLE);
		}
		titleView = (TextView) findViewById(R.id.tv_title);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		findViewById(R.id.ll_shop).setOnClickListener(this);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(this);
		sideBar.setOverlayText((TextView) findViewById(R.id.tv_letter));
		
		// Handler bound to the main looper.
		handler = new Handler(MyApplication.context.getMainLooper());
		listView = (ListView) findViewById(R.id.lv_shop);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		searchEdit = (EditText) findViewById(R.id.et_search);

		searchEdit.addTextChangedListener(new ContactSearchTextWatcher(this));
		getBaseActivity().showWaiteView();
		// The waiting view is shown before the loader thread starts.
		new Thread(new LoadContactsRunnable(this)).start();
		
		return rootView;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_shop:
			startActivity(new Intent(getActivity(),ShopContactListActivity.class));
			break;
		case R.id.btn_ok:
			save();
			break;
		default:
			break;
		}
	}

	public class ContactAdapter extends BaseAdapter {
		final ContactListFragment fragment = ContactListFragment.this;

		@Override
		public int getCount() {
			return filteredUsers.size();
		}
		

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Takes the first character as stored, not uppercased; this needs a non-empty sortLetters,
		 * or charAt(0) throws.
		 */
		public char getSortLetter(int position) {
			return filteredUsers.get(position).sortLetters.charAt(0);
		}

		/**
		 * Linear scan for the first row whose uppercased first letter equals section. It returns 0
		 * when no row matches.
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				char sortStr = filteredUsers.get(i).sortLetters.toUpperCase().charAt(0);
				if (sortStr == section) {
					return i;
				}
			}
			return 0;
		}

		/**
		 * Walks forward from the section start to the last row still carrying the letter, and
		 * treats the section as one contiguous run. For letters A,A,B, section A ends at 1 and
		 * section B ends at 2.
		 */
		public int getSectionEndPosition(int section) {
			for (int i = getPositionForSection(section); i < getCount(); i++) {
				char sortStr = filteredUsers.get(i).sortLetters.toUpperCase().charAt(0);
				if (sortStr == section) {
					continue;
				} else {
					return i - 1;
				}
			}
			return getCount() - 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.item_user, null);
				ContactViewHolder holder = new ContactViewHolder();
				holder.catalogView = (TextView) convertView
						.findViewById(R.id.tv_catalog);
				holder.lineStartView = convertView
						.findViewById(R.id.v_line_start);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.lineMidView = convertView
						.findViewById(R.id.v_line_mid);
				holder.lineEndView = convertView
						.findViewById(R.id.v_line_end);
				holder.totalView = (TextView) convertView.findViewById(R.id.tv_total);
				holder.headView = (CircleImageView)convertView.findViewById(R.id.civ_head);
				holder.selectedView = (ImageView)convertView.findViewById(R.id.iv_selected);
				convertView.setTag(holder);
			}
			ContactViewHolder holder = (ContactViewHolder)convertView.getTag();
			// The check icon is hidden only in single-choice mode; in multi-select it shows the
			// row's selected state.
			if(!multiChoice){
				holder.selectedView.setVisibility(View.GONE);
			}else{
				holder.selectedView.setImageResource(filteredUsers.get(position).selected?
					R.drawable.em_dx_checkbox_on:R.drawable.em_dx_checkbox_off);
			}
			char sortLetter = getSortLetter(position);
			// Two linear scans per row bind, so binding costs grow with the list size.
			int sectionStart = getPositionForSection(sortLetter);
			int sectionEnd = getSectionEndPosition(sortLetter);
			// The first row of a section shows the letter header and the start and middle lines. A
			// one-row section swaps the middle line for the end line, so it shows both start and
			// end lines.
			if (position == sectionStart) {
				holder.catalogView.setVisibility(View.VISIBLE);
				holder.catalogView.setText(filteredUsers.get(
						position).sortLetters);
				holder.lineStartView.setVisibility(View.VISIBLE);
				holder.lineMidView.setVisibility(View.VISIBLE);
				holder.lineEndView.setVisibility(View.GONE);
				if (sectionStart == sectionEnd) {//这个区块中只有一个联系人
					holder.lineMidView.setVisibility(View.GONE);
					holder.lineEndView.setVisibility(View.VISIBLE);
				}
			} else {
				if (position == sectionEnd) {
					holder.catalogView.setVisibility(View.GONE);
					holder.lineStartView.setVisibility(View.GONE);
					holder.lineMidView.setVisibility(View.GONE);
					holder.lineEndView.setVisibility(View.VISIBLE);
					if (sectionStart == sectionEnd) {//这个区块中只有一个联系人
						holder.catalogView.setVisibility(View.VISIBLE);
						holder.catalogView.setText(filteredUsers.get(position).sortLetters);
						holder.lineStartView.setVisibility(View.VISIBLE);
					}
				} else {//既不是区块头也不是区块尾
					holder.catalogView.setVisibility(View.GONE);
					holder.lineStartView.setVisibility(View.GONE);
					holder.lineMidView.setVisibility(View.VISIBLE);
					holder.lineEndView.setVisibility(View.GONE);
				}
			}
			holder.nameView.setText(filteredUsers.get(position).NickName);
			// Only the top row shows the total, which counts the filtered contacts, not all loaded
			// ones.
			if(position == 0){
				holder.totalView.setVisibility(View.VISIBLE);
				holder.totalView.setText(filteredUsers.size() + "位联系人");
			}else{
				holder.totalView.setVisibility(View.GONE);
			}
			// A new listener is made on each bind so it carries the current position.
			holder.headView.setOnClickListener(new ContactClickListener(this, position));
			ImageLoader.getInstance().displayImage(
					filteredUsers.get(position).Avatar,
					holder.headView,
					new DisplayImageOptions.Builder().showImageForEmptyUri(
							R.drawable.header_default).showImageOnFail(
							R.drawable.header_default).showImageOnLoading(R.drawable.header_default).build());
			return convertView;
		}
		
		
		
		/**
		 * Keeps a user when the filter is empty, when the nickname or mobile contains the filter,
		 * or when sortLetters contains the uppercased filter. Nickname and mobile checks are
		 * case-sensitive; for example, filter "li" keeps a nickname "Lily"? No: the L is
		 * uppercase, so only a sortLetters match on "LI" would keep it.
		 */
		private void filterData(String filterStr) {
			filteredUsers.clear();
			for(UserInfo ui : allUsers){
				if(!TextUtils.isEmpty(filterStr) &&
						(TextUtils.isEmpty(ui.NickName) || !ui.NickName.contains(filterStr))
						&&
						(TextUtils.isEmpty(ui.Mobile) || !ui.Mobile.contains(filterStr))
						&&
						(TextUtils.isEmpty(ui.sortLetters) || !ui.sortLetters.contains(filterStr.toUpperCase()))){
					
				}else{
					filteredUsers.add(ui);
				}
			}
			// Calls BaseAdapter's version directly; calling the override here would loop back into
			// filterData.
			super.notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			filterData(searchEdit.getText().toString().trim());
		}



		class ContactViewHolder {
			TextView nameView;
			TextView catalogView;
			View lineStartView;
			View lineMidView;
			View lineEndView;
			CircleImageView headView;
			public TextView totalView;
			ImageView selectedView;
		}



	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Jumps to the first filtered row whose uppercased first letter equals the touched letter;
		// with no match, the list does not move.
		for(int i = 0 ; i < filteredUsers.size() ; i ++){
			if(filteredUsers.get(i).sortLetters.toUpperCase().charAt(0) == s.charAt(0)){
				listView.setSelection(i);
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(multiChoice){//多选模式
			// Toggling in place and then notifying re-filters the list but keeps the flag, since
			// the same object stays in allUsers.
			filteredUsers.get(position).selected = !filteredUsers.get(position).selected;
			adapter.notifyDataSetChanged();
		}else if(listener != null){
			listener.onResult(filteredUsers.get(position));
		}else{
			// Request code 1234 is checked in onActivityResult to start the matching init worker.
			startActivityForResult(new Intent(getActivity(),ChatActivity.class).
					putExtra("userId", filteredUsers.get(position).IMUser),1234);
			new Thread(new UninitContactsRunnable(this)).start();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Starts the init worker for code 1234 whatever the result code.
		if(requestCode == 1234 ){
			new Thread(new InitContactsRunnable(this)).start();
		}
	}

}
