// Stand-in for a point of interest of the map SDK's location result: a place near the position.
package com.tencent.map.geolocation;

public interface TencentPoi {
	String getName();
}
