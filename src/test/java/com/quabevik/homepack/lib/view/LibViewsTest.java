/*
 * Robolectric tests of three library views, run with native graphics so that text is really
 * measured. They cover AutoFitTextView's shrinking, PageIndicatorView's windowed layout and tap
 * mapping past nine pages, and PagedView's cycle scrolling, listener calls and page positions.
 * layout() measures a view at an exact size and places it at the origin, and that is what makes
 * each view fit or position its content.
 */
package com.quabevik.homepack.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibViewsTest {

	private final Activity activity = Robolectric.setupActivity(Activity.class);

	private static void layout(View view, int width, int height) {
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	@Test
	public void autoFitTextShrinksToFitButNotBelowTenPixels() {
		AutoFitTextView view = new AutoFitTextView(activity);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
		view.setText("A long line of text that wraps in a narrow view");
		// At 40 px the wrapped text is taller than 60 px, which forces the view to shrink it.
		layout(view, 200, 60);

		float size = view.getTextSize();
		assertTrue(size < 40 && size > 10);
		// Lays the text out again at the chosen size and a 200 px width, to check that it really
		// fits in 60 px.
		StaticLayout fitted = new StaticLayout(view.getText(), view.getPaint(), 200, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		assertTrue(fitted.getHeight() <= 60);

		view.setText("So much text that nothing fits in a view only a few pixels high, whatever the size");
		// Nothing fits in 5 pixels, so the size stops at the 10 px floor.
		layout(view, 200, 5);
		assertEquals(10f, view.getTextSize(), 0f);

		// narrower than its padding: nothing to fit, and no failure
		view.setPadding(20, 0, 20, 0);
		// The 40 px of padding exceed the 10 px width, so no width is left for text. The size
		// stays at 10 and nothing throws.
		layout(view, 10, 60);
		assertEquals(10f, view.getTextSize(), 0f);
	}

	@Test
	public void pastNinePagesTheIndicatorShowsAWindowBetweenArrows() {
		PageIndicatorView indicator = new PageIndicatorView(activity);
		final List<Integer> tapped = new ArrayList<Integer>();
		indicator.setOnGestureListener(new PageIndicatorView.OnGestureListener() {
			public void onTapUp(int page) {
				tapped.add(page);
			}
			public void onScrollStart() {
			}
			public void onScroll(float distance) {
			}
			public void onScrollEnd(int page) {
			}
		});
		// Twelve pages are more than nine, so the arrows appear.
		indicator.setPageCount(12);
		layout(indicator, 600, 40);

		// each item is 40 px wide: the left arrow, nine page dots, the right arrow
		indicator.setCurrentPage(5);
		// With AT_MOST the indicator chooses its own width: 11 items of 40 px give 440.
		indicator.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
		assertEquals(11 * 40, indicator.getMeasuredWidth());
		// Taps the centres of items 0, 1, 9 and 10. On page 5 the window shows pages 1 to 9, so
		// the left arrow steps to 4, the first dot is page 1, the ninth dot is page 9 and the
		// right arrow steps to 6.
		tap(indicator, 20, 60, 380, 420);
		// the hidden right arrow on the last page, the hidden left arrow on the first
		indicator.setCurrentPage(11);
		// On page 11 the window shows pages 3 to 11, so the first dot gives 3 and the ninth dot
		// 11. The hidden right arrow reports 11, the current page.
		tap(indicator, 60, 380, 420);
		indicator.setCurrentPage(0);
		// On page 0 the window shows pages 0 to 8, so the hidden left arrow and the first dot both
		// report 0, and the ninth dot reports 8.
		tap(indicator, 20, 60, 380);
		assertEquals(List.of(4, 1, 9, 6, 3, 11, 11, 0, 0, 8), tapped);
	}

	/**
	 * Sends a down and an up event 10 ms apart straight to onTouchEvent at each x, with y at 20,
	 * the middle of the 40 px height.
	 */
	private static void tap(View view, float... xs) {
		for (float x : xs) {
			long t = SystemClock.uptimeMillis();
			view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
			view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 20, 0));
		}
	}

	@Test
	public void cycleScrollingWrapsAndListenersFollowThePages() {
		PagedView pages = new PagedView(activity);
		final List<String> heard = new ArrayList<String>();
		pages.addOnPageChangeListener(new PagedView.OnPageSwitchListener() {
			public void onPageCountChanged(PagedView pagedView, int pageCount) {
				heard.add("count " + pageCount);
			}
			public void onScrollStart(PagedView pagedView) {
				heard.add("start");
			}
			public void onScrollChanged(PagedView pagedView, int scrollX, int maxScroll) {
			}
			public void onScrollEnd(PagedView pagedView) {
				heard.add("end");
			}
		});
		for (int i = 0; i < 3; i++) {
			pages.addView(new View(activity));
		}
		layout(pages, 100, 100);
		// The listener is called once per added view, giving counts 1, 2 and 3.
		assertEquals(List.of("count 1", "count 2", "count 3"), heard);

		// Cycle scrolling is not yet on, so snapping left from page 0 stays on 0.
		pages.snapToLeftScreen();
		assertEquals(0, pages.getCurrentPage());
		pages.setEnableCycleScrolling(true);
		// With cycling on, left from page 0 wraps to the last page, 2, and right from 2 wraps back
		// to 0.
		pages.snapToLeftScreen();
		assertEquals(2, pages.getCurrentPage());
		pages.snapToRightScreen();
		assertEquals(0, pages.getCurrentPage());
		// Page 3 of 3 wraps to 0. Three 100 px pages make a 300 px strip, so scroll -50 wraps to
		// -50 + 300 = 250.
		assertEquals(0, pages.getValidScreenPage(3));
		assertEquals(250, pages.getValidScrollPos(-50));

		// a resized view steps its pages by the new width
		pages.setCurrentPage(1);
		// Page 1 at the new width of 200 scrolls to 1 × 200 = 200.
		layout(pages, 200, 100);
		assertEquals(200, pages.getScrollX());

		pages.setLayoutScale(0.5f);
		// At width 100 and scale 0.5, each step is 100 × (0.5 + 0.5 × 0.5 / 3) ≈ 58 px, so page 2
		// lies at 116.
		layout(pages, 100, 100);
		// scaled pages step by width * (scale + (1 - scale) * scale / 3)
		assertEquals(2 * 58, pages.getScrollXForPage(2));
	}
}
