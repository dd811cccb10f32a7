/*
 * Loads, off the UI thread, the launchers whose activities accept the homepack import intent, plus
 * the parsed homepack.xml from the locale-chosen asset folder. doInBackground fills the launcher
 * list, homepackDir and either xhomepack or errorCause. onPostExecute then reads those fields on
 * the UI thread and reports to the listener: a non-null xhomepack selects onComplete, otherwise
 * onFailed receives the stored cause. As an AsyncTask, each instance can be executed once.
 */
package com.quabevik.homepackutil.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.quabevik.aqua.homepackxml.XHomepack;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HomepackLoadTask extends AsyncTask<Void, Void, Void>{
	private static final String XML_FILE_NAME = "homepack.xml";
	
	/**
	 * Holds the package name, label and icon of one launcher activity resolved by PackageManager.
	 */
	public class ImportableLauncherInfo {
		private Drawable icon;
		private String label;
		private String packageName;
		
		public Drawable getIcon() {
			return icon;
		}
		public void setIcon(Drawable icon) {
			this.icon = icon;
		}
		public String getLabel() {
			return label;
		}
		public void setLabel(String label) {
			this.label = label;
		}
		public String getPackageName() {
			return packageName;
		}
		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
		
	}
	
	private Context context;
	private OnHomepackLoadCompleteListener loadListener;
	
	private Throwable errorCause;
	
	private XHomepack xhomepack;
	private List<ImportableLauncherInfo> importableLauncherInfoList = new ArrayList<ImportableLauncherInfo>();
	private String homepackDir;
	public HomepackLoadTask(Context context, OnHomepackLoadCompleteListener loadListener) {
		this.context = context;
		this.loadListener = loadListener;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		HomepackUtil util = new HomepackUtil(context);
		
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> launchers = util.getHomepackImportableLaunchers();
		// A launcher whose label or icon fails to load is logged and left out, so the list may be
		// shorter than the query result, or empty.
		if (launchers != null && launchers.size() > 0) {
			for(ResolveInfo info : launchers) {
				try {
					ImportableLauncherInfo launcherInfo = new ImportableLauncherInfo();
					launcherInfo.setPackageName(info.activityInfo.packageName);
					launcherInfo.setLabel(info.loadLabel(pm).toString());
					launcherInfo.setIcon(info.loadIcon(pm));
					importableLauncherInfoList.add(launcherInfo);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
		
		// parse homepack.xml
		homepackDir = util.findHomepackAssetFolderPath();
		
		// homepackDir is also passed to onComplete, so the listener sees the same folder the XML
		// came from, e.g. homepack_us or homepack.
		String homepackDirWithSeparator = homepackDir + File.separator; 
		
		try {
			// getXHomepack closes the stream; any error, including a missing asset, is kept for
			// onFailed rather than thrown.
			InputStream is = context.getAssets().open(homepackDirWithSeparator + XML_FILE_NAME);
			xhomepack = util.getXHomepack(is);
		} catch (Throwable t) {
			errorCause = t;
			xhomepack = null;
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// Listener calls happen here rather than in doInBackground because onPostExecute runs on
		// the UI thread; a null listener drops the result.
		if (xhomepack != null) {
			if (loadListener != null)
				loadListener.onComplete(xhomepack, importableLauncherInfoList, homepackDir);
		} else {
			if (loadListener != null)
				loadListener.onFailed(errorCause);
		}
	}
	
	public interface OnHomepackLoadCompleteListener {
		void onComplete(XHomepack xhomepack, List<ImportableLauncherInfo> importableLauncherList, String homepackDir);
		void onFailed(Throwable cause);
	}
}
