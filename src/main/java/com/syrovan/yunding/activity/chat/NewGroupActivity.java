/*
 * Screen for creating a chat group. onCreate binds the form views and the public-checkbox
 * listener, save checks the name and opens SelectUserActivity for several contacts, and
 * onActivityResult shows a progress dialog and starts CreateGroupTask on a new thread. That task
 * and its result runnables read the views and progressDialog fields directly, so these fields are
 * package-private and must be set before the task starts.
 */
package com.syrovan.yunding.activity.chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.easemob.chatuidemo.ui.BaseActivity;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.syrovan.yunding.R;
import com.syrovan.yunding.activity.SelectUserActivity;

/**
 * new group
 * 
 */
public class NewGroupActivity extends BaseActivity {
	EditText groupNameEdit;
	ProgressDialog progressDialog;
	EditText groupIntroEdit;
	CheckBox publicCheckBox;
	CheckBox memberInviteCheckBox;
	LinearLayout inviteLayout;

	private static final int REQUEST_CODE_SELECT_USER = 9998;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_new_group);
		groupNameEdit = (EditText) findViewById(R.id.edit_group_name);
		groupIntroEdit = (EditText) findViewById(R.id.edit_group_introduction);
		publicCheckBox = (CheckBox) findViewById(R.id.cb_public);
		memberInviteCheckBox = (CheckBox) findViewById(R.id.cb_member_inviter);
		inviteLayout = (LinearLayout) findViewById(R.id.ll_open_invite);
		publicCheckBox.setOnCheckedChangeListener(new InviteVisibilityListener(this));
	}

	/**
	 * An empty name, or one of spaces only, is refused here; CreateGroupTask trims it later.
	 */
	public void save(View view) {
		String name = groupNameEdit.getText().toString();
		if (TextUtils.isEmpty(name.trim())) {
			new EaseAlertDialog(this, R.string.Group_name_cannot_be_empty).show();
		} else {
			// select from contact list
			startActivityForResult(new Intent(this, SelectUserActivity.class).putExtra("multiplechoice", true),
					REQUEST_CODE_SELECT_USER);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both texts are resolved here on the UI thread; the fail text travels with the task so
		// the error toast can prefix the SDK message.
		final String creatingMessage = getResources().getString(R.string.Is_to_create_a_group_chat);
		final String failMessage = getResources().getString(R.string.Failed_to_create_groups);
		// Any other result, such as a cancelled picker, leaves the form open and starts nothing.
		if (resultCode == RESULT_OK) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(creatingMessage);
			// The dialog stays up until OpenGroupChatRunnable or GroupCreateErrorRunnable
			// dismisses it.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// data is the picker's reply, from which CreateGroupTask reads the chosen members.
			new Thread(new CreateGroupTask(this, data, failMessage)).start();
		}
	}

	@Override
	public void back(View view) {
		finish();
	}

}
