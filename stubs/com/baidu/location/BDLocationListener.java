/*
 * Stand-in for Baidu's location service (see LocationClient): told each fix.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
