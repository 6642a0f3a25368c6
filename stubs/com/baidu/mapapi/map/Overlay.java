// Stand-in for the Baidu map SDK's Overlay: something put on the map by BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class Overlay {
	BaiduMap map;

	/** Takes the overlay off the map that holds it. */
	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
		}
	}
}
