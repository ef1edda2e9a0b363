package com.nordavik.groupbuyingmanager;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Shadows listed in robolectric.properties, so that the start and every test get them. Those
 * that add nothing let the real TabActivity and TabHost run (Robolectric's own are fake and
 * create no child activity).
 */
public class RealTabShadows {
	@Implements(ActivityGroup.class)
	public static class ShadowRealActivityGroup extends ShadowActivity {
	}

	/**
	 * Extends the ActivityGroup shadow because TabActivity extends ActivityGroup; Robolectric
	 * expects shadow classes to follow the real class hierarchy.
	 */
	@Implements(TabActivity.class)
	public static class ShadowRealTabActivity extends ShadowRealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class ShadowRealTabHost extends ShadowViewGroup {
	}

	/**
	 * TabSpec is shadowed as well, so its real methods work with the real TabHost.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}

	/**
	 * async-http 1.4.4 holds each response handler only weakly until its message is handled, so
	 * a garbage collection in between drops the answer; tests keep it, to be the same each run.
	 */
	@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
	public static class ShadowKeptResponder {
		@RealObject
		private Object realHandler;
		private AsyncHttpResponseHandler responder;

		@Implementation
		@SuppressWarnings("unchecked")
		protected void __constructor__(AsyncHttpResponseHandler responder) {
			// This field holds the responder strongly for as long as the ResponderHandler lives.
			this.responder = responder;
			// A shadowed __constructor__ replaces the real one, so it is run here; without this
			// the real handler's fields stay unset.
			Shadow.invokeConstructor((Class<Object>) realHandler.getClass(), realHandler,
					ClassParameter.from(AsyncHttpResponseHandler.class, responder));
		}
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class ShadowNoSdkSandbox {
		@Implementation
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so no intent started in a test is handled as an SDK sandbox activity.
			return false;
		}
	}
}
