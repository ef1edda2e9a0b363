/*
 * Shows a merchant's consumption records as a paged, pull-to-refresh list, filtered by one of
 * three payment-state tabs. onCreate builds the views, creates the tab TextViews and selects tab
 * 0. Selecting a tab stores its type code in typeId and starts a pull refresh. A pull-down clears
 * the shared list, bumps refreshCount and requests the first page, while onPullUpToRefresh asks
 * pageUtil for the next page. Each response appends rows to list for the adapter, unless
 * refreshCount has changed since its request was sent, and tapping a row opens
 * ConsumptionInfoActivity with that row's oi_id.
 */
package com.nordavik.groupbuyingmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ScreenUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordavik.groupbuyingmanager.R;
import com.nordavik.groupbuyingmanager.adapter.ConsumptionListAdapter;
import com.nordavik.groupbuyingmanager.constants.Constants;
import com.nordavik.groupbuyingmanager.entity.ConsumptionListEntity;
import com.nordavik.groupbuyingmanager.utils.SharedPreferencesUtil;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消费记录列表
 *
 */
public class ConsumptionListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,View.OnClickListener{
	SharedPreferencesUtil sharedPreferencesUtil;
	private Context context = this;
	private PullToRefreshListView pullToRefreshListView;
	private ListView list_reftesh_lv;
	private ConsumptionListAdapter consumptionListAdapter;
	/**
	 * Backing list shared with the adapter: refreshes clear it and responses append to it, so the
	 * adapter must be notified after each change.
	 */
	private List<ConsumptionListEntity.L> list = new ArrayList<ConsumptionListEntity.L>();
	private TextView window_head_name;
	private UtilPage pageUtil = new UtilPage();
	HorizontalScrollView horizontalScrollView;
	private LinearLayout linearLayout;
	private TextView textView;
	/**
	 * width is the pixel width of one tab and of the underline; life_width is the full screen
	 * width it is derived from.
	 */
	private int width, life_width;
	private ArrayList<TextView> textViews;
	/**
	 * Index of the tab the underline currently sits under; moveAnim reads it as the start point of
	 * the slide and then overwrites it.
	 */
	private int indexs;
	/**
	 * Id of the last selected tab; onClick skips setSelector for a tap on the tab with this id, so
	 * the same filter is not reloaded.
	 */
	private int old_id = 0;
	/** Counts the list's clears; a response to a request made before the last one is dropped. */
	private int refreshCount = 0;
	private LinearLayout itemBgLayout;

	/**
	 * typeNames and typeIds are parallel: the tab at index i shows typeNames[i] and requests
	 * records with type typeIds[i].
	 */
	String[] typeNames = new String[] { "未付款","已付款","已消费" };
	String[] typeIds = new String[] { "0","1","2" };
	/**
	 * Type code of the selected tab, sent with every list request; it is set only in setSelector.
	 */
	String typeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumption_list);
		// The application context replaces the activity here, so the preferences helper, the
		// adapter and the toasts below all receive the application context.
		context = this.getApplicationContext();
		initView();
		initInfo();
		initListener();
		setLastUpdateTime();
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

	/**
	 * 初始化布局
	 */
	private void initView() {
		window_head_name = (TextView) findViewById(R.id.window_head_name);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_reftesh_lv);
		list_reftesh_lv = pullToRefreshListView.getRefreshableView();
		linearLayout = (LinearLayout) findViewById(R.id.ll_main);
		itemBgLayout = (LinearLayout) findViewById(R.id.ll_bg);
	}

	private void initListener() {
		pullToRefreshListView.setOnRefreshListener(this);
		list_reftesh_lv.setOnItemClickListener(this);
	}

	private void initInfo() {
		sharedPreferencesUtil = new SharedPreferencesUtil(context);
		window_head_name.setVisibility(View.VISIBLE);
		window_head_name.setText("消费记录");
		list_reftesh_lv.setDivider(new ColorDrawable(Color.rgb(239, 239,
				239)));
		list_reftesh_lv.setDividerHeight((int) ScreenUtils.dpToPx(
				context, 1));
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(false);
		consumptionListAdapter = new ConsumptionListAdapter(context,
				R.layout.item_consumption_list, list);
		list_reftesh_lv.setAdapter(consumptionListAdapter);

	
		indexs = 0;

		WindowManager wm = getWindowManager();
		// Screen width in pixels; this local shadows the field width, which receives the per-tab
		// width below.
		int width = wm.getDefaultDisplay().getWidth();

		AbsListView.LayoutParams linearParams = new AbsListView.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linearParams.height = width / 2;
		life_width = width;

		// Tabs split the screen width evenly, at most five per screen: with the three names and a
		// 1080 px screen each tab gets 1080 / 3 = 360 px, and with five or more names each gets a
		// fifth.
		if (typeNames.length >= 5) {
			this.width = life_width / 5;
		} else {
			this.width = life_width / typeNames.length;
		}

		// InItTitle sizes each tab from this.width, so the width must be set first.
		InItTitle();

		// setSelector(0) asks the list to begin a pull refresh, which loads the first tab's
		// records without user action.
		setSelector(0);
		
		
	}

	private void setLastUpdateTime() {
		pullToRefreshListView.setLastUpdatedLabel(new Date().toLocaleString());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clearing the list and bumping refreshCount together makes any reply to an earlier
			// request stale, so its rows cannot mix into the new list.
			list.clear();
			refreshCount++;
			consumptionListAdapter.notifyDataSetInvalidated();
			getConsumptionRecordsList(pageUtil.getFirstPage(),typeId);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Uses the current typeId, so the next page continues the selected tab's records.
			getConsumptionRecordsList(pageUtil.getNextPage(),typeId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Opens the detail screen for the tapped row, passing the oi_id read from list at the
		// clicked position, so list and the adapter's rows must stay in the same order.
		Intent intent =new Intent(context,ConsumptionInfoActivity.class);
		/**
		 * 获取oi_id，传值
		 */
		intent.putExtra("oi_id", list.get(position).getOi_id());
		startActivity(intent);
	}
	
	// ================================== 请求网络=====================================

   /**
    * 获取数据
    */
	void getConsumptionRecordsList(final int page,String pay_type) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30 * 1000);
		RequestParams params = new RequestParams();
		params.put("sid", sharedPreferencesUtil.read("sid"));
		params.put("ukey", sharedPreferencesUtil.read("ukey"));
		params.put("type", pay_type);
		params.put("page", String.valueOf(page));
		Log.d("type", pay_type);
		Log.d("page", String.valueOf(page));
		// Snapshot of refreshCount taken when the request is sent; the success handler compares it
		// with the current value.
		final int refresh = refreshCount;
		
		client.get(Constants.CONSUMPTION_LIST_URL,params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				Log.d("tian", content);
				// Another tab or a newer refresh has cleared the list since this request was made.
				if (refresh != refreshCount) {
					return;
				}
				setLastUpdateTime();
				// Both refresh indicators are ended, whichever gesture started the request.
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				ConsumptionListEntity consumptionList = JSON
						.parseObject(content,
								ConsumptionListEntity.class);
				// s is the server status: "0" carries rows, "1" means there are no more records,
				// and any other value shows a failure toast.
				if (consumptionList.getS().equals("0")) {
					List<ConsumptionListEntity.L> list_entity = consumptionList.getL();
					// An empty or missing page ends paging and leaves the list and pageUtil
					// unchanged.
					if (list_entity == null || list_entity.size() == 0) {
						pullToRefreshListView.setHasMoreData(false);
						return;
					}
					// A first page shorter than 10 rows, e.g. 7, stops further loading at once;
					// later pages only stop loading when one comes back empty.
					if (page == 1 && list_entity.size() < 10) {
						pullToRefreshListView.setHasMoreData(false);
					}
					list.addAll(list_entity);
					consumptionListAdapter.notifyDataSetChanged();
					// Reports the page as received to pageUtil; this runs only after rows were
					// appended.
					pageUtil.skipSuccess();
				} else if (consumptionList.getS().equals("1")) {
					pullToRefreshListView.setHasMoreData(false);
					Toast.makeText(context, "没有更多的数据！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "数据获取失败！",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				Log.d("onStart", "onStart");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Log.d("onFinish", "onFinish");
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// Ends both refresh indicators so the list can be pulled again; the list keeps its
				// current rows.
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				Log.d("onFailure", error.getMessage());
			}

		});
	}

	@Override
	public void onClick(View v) {
		// A tap on the already selected tab is ignored; tab ids are their positions 0 to 2, and
		// setSelector does nothing for any other id.
		if (old_id != v.getId()) {

			setSelector(v.getId());
		}
		switch (v.getId()) {
		case R.id.window_head_left_image:
			finish();
			break;
		default:
			break;
		}
	}

	void InItTitle() {
		/**
		 * 分类信息
		 */
		
		textViews = new ArrayList<TextView>();
		// Fixed tab height in pixels, passed to setHeight for every tab.
		int height = 70;

		
		for (int i = 0; i < typeNames.length; i++) {

			textView = new TextView(this);
			textView.setText(typeNames[i]);
			textView.setTextSize(17);
			textView.setTextColor(Color.BLACK);
			textView.setWidth(width);
			textView.setHeight(height);
			textView.setGravity(Gravity.CENTER);
			// The tab's view id is its index, which onClick and setSelector use to look up its
			// type.
			textView.setId(i);
			textView.setOnClickListener(this);
			textViews.add(textView);

			
			linearLayout.addView(textView);
			Log.d("width", (width + ""));
		}
	}

	private void moveAnim(int index, TextView textView) {
		// The underline is rebuilt on each move: a new ImageView placed by its left margin at
		// width * index, e.g. 2 * 360 = 720 px for the third tab.
		itemBgLayout.removeAllViews();

		ImageView itemBg = new ImageView(this);
		itemBg.setBackgroundResource(R.drawable.lifeassistanttitle_line);

		android.widget.LinearLayout.LayoutParams itemBgParams = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemBgParams.width = width;
		itemBgParams.height = 2;
		itemBgParams.setMargins(width * index, 0, 0, 0);
		itemBgParams.gravity = Gravity.CENTER_HORIZONTAL;

		itemBg.setLayoutParams(itemBgParams);

		itemBgLayout.addView(itemBg);

		// The container is then animated from the old tab's spot back to offset 0, so the line
		// appears to slide: going from tab 2 to tab 0 starts at +720 px, from tab 0 to tab 2 at
		// -720 px; nothing animates when the index is unchanged.
		if (index != indexs) {
			if (index < indexs) {
				int mIndex = indexs - index;

				int startLeft = width * mIndex;
				int endLeft = 0;
				System.out.println("向右滑动"); 
				System.out.println("startLeft = " + startLeft);
				System.out.println("endLeft = " + endLeft);
				TranslateAnimation anim = new TranslateAnimation(startLeft,
						endLeft, 0, 0);
				anim.setFillBefore(true);
				anim.setDuration(500);
				itemBgLayout.setAnimation(anim);
				System.out.println("index = " + index + " indexs = " + indexs);

			} else if (index > indexs) {
				int mIndex = index - indexs;

				int startLeft = -width * mIndex;
				int endLeft = 0;
				System.out.println("向左滑动");
				System.out.println("startLeft = " + startLeft);
				System.out.println("endLeft = " + endLeft);
				TranslateAnimation anim = new TranslateAnimation(startLeft,
						endLeft, 0, 0);
				anim.setFillBefore(true);
				anim.setDuration(500);
				itemBgLayout.setAnimation(anim);
				System.out.println("index = " + index + " indexs = " + indexs);

			}
		}
		indexs = index;
	}

	public void setSelector(int id) {
		// Only an id equal to a tab index acts: it records the tab, moves the underline, switches
		// typeId and asks the list to start a pull refresh, which reloads from the first page.
		for (int i = 0; i < typeNames.length; i++) {
			if (id == i) {
				old_id = id;
				moveAnim(id, textViews.get(i));
				typeId= typeIds[i];
				pullToRefreshListView.doPullRefreshing(true, 100);
			}
		}
	}
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back must be pressed twice within 3000 ms to leave: the first press shows a hint and
		// records the time, and since exitTime starts at 0 the very first press always takes that
		// branch; the event is consumed either way.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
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

		return super.onKeyDown(keyCode, event);
	}
}
