// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient. The SDK is served
// (com.amap.api:location), but under Robolectric it gives the app no fix: 6.5.1 declares
// "throws Exception" on the constructor, which MainActivity does not catch, and throws there unless
// updatePrivacyShow/updatePrivacyAgree were called, which the app never does; 5.5.0 (no such gate,
// API as the app calls it) refuses every fix fed through Android's LocationManager as
// mocked (error 15, with the app's setMockEnable(false)), times on its own threads in wall-clock
// time and needs its maker's servers for addresses. This stand-in hands on the fixes of Android's
// LocationManager (the provider of the option's mode) to the listener, at most one per interval,
// with the address and city that Android's Geocoder gives for them.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

	private final Context context;
	/** One per client, so that a test can give it addresses (ShadowGeocoder.setFromLocation). */
	private final Geocoder geocoder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;
	private boolean started;
	/** The newest fix not yet handed on, and when (elapsed realtime) the last one was. */
	private Location pending;
	private long lastDelivered = -1;

	private final LocationListener fixes = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			pending = location;
			handler.removeCallbacks(deliver);
			long wait = lastDelivered < 0 ? 0 : lastDelivered + option.interval - SystemClock.elapsedRealtime();
			if (wait <= 0) {
				deliver.run();
			} else {
				handler.postDelayed(deliver, wait);
			}
		}
	};

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			Location fix = pending;
			pending = null;
			if (fix == null || !started) {
				return;
			}
			lastDelivered = SystemClock.elapsedRealtime();
			if (!option.mockEnable && fix.isFromMockProvider()) {
				tell(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_SIMULATION_LOCATION,
						"位置来自模拟定位，已拒绝（可在option中允许模拟定位）"));
				return;
			}
			String address = "";
			String city = "";
			if (option.needAddress) {
				Address found = lookUp(fix);
				if (found != null) {
					address = describe(found);
					city = found.getLocality() != null ? found.getLocality() : "";
				}
			}
			if (option.onceLocation) {
				stopLocation();
			}
			tell(new AMapLocation(fix, address, city));
		}
	};

	public AMapLocationClient(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Context参数不能为null");
		}
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.geocoder = new Geocoder(this.context);
	}

	/** Takes effect at once; while started, the new mode and interval are asked of Android anew. */
	public void setLocationOption(AMapLocationClientOption option) {
		if (option == null) {
			throw new IllegalArgumentException("LocationManagerOption参数不能为null");
		}
		this.option = option;
		if (started) {
			stopLocation();
			startLocation();
		}
	}

	/** Who is told of fixes; null: fixes go on being taken but nobody is told. */
	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Asks Android's LocationManager for fixes of the mode's provider. Without the location
	 * permission the listener is told ERROR_CODE_FAILURE_LOCATION_PERMISSION and nothing starts.
	 */
	public void startLocation() {
		if (started) {
			return;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Every fix is taken (no minimum time): the newest one is handed on once per interval.
			lm.requestLocationUpdates(option.locationMode.provider, 0L, 0f, fixes, Looper.getMainLooper());
		} catch (SecurityException e) {
			tell(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
			return;
		}
		started = true;
		lastDelivered = -1;
	}

	public void stopLocation() {
		if (!started) {
			return;
		}
		started = false;
		pending = null;
		handler.removeCallbacks(deliver);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		lm.removeUpdates(fixes);
	}

	private void tell(AMapLocation location) {
		if (listener != null) {
			listener.onLocationChanged(location);
		}
	}

	/**
	 * The first address Android's Geocoder gives for the fix; null when it gives none. Asked on the
	 * main thread, as fixes are handed on there.
	 */
	private Address lookUp(Location fix) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			return found == null || found.isEmpty() ? null : found.get(0);
		} catch (IOException e) {
			return null;
		}
	}

	/** The address's first line, or else its parts from province down to street and number. */
	private static String describe(Address a) {
		if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
			return a.getAddressLine(0);
		}
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { a.getAdminArea(), a.getLocality(), a.getSubLocality(),
				a.getThoroughfare(), a.getSubThoroughfare() }) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}
}
