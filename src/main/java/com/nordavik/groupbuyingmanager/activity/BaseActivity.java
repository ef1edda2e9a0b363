package com.nordavik.groupbuyingmanager.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nordavik.groupbuyingmanager.father.PictureActivity;

/**
 * 基础界面: the progress dialog and the header's back button come from PictureActivity.
 */
public class BaseActivity extends PictureActivity {

	/**
	 * 是否有可用网络; shows nothing, the caller gives its own hint.
	 */
	public boolean isNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so the null check has to
		// come before isAvailable; both cases give false.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
}
