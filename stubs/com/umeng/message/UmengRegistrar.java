/*
 * Stand-in for Umeng's push service (see PushAgent): reads the device's registration id.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	/** The id that PushAgent registered, "" before that. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE).getString(PushAgent.KEY_ID, "");
	}
}
