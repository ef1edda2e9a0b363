/*
 * Launches the activity the manifest marks as launcher, with the app aimed at a PlatformServer,
 * and prints what appears on screen. start prints the server URL, the activity and its header,
 * then print walks the view tree. The test asserts nothing and stops the server at the end.
 */
package com.nordavik.groupbuyingmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordavik.groupbuyingmanager.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.PlatformServer;

/** Starts the app: the server's stand-in, the app pointed at it, the launcher activity shown. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		PlatformServer server = new PlatformServer();
		server.pointAt(Constants.class);
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The launcher class is looked up by name, so this test keeps working if another activity
		// becomes the launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		// setup takes the activity through create, start and resume, so its layout is in place
		// before it is read.
		Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("server: " + server.baseUrl());
		System.out.println("activity: " + activity.getClass().getName());
		System.out.println("header: " + ((TextView) activity.findViewById(R.id.window_head_name)).getText());
		print(activity.getWindow().getDecorView());
		server.stop();
	}

	private static void print(View view) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and text fields are TextViews too, and an empty one shows its hint in
		// parentheses.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println("  " + text.getClass().getSimpleName() + ": " + text.getText()
					+ (text.getText().length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : ""));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
