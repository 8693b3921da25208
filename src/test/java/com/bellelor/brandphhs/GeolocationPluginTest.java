/*
 * Tests the geolocation plugin registered as Geolocation through the PluginPage rule. feed builds
 * a Location and pushes it through Robolectric's shadow LocationManager to whatever listeners the
 * page's activity has registered. A getLocation call is answered by the first fix that arrives or,
 * failing that, by an error after 30 seconds of looper time. A watch receives each later fix until
 * clearWatch, which is checked by seeing that no further answer is loaded into the page.
 */
package com.bellelor.brandphhs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** YumGeoBroker, registered as Geolocation: one AMap fix for getLocation, Cordova's listeners for watches. */
@RunWith(RobolectricTestRunner.class)
public class GeolocationPluginTest {
	@Rule
	public final PluginPage page = new PluginPage();

	/**
	 * Both wall-clock time and elapsed realtime are set to now, so the fix carries a current
	 * timestamp in each clock.
	 */
	private void feed(double latitude, double longitude) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// The LocationManager comes from the page's activity, the same service the plugin
		// registers its listeners on.
		shadowOf((LocationManager) page.main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	@Test
	public void getLocationAnswersTheFixThatArrives() throws Exception {
		// The request is made first, so the fix fed next reaches a listener that is already
		// waiting.
		String id = page.exec("Geolocation", "getLocation", "[]");
		feed(31.23, 121.47);
		JSONObject position = page.answer(id);
		assertTrue(page.ok);
		// A tolerance of 1e-9 allows for the coordinates going through JSON as doubles.
		assertEquals(31.23, position.getDouble("latitude"), 1e-9);
		assertEquals(121.47, position.getDouble("longitude"), 1e-9);
	}

	@Test
	public void getLocationFailsWhenNoFixArrivesWithinThirtySeconds() throws Exception {
		String id = page.exec("Geolocation", "getLocation", "[]");
		// After 29 simulated seconds no answer has reached the page, since answers arrive as
		// loaded URLs containing the callback id.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertFalse(shadowOf(page.main.appView()).getLastLoadedUrl().contains(id));
		// One more second reaches the 30-second limit, and the failure answer is delivered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		JSONObject failure = page.answer(id);
		assertFalse(page.ok);
		assertEquals("location fail", failure.getString("message"));
	}

	@Test
	public void aWatchGetsEachFixUntilItIsCleared() throws Exception {
		// The arguments are the watch id 'w1' and false; clearWatch below uses the same id.
		String watch = page.exec("Geolocation", "addWatch", "['w1',false]");
		feed(22.5, 114.1);
		assertEquals(22.5, page.answer(watch).getDouble("latitude"), 1e-9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));	// the listener's 2 s between fixes
		feed(22.6, 114.1);
		assertEquals(22.6, page.answer(watch).getDouble("latitude"), 1e-9);
		page.exec("Geolocation", "clearWatch", "['w1']");
		// The last loaded URL is recorded after clearing, so any answer for the next fix would
		// change it.
		String before = shadowOf(page.main.appView()).getLastLoadedUrl();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		feed(22.7, 114.1);
		shadowOf(Looper.getMainLooper()).idle();
		// The URL is unchanged, which shows the cleared watch sent nothing for the fix at 22.7.
		assertEquals(before, shadowOf(page.main.appView()).getLastLoadedUrl());
	}
}
