/*
 * Checks TryTextSetUtil.tryTextSet, which on each call either counts one use in the mydata
 * preferences under appTryNumber or finishes the activity with a toast. With a limit of 2 and an
 * end year after this one, the first two calls count 1 and 2, and the third finishes without
 * counting. An end year equal to the current one finishes at once and counts nothing.
 */
package com.nordavik.groupbuyingmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nordavik.groupbuyingmanager.utils.TryTextSetUtil;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TryTextSetUtilTest {
	private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

	@Test
	public void countsEachUseUntilTheyAreUsedUp() {
		// Each use gets a new activity, so that one call finishing its screen cannot affect the
		// next check.
		for (int i = 1; i <= 2; i++) {
			Activity activity = Robolectric.setupActivity(Activity.class);
			TryTextSetUtil.tryTextSet(activity, 2, nextYear);
			assertFalse(activity.isFinishing());
			assertEquals(i, activity.getSharedPreferences("mydata", 0).getInt("appTryNumber", 0));
		}
		Activity activity = Robolectric.setupActivity(Activity.class);
		TryTextSetUtil.tryTextSet(activity, 2, nextYear);
		assertTrue(activity.isFinishing());
		assertEquals("试用次数已用完或已过试用期，请联系开发人员注册", ShadowToast.getTextOfLatestToast());
		assertEquals(2, activity.getSharedPreferences("mydata", 0).getInt("appTryNumber", 0));
	}

	@Test
	public void closesTheScreenFromTheGivenYearOn() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		TryTextSetUtil.tryTextSet(activity, 100, nextYear - 1);
		assertTrue(activity.isFinishing());
		assertEquals(0, activity.getSharedPreferences("mydata", 0).getInt("appTryNumber", 0));
	}
}
