/*
 * Runs the home screen: it sets up a header with logout and notice buttons, four action buttons
 * that open other screens, and an image carousel filled from a slide list fetched over HTTP. The
 * session values sid and plain_key, read through SharedPreferencesUtil, go with every server
 * request here, and the logout dialog clears them. Scanning starts CaptureActivity for a result,
 * and onActivityResult passes the scanned URL to getOrderInfo. getOrderInfo only requests that URL
 * when its host matches the slide service's host, and on success it opens ConsumptionInfoActivity.
 * At start the screen also enables push messaging and posts the device token to the server.
 */
package com.nordavik.groupbuyingmanager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.constants.Constants;
import com.nordavik.groupbuyingmanager.entity.ConsumptionInfoEntity;
import com.nordavik.groupbuyingmanager.entity.SlideListEntity;
import com.nordavik.groupbuyingmanager.utils.SharedPreferencesUtil;
import com.nordavik.groupbuyingmanager.widget.ImageCycleView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.zxing.android.CaptureActivity;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	
	protected static final String TAG = MainActivity.class.getSimpleName();
	
	Context context = this;
	
	TextView window_head_name;
	ImageView window_head_left_image,window_head_right_image_two;
	ImageView exitUser,exitApp,scan,sign;
	/**
	 * Request code for the scanner; onActivityResult only handles results carrying this value, and
	 * only the scan button's launch uses it.
	 */
	int REQUSET_CODE = 1;
	/**
	 * Scanned text and time from the last successful scan result; both stay null until one
	 * arrives.
	 */
	String scanData;
	String scanTime;
	
	SharedPreferencesUtil sharedPreferencesUtil;
	private ImageCycleView mAdView;
	/**
	 * Picture URLs and titles are kept in step with slideList.getL(), so one carousel position
	 * indexes all three alike; entries are appended and never cleared.
	 */
	ArrayList<String> mImageUrl = new ArrayList<String>();
	ArrayList<String> mImageName = new ArrayList<String>();
	SlideListEntity slideList;
	
	PushAgent mPushAgent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Order matters: initView must bind the views before initInfo styles them, and initInfo
		// creates sharedPreferencesUtil, which getSlideInfo and later addPush read for the session
		// values.
		initView();
		initInfo();
		setListener();
		
		addPush();
		
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
	}
	
	void initView(){
		window_head_name = (TextView) findViewById(R.id.window_head_name);
		window_head_left_image = (ImageView) findViewById(R.id.window_head_left_image);
		window_head_right_image_two  = (ImageView) findViewById(R.id.window_head_right_image_two);
		exitUser = (ImageView) findViewById(R.id.exit_user);
		exitApp = (ImageView) findViewById(R.id.exit_app);
		scan = (ImageView) findViewById(R.id.scan_btn);
		sign = (ImageView) findViewById(R.id.sign_btn);
	}
	
	void initInfo(){
		mAdView = (ImageCycleView) findViewById(R.id.ad_view);
		sharedPreferencesUtil = new SharedPreferencesUtil(this);
		
		window_head_name.setText(R.string.app_name);
		window_head_name.setVisibility(View.VISIBLE);
		window_head_left_image.setVisibility(View.VISIBLE);
		window_head_left_image.setClickable(true);
		window_head_left_image.setImageResource(R.drawable.login_exit);
		window_head_right_image_two.setVisibility(View.VISIBLE);
		window_head_right_image_two.setImageDrawable(getResources().getDrawable(R.drawable.message));
		
		getSlideInfo();
		
	}
	
	void setListener(){
		window_head_left_image.setOnClickListener(this);
		window_head_right_image_two.setOnClickListener(this);
		scan.setOnClickListener(this);
		sign.setOnClickListener(this);
		exitUser.setOnClickListener(this);
		exitApp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.scan_btn:
			intent.setClass(this, CaptureActivity.class);
			// Only this launch expects a result, which comes back to onActivityResult under
			// REQUSET_CODE.
			startActivityForResult(intent, REQUSET_CODE);
			break;
		case R.id.sign_btn:
			intent.setClass(this, CheckCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.exit_user:
			intent.setClass(this, ShopInputTypeActivity.class);
			startActivity(intent);
			break;
		case R.id.exit_app:
			intent.setClass(this, ConsumptionListActivity.class);
			startActivity(intent);
			break;
		case R.id.window_head_left_image:
			cateLoginExitDialog();
			break;
		case R.id.window_head_right_image_two:
			intent.setClass(this, NoticeListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The carousel is started on every resume and paired with pushImageCycle in onPause and
		// onDestroy.
		mAdView.startImageCycle();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAdView.pushImageCycle();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdView.pushImageCycle();
	}
	
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// The position indexes mImageName and the slide list directly, which relies on
			// getSlideInfo having filled them in the same order.
			Intent intent = new Intent(context, WebViewUrlActivity.class);
			intent.putExtra("title", mImageName.get(position));
			intent.putExtra("url", slideList.getL().get(position).getUrl());
			startActivity(intent);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// A new BitmapUtils is built for every image displayed.
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(imageView, imageURL);
		}
	};
	
	/**
	 * Posts type 2 with the session values. A status s of "0" fills the carousel, "1" shows a
	 * no-more-data toast, and any other value shows a failure toast.
	 */
	void getSlideInfo(){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		RequestParams params = new RequestParams();
		params.put("type", "2");
		params.put("sid", sharedPreferencesUtil.read("sid"));
		params.put("plain_key", sharedPreferencesUtil.read("plain_key"));
		client.post(Constants.SLIDE_URL, params, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String json) {
				Log.d("tian_SLIDE_URL", json);
				slideList = JSON.parseObject(json, SlideListEntity.class);
				if (slideList.getS().equals("0")) {
					// Each slide adds its picture and title at the same index; for example, three
					// slides give indices 0 to 2 in both lists.
					for (int i = 0; i < slideList.getL().size(); i++) {
						mImageUrl.add(slideList.getL().get(i).getPic());
						mImageName.add(slideList.getL().get(i).getTitle());
					}
					
					mAdView.setImageResources(mImageUrl, mImageName, mAdCycleViewListener);
					
				} else if(slideList.getS().equals("1")){
					Toast.makeText(MainActivity.this, "没有更多的数据！", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(MainActivity.this, "数据获取失败！", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * Sends the push token together with the session values; the reply is only logged.
	 */
	void putDeviceTokenInfo(String device_token){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		RequestParams params = new RequestParams();
		params.put("sid", sharedPreferencesUtil.read("sid"));
		params.put("plain_key", sharedPreferencesUtil.read("plain_key"));
		params.put("device_token", device_token);
		client.post(Constants.PUT_TOKEN_URL, params, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String json) {
				Log.d("tian", json);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // Cancelled scans and other request codes are ignored, and the extras are read only on
	    // RESULT_OK.
	    if(requestCode == REQUSET_CODE &&
                resultCode == Activity.RESULT_OK){
	        scanData=data.getStringExtra("ResultText");
	        scanTime=data.getStringExtra("ResultTime");
	        Log.d("scanData", scanData);
	        getOrderInfo(scanData);
	    } 
	}
	
	void cateLoginExitDialog(){
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		isExit.setTitle("系统提示");
		isExit.setMessage("确定要退出登录吗?");
		isExit.setButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming wipes the stored session values before opening LoginActivity,
						// then finishes so this screen is not left on the back stack.
						sharedPreferencesUtil.save("sid", null);
						sharedPreferencesUtil.save("plain_key", null);
						startActivity(new Intent(MainActivity.this, LoginActivity.class));
						finish();
					}
				});
		// Cancel has no action of its own; the dialog simply closes.
		isExit.setButton2("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		isExit.show();
	}
	
	/************使用SDK******************************/
	void addPush(){
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.onAppStart();
		// The token is read right away, before the registration callback, and is sent even if it
		// is still empty or null. The log appends an empty string so that a null value prints as
		// text.
		String device_token = UmengRegistrar.getRegistrationId(context);
		Log.d("device_token", device_token + "");
		putDeviceTokenInfo(device_token);
		mPushAgent.enable(mRegisterCallback);
	}
	/**
	 * Created on the main thread along with the activity, so runnables posted from the push
	 * callback run on the UI thread.
	 */
	public Handler handler = new Handler();
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(String registrationId) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						String deviceToken = mPushAgent.getRegistrationId();
						if (TextUtils.isEmpty(deviceToken)) {

						}
					}
				}
			});
		}
	};
	
	/**
	 * Returns true only when the url parses and its host equals the host of Constants.SLIDE_URL,
	 * ignoring case. For example, a scan whose host differs only in letter case passes, while a
	 * null, unparsable or host-less value fails.
	 */
	private boolean isServiceUrl(String url) {
		if (url == null) {
			return false;
		}
		try {
			String host = new URI(url).getHost();
			String serviceHost = new URI(Constants.SLIDE_URL).getHost();
			return host != null && host.equalsIgnoreCase(serviceHost);
		} catch (URISyntaxException e) {
			return false;
		}
	}
	
	void getOrderInfo(String scanData){
		if (!isServiceUrl(scanData)) {
			Toast.makeText(MainActivity.this, "数据获取失败！", Toast.LENGTH_LONG).show();
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		RequestParams params = new RequestParams();
		String sid = sharedPreferencesUtil.read("sid");
		String plain_key = sharedPreferencesUtil.read("plain_key");
		// The credentials are joined with "&", so the scanned URL is expected to already carry a
		// query string.
		String url = scanData + "&sid=" + sid + "&plain_key=" + plain_key;
		// log without the session credentials
		Log.d("url", String.valueOf(scanData));
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog shown here is dismissed in onFinish, which runs after both
				// success and failure.
				createProgressDialog(context, "请稍后...");
			}

			@Override
			public void onSuccess(String json) {
				Log.d("tian", json);
				ConsumptionInfoEntity consumptionInfo = JSON.parseObject(json, ConsumptionInfoEntity.class);
				if (consumptionInfo.getS().equals("0")) {
					Intent intent = new Intent();
					intent.setClass(context, ConsumptionInfoActivity.class);
					intent.putExtra("showType", 1);// 1 来自扫码支付
					// The raw JSON reply is passed on to ConsumptionInfoActivity as a string, not
					// the parsed entity.
					intent.putExtra("checkCodeJsonStr", json);
					startActivity(intent);
				} else if (consumptionInfo.getS().equals("1")) {
					Toast.makeText(MainActivity.this, "没有更多的数据！",Toast.LENGTH_LONG).show();
				} else {
					// Any other status shows the server's message from getM().
					Toast.makeText(MainActivity.this, consumptionInfo.getM(),Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}
		});
	}
}
