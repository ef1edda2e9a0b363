/*
 * Lets a merchant sign in with a user name and password, both prefilled from
 * SharedPreferencesUtil. The login button checks that both fields are non-empty and that isNetwork
 * reports a connection before calling login, which posts the credentials to Constants.LOGIN_URL. A
 * progress dialog covers the request from onStart to onFinish. On status "0" the session values
 * are stored and MainTabhostActivity replaces this screen.
 */
package com.nordavik.groupbuyingmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.constants.Constants;
import com.nordavik.groupbuyingmanager.entity.UserInfoEntity;
import com.nordavik.groupbuyingmanager.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

/**
 *  登陆界面
 */
public class LoginActivity extends BaseActivity{
	EditText userNameEdt;
	EditText userPasswordEdt;
	SharedPreferencesUtil sharedPreferencesUtil;
	TextView window_head_name;
	private Button mLogin;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		sharedPreferencesUtil = new SharedPreferencesUtil(this);
		init();
		setListener();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void init(){
		window_head_name = (TextView)findViewById(R.id.window_head_name);
		mLogin = (Button)findViewById(R.id.login_activity_login);
		userNameEdt = (EditText) findViewById(R.id.user_name);
		userPasswordEdt = (EditText) findViewById(R.id.user_password);
		// Prefills the fields from the values stored under userName and userPassWord.
		userNameEdt.setText(sharedPreferencesUtil.read("userName"));
		userPasswordEdt.setText(sharedPreferencesUtil.read("userPassWord"));
		window_head_name.setText("商户登录");

	}


	private void setListener(){
		mLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both fields must be non-empty; if either is empty a hint is shown and no request
				// is sent.
				if(userNameEdt.getText().toString()==null||"".equals(userNameEdt.getText().toString())||userPasswordEdt.getText().toString()==null|| "".equals(userPasswordEdt.getText().toString())){
					Toast.makeText(LoginActivity.this, "请填写用户账号和密码", Toast.LENGTH_LONG).show();
					return;
				}
				if(!isNetwork(LoginActivity.this)){
					Toast.makeText(LoginActivity.this, "没有任何网络连接，请连接网络！", Toast.LENGTH_LONG).show();
				}else{
					login();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back ends the whole process, not just this screen.
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	// ===============================获取网络数据数据=========================

	/**
	 * 登录操作
	 */
	void login() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30 * 1000);
		RequestParams params = new RequestParams();
		params.put("username",userNameEdt.getText().toString());
		params.put("password", userPasswordEdt.getText().toString());
		client.post(Constants.LOGIN_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				// The JSON body is mapped to UserInfoEntity; s is the status, and the message m is
				// shown in both outcomes.
				UserInfoEntity loginInfo = JSON.parseObject(content, UserInfoEntity.class);
				/**
				 * 登录成功返回信息
				 * s
				 * m
				 * info
				 *      sid
				 *      ukey
				 */
				if (loginInfo.getS().equals("0")) {					
					Toast.makeText(LoginActivity.this, loginInfo.getM(), Toast.LENGTH_LONG).show();
					//存储用户sid,ukey,
					sharedPreferencesUtil.save("sid", loginInfo.getInfo().getSid());
					sharedPreferencesUtil.save("ukey", loginInfo.getInfo().getUkey());
					sharedPreferencesUtil.save("plain_key", loginInfo.getInfo().getUkey());
					sharedPreferencesUtil.save("type", loginInfo.getInfo().getType());
					// Starting the tab screen and then finishing this one keeps the login screen
					// out of the back stack.
					startActivity(new Intent(LoginActivity.this,MainTabhostActivity.class));
					LoginActivity.this.finish();
				}  else {
					Toast.makeText(LoginActivity.this, loginInfo.getM(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// The dialog is removed in onFinish, which runs after both success and failure.
				createProgressDialog(context,"正在登录");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A network or HTTP failure shows a generic retry message and leaves the stored
				// values untouched.
				Toast.makeText(LoginActivity.this, "登录失败，请稍后再试！", Toast.LENGTH_LONG).show();
			}

		});
	}
}
