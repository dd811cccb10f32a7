/*
 * Robolectric test that an install-referrer broadcast ends up as one HomepackApkInstallEvent on a
 * local StatsServer. It also provides device(), the shared setup that StatsClientTest uses as
 * well. The stats client finds the server through homepackbuzz.stats.* system properties, which
 * are cleared in finally so later tests see none of them.
 */
package com.quabevik.homepackutil.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app.HomepackApkInstallEvent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import statsserver.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {

	/** Sets what the stats client needs of the device; the last flush was long ago. */
	public static Application device() {
		Application app = RuntimeEnvironment.getApplication();
		// This ANDROID_ID becomes the events' device id, checked as device-1.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("kr");
		// commit() writes synchronously, so the value is stored before any client reads it.
		app.getSharedPreferences("stats-client.prefs", 0).edit().putLong("lastFlushTime", 1L).commit();
		return app;
	}

	/**
	 * Polls every 20 ms for up to 500 rounds, about 10 seconds, because the send happens off the
	 * test thread. It returns without failing and leaves the assertions to report an event that
	 * never arrived.
	 */
	private static void waitFor(StatsServer server, int events) throws InterruptedException {
		for (int i = 0; i < 500 && server.getEvents().size() < events; i++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void installReferrerReachesTheStatisticsServer() throws Exception {
		StatsServer server = new StatsServer(0, "CLIENT_ID_PLACEHOLDER", "CLIENT_SECRET_PLACEHOLDER");
		System.setProperty("homepackbuzz.stats.host", "127.0.0.1");
		System.setProperty("homepackbuzz.stats.port", String.valueOf(server.getPort()));
		System.setProperty("homepackbuzz.stats.scheme", "http");
		try {
			Application app = device();
			long before = System.currentTimeMillis();
			// setPackage limits the broadcast to this app's own receivers.
			app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
					.putExtra("referrer", "utm_source=homepack_play&utm_content=a%20b"));
			// Running the main looper delivers the broadcast, so onReceive is called.
			shadowOf(Looper.getMainLooper()).idle();
			waitFor(server, 1);

			assertEquals(1, server.getEvents().size());
			HomepackApkInstallEvent event = (HomepackApkInstallEvent)server.getEvents().get(0);
			assertEquals("net.daum.buzz.rainbow", event.getPackageName());
			assertEquals("1.0", event.getVersionName());
			assertEquals(Long.valueOf(1001), event.getHomepackId());
			// The referrer string is split on & into key/value pairs with URL-decoded values, so
			// "a%20b" becomes "a b".
			assertEquals(Map.of("utm_source", "homepack_play", "utm_content", "a b"), event.getReferer());
			// The creation date is set on the device no earlier than the moment before the
			// broadcast was sent.
			assertTrue(event.getDateCreated().getTime() >= before);
			assertEquals("kr", event.getCountry());
			assertEquals("device-1", event.getDeviceId());
		} finally {
			System.clearProperty("homepackbuzz.stats.host");
			System.clearProperty("homepackbuzz.stats.port");
			System.clearProperty("homepackbuzz.stats.scheme");
			server.stop();
		}
	}
}
