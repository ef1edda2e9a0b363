/*
 * Shows one order's details and its list of group codes, and lets the operator verify those codes.
 * The intent extra showType picks the data source. With 0, it fetches details by oi_id from the
 * server; with 1, it parses the JSON that CheckCodeActivity passed in. Both paths fill the same
 * text views and bind the code list through GCheckCodeListAdapter. The verify button joins the
 * codes into a bracketed list and posts them with oi_id, closing the screen on status 0.
 */
package com.nordavik.groupbuyingmanager.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.adapter.GCheckCodeListAdapter;
import com.nordavik.groupbuyingmanager.constants.Constants;
import com.nordavik.groupbuyingmanager.entity.ConsumptionInfoEntity;
import com.nordavik.groupbuyingmanager.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumptionInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Order id sent by updateCodePay. It comes from the intent in mode 0, or from the parsed JSON
	 * in mode 1.
	 */
	String oi_id = "";
	private TextView window_head_name;
	private ImageView window_head_left_image;
	private TextView consumption_info_shop_name;
	private TextView consumption_info_people_number;
	private TextView consumption_info_dinner_time;
	private TextView consumption_info_phone;
	TextView consumption_info_shop_order_id;
	TextView consumption_info_shop_pay_time;
	TextView consumption_info_shop_consume_time;
	TextView consumption_info_shop_personname;
	Button consumption_info_check_info;
	int showType;// 0,.从扫描进入，1.从核实进入
	String type;
	ListView g_check_code_listView;
	Context context = this;
	/**
	 * Replaced by each parsed response. It starts empty, so verifying before any data arrives
	 * sends "[]".
	 */
	List<ConsumptionInfoEntity.Info.Group_code> g_check_code_list = new ArrayList<ConsumptionInfoEntity.Info.Group_code>();
	GCheckCodeListAdapter gCheckCodeListAdapter;
	SharedPreferencesUtil sharedPreferencesUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumption_info);
		// Views must be bound before initInfo fills them; listeners are attached last.
		initView();
		initInfo();
		initListener();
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

	
	private void initView() {
		window_head_name = (TextView) this
				.findViewById(R.id.window_head_name);
		window_head_left_image = (ImageView) this
				.findViewById(R.id.window_head_left_image);
		window_head_name.setVisibility(View.VISIBLE);
		window_head_name.setText("消费详情");
		window_head_left_image.setVisibility(View.VISIBLE);
		window_head_left_image.setClickable(true);
		window_head_left_image.setImageResource(R.drawable.head_return_btn);
		consumption_info_shop_name = (TextView) this
				.findViewById(R.id.consumption_info_shop_name);
		consumption_info_people_number = (TextView) this
				.findViewById(R.id.consumption_info_people_number);
		consumption_info_dinner_time = (TextView) this
				.findViewById(R.id.consumption_info_dinner_time);
		consumption_info_phone = (TextView) this
				.findViewById(R.id.consumption_info_phone);
		consumption_info_shop_order_id = (TextView) this
				.findViewById(R.id.consumption_info_shop_order_id);
		consumption_info_shop_pay_time = (TextView) this
				.findViewById(R.id.consumption_info_shop_pay_time);
		consumption_info_shop_consume_time = (TextView) this
				.findViewById(R.id.consumption_info_shop_consume_time);
		consumption_info_shop_personname = (TextView) this
				.findViewById(R.id.consumption_info_shop_personname);
		consumption_info_check_info = (Button) this
				.findViewById(R.id.consumption_info_check_info);
		g_check_code_listView = (ListView) this
				.findViewById(R.id.g_check_code_listView);

	}

	private void initInfo() {
		bindExit();
		sharedPreferencesUtil = new SharedPreferencesUtil(context);
		// A missing extra defaults to 0, which takes the fetch path with oi_id from getStringExtra
		// (null if absent).
		showType = getIntent().getIntExtra("showType", 0);
		switch (showType) {
		case 0:
			oi_id = getIntent().getStringExtra("oi_id");
			getConsumptionInfo();
			break;
		case 1:
			String checkCodeJsonStr = getIntent().getStringExtra(
					"checkCodeJsonStr");
			setInfo(checkCodeJsonStr);
			break;

		default:
			break;
		}

	}

	private void initListener() {
		window_head_left_image.setOnClickListener(this);
		consumption_info_check_info.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.consumption_info_check_info:
			// Joins codes with commas and wraps them in brackets without quoting, so A1, B2 and C3
			// give "[A1,B2,C3]".
			String check_codes = "";
			for (int i = 0; i < g_check_code_list.size(); i++) {
				if (i == 0) {
					check_codes = g_check_code_list.get(i).getG_code();
				} else {
					check_codes = check_codes + ","
							+ g_check_code_list.get(i).getG_code();
				}
			}
			check_codes = "[" + check_codes + "]";
			// Passes the field oi_id, which was set by the intent or by setInfo.
			updateCodePay(oi_id, check_codes);
			break;
		case R.id.window_head_left_image:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * get消费者详细信息
	 */
	void getConsumptionInfo() {
		// GETs the details using sid, ukey and oi_id. A progress dialog covers the request from
		// onStart to onFinish. Unlike setInfo, this path leaves the verify button's visibility as
		// the layout sets it.
		AsyncHttpClient client = new AsyncHttpClient ();
		client.setTimeout(30 * 1000);
		RequestParams params = new RequestParams();
		params.put("sid", sharedPreferencesUtil.read("sid"));
		params.put("ukey", sharedPreferencesUtil.read("ukey"));
		params.put("id", oi_id);
		Log.d("sid", sharedPreferencesUtil.read("sid"));
		Log.d("id", oi_id);
		client.get(Constants.CONSUMPTION_INFO_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						createProgressDialog(context, "请稍后...");
					}

					@Override
					public void onSuccess(String content) {
						Log.d("tian", content);
						ConsumptionInfoEntity consumptionInfoEntity = JSON
								.parseObject(content,
										ConsumptionInfoEntity.class);
						// On status "0", fields are copied to views as they stand: total_price
						// goes to the people-number view and total_num to the dinner-time view.
						if (consumptionInfoEntity.getS().equals("0")) {
							consumption_info_shop_name
									.setText(consumptionInfoEntity.getInfo()
											.getG_name());
							consumption_info_people_number
									.setText(consumptionInfoEntity.getInfo()
											.getTotal_price());
							consumption_info_dinner_time
									.setText(consumptionInfoEntity.getInfo()
											.getTotal_num());
							consumption_info_phone
									.setText(consumptionInfoEntity.getInfo()
											.getU_mobile());
							consumption_info_shop_order_id
									.setText(consumptionInfoEntity.getInfo()
											.getOrder_sn());
							consumption_info_shop_pay_time
									.setText(consumptionInfoEntity.getInfo()
											.getPay_time());
							consumption_info_shop_consume_time
									.setText(consumptionInfoEntity.getInfo()
											.getConsume_time());
							consumption_info_shop_personname
									.setText(consumptionInfoEntity.getInfo()
											.getU_name());
							// The list is replaced, but an adapter is bound only when it has
							// codes. An empty list leaves the ListView without a new adapter.
							g_check_code_list = consumptionInfoEntity.getInfo()
									.getGroup_code();
							Log.d("tian_size", g_check_code_list.size() + "");

							if (consumptionInfoEntity.getInfo()
									.getGroup_code().size() != 0) {
								gCheckCodeListAdapter = new GCheckCodeListAdapter(
										context,
										R.layout.item_g_check_code_list,
										g_check_code_list);
								g_check_code_listView
										.setAdapter(gCheckCodeListAdapter);
							}
						} else if (consumptionInfoEntity.getS().equals("1")) {
							Toast.makeText(context, "没有更多的数据！", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, "数据获取失败！", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissProgressDialog();
					}
				});
	}
	
	/**
	 * Parses the JSON handed over by CheckCodeActivity and fills the same views as
	 * getConsumptionInfo. It also reads is_check and oi_id.
	 */
	void setInfo(String content) {
		ConsumptionInfoEntity consumptionInfoEntity = JSON.parseObject(
				content, ConsumptionInfoEntity.class);
		consumption_info_shop_name.setText(consumptionInfoEntity.getInfo()
				.getG_name());
		consumption_info_people_number.setText(consumptionInfoEntity.getInfo()
				.getTotal_price());
		consumption_info_dinner_time.setText(consumptionInfoEntity.getInfo()
				.getTotal_num());
		consumption_info_phone.setText(consumptionInfoEntity.getInfo()
				.getU_mobile());
		consumption_info_shop_order_id.setText(consumptionInfoEntity.getInfo()
				.getOrder_sn());
		consumption_info_shop_pay_time.setText(consumptionInfoEntity.getInfo()
				.getPay_time());
		consumption_info_shop_consume_time.setText(consumptionInfoEntity
				.getInfo().getConsume_time());
		consumption_info_shop_personname.setText(consumptionInfoEntity.getInfo()
				.getU_name());
		// is_check is parsed as an int, so a non-numeric value throws NumberFormatException. Only
		// 0 makes the verify button visible; other values keep the layout's visibility.
		int is_check = Integer.parseInt(consumptionInfoEntity.getInfo()
				.getIs_check());
		// Stores the order id so the verify button posts for this order.
		oi_id = consumptionInfoEntity.getInfo().getOi_id();
		if (is_check == 0) {
			consumption_info_check_info.setVisibility(View.VISIBLE);
		}
		g_check_code_list = consumptionInfoEntity.getInfo().getGroup_code();
		Log.d("tian_size", g_check_code_list.size() + "");

		if (consumptionInfoEntity.getInfo().getGroup_code().size() != 0) {
			gCheckCodeListAdapter = new GCheckCodeListAdapter(context,
					R.layout.item_g_check_code_list, g_check_code_list);
			g_check_code_listView.setAdapter(gCheckCodeListAdapter);
		}
	
	} 

	/**
	 * 核实凭证
	 * 
	 * @param oi_id
	 * @param check_codes
	 */
	void updateCodePay(String oi_id, String check_codes) {
		// POSTs sid, ukey, the order id and the bracketed code list to the update endpoint.
		AsyncHttpClient client = new AsyncHttpClient ();
		client.setTimeout(30 * 1000);
		RequestParams params = new RequestParams();
		params.put("sid", sharedPreferencesUtil.read("sid"));
		params.put("ukey", sharedPreferencesUtil.read("ukey"));
		params.put("id", oi_id);
		params.put("code", check_codes);
		Log.d("sid", sharedPreferencesUtil.read("sid"));
		Log.d("oi_id", oi_id);
		Log.d("code", check_codes);
		client.post(Constants.UPDATE_CODE_PAY_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						createProgressDialog(context, "请稍后...");
					}

					@Override
					public void onSuccess(String content) {
						Log.d("tian", content);
						try {
							// Reads s and m with org.json. Status 0 finishes the screen, and m is
							// toasted in every case. A JSONException is only printed.
							JSONObject jsonObject = new JSONObject(content);
							String s = jsonObject.getString("s");
							int s1 = Integer.parseInt(s);
							if (s1 == 0) {
								finish();
							}
							Toast.makeText(context, jsonObject.getString("m"),
									Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, so the progress dialog never stays open.
						dismissProgressDialog();
					}
				});
	}

}
