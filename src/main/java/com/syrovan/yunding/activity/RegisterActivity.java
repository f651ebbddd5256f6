/*
 * Collects the registration form and checks it on the device before any network call. The code
 * button and the register button each validate their own fields and show a toast for the first
 * rule that fails. When every rule passes, they show the waiting view and start a new thread with
 * a FetchVerifyCodeRunnable or a RegisterRunnable. lastCodeTime limits how often a code can be
 * requested.
 */
package com.syrovan.yunding.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syrovan.yunding.BasicActivity;
import com.syrovan.yunding.R;
import com.syrovan.yunding.image.StringUtil;

public class RegisterActivity extends BasicActivity implements View.OnClickListener {

	EditText companyEdit, userEdit, phoneEdit, codeEdit, pwdEdit, pwdConfirmEdit;
	Button codeButton;

	Handler handler;
	Runnable countdownRunnable;
	
	/**
	 * Starts at 0, so the first code request always passes the interval check.
	 */
	long lastCodeTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		findViewById(R.id.btn_register).setOnClickListener(this);
		companyEdit = (EditText) findViewById(R.id.et_com);
		userEdit = (EditText) findViewById(R.id.et_user);
		phoneEdit = (EditText) findViewById(R.id.et_tel);
		codeEdit = (EditText) findViewById(R.id.et_code);
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		pwdConfirmEdit = (EditText) findViewById(R.id.et_pwd2);
		codeButton = (Button) findViewById(R.id.btn_code);
		codeButton.setOnClickListener(this);
		// Bound to the main looper, so runnables posted to it, such as the countdown, run on the
		// UI thread.
		handler = new Handler(getMainLooper());
		countdownRunnable = new CountdownRunnable(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_register:
				submitRegister();
				break;
			case R.id.btn_code:
				requestCode();
				break;
			default:
				break;
		}
	}
	/**
	 * A valid number is sent only when more than 120000 ms have passed since lastCodeTime. At
	 * 90000 ms, 90000 > 120000 is false, so the tap is ignored with no toast.
	 */
	private void requestCode() {
		String phone = phoneEdit.getText().toString().trim();
		// Length is tested first, so StringUtil.isMobileNumber only sees 11-character input.
		if (phone.length() != 11 || !StringUtil.isMobileNumber(phone)) {
			Toast.makeText(this, "请先输入正确的11位手机号", Toast.LENGTH_SHORT).show();
		} else if (System.currentTimeMillis() - lastCodeTime > 120000L) {
			// at most one code request every two minutes
			showWaiteView();
			new Thread(new FetchVerifyCodeRunnable(this, phone)).start();
		}
	}

	/**
	 * Every field is trimmed, so input made only of spaces counts as empty. The rules run in a
	 * fixed order and only the first failure is reported.
	 */
	private void submitRegister() {
		String company = companyEdit.getText().toString().trim();
		String user = userEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		String pwdConfirm = pwdConfirmEdit.getText().toString().trim();
		// Emptiness is checked first, so the length and character rules below always get non-empty
		// text.
		if (TextUtils.isEmpty(company) || TextUtils.isEmpty(user)
				|| TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)
				|| TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm)) {
			Toast.makeText(this, "请先输入企业帐号，手机号，验证码，密码,姓名", Toast.LENGTH_SHORT).show();
		} else if (company.length() < 3 || company.length() > 24
				|| StringUtil.containsSpecialChar(company)) {
			Toast.makeText(this, "企业帐号为3-24位非特殊字符", Toast.LENGTH_SHORT).show();
		} else if (phone.length() != 11 || !StringUtil.isMobileNumber(phone)) {
			Toast.makeText(this, "请先输入正确的11位手机号", Toast.LENGTH_SHORT).show();
		} else if (code.length() != 6) {
			Toast.makeText(this, "验证码是6位数字", Toast.LENGTH_SHORT).show();
		} else if (!pwd.equals(pwdConfirm)) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else if (pwd.length() < 6 || pwd.length() > 24
				|| StringUtil.containsChinese(pwd)) {
			Toast.makeText(this, "密码为6-24位非中文字符", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.containsSpecialChar(user)) {
			Toast.makeText(this, "姓名为1-24位非特殊字符", Toast.LENGTH_SHORT).show();
		} else {
			// Reached only when every rule holds, after the password has been matched against its
			// confirmation.
			showWaiteView();
			new Thread(new RegisterRunnable(this, user, company, pwd, phone,
					code)).start();
		}
	}
}
