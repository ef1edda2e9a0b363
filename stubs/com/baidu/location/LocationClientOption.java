/*
 * Stand-in for Baidu's location service (see LocationClient): the options the app sets. This
 * stand-in always answers once, with the address, in Android's coordinates.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Fixes are in Android's coordinates whatever the type. */
	public void setCoorType(String coorType) {
	}

	/** start() always answers once. */
	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
