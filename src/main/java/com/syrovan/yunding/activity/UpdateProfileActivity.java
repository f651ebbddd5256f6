/*
 * Edits one profile field, chosen by the UPDATE_PROFILE_TYPE extra: name, department or position.
 * onCreate sets the title, label and hint for that field and prefills the input from DataManager's
 * current userInfo. A missing or unknown type closes the screen at once. Saving goes to a
 * ProfileSaveListener that receives this activity, while nickName, department and position hold
 * the current values.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.model.DataManager;

public class UpdateProfileActivity extends BasicActivity {
	public static final String EXTRA_UPDATE_PROFILE_TYPE = "UPDATE_PROFILE_TYPE";
	/**
	 * Callers pass these constants rather than literals, so the equals checks below compare
	 * against the same strings.
	 */
	public static final String TYPE_NAME = "name";
	public static final String TYPE_DEPARTMENT = "dempartment";
	public static final String TYPE_POSITION = "position";
	TextView titleText;
	TextView labelText;
	EditText inputEdit;
	String nickName;
	String department;
	String position;
	String profileType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_profile);
		
		titleText = (TextView) findViewById(R.id.tv_title);
		labelText = (TextView) findViewById(R.id.tv_name);
		inputEdit = (EditText) findViewById(R.id.et_value);

		profileType = getIntent().getStringExtra(EXTRA_UPDATE_PROFILE_TYPE);
		// Without a type there is no field to edit, so the screen closes before any view is
		// filled.
		if (profileType == null) {
			finish();
			return;
		}

		if (profileType.equals(TYPE_NAME)) {
			titleText.setText("修改姓名");
			labelText.setText("姓名");
			inputEdit.setHint("请输入姓名");
			if (DataManager.getInstance().userInfo != null) {
				inputEdit.setText(DataManager.getInstance().userInfo.NickName);
			}
		} else if (profileType.equals(TYPE_DEPARTMENT)) {
			titleText.setText("修改部门");
			labelText.setText("部门");
			inputEdit.setHint("请输入部门");
			if (DataManager.getInstance().userInfo != null) {
				inputEdit.setText(DataManager.getInstance().userInfo.Department);
			}
		} else if(profileType.equals(TYPE_POSITION)) {
			titleText.setText("修改职位");
			labelText.setText("职位");
			inputEdit.setHint("请输入职位");
			if (DataManager.getInstance().userInfo != null) {
				inputEdit.setText(DataManager.getInstance().userInfo.Position);
			}
		} else {
			finish();
			return;
		}
		
		// Places the cursor after the prefilled text, for example at 3 for a three-character name;
		// with no userInfo the text is empty and the cursor goes to 0.
		inputEdit.setSelection(inputEdit.getText().toString().length());
		// All three current values are copied, whichever field is being edited, when they are loaded.
		if (DataManager.getInstance().userInfo != null) {
			nickName = DataManager.getInstance().userInfo.NickName;
			department = DataManager.getInstance().userInfo.Department;
			position = DataManager.getInstance().userInfo.Position;
		}
		
		findViewById(R.id.btn_submit).setOnClickListener(new ProfileSaveListener(this));
	}
}
