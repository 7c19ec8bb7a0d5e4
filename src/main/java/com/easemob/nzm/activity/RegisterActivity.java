/*
 * Reads the three fields with outer whitespace trimmed and sends them to HttpUtility.register. A
 * result of 1 records the username in DemoHXSDKHelper, which makes isLogined true, and closes the
 * screen; any other result leaves the form open with a failure toast.
 */
package com.easemob.nzm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.http.HttpUtility;

import com.easemob.nzm.DemoHXSDKHelper;
import com.easemob.nzm.R;

/**
 * Registers a new user on the server; once registered, the user is signed in.
 */
public class RegisterActivity extends BaseActivity {
	private EditText userNameEditText;
	private EditText passwordEditText;
	private EditText nickEditText;
	HttpUtility http = new HttpUtility();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		userNameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.password);
		nickEditText = (EditText) findViewById(R.id.nickname);
	}

	// 注册
	public void register(View view) {
		String username = userNameEditText.getText().toString().trim();
		String pwd = passwordEditText.getText().toString().trim();
		String nick = nickEditText.getText().toString().trim();
		// Nothing is checked locally, so an empty field goes to the server as it is.
		if (http.register(username, pwd, nick) == 1) {
			// The username, not the nickname, becomes the signed-in id.
			DemoHXSDKHelper.getInstance().setHXId(username);
			Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, "注册失败：用户名已存在或为空", Toast.LENGTH_SHORT).show();
		}
	}
}
