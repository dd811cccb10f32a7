/*
 * Tests the main screen: a splash that fades, a paged preview with one screenshot per panel plus a
 * page indicator, paging by drag, fling and indicator tap, the asset-folder fallback, and a
 * homepack that can't be read. `open` is shared with ApplyTest and StartApp. It starts the
 * activity with real drawing and pumps the main looper until every page has its picture. `idle`
 * advances the paused main looper's clock so that posted work and animations run. `indicatorPage`
 * reads the indicator's private state by reflection.
 */
package net.daum.buzz.rainbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quabevik.aqua.homepackxml.XHomepack;
import com.quabevik.homepack.lib.view.PageIndicatorView;
import com.quabevik.homepack.lib.view.PagedView;
import com.quabevik.homepackutil.android.HomepackLoadTask;
import com.quabevik.homepackutil.android.HomepackUtil;

import java.io.FileNotFoundException;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/**
	 * Opens the app as a launcher would, with frames drawn, and waits until the homepack and its
	 * screenshots are loaded.
	 */
	public static <T extends MainActivity> T open(Class<T> activityClass) throws InterruptedException {
		// Views are then really measured, laid out and drawn, so pages get real sizes for
		// screenshots and scroll positions.
		ShadowView.setUseRealDrawTraversals(true);
		T activity = Robolectric.setupActivity(activityClass);
		PagedView pages = activity.findViewById(R.id.pages);
		// Loading finishes off the main thread, so this polls up to 300 times at 10 ms, about 3 s.
		// Each pass sleeps to let background work progress, then runs whatever it posted back. It
		// returns even if loading never ends, and the caller's assertions catch that.
		for (int i = 0; i < 300 && !loaded(pages); i++) {
			Thread.sleep(10);
			idle(0);
		}
		return activity;
	}

	private static boolean loaded(PagedView pages) {
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (((ImageView)pages.getChildAt(i)).getDrawable() == null) {
				return false;
			}
		}
		// An empty pager counts as not loaded, so a homepack with no pages makes `open` wait the
		// full 3 s.
		return pages.getChildCount() > 0;
	}

	static void idle(long millis) {
		// `idleFor` moves the looper's clock forward and runs each task that becomes due; a
		// duration of 0 runs only the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static int indicatorPage(PageIndicatorView indicator) {
		// `currentPage` is a private field, so renaming it breaks these tests only at run time.
		return ReflectionHelpers.getField(indicator, "currentPage");
	}

	@Test
	public void splashCoversTheStartThenFadesAway() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View splash = activity.findViewById(R.id.splash_view);
		int fade = activity.getResources().getInteger(R.integer.splash_screen_duration);

		// At 1.9 s the splash is still opaque. The next wait adds 100 ms to reach 2 s, then the
		// fade length plus a 100 ms margin, by which time it must be gone.
		idle(1900);
		assertEquals(View.VISIBLE, splash.getVisibility());
		assertEquals(1f, splash.getAlpha(), 0f);
		idle(100 + fade + 100);
		assertEquals(View.GONE, splash.getVisibility());
	}

	@Test
	public void previewShowsOnePagePerPanelInOrder() throws Exception {
		PagedView pages = open(MainActivity.class).findViewById(R.id.pages);

		assertEquals(3, pages.getChildCount());
		// Expected RGB colors of the three panels in page order; each channel may differ from the
		// sampled pixel by up to 8.
		int[] colors = { 0xe53935, 0x43a047, 0x1e88e5 };
		for (int i = 0; i < 3; i++) {
			Bitmap bitmap = ((BitmapDrawable)((ImageView)pages.getChildAt(i)).getDrawable()).getBitmap();
			int pixel = bitmap.getPixel(45, 80);
			assertEquals(Color.red(colors[i]), Color.red(pixel), 8);
			assertEquals(Color.green(colors[i]), Color.green(pixel), 8);
			assertEquals(Color.blue(colors[i]), Color.blue(pixel), 8);
		}
		PageIndicatorView indicator = pages.getPageIndicatorView();
		assertEquals(3, (int)ReflectionHelpers.getField(indicator, "pageCount"));
		assertEquals(0, indicatorPage(indicator));
	}

	@Test
	public void swipeFlingAndIndicatorTapSnapToPages() throws Exception {
		MainActivity activity = open(MainActivity.class);
		PagedView pages = activity.findViewById(R.id.pages);
		PageIndicatorView indicator = pages.getPageIndicatorView();
		// Lets the splash finish fading before any touches are sent.
		idle(3000);

		// A slow drag of 200 px leftwards, in 20 moves over 500 ms (0.4 px/ms).
		swipe(activity, 250, 50, 20, 500);
		idle(1000);
		assertEquals(1, pages.getCurrentPage());
		assertEquals(pages.getScrollXForPage(1), pages.getScrollX());
		assertEquals(1, indicatorPage(indicator));

		// A flick of only 50 px, in 5 moves over 20 ms (2.5 px/ms); it is short but fast, and
		// still moves on one page.
		swipe(activity, 250, 200, 5, 20);
		idle(1000);
		assertEquals(2, pages.getCurrentPage());
		assertEquals(pages.getScrollXForPage(2), pages.getScrollX());
		assertEquals(2, indicatorPage(indicator));

		int[] xy = new int[2];
		indicator.getLocationInWindow(xy);
		// A point 5 px inside the indicator's left padding, halfway down; the test expects a tap
		// there to select page 0.
		float x = xy[0] + indicator.getPaddingLeft() + 5, y = xy[1] + indicator.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(1000);
		assertEquals(0, pages.getCurrentPage());
		assertEquals(0, pages.getScrollX());
		assertEquals(0, indicatorPage(indicator));
	}

	private static void swipe(MainActivity activity, float fromX, float toX, int steps, long millis) {
		long down = SystemClock.uptimeMillis();
		float y = 200;
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= steps; i++) {
			// Linear interpolation: from 250 to 50 in 20 steps gives 240 at step 1 and 50 at step
			// 20, with events 25 ms apart for 500 ms.
			float x = fromX + (toX - fromX) * i / steps;
			activity.dispatchTouchEvent(MotionEvent.obtain(down, down + millis * i / steps, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void assetFolderFallsBackToHomepack() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// With a Korean default locale the util checks for `homepack_kr` first; that folder is
		// absent, so the path falls back to `homepack`.
		Locale.setDefault(Locale.KOREA);
		HomepackUtil util = new HomepackUtil(activity);

		assertFalse(util.isExistInAssetRoot("homepack_kr"));
		assertEquals("homepack", util.findHomepackAssetFolderPath());
	}

	/** The app with assets that hold no homepack. */
	public static class WithoutHomepack extends MainActivity {
		@Override
		public AssetManager getAssets() {
			// The system assets hold no homepack files, so loading fails with
			// `FileNotFoundException`.
			return Resources.getSystem().getAssets();
		}
	}

	@Test
	public void unreadableHomepackLeavesThePreviewEmptyAndApplyInert() throws Exception {
		WithoutHomepack activity = Robolectric.setupActivity(WithoutHomepack.class);
		// An array cell carries the failure out of the anonymous listener, which can only capture
		// effectively final locals.
		final Throwable[] cause = new Throwable[1];
		new HomepackLoadTask(activity, new HomepackLoadTask.OnHomepackLoadCompleteListener() {
			@Override
			public void onComplete(XHomepack xhomepack, List<HomepackLoadTask.ImportableLauncherInfo> launchers, String dir) {
				// Success here would mean a homepack was found, which this subclass must prevent.
				fail();
			}
			@Override
			public void onFailed(Throwable t) {
				cause[0] = t;
			}
		}).execute();
		// Polls for up to about 3 s, as `open` does, until the failure arrives.
		for (int i = 0; i < 300 && cause[0] == null; i++) {
			Thread.sleep(10);
			idle(0);
		}
		// Lets whatever the activity's own load posted run to completion before the screen is
		// checked.
		idle(3000);

		assertTrue(cause[0] instanceof FileNotFoundException);

		assertEquals(0, ((PagedView)activity.findViewById(R.id.pages)).getChildCount());
		View apply = activity.findViewById(R.id.apply_button);
		// The button stays visible but has no click listener, so tapping it does nothing.
		assertFalse(apply.hasOnClickListeners());
		assertTrue(apply.isShown());
	}
}
