/*
 * Covers the number check screen and the screens around it. Before each test the merchant
 * "carshop" logs in and a fresh CheckCodeActivity is set up. Tests drive the views with clicks,
 * then call await so the app's asynchronous request and its reply are handled on the main looper.
 * Only then do they check toasts, started intents or the shop record the server stores. An order
 * found by code is opened for real with next, so the filled-in screen can be checked.
 */
package com.nordavik.groupbuyingmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordavik.groupbuyingmanager.activity.CheckCodeActivity;
import com.nordavik.groupbuyingmanager.activity.ConsumptionInfoActivity;
import com.nordavik.groupbuyingmanager.activity.LoginActivity;
import com.nordavik.groupbuyingmanager.activity.MainTabhostActivity;
import com.nordavik.groupbuyingmanager.activity.ScanCodeActivity;
import com.umeng.message.UmengRegistrar;
import com.zxing.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CheckCodeActivityTest extends AppTestCase {
	private CheckCodeActivity check;

	@Before
	public void logIn() {
		login("carshop", "car123");
		check = Robolectric.setupActivity(CheckCodeActivity.class);
	}

	/**
	 * Clicks each key in turn and returns what the code field then holds.
	 */
	private String typed(int... keys) {
		for (int key : keys) {
			check.findViewById(key).performClick();
		}
		return ((EditText) check.findViewById(R.id.number_verification_number)).getText().toString();
	}

	@Test
	public void theRadioButtonsSwitchTheTabs() {
		MainTabhostActivity tabs = Robolectric.setupActivity(MainTabhostActivity.class);
		// The tab host opens on the number check tab.
		assertTrue(tabs.getCurrentActivity() instanceof CheckCodeActivity);
		tabs.findViewById(R.id.main_tab_myExam).performClick();
		assertTrue(tabs.getCurrentActivity() instanceof ScanCodeActivity);
		tabs.findViewById(R.id.main_tab_my).performClick();
		assertEquals("ConsumptionListActivity", tabs.getCurrentActivity().getClass().getSimpleName());
		tabs.findViewById(R.id.main_tab_addExam).performClick();
		assertTrue(tabs.getCurrentActivity() instanceof CheckCodeActivity);
	}

	@Test
	public void aTypedCodeOpensItsOrder() {
		// Three digits and then one delete: "123" loses its last digit, leaving "12".
		assertEquals("12", typed(R.id.number_verification_number_1_button, R.id.number_verification_number_2_button,
				R.id.number_verification_number_3_button, R.id.number_verification_number_delete));
		// Two more deletes empty the field, so the save below sends nothing and gets the prompt
		// toast.
		typed(R.id.number_verification_number_delete, R.id.number_verification_number_delete);
		typed(R.id.nnumber_verification_save);
		assertEquals("请输入凭证号", ShadowToast.getTextOfLatestToast());
		checkCode(check, "80010101");
		// peek leaves the intent in place so that next can take it.
		await(() -> shadowOf(check).peekNextStartedActivity() != null);
		ConsumptionInfoActivity info = next(check, ConsumptionInfoActivity.class);
		assertEquals("精致洗车", ((TextView) info.findViewById(R.id.consumption_info_shop_name)).getText());
		assertEquals("GB2026110101", ((TextView) info.findViewById(R.id.consumption_info_shop_order_id)).getText());
		// The order's code list is expected to hold two rows.
		assertEquals(2, ((ListView) info.findViewById(R.id.g_check_code_listView)).getAdapter().getCount());
	}

	@Test
	public void anUnknownCodeShowsTheServersMessage() {
		checkCode(check, "9");
		await(() -> "凭证号不存在".equals(ShadowToast.getTextOfLatestToast()));
		// No screen may be started for an unknown code.
		assertNull(shadowOf(check).getNextStartedActivity());
	}

	@Test
	public void aScannedCodeOpensItsOrder() {
		ScanCodeActivity scan = Robolectric.setupActivity(ScanCodeActivity.class);
		((android.view.ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0).performClick();
		Intent capture = shadowOf(scan).getNextStartedActivity();
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
		// In the scanner screen, the first child of the content holds the code field at index 0
		// and the confirm button at index 1.
		EditText code = (EditText) ((android.view.ViewGroup) ((android.view.ViewGroup) scanner
				.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		code.setText("80010102");
		((android.view.ViewGroup) ((android.view.ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0))
				.getChildAt(1).performClick();
		// The scanner's result is fed back by hand, which runs ScanCodeActivity.onActivityResult
		// with RESULT_OK.
		shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		await(() -> shadowOf(scan).peekNextStartedActivity() != null);
		ConsumptionInfoActivity info = next(scan, ConsumptionInfoActivity.class);
		assertEquals("客户1", ((TextView) info.findViewById(R.id.consumption_info_shop_personname)).getText());
	}

	@Test
	public void theFirstBackPressOnlyHints() {
		// Only one back press is sent, and the screen must stay open after the hint.
		check.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(check.isFinishing());
	}

	@Test
	public void thePushTokenReachesTheServer() {
		// The token is sent in the background after login, so the test waits for the server to
		// store it.
		await(() -> server.shop("carshop").getString("device_token") != null);
		assertEquals(UmengRegistrar.getRegistrationId(check), server.shop("carshop").getString("device_token"));
		// The registration id is expected to be 32 characters long.
		assertEquals(32, server.shop("carshop").getString("device_token").length());
	}

	@Test
	public void loggingOutClearsTheSession() {
		check.findViewById(R.id.window_head_right_tv).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the logout dialog must clear the stored sid and ukey and return to the login
		// screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> check.isFinishing());
		assertNull(prefs().read("sid"));
		assertNull(prefs().read("ukey"));
		assertEquals(LoginActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
	}
}
