/*
 * Drives the login screen through typeIn with right, wrong and empty credentials, then checks what
 * each attempt leaves behind: the next started activity, the latest toast and the session values
 * read through prefs(). A right login must store a 32-character sid, the same value under ukey and
 * plain_key, and type 1. A failed or refused login must leave the screen open and store no sid.
 */
package com.nordavik.groupbuyingmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.nordavik.groupbuyingmanager.activity.LoginActivity;
import com.nordavik.groupbuyingmanager.activity.MainTabhostActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void rightCredentialsStoreTheSessionAndOpenTheTabs() {
		LoginActivity login = typeIn("carshop", "car123");
		// The started activity is read only after the wait, since the login screen finishes only
		// once the answer has come back.
		await(() -> login.isFinishing());
		assertEquals(MainTabhostActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(32, prefs().read("sid").length());
		assertEquals(prefs().read("ukey"), prefs().read("plain_key"));
		assertEquals("1", prefs().read("type"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongCredentialsShowTheServersMessage() {
		LoginActivity login = typeIn("carshop", "wrong");
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(prefs().read("sid"));
	}

	@Test
	public void anEmptyFieldOrNoNetworkSendsNothing() throws Exception {
		LoginActivity login = typeIn("carshop", "");
		assertEquals("请填写用户账号和密码", ShadowToast.getTextOfLatestToast());
		ConnectivityManager manager = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline for the second attempt, which has
		// both fields filled.
		shadowOf(manager).setActiveNetworkInfo(null);
		login = typeIn("carshop", "car123");
		assertEquals("没有任何网络连接，请连接网络！", ShadowToast.getTextOfLatestToast());
		// The sleep and the await give any request that did go out time to answer, so the asserts
		// below would catch a session stored despite the missing network.
		Thread.sleep(200);
		await(() -> true);
		assertFalse(login.isFinishing());
		assertNull(prefs().read("sid"));
	}
}
