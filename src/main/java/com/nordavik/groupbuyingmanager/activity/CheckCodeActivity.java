/*
 * Shows a shop operator a digit pad for typing a voucher code and looks that code up on the
 * server. Digit buttons append to the code field, and the delete image removes its last character.
 * The save button sends the code, together with the stored sid and ukey, to the check-code
 * endpoint. A status of "0" opens ConsumptionInfoActivity with the raw JSON. Setup also enables
 * push, uploads the device token and starts crash reporting; the header's right-hand text offers
 * logout, and two back presses within three seconds end the process.
 */
package com.nordavik.groupbuyingmanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.constants.Constants;
import com.nordavik.groupbuyingmanager.entity.ConsumptionInfoEntity;
import com.nordavik.groupbuyingmanager.utils.SharedPreferencesUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class CheckCodeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Alias for this activity, so anonymous listeners and dialog callbacks can pass it where a
	 * Context is needed.
	 */
	Context context = this;
	Button number_verification_number_1_button;
	Button number_verification_number_2_button;
	Button number_verification_number_3_button;
	Button number_verification_number_4_button;
	Button number_verification_number_5_button;
	Button number_verification_number_6_button;
	Button number_verification_number_7_button;
	Button number_verification_number_8_button;
	Button number_verification_number_9_button;
	Button number_verification_number_0_button;
	Button number_verification_save;
	ImageView number_verification_number_delete;
	EditText check_code;
	TextView window_head_right_tv;
	TextView window_head_name;
	/**
	 * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
	 * always differ by more than 3000 ms, so it only shows the hint.
	 */
	private long exitTime = 0;
	SharedPreferencesUtil sharedPreferencesUtil;
	PushAgent mPushAgent;// 友盟消息推送功能
	
	/**
	 * Called by the push agent once registration completes. It posts its work to handler so the
	 * registration id is read on the thread that created the activity.
	 */
	public IUmengRegisterCallback mRegisterCallback =new IUmengRegisterCallback() {

        @Override
        public void onRegistered(String registrationId) {
            // handler is declared later in the class, but it is read only when the callback runs,
            // after the activity has been constructed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        String deviceToken = mPushAgent.getRegistrationId();
                        TextUtils.isEmpty(deviceToken);
                    }
                }
            });

        }
    };
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// The layout must be set before init so findViewById finds the views, and setListener needs
	// the views init has bound.
	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_verification);
	init();
	setListener();
	
    }
    
    @Override
    public void onResume() {
	super.onResume();
	// Paired with onPause so the analytics agent can time each visible session of this screen.
	MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
    }
    
    
    
    void init() {
	window_head_name = (TextView) findViewById(R.id.window_head_name);
	check_code = (EditText) findViewById(R.id.number_verification_number);
	number_verification_save = (Button) findViewById(R.id.nnumber_verification_save);
	number_verification_number_delete = (ImageView) findViewById(R.id.number_verification_number_delete);
	number_verification_number_1_button = (Button) findViewById(R.id.number_verification_number_1_button);
	number_verification_number_2_button = (Button) findViewById(R.id.number_verification_number_2_button);
	number_verification_number_3_button = (Button) findViewById(R.id.number_verification_number_3_button);
	number_verification_number_4_button = (Button) findViewById(R.id.number_verification_number_4_button);
	number_verification_number_5_button = (Button) findViewById(R.id.number_verification_number_5_button);
	number_verification_number_6_button = (Button) findViewById(R.id.number_verification_number_6_button);
	number_verification_number_7_button = (Button) findViewById(R.id.number_verification_number_7_button);
	number_verification_number_8_button = (Button) findViewById(R.id.number_verification_number_8_button);
	number_verification_number_9_button = (Button) findViewById(R.id.number_verification_number_9_button);
	number_verification_number_0_button = (Button) findViewById(R.id.number_verification_number_0_button);
	window_head_right_tv = (TextView) findViewById(R.id.window_head_right_tv);
	window_head_name.setText("号码核实");
	window_head_right_tv.setText("退出");
	window_head_right_tv.setVisibility(View.VISIBLE);
	// Must exist before addPush, because putDeviceTokenInfo reads sid and ukey from it.
	sharedPreferencesUtil = new SharedPreferencesUtil(this);
	addPush();
	
	CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }
    
    

    void setListener() {
	number_verification_save.setOnClickListener(this);
	number_verification_number_delete.setOnClickListener(this);
	number_verification_number_1_button.setOnClickListener(this);
	number_verification_number_2_button.setOnClickListener(this);
	number_verification_number_3_button.setOnClickListener(this);
	number_verification_number_4_button.setOnClickListener(this);
	number_verification_number_5_button.setOnClickListener(this);
	number_verification_number_6_button.setOnClickListener(this);
	number_verification_number_7_button.setOnClickListener(this);
	number_verification_number_8_button.setOnClickListener(this);
	number_verification_number_9_button.setOnClickListener(this);
	number_verification_number_0_button.setOnClickListener(this);
	window_head_right_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	// Each digit case appends its digit to the trimmed text, so "12" plus the 1 button gives
	// "121".
	switch (v.getId()) {
	case R.id.number_verification_number_delete:
	    // Deletes the last character, so "1234" becomes "123". An empty field is left untouched.
	    int count = check_code.length();
	    if (count > 0) {
		check_code.setText(check_code
			.getText()
			.toString()
			.trim()
			.substring(
				0,
				check_code.getText().toString().trim()
					.length() - 1));
	    }
	    break;
	case R.id.number_verification_number_1_button:
	    String number1 = check_code.getText().toString().trim() + "1";
	    check_code.setText(number1);
	    break;
	case R.id.number_verification_number_2_button:
	    String number2 = check_code.getText().toString().trim() + "2";
	    check_code.setText(number2);
	    break;
	case R.id.number_verification_number_3_button:
	    String number3 = check_code.getText().toString().trim() + "3";
	    check_code.setText(number3);
	    break;
	case R.id.number_verification_number_4_button:
	    String number4 = check_code.getText().toString().trim() + "4";
	    check_code.setText(number4);
	    break;
	case R.id.number_verification_number_5_button:
	    String number5 = check_code.getText().toString().trim() + "5";
	    check_code.setText(number5);
	    break;
	case R.id.number_verification_number_6_button:
	    String number6 = check_code.getText().toString().trim() + "6";
	    check_code.setText(number6);
	    break;
	case R.id.number_verification_number_7_button:
	    String number7 = check_code.getText().toString().trim() + "7";
	    check_code.setText(number7);
	    break;
	case R.id.number_verification_number_8_button:
	    String number8 = check_code.getText().toString().trim() + "8";
	    check_code.setText(number8);
	    break;
	case R.id.number_verification_number_9_button:
	    String number9 = check_code.getText().toString().trim() + "9";
	    check_code.setText(number9);
	    break;
	case R.id.number_verification_number_0_button:
	    String number0 = check_code.getText().toString().trim() + "0";
	    check_code.setText(number0);
	    break;
	case R.id.nnumber_verification_save:
	    // An empty code only shows a toast and sends no request.
	    String check_code_one = check_code.getText().toString().trim();
	    if (check_code_one == null || check_code_one.equals("")) {
		Toast.makeText(context, "请输入凭证号", Toast.LENGTH_LONG).show();
	    } else {
		getOrderInfo(context, check_code_one);
	    }
	    break;
	case R.id.window_head_right_tv:
	    // Logout goes through a confirmation dialog and never acts on the first tap.
	    cateExitDialog();
	    break;
	default:
	    break;
	}
    }
    

    /**
     * Static and context-driven. It casts context to BaseActivity to show and hide the progress
     * dialog, so callers must pass a BaseActivity. Credentials come from shared preferences on
     * every call.
     */
    static void getOrderInfo(final Context context, String code) {
	AsyncHttpClient client = new AsyncHttpClient ();
	// Timeout in milliseconds: 30 * 1000 = 30000, that is 30 seconds.
	client.setTimeout(30 * 1000);
	RequestParams params = new RequestParams();
	SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
		context);
	String sid = sharedPreferencesUtil.read("sid");
	String ukey = sharedPreferencesUtil.read("ukey");
	params.put("code", code);
	params.put("sid", sid);
	params.put("ukey", ukey);
	// The async handler shows the progress dialog in onStart and dismisses it in onFinish, which
	// runs after either onSuccess or onFailure.
	client.get(Constants.CHECK_CODE_INFO_URL, params,
		new AsyncHttpResponseHandler() {
		    @Override
		    public void onStart() {
			super.onStart();
			((BaseActivity) context).createProgressDialog(context,
				"请稍后...");
		    }

		    @Override
		    public void onSuccess(String content) {
			Log.d("tian", content);
			ConsumptionInfoEntity consumptionInfoEntity = JSON
				.parseObject(content, ConsumptionInfoEntity.class);
			// Branches on the status field s. "0" opens the details screen, "1" means no matching
			// data, and any other value shows the server's message m.
			if (consumptionInfoEntity.getS().equals("0")) {
			    Intent it = new Intent();
			    it.setClass(context, ConsumptionInfoActivity.class);
			    // showType 1 selects the branch in ConsumptionInfoActivity that parses
			    // checkCodeJsonStr locally instead of fetching again.
			    it.putExtra("showType", 1);
			    it
				    .putExtra("checkCodeJsonStr",
					    content);
			    context.startActivity(it);

			} else if (consumptionInfoEntity.getS().equals("1")) {
			    Toast.makeText(context, "没有更多的数据！", Toast.LENGTH_LONG).show();

			} else {
			    Toast.makeText(context,
				    consumptionInfoEntity.getM(), Toast.LENGTH_LONG).show();
			}
		    }

		    @Override
		    public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Network or HTTP failures show only a generic toast; the response body is not shown.
			Toast.makeText(context, "数据获取失败！", Toast.LENGTH_LONG).show();
		    }

		    @Override
		    public void onFinish() {
			super.onFinish();
			((BaseActivity) context).dismissProgressDialog();
		    }
		});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Double-press exit. With presses at 10000 and 12000 ms the gap is 2000, so the activity
	// finishes and System.exit ends the process. With presses at 10000 and 14000 ms the gap is
	// 4000, so the hint shows again and exitTime resets.
	if (keyCode == KeyEvent.KEYCODE_BACK
		&& event.getAction() == KeyEvent.ACTION_DOWN) {
	    if ((System.currentTimeMillis() - exitTime) > 3000) {
		Toast.makeText(getApplicationContext(), "再按一次退出程序",
			Toast.LENGTH_SHORT).show();
		exitTime = System.currentTimeMillis();
	    } else {
		finish();
		System.exit(0);
	    }
	    return true;
	}
	// Keys other than back keep their default handling.
	return super.onKeyDown(keyCode, event);
    }

    /**
     * 消息推送
     */
    void addPush() {
	// Enables push and reports app start, then uploads whatever registration id is currently known
	// before registering the callback.
	mPushAgent = PushAgent.getInstance(this);
	mPushAgent.enable();
	mPushAgent.onAppStart();

	String device_token = UmengRegistrar.getRegistrationId(context);
	// Concatenating "" makes a null token log as "null" instead of being passed as null.
	Log.d("device_token", device_token + "");
	putDeviceTokenInfo(device_token);
	// 注册推送服务
	mPushAgent.enable(mRegisterCallback);
    }

    /**
     * 更新device_token
     * 
     * @param device_token
     */
    void putDeviceTokenInfo(final String device_token) {
	// Posts the token with the stored sid sent as "id", plus the fixed type "shop" and sys_type
	// "android". The response is only logged, and no failure callback is overridden.
	AsyncHttpClient client = new AsyncHttpClient ();
	client.setTimeout(30 * 1000);
	RequestParams params = new RequestParams();
	params.put("id", sharedPreferencesUtil.read("sid"));
	params.put("ukey", sharedPreferencesUtil.read("ukey"));
	params.put("type", "shop");
	params.put("device_token", device_token);
	params.put("sys_type", "android");
	client.post(Constants.PUT_TOKEN_URL, params,
		new AsyncHttpResponseHandler() {
		    @Override
		    public void onStart() {
			super.onStart();
		    }

		    @Override
		    public void onSuccess(String content) {
			Log.d("tian_putDeviceTokenInfo", content);
		    }

		    @Override
		    public void onFinish() {
			super.onFinish();
		    }
		});
    }
    
    /**
     * 退出登录对话框
     */
    void cateExitDialog() {
	// The confirm button clears sid and ukey to empty strings, opens LoginActivity and finishes
	// this screen. The cancel listener does nothing beyond the dialog closing.
	AlertDialog isExit = new AlertDialog.Builder(this).create();
	isExit.setTitle("系统提示");
	isExit.setMessage("确定要退出登录吗?");
	isExit.setButton("确定", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int i) {
		// After this, requests read empty credentials from preferences until a new login saves
		// them again.
		sharedPreferencesUtil.save("sid", "");
		sharedPreferencesUtil.save("ukey", "");
		Intent it = new Intent();
		it.setClass(context, LoginActivity.class);
		startActivity(it);
		finish();
	    }
	});
	isExit.setButton2("取消", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    }
	});
	isExit.show();
    }


    /**
     * Created during construction, so it is bound to the main thread's looper; the registration
     * callback posts to it.
     */
    public Handler handler = new Handler();
}
