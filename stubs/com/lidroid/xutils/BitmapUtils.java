/*
 * Stand-in for xUtils' BitmapUtils: display hands on to Universal Image Loader.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

	public BitmapUtils(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/** uri: a web address, or a file path on the device. */
	public void display(ImageView view, String uri) {
		ImageLoader.getInstance().displayImage(uri.startsWith("/") ? "file://" + uri : uri, view);
	}
}
