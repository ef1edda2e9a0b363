/*
 * Covers the consumption record list, with "carshop" logged in before each test. The list's status
 * tabs are found by the plain view ids 1 and 2, and await lets each request's reply reach the list
 * before rows are counted. The tests check paging on scroll, a tab switched while loading,
 * pull-to-refresh and a status with no records. They also check verifying an order from the detail
 * screen and what the server then stores.
 */
package com.nordavik.groupbuyingmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nordavik.groupbuyingmanager.activity.CheckCodeActivity;
import com.nordavik.groupbuyingmanager.activity.ConsumptionInfoActivity;
import com.nordavik.groupbuyingmanager.activity.ConsumptionListActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ConsumptionListActivityTest extends AppTestCase {

	@Before
	public void logIn() {
		login("carshop", "car123");
	}

	/**
	 * The pull-to-refresh wrapper holds the actual ListView, and that view is the one whose rows
	 * are counted.
	 */
	private static ListView list(ConsumptionListActivity records) {
		return ((PullToRefreshListView) records.findViewById(R.id.list_reftesh_lv)).getRefreshableView();
	}

	@Test
	public void eachStatusTabLoadsItsRecordsPageByPage() {
		ConsumptionListActivity records = Robolectric.setupActivity(ConsumptionListActivity.class);
		ListView list = list(records);
		// The first tab opens with two rows, and row 0 must read unpaid.
		await(() -> list.getCount() == 2);
		assertEquals("订单状态：未付款", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.livelist_item_order_str_tv)).getText());
		records.findViewById(1).performClick();
		// The tab with id 1 shows ten rows at first. Selecting the last row, index 9, loads the
		// next page and makes twelve.
		await(() -> list.getCount() == 10);
		list.setSelection(9);
		await(() -> list.getCount() == 12);
		records.findViewById(2).performClick();
		await(() -> list.getCount() == 2);
		// Tapping row 1 of the tab with id 2 starts the detail screen with that order's oi_id,
		// "116".
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(records).getNextStartedActivity();
		assertEquals("116", detail.getStringExtra("oi_id"));
		ConsumptionInfoActivity info = Robolectric.buildActivity(ConsumptionInfoActivity.class, detail).setup().get();
		await(() -> ((TextView) info.findViewById(R.id.consumption_info_shop_consume_time)).getText().length() > 0);
		assertEquals("2026-11-20 15:30", ((TextView) info.findViewById(R.id.consumption_info_shop_consume_time)).getText());
		// The verify button is hidden for this order.
		assertEquals(View.GONE, info.findViewById(R.id.consumption_info_check_info).getVisibility());
	}

	@Test
	public void aTabTappedWhileTheFirstStillLoadsShowsOnlyItsOwnRecords() {
		ConsumptionListActivity records = Robolectric.setupActivity(ConsumptionListActivity.class);
		// The tab is tapped right after setup, before the first tab's reply is in, so a late reply
		// must not add its rows.
		records.findViewById(1).performClick();
		ListView list = list(records);
		// The waits use >= and the count is then checked exactly, so extra rows from the first tab
		// fail the test at once instead of running out the wait.
		await(() -> list.getCount() >= 10);
		list.setSelection(9);
		await(() -> list.getCount() >= 12);
		assertEquals(12, list.getCount());
		for (int i = 0; i < 12; i++) {
			assertEquals("订单状态：已付款", ((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.livelist_item_order_str_tv)).getText());
		}
	}

	@Test
	public void draggingTheListDownReloadsItsRecords() {
		ConsumptionListActivity records = Robolectric.setupActivity(ConsumptionListActivity.class);
		ListView list = list(records);
		await(() -> list.getCount() == 2);
		// Every order of the shop is set to status "1" on the server, so reloading the first tab
		// should return nothing.
		for (Object order : server.shop("carshop").getJSONArray("orders")) {
			((JSONObject) order).put("status", "1");
		}
		View pull = records.findViewById(R.id.list_reftesh_lv);
		long time = SystemClock.uptimeMillis();
		// Touch steps at x 100: down at y 60, moves to 160 and 260, and up at 260. This 200 pixel
		// drag down triggers the refresh.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 60 }, { MotionEvent.ACTION_MOVE, 160 },
				{ MotionEvent.ACTION_MOVE, 260 }, { MotionEvent.ACTION_UP, 260 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time, step[0], 100, step[1], 0));
		}
		await(() -> "没有更多的数据！".equals(ShadowToast.getTextOfLatestToast()));
		// The refresh replaces the old rows rather than adding to them.
		assertEquals(0, list.getCount());
	}

	@Test
	public void aTypeWithoutRecordsSaysSo() {
		// A second login, as "foodshop", replaces the session set up in logIn.
		login("foodshop", "food123");
		ConsumptionListActivity records = Robolectric.setupActivity(ConsumptionListActivity.class);
		records.findViewById(2).performClick();
		await(() -> "没有更多的数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list(records).getCount());
	}

	@Test
	public void verifyingMarksAllCodesUsedAndCloses() {
		CheckCodeActivity check = Robolectric.setupActivity(CheckCodeActivity.class);
		checkCode(check, "80010101");
		await(() -> shadowOf(check).peekNextStartedActivity() != null);
		ConsumptionInfoActivity info = next(check, ConsumptionInfoActivity.class);
		View verify = info.findViewById(R.id.consumption_info_check_info);
		assertEquals(View.VISIBLE, verify.getVisibility());
		verify.performClick();
		await(() -> info.isFinishing());
		assertEquals("核销成功", ShadowToast.getTextOfLatestToast());
		// Order 0 holds code 80010101. Verifying sets its status to "2" and marks both of its
		// codes used.
		JSONObject order = server.shop("carshop").getJSONArray("orders").getJSONObject(0);
		assertEquals("2", order.getString("status"));
		assertTrue(order.getJSONObject("codes").getBooleanValue("80010101"));
		assertTrue(order.getJSONObject("codes").getBooleanValue("80020101"));
	}
}
