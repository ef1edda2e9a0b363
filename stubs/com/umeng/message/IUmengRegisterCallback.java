/*
 * Stand-in for Umeng's push service (see PushAgent): told the device's registration id.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
