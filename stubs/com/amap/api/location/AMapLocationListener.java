// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (see
// AMapLocationClient for why a stand-in): told of each fix or error.
package com.amap.api.location;

public interface AMapLocationListener {

	void onLocationChanged(AMapLocation amapLocation);
}
