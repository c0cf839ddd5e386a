/*
 * Checks that connectivity broadcasts reach the listener set on JBNetStateService. A connected
 * Wi-Fi network should produce OnConnected with its type name, and no active network should
 * produce OnDisconnect, in that order.
 */
package com.example.jlib2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class JBNetStateServiceTest {

	@Test
	public void connectivityChangesReachTheListener() {
		final List<String> events = new ArrayList<String>();
		// The test relies on the created service to pass the broadcasts below on to the static
		// listener.
		Robolectric.buildService(JBNetStateService.class).create();
		JBNetStateService.setOnNetworkEvent(new INetworkChangedEventLister() {
			public void OnConnected(String netType) { events.add(netType); }
			public void OnDisconnect() { events.add("off"); }
		});
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The first round reports a connected Wi-Fi network; null in the second round means there
		// is no active network.
		for (NetworkInfo info : new NetworkInfo[] { wifi, null }) {
			shadowOf(cm).setActiveNetworkInfo(info);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			// Idling runs the queued broadcast before the next network state is set, so each state
			// is seen on its own.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Exactly one event per broadcast, in the order the states were sent.
		assertEquals(Arrays.asList(wifi.getTypeName(), "off"), events);
	}
}
