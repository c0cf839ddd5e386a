// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (see AMapLocationClient
// for why a stand-in): an Android Location (latitude, longitude, accuracy, ...) plus the error code
// and text, the kind of fix, and the address and city found for it.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

	public static final int LOCATION_SUCCESS = 0;
	public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
	public static final int ERROR_CODE_FAILURE_SIMULATION_LOCATION = 15;
	/** A fix from the satellites (GPS provider). */
	public static final int LOCATION_TYPE_GPS = 1;

	private final int errorCode;
	private final String errorInfo;
	private final int locationType;
	private final String address;
	private final String city;

	/** A good fix from the GPS provider, with its address and city ("" when not known). */
	AMapLocation(Location fix, String address, String city) {
		super(fix);
		this.errorCode = LOCATION_SUCCESS;
		this.errorInfo = "success";
		this.locationType = LOCATION_TYPE_GPS;
		this.address = address;
		this.city = city;
	}

	/** A failure: no position, the code and the reason. */
	AMapLocation(int errorCode, String errorInfo) {
		super(LocationManager.GPS_PROVIDER);
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
		this.locationType = 0;
		this.address = "";
		this.city = "";
	}

	/** LOCATION_SUCCESS (0) for a fix, else one of the ERROR_CODE_* values. */
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	/** LOCATION_TYPE_GPS for a fix, 0 for an error. */
	public int getLocationType() {
		return locationType;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}
}
