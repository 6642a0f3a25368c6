// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon for the map (a drawable resource id).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

	BitmapDescriptor() {
	}

	/** Frees the icon; the stand-in holds no bitmap. */
	public void recycle() {
	}
}
