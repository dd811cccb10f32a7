/*
 * Robolectric tests of the Android statistics client against a local StatsServer. They cover
 * flushing by time and data size, keeping refused or invalid batches, round-tripping every event
 * kind, the country fallback, and dropping a corrupt event file. Each test builds its client
 * through client(), which points it at the server over http, sets the flush check delay to -1 and
 * initializes it. Events are handled on the client's own handler thread, so idle() must run before
 * any assertion on the server or on the event file.
 */
package com.quabevik.aqua.homepackbuzz.stats.service.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.AppEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.Event;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.HomepackEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.DeviceEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app.ApkEventBase;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app.ApkInstallEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.transport.EventsSerializedForm;
import com.quabevik.aqua.homepackbuzz.stats.service.client.HomepackbuzzStatsServiceClient.ServerConfiguration;
import com.quabevik.aqua.homepackbuzz.stats.service.client.android.AndroidHomepackbuzzStatsServiceClient.EventFactory;
import com.quabevik.aqua.homepackbuzz.stats.service.client.android.repository.EventRepositoryImpl;
import com.quabevik.homepackutil.android.ReferrerTest;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import statsserver.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class StatsClientTest {

	/**
	 * Set up as a field initializer, so the device settings exist before the server and eventFile
	 * are created. eventFile is the file the tests read back with EventRepositoryImpl to see the
	 * events that were not sent.
	 */
	private final Application app = ReferrerTest.device();
	private final StatsServer server;
	private final File eventFile = new File(app.getCacheDir(), "stats-events.data");

	public StatsClientTest() throws Exception {
		// Port 0 is passed and the real port is read back with getPort(). The id and secret are
		// what a client must present for the server to accept a batch.
		server = new StatsServer(0, "id", "secret");
	}

	@After
	public void stopServer() {
		// Each test instance starts its own server, so each one is stopped here.
		server.stop();
	}

	/** The client that idle() waits for; a field, so that it is not finalized during the test. */
	private AndroidHomepackbuzzStatsServiceClient heldClient;

	private AndroidHomepackbuzzStatsServiceClient client(String secret) {
		AndroidHomepackbuzzStatsServiceClient client = new AndroidHomepackbuzzStatsServiceClient(app);
		heldClient = client;
		// An https port of -1 leaves that port out. With the scheme set to http below, the client
		// uses the server's plain port.
		client.setServerConfiguration(new ServerConfiguration("127.0.0.1", server.getPort(), -1, null));
		client.setDefaultScheme("http");
		client.setClientCredentials("id", secret);
		client.setFlushCheckDelay(-1);
		client.initialize();
		return client;
	}

	/**
	 * Lets the thread of the client that this test holds finish what it was given. Clients that
	 * the test no longer holds may be finalized, and their loopers quit, at any time.
	 */
	private void idle() {
		// The client's handler is private, so it is read by reflection. Idling its looper runs
		// every queued message, including the sends, and the tests assert right after this call.
		Handler handler = ReflectionHelpers.getField(heldClient, "handler");
		shadowOf(handler.getLooper()).idle();
	}

	private void download(AndroidHomepackbuzzStatsServiceClient client) {
		// Homepack 7 with a creation date. oneInvalidEventStopsTheWholeBatch omits the date to
		// build an invalid event.
		client.getEventFactory().newHomepackDownload(7).withDateCreated(new Date()).done();
		idle();
	}

	@Test
	public void nothingIsPostedBeforeTheIntervalUnlessTheFileOutgrowsTheDataSize() {
		// Clearing the preferences drops the backdated lastFlushTime that device() stored, so
		// elapsed time cannot trigger a flush and only the data size can.
		app.getSharedPreferences("stats-client.prefs", 0).edit().clear().commit();
		AndroidHomepackbuzzStatsServiceClient client = client("secret");
		download(client);
		download(client);
		// Both events are stored in the file and none are posted.
		assertEquals(0, server.getEvents().size());
		assertTrue(eventFile.exists());

		// The limit is the file length plus one byte, for example 300 bytes for a 299-byte file.
		// The third event grows the file past it, so all three are posted and the file is removed.
		client.setFlushDataSize(eventFile.length() + 1);
		download(client);
		assertEquals(3, server.getEvents().size());
		assertFalse(eventFile.exists());
	}

	@Test
	public void aRefusedBatchIsKeptForTheNextFlush() {
		// With the wrong secret the server refuses the batch, and the event stays stored.
		AndroidHomepackbuzzStatsServiceClient client = client("wrong");
		download(client);
		assertEquals(0, server.getEvents().size());

		client.setClientCredentials("id", "secret");
		// After the credentials are corrected, the next flush posts the kept event together with
		// the new one: 2 in all.
		download(client);
		assertEquals(2, server.getEvents().size());
	}

	@Test
	public void oneInvalidEventStopsTheWholeBatch() {
		AndroidHomepackbuzzStatsServiceClient client = client("secret");
		// This event has no creation date and is invalid. The valid event that follows goes into
		// the same batch.
		client.getEventFactory().newHomepackDownload(7).done();
		idle();
		download(client);

		// The server takes neither event, and both remain in the file.
		assertEquals(0, server.getEvents().size());
		assertEquals(2, new EventRepositoryImpl(eventFile).getAll().size());
	}

	@Test
	public void everyKindComesBackAsItselfAndOneDeviceSharesOneItem() throws Exception {
		AndroidHomepackbuzzStatsServiceClient client = client("secret");
		// With a flush data size of 0, any stored data exceeds it, so every event is flushed at
		// once.
		client.setFlushDataSize(0);
		EventFactory factory = client.getEventFactory();
		// One builder for each event kind the factory offers. Homepack 7 and the package, version
		// and referrer arguments reappear in the expected descriptions below.
		List<AndroidHomepackbuzzStatsServiceClient.EventBuilder> builders = List.of(
				factory.newHomepackDownload(7),
				factory.newHomepackApkInstall("p", "v", "a=1", 7),
				factory.newHomepackApkApply("p", "v", 7),
				factory.newIconpackApkInstall("ip", "v", "b=2"),
				factory.newHomepackAppAlreadyInstalled(7, "app"),
				factory.newHomepackAppFaked(7, "app"),
				factory.newHomepackAppFakeClick(7, "app"),
				factory.newHomepackAppFakeInstalled(7, "app"),
				factory.newHomepackAppLaunch(7, "app"));
		Date created = new Date(1000);
		for (AndroidHomepackbuzzStatsServiceClient.EventBuilder builder : builders) {
			builder.withDateCreated(created).withUserId(42L).withLanguage(Locale.KOREA).done();
		}
		idle();

		List<String> received = new ArrayList<String>();
		for (Event e : server.getEvents()) {
			received.add(describe(e));
			assertEquals(created, e.getDateCreated());
			assertEquals(Long.valueOf(42), e.getUserId());
			assertEquals(Locale.KOREA, e.getLanguage());
			// "kr" is the network country set in device(). The KOREA locale would give the
			// upper-case "KR".
			assertEquals("kr", e.getCountry());
			// device-1 is the ANDROID_ID that device() writes into the secure settings.
			assertEquals("device-1", ((DeviceEvent)e).getDeviceId());
			assertTrue(((DeviceEvent)e).getDeviceInfo().containsKey("phoneModel"));
		}
		// Sorted because the test makes no assumption about the order of arrival.
		Collections.sort(received);
		assertEquals(List.of(
				"HomepackApkApplyEvent homepack=7 package=p version=v",
				"HomepackApkInstallEvent homepack=7 package=p version=v referer={a=1}",
				"HomepackAppAlreadyInstalledEvent homepack=7 package=app",
				"HomepackAppFakeClickEvent homepack=7 package=app",
				"HomepackAppFakeInstalledEvent homepack=7 package=app",
				"HomepackAppFakedEvent homepack=7 package=app",
				"HomepackAppLaunchEvent homepack=7 package=app",
				"HomepackDownloadEvent homepack=7",
				"IconpackApkInstallEvent package=ip version=v referer={b=2}"), received);

		List<Event> events = new ArrayList<Event>(server.getEvents());
		// All nine events share one device and one user, so they serialize to one item. Giving the
		// first event user 43 splits them into two items.
		assertEquals(1, EventsSerializedForm.serialize(events).getItems().size());
		events.get(0).setUserId(43L);
		assertEquals(2, EventsSerializedForm.serialize(events).getItems().size());
	}

	@Test
	public void withNoNetworkOrSimCountryTheCountryComesFromTheLocale() {
		ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
		// With empty network and SIM country codes, the locale is the only source of a country
		// left.
		telephony.setNetworkCountryIso("");
		telephony.setSimCountryIso("");
		AndroidHomepackbuzzStatsServiceClient client = client("secret");
		client.setFlushDataSize(0);
		download(client);

		assertEquals(Locale.getDefault().getCountry(), server.getEvents().get(0).getCountry());
	}

	/**
	 * Appends, in a fixed order, whatever the event's interfaces and base class expose: homepack
	 * id, package, version and referer map. For example, the APK install built above gives
	 * "HomepackApkInstallEvent homepack=7 package=p version=v referer={a=1}".
	 */
	private static String describe(Event e) {
		StringBuilder s = new StringBuilder(e.getClass().getSimpleName());
		if (e instanceof HomepackEvent) {
			s.append(" homepack=").append(((HomepackEvent)e).getHomepackId());
		}
		if (e instanceof AppEvent) {
			s.append(" package=").append(((AppEvent)e).getPackageName());
		}
		if (e instanceof ApkEventBase) {
			s.append(" version=").append(((ApkEventBase)e).getVersionName());
		}
		if (e instanceof ApkInstallEvent) {
			s.append(" referer=").append(((ApkInstallEvent)e).getReferer());
		}
		return s.toString();
	}

	@Test
	public void aCorruptEventFileIsDropped() throws Exception {
		FileWriter w = new FileWriter(eventFile);
		// Content that cannot be read back as stored events.
		w.write("AAAAAAAA\n");
		w.close();
		EventRepositoryImpl repository = new EventRepositoryImpl(eventFile);
		try {
			// getAll must throw on this file, and the assertion after the catch checks that the
			// file was deleted as well.
			repository.getAll();
			fail();
		} catch (RuntimeException expected) {
		}
		assertFalse(eventFile.exists());
	}
}
