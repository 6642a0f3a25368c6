// Stand-in for the Baidu map SDK's Overlay: something put on the map by BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
