/*
 * Plain stand-in for Bugly's crash-report service (its client comes only as an Android archive):
 * it notes the start and reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		Log.d("CrashReport", "crash reporting stand-in started for " + appId);
	}
}
