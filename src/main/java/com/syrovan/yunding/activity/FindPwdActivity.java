/*
 * Screen for resetting a forgotten password: the user enters a phone number, requests a
 * verification code, then submits the code and the new password twice. Clicks go through onClick
 * to sendCode or register. Each validates input on the main thread and, only when it passes, shows
 * the waiting view and hands the network work to a new background thread running SendCodeRunnable
 * or ResetPwdRunnable. onCreate creates mainHandler, bound to the main looper, and resendTask, and
 * lastCodeSentTime gates repeated code requests.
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

public class FindPwdActivity extends BasicActivity implements View.OnClickListener {

	EditText codeInput;
	EditText phoneInput;
	EditText pwdInput;
	EditText pwdConfirmInput;
	Button codeButton;

	Handler mainHandler;
	/**
	 * Millisecond timestamp of the last code request; starting at 0 means the first request always
	 * passes the two-minute gate in sendCode.
	 */
	long lastCodeSentTime = 0L;
	Runnable resendTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		findViewById(R.id.btn_register).setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.et_tel);
		codeInput = (EditText) findViewById(R.id.et_code);
		pwdInput = (EditText) findViewById(R.id.et_pwd);
		pwdConfirmInput = (EditText) findViewById(R.id.et_pwd2);
		codeButton = (Button) findViewById(R.id.btn_code);
		codeButton.setOnClickListener(this);
		mainHandler = new Handler(getMainLooper());
		resendTask = new CodeCountdownRunnable(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_code:
				sendCode();
				break;
			case R.id.btn_register:
				register();
				break;
		}
	}

	private void sendCode() {
		String phone = phoneInput.getText().toString().trim();
		// Both the 11-character length and StringUtil.isPhoneNumber must hold; otherwise a toast
		// asks for a valid number.
		if (phone.length() == 11 && StringUtil.isPhoneNumber(phone)) {
			long current = System.currentTimeMillis();
			// 1000 * 60 * 2 = 120000 ms: a request within two minutes of lastCodeSentTime is
			// ignored silently, with no toast.
			if (current - lastCodeSentTime > 1000 * 60 * 2) {
				showWaiteView();
				new Thread(new SendCodeRunnable(this, phone)).start();
			}
		} else {
			Toast.makeText(this, "请先输入正确的11位手机号", Toast.LENGTH_SHORT).show();
		}
	}

	private void register() {
		String tel = phoneInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		String pwd = pwdInput.getText().toString().trim();
		String pwd2 = pwdConfirmInput.getText().toString().trim();

		// Checks run in order and stop at the first failure, so one tap shows one toast: empty
		// fields, phone format, a 6-character code, matching passwords, then a 6-24 character
		// password with no Chinese.
		if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
			Toast.makeText(this, "请先输入手机号，验证码，密码", Toast.LENGTH_SHORT).show();
		} else if (tel.length() != 11 || !StringUtil.isPhoneNumber(tel)) {
			Toast.makeText(this, "请先输入正确的11位手机号", Toast.LENGTH_SHORT).show();
		} else if (code.length() != 6) {
			Toast.makeText(this, "验证码是6位数字", Toast.LENGTH_SHORT).show();
		} else if (!pwd.equals(pwd2)) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else if (pwd.length() < 6 || pwd.length() > 24 || StringUtil.containsChinese(pwd)) {
			Toast.makeText(this, "密码为6-24位非中文字符", Toast.LENGTH_SHORT).show();
		} else {
			showWaiteView();
			new Thread(new ResetPwdRunnable(this, tel, pwd, code)).start();
		}
	}
}
