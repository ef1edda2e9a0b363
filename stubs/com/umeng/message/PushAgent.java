/*
 * Stand-in for Umeng's push service: registering gives the device one registration id, kept in
 * the app's preferences; no message is ever pushed.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
	static final String PREFS = "umeng_push";
	static final String KEY_ID = "registration_id";
	private static PushAgent instance;
	private final Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void enable() {
		enable(null);
	}

	/** Registers the device once; the callback is told its id. */
	public void enable(IUmengRegisterCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (getRegistrationId().isEmpty()) {
			prefs.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "")).commit();
		}
		// Told at once here; Umeng's SDK tells it later, after registering.
		if (callback != null) {
			callback.onRegistered(getRegistrationId());
		}
	}

	public void onAppStart() {
	}

	public String getRegistrationId() {
		return UmengRegistrar.getRegistrationId(context);
	}
}
