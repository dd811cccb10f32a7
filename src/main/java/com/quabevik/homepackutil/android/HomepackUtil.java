/*
 * Resolves the locale-specific homepack asset folder, reads the homepack ID and homepack XML from
 * it, and builds intents that query, apply or download the launcher. The folder chosen by
 * findHomepackAssetFolderPath feeds getHomepackId, which feeds createHomepackApplyIntent. As a
 * result, querying importable launchers and applying a homepack both read assets on every call.
 * Activities are started through startActivitySafely, which turns any launch exception into a
 * false result.
 */
package com.quabevik.homepackutil.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.quabevik.aqua.homepackxml.XHomepack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HomepackUtil {
	public static enum MarketKind {
		PLAYSTORE, TSTORE
	}
	
	private static final String HOMEPACK_PATH_DELIMITER = "_";
	private static final String HOMEPACK_DIR = "homepack";
	
	/**
	 * Action of the apply intent; getHomepackImportableLaunchers lists the activities that handle
	 * it, and applyHomepackToBuzzLauncher starts it.
	 */
	private static final String HOMEPACK_IMPORT_ACTION = "com.quabevik.aqua.launcher.home.intent.action.IMPORT_HOMEPACK_APK";
	
	private Context context;
	private PackageManager pm;
	
	public HomepackUtil(Context context) {
		this.context = context;
		this.pm = context.getPackageManager();
	}
	
	private Intent createHomepackApplyIntent() {
		Intent intent = new Intent(HOMEPACK_IMPORT_ACTION);
		intent.putExtra("packageName", context.getPackageName());
		intent.putExtra("homepackId", this.getHomepackId());
		return intent;
	}
	
	/**
	 * Uppercases with Locale.ENGLISH so the result does not depend on the device language's case
	 * rules; an empty country is returned unchanged.
	 */
	public String getCountry()
	{
		String country = Locale.getDefault().getCountry();
		if (!TextUtils.isEmpty(country))
			country = country.toUpperCase(Locale.ENGLISH);
		return country;
	}
	
	public List<ResolveInfo> getHomepackImportableLaunchers() {
		Intent intent = createHomepackApplyIntent();
		return pm.queryIntentActivities(intent, 0);
	}
	
	/**
	 * @see HomepackUtil#findHomepackAssetFolderPath()
	 */
	public XHomepack getXHomepack(File xmlFile) throws Exception {
		return getXHomepack(new FileInputStream(xmlFile));
	}
	
	/**
	 * @see HomepackUtil#findHomepackAssetFolderPath()
	 */
	public XHomepack getXHomepack(InputStream is) throws Exception {
		XHomepack xhomepack = null;

		Reader reader = new InputStreamReader(is, "UTF-8");
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser pullParser = parserFactory.newPullParser();
		pullParser.setInput(reader);
		
		xhomepack = new XHomepack();
		// The reader, and with it the stream, is closed whether or not unmarshalling succeeds.
		try {
			xhomepack.unmarshall(pullParser);
		} finally {
			reader.close();
		}
		
		return xhomepack;
	}
	
	/**
	 * Picks homepack_<country> when such a folder exists at the asset root, else falls back to
	 * homepack; for a US locale it tests homepack_us.
	 */
	public String findHomepackAssetFolderPath() {
		//get locale country
		String country = getCountry();
		
		//create folder path
		String folderPath = HOMEPACK_DIR;
		{
			folderPath += HOMEPACK_PATH_DELIMITER +  country.toLowerCase(Locale.ENGLISH);
			
			// check existing
			if (!isExistInAssetRoot(folderPath))
				folderPath = HOMEPACK_DIR;
		}
		//return
		return folderPath;
	}
	
	/**
	 * Lists only the top-level asset entries, so nested paths never match; an IOException while
	 * listing is logged and yields false.
	 */
	public boolean isExistInAssetRoot(String testPath) {
		boolean existingInHierarchy = false;
		try {
			AssetManager am = context.getAssets();
			String[] filelists = am.list("");
			List<String> asList = Arrays.asList(filelists);
			existingInHierarchy = asList.contains(testPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return existingInHierarchy;
	}
	
	private Intent createMarketIntentWithReferrer(String referrerUrl) {
		Intent marketIntent;
		String homepackPackageName = context.getPackageName();
		// content is URL-encoded here and again as part of referrerUrlParam, so it ends up encoded
		// twice: '=' becomes %3D and then %253D.
		String content = "homepack_packagename=" + homepackPackageName + "&homepack=" + getHomepackId();
		try {
			content = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException ignore) {}
		
		String referrerUrlParam = "utm_source=homepack_play&utm_medium=" + referrerUrl + "&utm_content=" + content;
		
		try {
			referrerUrlParam = URLEncoder.encode(referrerUrlParam, "UTF-8");
		} catch (UnsupportedEncodingException ignore) {}
		marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse("market://details?id=com.quabevik.aqua.launcher&referrer=" + referrerUrlParam));
		// NEW_TASK allows starting from a non-activity context, and CLEAR_TASK clears any existing
		// task of the store activity before it starts.
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return marketIntent;
	}

	/**
	 * Reads homepack_id.xml from the chosen folder and keeps the text of the last TEXT event seen;
	 * a missing asset or a parse error leaves null.
	 */
	public String getHomepackId() {
		String fileDir = findHomepackAssetFolderPath();
		String filePath = fileDir + File.separator + "homepack_id.xml";
		
		String localHomepackId = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(filePath);
			Reader reader = new InputStreamReader(is, "UTF-8");
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();
			parser.setInput(reader);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.TEXT:
						localHomepackId = parser.getText();
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception ignore) {
		} finally {
			if (is != null) {
				try { is.close(); } catch (IOException ignore) { }
			}
		}
		
		return localHomepackId;
	}
	
	/**
	 * PLAYSTORE opens the market details page with a referrer in one attempt; for TSTORE the store
	 * app intent is tried first, and the web intent only when that cannot be started.
	 */
	public void downloadBuzzLauncher(String referrerUrl, MarketKind marketKind) {
		Intent intent;
		switch (marketKind) {
		case PLAYSTORE:
	    	intent = createMarketIntentWithReferrer(referrerUrl);
	    	startActivitySafely(intent);
			break;
		case TSTORE:
			intent = TStoreController.getTStoreIntent();
			if (!startActivitySafely(intent)) {
				intent = TStoreController.getWebIntent();
				startActivitySafely(intent);
			}
			break;

		default:
			break;
		}
	}
	
	public void applyHomepackToBuzzLauncher() {
		Intent intent = createHomepackApplyIntent();
		startActivitySafely(intent);
	}

	/**
	 * Any exception, such as no activity matching the intent, is swallowed and reported as false.
	 */
	private boolean startActivitySafely(Intent intent) {
		boolean started = false;
		try {
			context.startActivity(intent);
			started = true;
		} catch (Exception ignore) {}
		return started;
	}

	private static class TStoreController {
		private static final String BUZZLAUNCHER_PID = "0000660374";
		
		private static Intent getWebIntent() {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String uri = "http://tsto.re/" + BUZZLAUNCHER_PID;
			intent.setData(Uri.parse(uri));
			return intent;
		}
		
		private static Intent getTStoreIntent() {
			String COLLAB_ACTION = "COLLAB_ACTION";
			String EXTRA_COLLAB_URI = "com.skt.skaf.COL.URI";
			String EXTRA_ACCESS_APP_ID = "com.skt.skaf.COL.REQUESTER";
			String appId = "A000Z00040";
			String requestUri = "PRODUCT_VIEW" +
					"/" + BUZZLAUNCHER_PID +
					"/" + "0";

			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
			// This second setAction replaces ACTION_VIEW, so the intent is sent with COLLAB_ACTION
			// to the explicitly named component.
			intent.setAction(COLLAB_ACTION);
			// The request path is passed as bytes in the platform default charset.
			intent.putExtra(EXTRA_COLLAB_URI, requestUri.getBytes());
			intent.putExtra(EXTRA_ACCESS_APP_ID, appId);
			
			return intent;
		}
	}
}
