/*
 * Checks the home screen after logIn has signed in as carshop before each test. It covers the
 * slide banner under ad_view, the handling of scan results, the buttons that open other screens,
 * logging out and the notice list. Screen changes are read from the Robolectric shadow's record of
 * started activities, and dialogs and toasts from ShadowAlertDialog and ShadowToast. Scanned links
 * and loaded pages are compared against server.baseUrl(). foodshop serves as a shop that has no
 * notices.
 */
package com.nordavik.groupbuyingmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavik.groupbuyingmanager.activity.CheckCodeActivity;
import com.nordavik.groupbuyingmanager.activity.ConsumptionInfoActivity;
import com.nordavik.groupbuyingmanager.activity.ConsumptionListActivity;
import com.nordavik.groupbuyingmanager.activity.LoginActivity;
import com.nordavik.groupbuyingmanager.activity.MainActivity;
import com.nordavik.groupbuyingmanager.activity.NoticeListActivity;
import com.nordavik.groupbuyingmanager.activity.ShopInputTypeActivity;
import com.nordavik.groupbuyingmanager.activity.WebViewUrlActivity;
import com.zxing.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {
	private MainActivity home;

	@Before
	public void logIn() {
		login("carshop", "car123");
		home = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Returns the text of ad_view's second child, which the slide test compares with the slide
	 * titles; the cast fails if that child is not a TextView.
	 */
	private String slideTitle() {
		return ((TextView) ((ViewGroup) home.findViewById(R.id.ad_view)).getChildAt(1)).getText().toString();
	}

	@Test
	public void theSlidesCycleAndATapOpensTheirPage() {
		// Waiting for one title and then the other shows that the banner moves on by itself; the
		// tap that follows must open the page of the slide shown last, 团购核销说明.
		await(() -> slideTitle().equals("商家入驻指南"));
		await(() -> slideTitle().equals("团购核销说明"));
		((ViewGroup) home.findViewById(R.id.ad_view)).getChildAt(0).performClick();
		WebViewUrlActivity web = next(home, WebViewUrlActivity.class);
		assertEquals("团购核销说明", ((TextView) web.findViewById(R.id.window_head_name)).getText());
		assertEquals(server.baseUrl() + "shop_register",
				shadowOf((WebView) web.findViewById(R.id.webview_list_show)).getLastLoadedUrl());
	}

	/**
	 * Stands in for the scanner: it presses scan_btn, checks that CaptureActivity was started, and
	 * hands the given text back under ResultText with RESULT_OK, as a scan would.
	 */
	private void scan(String text) {
		home.findViewById(R.id.scan_btn).performClick();
		Intent capture = shadowOf(home).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("ResultText", text));
	}

	@Test
	public void aScannedUrlOnTheServersHostOpensTheOrder() {
		scan(server.baseUrl() + "action/shop/check_code?code=80010103");
		// The order screen only appears later, so the test waits until some activity has been
		// started before taking it.
		await(() -> shadowOf(home).peekNextStartedActivity() != null);
		ConsumptionInfoActivity info = next(home, ConsumptionInfoActivity.class);
		assertEquals("客户2", ((TextView) info.findViewById(R.id.consumption_info_shop_personname)).getText());
	}

	@Test
	public void aScannedUrlOnAnotherHostSendsNothing() {
		// The host differs from server.baseUrl(), so the failure toast is expected at once; the
		// await before the null check gives any late start a chance to show.
		scan("http://elsewhere.example/action/shop/check_code?code=80010103");
		assertEquals("数据获取失败！", ShadowToast.getTextOfLatestToast());
		await(() -> true);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void theButtonsOpenTheirScreens() {
		// buttons and screens are paired by index, so both arrays must keep the same order and
		// length; each click's started activity is taken off by getNextStartedActivity before the
		// next click.
		int[] buttons = { R.id.sign_btn, R.id.exit_user, R.id.exit_app, R.id.window_head_right_image_two };
		Class<?>[] screens = { CheckCodeActivity.class, ShopInputTypeActivity.class, ConsumptionListActivity.class,
				NoticeListActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void loggingOutClearsTheSession() {
		// The head's left image asks for confirmation first, and the positive button of the latest
		// alert dialog confirms the logout.
		home.findViewById(R.id.window_head_left_image).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> home.isFinishing());
		assertNull(prefs().read("sid"));
		assertNull(prefs().read("plain_key"));
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theNoticesShowTypeTimeAndTotalNewestFirst() {
		NoticeListActivity notices = Robolectric.setupActivity(NoticeListActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.listView);
		await(() -> list.getCount() == 2);
		// Each row is built through the adapter with no view to reuse; its children 0, 1 and 2
		// hold the type, the order time and the total, and row 0 must be the 点餐 notice, ahead of
		// the 团购 one.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		assertEquals("点餐", ((TextView) row.getChildAt(0)).getText());
		assertEquals("下单时间:2026-11-05 14:40", ((TextView) row.getChildAt(1)).getText());
		assertEquals("总价:100.00", ((TextView) row.getChildAt(2)).getText());
		assertEquals("团购", ((TextView) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0)).getText());
	}

	@Test
	public void aShopWithoutNoticesIsToldSo() {
		// This second login makes the list load for foodshop, which has no notices, so the list
		// stays empty and a toast says so.
		login("foodshop", "food123");
		NoticeListActivity notices = Robolectric.setupActivity(NoticeListActivity.class);
		await(() -> "没有更多的数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) notices.findViewById(R.id.listView)).getCount());
	}
}
