// Stand-in for the Baidu location SDK's LocationClientOption: the settings of a LocationClient.
// Only whether address text is wanted changes what the stand-in reports.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean needAddress;

	/** "all" asks for the address with the position. */
	public void setAddrType(String addrType) {
		if ("all".equals(addrType)) {
			needAddress = true;
		}
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		needAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setScanSpan(int scanSpanMillis) {
	}
}
