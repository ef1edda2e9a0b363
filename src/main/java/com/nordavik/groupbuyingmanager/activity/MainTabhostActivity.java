/*
 * Builds a screen with three tabs, each hosting one activity: CheckCodeActivity, ScanCodeActivity
 * and ConsumptionListActivity. The checked button of a radio group picks the visible tab by its
 * tag, and the first tab is shown at start.
 */
package com.nordavik.groupbuyingmanager.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.utils.SharedPreferencesUtil;

public class MainTabhostActivity extends TabActivity {
	
	Context context = this;

	private Boolean LOGIN_MARK = false;

	private TabHost tabHost;
	SharedPreferencesUtil sharedPreferencesUtil;

	private long mExitTime;
	
	private static final int INTERVAL = 2000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_tabhost);
		sharedPreferencesUtil = new SharedPreferencesUtil(this);
		tabHost = getTabHost();

		Intent intent = new Intent().setClass(this, CheckCodeActivity.class);
		// The tag strings given here must match exactly those passed to setCurrentTabByTag below.
		TabHost.TabSpec spec = tabHost.newTabSpec("号码核实").setIndicator("号码核实")
				.setContent(intent);
		tabHost.addTab(spec);
		// Selecting tab 0 right after it is added makes the CheckCodeActivity tab the starting
		// view.
		tabHost.setCurrentTab(0);

		intent = new Intent().setClass(this, ScanCodeActivity.class);
		spec = tabHost.newTabSpec("扫码核实").setIndicator("扫码核实")
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, ConsumptionListActivity.class);
		spec = tabHost.newTabSpec("消费记录").setIndicator("消费记录")
				.setContent(intent);
		tabHost.addTab(spec);

		RadioGroup radioGroup = (RadioGroup) this
				.findViewById(R.id.main_tab_group);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each radio button maps to one tab tag; any other checked id leaves the
						// current tab unchanged.
						switch (checkedId) {
						case R.id.main_tab_addExam:
							tabHost.setCurrentTabByTag("号码核实");
							break;
						case R.id.main_tab_myExam:
							tabHost.setCurrentTabByTag("扫码核实");
							break;
						case R.id.main_tab_my:
							tabHost.setCurrentTabByTag("消费记录");
							break;
						}
					}

				});
	}
}
