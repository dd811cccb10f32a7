/*
 * Sends a homepack APK install event with its referrer through a stats service client. The
 * constructor builds the client and configures server address, credentials, scheme, flush timing
 * and event directory from system properties and fixed values, then initializes it. sendReferrer
 * builds and finishes one event per call.
 */
package com.quabevik.homepackutil.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quabevik.aqua.homepackbuzz.stats.service.client.HomepackbuzzStatsServiceClient;
import com.quabevik.aqua.homepackbuzz.stats.service.client.android.AndroidHomepackbuzzStatsServiceClient;

import java.util.Date;

public class ReferrerSender {
	private final static boolean DEBUG = true; 
	private static final String TAG = "HomepackApkReferrer";
    
    private final Context context;

	private AndroidHomepackbuzzStatsServiceClient serviceClient;
    
    public ReferrerSender(Context context) {
        this.context = context;
        serviceClient = new AndroidHomepackbuzzStatsServiceClient(context);
		setupServiceConfiguration(serviceClient);
    }
   
	/**
	 * Setup runs only when the host is non-empty; the host property defaults to a fixed name, so
	 * setup is skipped only if the property is set to an empty string.
	 */
	private void setupServiceConfiguration(AndroidHomepackbuzzStatsServiceClient serviceClient) {
		int port = 80;
		int sslPort = -1;
		String host = System.getProperty("homepackbuzz.stats.host", "stats.analytics.example");
		String portString = System.getProperty("homepackbuzz.stats.port", "");
		String sslPortString = "";
		String contextPath = "";
		String clientId = "CLIENT_ID_PLACEHOLDER";
		String clientSecret = "CLIENT_SECRET_PLACEHOLDER";
		String flushIntervalString = "";
		String flushCheckDelayString = "";
		if (!TextUtils.isEmpty(host)) {
		    // An empty port property yields -1 rather than keeping 80; a value such as 8080 is
		    // parsed, and a non-numeric value throws NumberFormatException out of the constructor.
		    if (!TextUtils.isEmpty(portString))
		        port = Integer.valueOf(portString);
		    else
		        port = -1;
		    
		    if (!TextUtils.isEmpty(sslPortString))
		        sslPort = Integer.valueOf(sslPortString);
		    
		    if (TextUtils.isEmpty(contextPath))
		        contextPath = null;
		    
		    HomepackbuzzStatsServiceClient.ServerConfiguration serverConfig = new HomepackbuzzStatsServiceClient.ServerConfiguration(host, port, sslPort, contextPath);
		    serviceClient.setServerConfiguration(serverConfig);
		    serviceClient.setClientCredentials(clientId, clientSecret);
		    // The scheme property falls back to the client's own default.
		    serviceClient.setDefaultScheme(System.getProperty("homepackbuzz.stats.scheme", serviceClient.getDefaultScheme()));
	
		    if (!TextUtils.isEmpty(flushIntervalString))
		        serviceClient.setFlushInterval(Long.valueOf(flushIntervalString));
	
		    if (!TextUtils.isEmpty(flushCheckDelayString)) 
		        serviceClient.setFlushCheckDelay(Long.valueOf(flushCheckDelayString));                                            
	        // set event data directory
	        serviceClient.setEventDataDirectory(context.getExternalCacheDir());
	        // initialize service client
	        this.serviceClient.initialize();
		}
	}
	   
    public void sendReferrer(String homepackAPKPackageName, String versionName, String homepackIdString, String referrer) {
		if (DEBUG) {
			Log.d(TAG, "newHomepackApply,  : id : " + homepackIdString
					+ ", packageName : " + homepackAPKPackageName
					+ " homepackId : " + homepackIdString);
		}

		// A null referrer is replaced by a fixed string and a null ID becomes 0; a non-numeric ID
		// throws inside the try, so no event is built and the error is only logged.
		referrer = referrer == null ? "referrer test" : referrer;
		long homepackId = 0;
		try {
			if (homepackIdString != null) {
				homepackId = Long.valueOf(homepackIdString);
			}

			AndroidHomepackbuzzStatsServiceClient.EventBuilder eventBuilder = this.serviceClient.getEventFactory().newHomepackApkInstall(homepackAPKPackageName, versionName, referrer, homepackId)
					.withDateCreated(new Date());
			eventBuilder.done();
			if (DEBUG) {
				Log.d(TAG, "done!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
}
