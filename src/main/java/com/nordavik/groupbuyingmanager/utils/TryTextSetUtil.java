/*
 * Enforces a trial: each call counts one use while the stored count is below sizeSet and the
 * current year is below date; otherwise it warns and finishes the activity.
 */
package com.nordavik.groupbuyingmanager.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.Calendar;

public class TryTextSetUtil {
	public static void tryTextSet(Context context,int sizeSet,int date){
		SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
		Calendar c = Calendar.getInstance();// 获得当前日期
		int Y = c.get(Calendar.YEAR);
		
		// With sizeSet 3, the first three calls read 0, 1 and 2 and pass; the fourth reads 3 and
		// ends. The else branch needs context to be an Activity.
		if (sp.readInt("appTryNumber")<sizeSet&&Y<date) {
			int tmpe = sp.readInt("appTryNumber");
			tmpe++;
			sp.save("appTryNumber", tmpe);
		}else {
			Toast.makeText(context, "试用次数已用完或已过试用期，请联系开发人员注册", Toast.LENGTH_LONG).show();
			((Activity) context).finish();
		}
	}
}
