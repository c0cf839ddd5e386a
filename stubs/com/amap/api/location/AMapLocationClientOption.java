// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption (see
// AMapLocationClient for why a stand-in): how AMapLocationClient locates.
package com.amap.api.location;

import android.location.LocationManager;

public class AMapLocationClientOption {

	/** Where fixes come from: Device_Sensors = the satellites only (Android's GPS provider). */
	public enum AMapLocationMode {
		Device_Sensors(LocationManager.GPS_PROVIDER);

		final String provider;

		AMapLocationMode(String provider) {
			this.provider = provider;
		}
	}

	AMapLocationMode locationMode = AMapLocationMode.Device_Sensors;
	boolean needAddress = true;
	boolean onceLocation;
	boolean wifiActiveScan = true;
	boolean mockEnable;
	/** Milliseconds: fixes reach the listener at most once per interval. */
	long interval = 2000;

	public void setLocationMode(AMapLocationMode locationMode) {
		this.locationMode = locationMode;
	}

	/** Look up the address and city of each fix (through Android's Geocoder). */
	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/** Stop after the first fix. */
	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	/** Kept; it matters only to Wi-Fi positioning, which Device_Sensors does not use. */
	public void setWifiActiveScan(boolean wifiActiveScan) {
		this.wifiActiveScan = wifiActiveScan;
	}

	/** false: fixes from a mock provider are refused (ERROR_CODE_FAILURE_SIMULATION_LOCATION). */
	public void setMockEnable(boolean mockEnable) {
		this.mockEnable = mockEnable;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}
}
