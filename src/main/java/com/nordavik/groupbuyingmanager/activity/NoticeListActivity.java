/*
 * Shows the shop's notices in a list. onCreate binds an adapter to the list field and then calls
 * getNoticeList. That method sends a GET with the stored sid and ukey, parses the reply into
 * NoticeListEntity and appends its entries to that same list, so the adapter shows them after
 * notifyDataSetChanged. A progress dialog covers the request from onStart to onFinish.
 */
package com.nordavik.groupbuyingmanager.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.adapter.NoticeListAdapter;
import com.nordavik.groupbuyingmanager.constants.Constants;
import com.nordavik.groupbuyingmanager.entity.NoticeListEntity;
import com.nordavik.groupbuyingmanager.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知列表
 */
public class NoticeListActivity extends BaseActivity {
	Context context = this;
	SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Shared with the adapter; replies are added to it and never replace it.
	 */
	private List<NoticeListEntity.L> list = new ArrayList<NoticeListEntity.L>();
	private NoticeListAdapter noticeListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_list);
		sharedPreferencesUtil = new SharedPreferencesUtil(this);
		((TextView) findViewById(R.id.window_head_name)).setText("消息通知");
		bindExit();
		noticeListAdapter = new NoticeListAdapter(context, R.layout.item_notice_list, list);
		((ListView) findViewById(R.id.listView)).setAdapter(noticeListAdapter);
		getNoticeList();
	}

	void getNoticeList() {
		AsyncHttpClient client = new AsyncHttpClient();
		// 30 seconds, given in milliseconds.
		client.setTimeout(30 * 1000);
		RequestParams params = new RequestParams();
		params.put("sid", sharedPreferencesUtil.read("sid"));
		params.put("ukey", sharedPreferencesUtil.read("ukey"));
		client.get(Constants.NOTICE_LIST_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				createProgressDialog(context, "请稍后...");
			}

			@Override
			public void onSuccess(String content) {
				Log.d("tian", content);
				NoticeListEntity noticeList = JSON.parseObject(content, NoticeListEntity.class);
				// s "0" brings entries and "1" brings the no-more-data toast; any other value gets
				// the failure toast.
				if (noticeList.getS().equals("0")) {
					list.addAll(noticeList.getL());
					noticeListAdapter.notifyDataSetChanged();
				} else if (noticeList.getS().equals("1")) {
					Toast.makeText(context, "没有更多的数据！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "数据获取失败！", Toast.LENGTH_LONG).show();
				}
			}

			// Runs after success or failure, so the dialog also closes when onSuccess is never
			// reached.
			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}
		});
	}
}
