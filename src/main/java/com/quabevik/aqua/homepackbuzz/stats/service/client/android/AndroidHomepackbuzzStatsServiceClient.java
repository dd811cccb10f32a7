/*
 * Buffers events on the device and sends them in batches. addEvents hands each batch to one
 * background HandlerThread, which appends it to a file-backed repository and then decides whether
 * to flush. A flush sends everything stored through the inherited REST path and then clears the
 * store. It happens when the time since the last flush, kept in shared preferences, exceeds
 * flushInterval, or when the stored data exceeds flushDataSize. A self-rescheduling checker
 * repeats that test every flushCheckDelay. The event factory creates device events prefilled with
 * country, Android ID and display and build details, and its builders queue those events on
 * done().
 */
package com.quabevik.aqua.homepackbuzz.stats.service.client.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.quabevik.aqua.homepackbuzz.stats.domain.event.Event;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.DeviceEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app.HomepackApkApplyEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app.HomepackApkInstallEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.app.IconpackApkInstallEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.HomepackDownloadEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app.HomepackAppAlreadyInstalledEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app.HomepackAppFakeClickEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app.HomepackAppFakeInstalledEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app.HomepackAppFakedEvent;
import com.quabevik.aqua.homepackbuzz.stats.domain.event.device.homepack.app.HomepackAppLaunchEvent;
import com.quabevik.aqua.homepackbuzz.stats.service.client.RestTemplateHomepackbuzzStatsServiceClient;
import com.quabevik.aqua.homepackbuzz.stats.service.client.android.repository.EventRepository;
import com.quabevik.aqua.homepackbuzz.stats.service.client.android.repository.EventRepositoryImpl;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.springframework.util.Base64Utils;

public class AndroidHomepackbuzzStatsServiceClient extends RestTemplateHomepackbuzzStatsServiceClient {

    public static final String DEFAULT_EVENT_DATA_FILENAME = "stats-events.data";

    public static final String DEFAULT_PREFS_FILENAME = "stats-client.prefs";

    public static final long DEFAULT_FLUSH_INTERVAL = 1000L * 60 * 60; // 1 hour

    public static final long DEFAULT_FLUSH_CHECK_DELAY = 1000L * 60 * 60; // 1 hour

    public static final long DEFAULT_FLUSH_DATA_SIZE = 1024L * 1024; // 1 MB

    private static final String PREFS_KEY_LAST_FLUSH_TIME = "lastFlushTime";

    private final Context context;

    private final TelephonyManager telephonyManager;

    private final EventFactory eventFactory;

    private EventRepository eventRepository;

    private SharedPreferences prefs;

    /**
     * Null means initialize puts the repository file in the application cache directory.
     */
    private File eventDataDirectory = null;

    private String eventDataFilename = DEFAULT_EVENT_DATA_FILENAME;

    private String preferenceFilename = DEFAULT_PREFS_FILENAME;

    private long flushInterval = DEFAULT_FLUSH_INTERVAL;

    /**
     * Milliseconds between checker runs. A negative value set before initialize means the checker
     * is never posted, and zero or more starts it at once.
     */
    private long flushCheckDelay = DEFAULT_FLUSH_CHECK_DELAY;

    private long flushDataSize = DEFAULT_FLUSH_DATA_SIZE;

    /**
     * Created by initialize and cleared by terminate. All repository access and flushing run on
     * this one thread, so adds and flushes never interleave.
     */
    private HandlerThread handlerThread;

    private Handler handler;

    private FlushChecker flushChecker;

    @Override
    protected String base64Encode(byte[] data) {
        return Base64Utils.encodeToString(data);
    }

    public AndroidHomepackbuzzStatsServiceClient(Context context) {
        this.context = context;
        this.eventFactory = new EventFactoryImpl();
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public EventFactory getEventFactory() {
        return eventFactory;
    }

    public File getEventDataDirectory() {
        return eventDataDirectory;
    }

    public void setEventDataDirectory(File eventDataDirectory) {
        this.eventDataDirectory = eventDataDirectory;
    }

    public String getEventDataFilename() {
        return eventDataFilename;
    }

    public void setEventDataFilename(String eventDataFilename) {
        this.eventDataFilename = eventDataFilename;
    }

    public String getPreferenceFilename() {
        return preferenceFilename;
    }

    public void setPreferenceFilename(String preferenceFilename) {
        this.preferenceFilename = preferenceFilename;
    }

    public long getFlushInterval() {
        return flushInterval;
    }

    public void setFlushInterval(long flushInterval) {
        this.flushInterval = flushInterval;
    }

    public long getFlushCheckDelay() {
        return flushCheckDelay;
    }

    public void setFlushCheckDelay(long flushCheckDelay) {
        this.flushCheckDelay = flushCheckDelay;
    }

    public long getFlushDataSize() {
        return flushDataSize;
    }

    public void setFlushDataSize(long flushDataSize) {
        this.flushDataSize = flushDataSize;
    }

    /**
     * Each part is created only while it is still null, so repeated calls do little. The
     * directory, the file names and the check delay therefore take effect only if they are set
     * before the first call, which addEvents makes. Example: with no directory set, events are
     * stored in stats-events.data under the cache directory.
     */
    public void initialize() {
        if(eventRepository == null) {
            File dir = eventDataDirectory;
            if(dir == null) {
                dir = context.getCacheDir();
            }
            eventRepository = new EventRepositoryImpl(new File(dir, eventDataFilename));
        }
        if(prefs == null) {
            prefs = context.getSharedPreferences(preferenceFilename, Context.MODE_PRIVATE);
        }

        if(handlerThread == null) {
            handlerThread = new HandlerThread(AndroidHomepackbuzzStatsServiceClient.class.getSimpleName() + ".thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());

            flushChecker = new FlushChecker();
            if(flushCheckDelay >= 0) {
                handler.post(flushChecker);
            }

        }

    }

    /**
     * Removes only checker runs that are still pending; flush jobs it has already queued still
     * run. A later initialize does not restart the checker while the thread exists.
     */
    public void stopFlushChecking() {
        if(handler != null) {
            handler.removeCallbacks(flushChecker);
        }
    }

    /**
     * Quits the looper and clears handler and handlerThread, so a later initialize, as addEvents
     * calls it, starts a new thread.
     */
    public void terminate() {
        if(handler != null) {
            handler.getLooper().quit();
            handler = null;
            handlerThread = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        terminate();
        super.finalize();
    }

    @Override
    public void addEvents(final Collection<Event> events) {
        // Creates the thread, the store and the preferences on the first call, or again after
        // terminate.
        initialize();

        if(eventRepository == null) {
            eventRepository = new EventRepositoryImpl(new File(context.getFilesDir(), eventDataFilename));
        }
        // The caller returns at once. The batch is stored later on the background thread, in
        // posting order, and the given collection is read only then. Nothing is validated until a
        // flush sends it.
        handler.post(new Runnable() {
            public void run() {
                addEventsInBackground(events);
            }
        });
    }

    private void postEventsInBackground(Collection<Event> events) {
        // Runs the inherited validation, serialization and HTTP post synchronously on the
        // background thread, so network work stays off the caller's thread.
        super.addEvents(events);
    }

    private long getLastFlushTime() {
        // -1 marks that no time is stored yet. The first read stores the current time, so
        // time-based flushing first fires a full interval after the first check, not at once.
        long time = prefs.getLong(PREFS_KEY_LAST_FLUSH_TIME, -1L);
        if(time == -1L) {
            time = System.currentTimeMillis();
            setLastFlushTime(time);
        }

        return time;
    }

    private void setLastFlushTime(long time) {
        prefs.edit().putLong(PREFS_KEY_LAST_FLUSH_TIME, time).apply();
    }

    private void addEventsInBackground(Collection<Event> events) {
        try {
            // Events from a failed write are not kept, but the flush check still runs.
            eventRepository.add(events);
        } catch(Throwable e) {
            // ignore
        }

        flushIfNeededInBackground();
    }

    private void flushIfNeededInBackground() {
        try {
            long now = System.currentTimeMillis();
            // Example with the defaults: with the last flush at 0, a check at 3,600,001 ms flushes
            // on time, while one at 3,600,000 does not unless the stored data exceeds 1,048,576.
            // Both comparisons are strict.
            if (now - getLastFlushTime() > flushInterval || eventRepository.getDataSize() > flushDataSize) {
                Collection<Event> events = eventRepository.getAll();
                postEventsInBackground(events);

                // Clearing and stamping happen only after the post returns normally. Any
                // exception, including a validation failure, leaves the events stored and the time
                // unchanged, so the next check sends them again. No add can slip in between getAll
                // and clear, because both run on the handler thread.
                eventRepository.clear();
                setLastFlushTime(now);
            }
        } catch(Exception ignore) {

        }
    }

    /**
     * Each method returns a builder whose event already holds country, device ID and device info.
     * The event is queued only when done() is called on that builder.
     */
    public interface EventFactory {

        EventBuilder newHomepackDownload(long homepackId);

        EventBuilder newHomepackApkInstall(String packageName, String versionName, String refererString, long homepackId);

        EventBuilder newHomepackApkApply(String packageName, String versionName, long homepackId);

        EventBuilder newIconpackApkInstall(String packageName, String versionName, String refererString);

        EventBuilder newHomepackAppAlreadyInstalled(long homepackId, String packageName);

        EventBuilder newHomepackAppFaked(long homepackId, String packageName);

        EventBuilder newHomepackAppFakeClick(long homepackId, String packageName);

        EventBuilder newHomepackAppFakeInstalled(long homepackId, String packageName);

        EventBuilder newHomepackAppLaunch(long homepackId, String packageName);

    }

    /**
     * Each setter changes the wrapped event and returns the same builder. done() queues the event
     * at most once.
     */
    public interface EventBuilder {

        EventBuilder withUserId(Long userId);

        EventBuilder withDateCreated(Date dateCreated);

        EventBuilder withCountry(String country);

        EventBuilder withLanguage(Locale language);

        EventBuilder withDeviceId(String deviceId);

        EventBuilder withDeviceInfo(Map<String, String> deviceInfo);

        void done();

    }

    private class EventFactoryImpl implements EventFactory {

        /**
         * Device fields are filled when the event is created, before any builder call, so later
         * builder calls override them. The country fallback reads the event's language at this
         * point, so calling withLanguage afterwards does not change the derived country.
         */
        private EventBuilder build(DeviceEvent e) {
            Locale language = e.getLanguage();

            String country = telephonyManager.getNetworkCountryIso();
            // Country comes from the network first, then the SIM, then the event's locale, or the
            // device's default locale when the event has none. A lookup that finds no country
            // returns null or an empty string.
            if (country == null || country.length() == 0) {
                country = telephonyManager.getSimCountryIso();
            }
            if (country == null || country.length() == 0) {
                country = (language != null ? language : Locale.getDefault()).getCountry();
            }
            e.setCountry(country);

            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // The Android ID becomes the device ID that validation requires of every device event.
            e.setDeviceId(androidId);

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int displayWidth = displayMetrics.widthPixels;
            int displayHeight = displayMetrics.heightPixels;
            String androidVersion = Build.VERSION.RELEASE;
            String phoneModel = Build.MODEL;

            // All values are stored as strings. withDeviceInfo later replaces any of these four
            // keys that its map also contains.
            e.getDeviceInfo().put("displayWidth", String.valueOf(displayWidth));
            e.getDeviceInfo().put("displayHeight", String.valueOf(displayHeight));
            e.getDeviceInfo().put("androidVersion", androidVersion);
            e.getDeviceInfo().put("phoneModel", phoneModel);

            return new EventBuilderImpl(e);
        }

        @Override
        public EventBuilder newHomepackDownload(long homepackId) {
            return build(new HomepackDownloadEvent(homepackId));
        }

        @Override
        public EventBuilder newHomepackApkInstall(String packageName, String versionName, String refererString, long homepackId) {
            return build(new HomepackApkInstallEvent(packageName, versionName, refererString, homepackId));
        }

        @Override
        public EventBuilder newHomepackApkApply(String packageName, String versionName, long homepackId) {
            return build(new HomepackApkApplyEvent(packageName, versionName, homepackId));
        }

        @Override
        public EventBuilder newIconpackApkInstall(String packageName, String versionName, String refererString) {
            return build(new IconpackApkInstallEvent(packageName, versionName, refererString));
        }

        @Override
        public EventBuilder newHomepackAppAlreadyInstalled(long homepackId, String packageName) {
            return build(new HomepackAppAlreadyInstalledEvent(homepackId, packageName));
        }

        @Override
        public EventBuilder newHomepackAppFaked(long homepackId, String packageName) {
            return build(new HomepackAppFakedEvent(homepackId, packageName));
        }

        @Override
        public EventBuilder newHomepackAppFakeClick(long homepackId, String packageName) {
            return build(new HomepackAppFakeClickEvent(homepackId, packageName));
        }

        @Override
        public EventBuilder newHomepackAppFakeInstalled(long homepackId, String packageName) {
            return build(new HomepackAppFakeInstalledEvent(homepackId, packageName));
        }

        @Override
        public EventBuilder newHomepackAppLaunch(long homepackId, String packageName) {
            return build(new HomepackAppLaunchEvent(homepackId, packageName));
        }

    }

    private class EventBuilderImpl implements EventBuilder {

        private final DeviceEvent e;

        /**
         * Guards done() so the event is added only once, even if done() is called again or
         * finalize runs later.
         */
        private boolean finalized = false;

        private EventBuilderImpl(DeviceEvent e) {
            this.e = e;
        }

        @Override
        public EventBuilder withUserId(Long userId) {
            e.setUserId(userId);
            return this;
        }

        @Override
        public EventBuilder withDateCreated(Date dateCreated) {
            e.setDateCreated(dateCreated);
            return this;
        }

        @Override
        public EventBuilder withCountry(String country) {
            e.setCountry(country);
            return this;
        }

        @Override
        public EventBuilder withLanguage(Locale locale) {
            e.setLanguage(locale);
            return this;
        }

        @Override
        public EventBuilder withDeviceId(String deviceId) {
            e.setDeviceId(deviceId);
            return this;
        }

        @Override
        public EventBuilder withDeviceInfo(Map<String, String> deviceInfo) {
            e.getDeviceInfo().putAll(deviceInfo);
            return this;
        }

        @Override
        public void done() {
            if(!finalized) {
                // addEvent goes through this client's addEvents, so the event is queued for the
                // background thread. A validation failure shows up only at flush time.
                addEvent(e);
                finalized = true;
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // A builder that is collected without a call to done() still has its event queued.
            done();
            super.finalize();
        }

    }

    private class FlushChecker implements Runnable {

        @Override
        public void run() {
            // Runs on the handler thread but queues the flush instead of calling it here, so the
            // flush runs after any adds already waiting in the queue.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    flushIfNeededInBackground();
                }
            });
            // Reschedules itself, so with the default delay the test runs once an hour until
            // stopFlushChecking or terminate ends the cycle.
            handler.postDelayed(this, flushCheckDelay);
        }

    }

}
