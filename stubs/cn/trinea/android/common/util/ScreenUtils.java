/*
 * Stand-in for the trinea common library's screen helper.
 */
package cn.trinea.android.common.util;

import android.content.Context;

public class ScreenUtils {
	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
