/*
 * Changes a password from a form holding the old password and the new one typed twice. submit
 * requires all three fields to be filled and the two new entries to match. It also requires old
 * and new to each have 6 to 24 characters with no Chinese. The first failure is reported in a
 * toast; only when all checks pass does it show the waiting view and start a
 * ChangePasswordRunnable on a new thread.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.StringUtil;

public class ResetPwdActivity extends BasicActivity implements View.OnClickListener {

	EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;

	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		// The submit button reuses the id btn_register from this layout.
		findViewById(R.id.btn_register).setOnClickListener(this);
		oldPwdEdit = (EditText) findViewById(R.id.et_pwd0);

		newPwdEdit = (EditText) findViewById(R.id.et_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.et_pwd2);
		handler = new Handler(getMainLooper());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_register:
				submit();
				break;
			default:
				break;
		}
	}

	private void submit() {
		String oldPwd = oldPwdEdit.getText().toString().trim();
		String newPwd = newPwdEdit.getText().toString().trim();
		String confirmPwd = confirmPwdEdit.getText().toString().trim();
		
		// Values are trimmed first, so a field of only spaces counts as empty and gets the fill-in
		// message.
		if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)) {
			if(!newPwd.equals(confirmPwd)){
				Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			}else if(oldPwd.length() < 6 || oldPwd.length() > 24 || StringUtil.containsChinese(oldPwd)){
				Toast.makeText(this, "密码为6-24位非中文字符", Toast.LENGTH_SHORT).show();
			}else if(newPwd.length() < 6 || newPwd.length() > 24 || StringUtil.containsChinese(newPwd)){
				Toast.makeText(this, "密码为6-24位非中文字符", Toast.LENGTH_SHORT).show();
			}else{
				showWaiteView();
				new Thread(new ChangePasswordRunnable(this, oldPwd, newPwd)).start();
			}
			
		} else {
			Toast.makeText(this, "请先输入旧密码，新密码，确认新密码", Toast.LENGTH_SHORT).show();
		}
	}
}
