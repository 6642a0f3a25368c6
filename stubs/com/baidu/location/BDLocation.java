// Stand-in for the Baidu location SDK's BDLocation: one position report of the LocationClient
// stand-in (a fix of type TypeNetWorkLocation, or a report that no fix could be had).
package com.baidu.location;

public class BDLocation {
	/** A fix found through the network. */
	public static final int TypeNetWorkLocation = 161;
	/** A fix found by GPS. */
	public static final int TypeGpsLocation = 61;
	/** No fix could be had. */
	public static final int TypeCriteriaException = 62;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String addrStr;

	BDLocation(int locType, double latitude, double longitude, String city, String addrStr) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres; the stand-in's fixes carry none. */
	public float getRadius() {
		return 0f;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
