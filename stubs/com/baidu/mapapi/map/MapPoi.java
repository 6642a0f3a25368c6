// Stand-in for the Baidu map SDK's MapPoi: a place of interest tapped on the map (the stand-in
// map sends no taps).
package com.baidu.mapapi.map;

public class MapPoi {
}
