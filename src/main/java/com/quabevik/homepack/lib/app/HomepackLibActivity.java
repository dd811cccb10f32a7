/*
 * Shows a homepack preview and lets the user apply it. onCreate picks a market controller from a
 * string resource, fades out the splash view after a delay, then starts HomepackLoadTask. When
 * that task completes, setupHomepack adds one image page per desktop panel, each filled by its own
 * ScreenshotLoadTask from the app's assets, and wires the apply button. The button uses the
 * controller chosen at start for its dialog and download.
 */
package com.quabevik.homepack.lib.app;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.quabevik.aqua.homepackxml.XDesktop;
import com.quabevik.aqua.homepackxml.XHomepack;
import com.quabevik.aqua.homepackxml.XPanel;
import com.quabevik.homepack.lib.R;
import com.quabevik.homepack.lib.view.HomepackDialog;
import com.quabevik.homepack.lib.view.PagedView;
import com.quabevik.homepack.lib.view.PreviewView;
import com.quabevik.homepackutil.android.HomepackLoadTask;
import com.quabevik.homepackutil.android.HomepackUtil;
import com.quabevik.homepackutil.android.MarketController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HomepackLibActivity extends Activity {
	
	private PreviewView previewView;
	private View applyButton;
	private HomepackLoadTask loadTask;
	private MarketController marketController;
	
	private View splashView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setupMarketController();
		setupViews();
		loadHomepack();
	}
	
	/**
	 * Only an exact match with the TSTORE name selects the T store controller; any other value
	 * falls back to the Play Store controller.
	 */
	private void setupMarketController() {
		String marketKind = getResources().getString(R.string.market_kind);
		if (HomepackUtil.MarketKind.TSTORE.toString().equals(marketKind)) {
			marketController = new TStoreMarketController();
		} else {
			marketController = new PlayStoreMarketController();
		}
	}

	private void setupViews() {
		previewView = (PreviewView) findViewById(R.id.preview_view);
		applyButton = findViewById(R.id.apply_button);
		
		splashView = findViewById(R.id.splash_view);
		Handler handler = new Handler();
		// After 2000 ms the splash fades to alpha 0 over splash_screen_duration, and only when the
		// fade ends is it set GONE, so it leaves the layout.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				splashView.animate().alpha(0f).setDuration(getResources().getInteger(R.integer.splash_screen_duration))
							.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					@Override
					public void onAnimationEnd(Animator animation) {
						splashView.setVisibility(View.GONE);
					}
					@Override
					public void onAnimationCancel(Animator animation) {
					}
				}).start();
			}
		}, 2000);
		
	}
	
	/**
	 * setupHomepack runs only from onComplete; onFailed leaves the views as they are.
	 */
	private void loadHomepack() {
		// load homepack informations
		loadTask = new HomepackLoadTask(this, new HomepackLoadTask.OnHomepackLoadCompleteListener() {
			@Override
			public void onFailed(Throwable tr) {
			}
			@Override
			public void onComplete(XHomepack homepack, List<HomepackLoadTask.ImportableLauncherInfo> result, String homepackDir) {
				setupHomepack(homepack, result, homepackDir);
			}
		});
		loadTask.execute();
	}
	
	private void setupHomepack(XHomepack homepack, 
			final List<HomepackLoadTask.ImportableLauncherInfo> importableLauncherInfoList, final String homepackDir) {
		PagedView pagedView = previewView.getPagedView();
		// Clearing first drops pages from an earlier load; views are then added in panel order, so
		// page i shows panel i.
		pagedView.removeAllViews();
		XDesktop desktop = homepack.getWorkspace().getDesktop();
		for (int i = 0, size = desktop.getChildCount(); i < size; i++) {
			XPanel panel = desktop.getChildAt(i);
			final String screenshot = panel.getScreenshot();
			// Only the last path segment of the screenshot URI is kept, e.g. a/b/shot1.png gives
			// shot1.png, looked up under homepackDir in the assets.
			String imgName = Uri.parse(screenshot).getLastPathSegment();
			
			ImageView imgView = new ImageView(this);
			// The page exists at once and gets its bitmap when its task finishes.
			pagedView.addView(imgView);
			new ScreenshotLoadTask(homepackDir, imgView).execute(imgName);
		}
		
		// A null or empty list counts as no launcher; this is decided once here, not rechecked on
		// each click.
		final boolean noLauncher = importableLauncherInfoList == null 
				|| importableLauncherInfoList.size() == 0;
		applyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (noLauncher) {
					HomepackDialog dialog = new HomepackDialog(HomepackLibActivity.this, marketController);
					dialog.setOnPositiveButtonClickListener(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new HomepackUtil(HomepackLibActivity.this)
								.downloadBuzzLauncher(
										getResources().getString(R.string.utm_medium), 
											marketController.getMarketKind());
						}
					});
					dialog.show();
				} else {
					new HomepackUtil(HomepackLibActivity.this).
							applyHomepackToBuzzLauncher();
				}
				
				// Runs in both branches, after the dialog is shown or the apply call returns; it
				// is public and empty, so a subclass can override it.
				onClickedApply();
			}
		});
	}
	
	public void onClickedApply() {
		
	}

	class ScreenshotLoadTask extends AsyncTask<String, Void, Bitmap> {
		private String homepackAssetDir;
		private ImageView imageView;

		ScreenshotLoadTask(String homepackAssetDir, ImageView imageView) {
			this.homepackAssetDir = homepackAssetDir;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... args) {
			Bitmap screenshotImage = null;
			String filePath = homepackAssetDir + File.separator + args[0];
			try {
				BitmapFactory.Options decodingOpts = new BitmapFactory.Options();
				// RGB_565 takes two bytes per pixel instead of four, halving screenshot memory;
				// dithering smooths the reduced colors.
				decodingOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				decodingOpts.inDither = true;
				InputStream is = getAssets().open(filePath);
				try {
					screenshotImage = BitmapFactory.decodeStream(is, null, decodingOpts);
				} finally {
					// Closed even if decoding throws.
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Null if the asset could not be opened, and then onPostExecute leaves the page
			// without an image.
			return screenshotImage;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			imageView.setImageBitmap(result);
		}
	}
}
