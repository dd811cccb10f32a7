/*
 * Lays out each child as a full-size page in a horizontal strip and moves between pages by drag,
 * fling or the snap methods, with an optional wrap-around mode. Touches pass through
 * onInterceptTouchEvent and onTouchEvent, which track a drag against the touch slop. On release
 * they pick a page from the scroll position and fling velocity, and snapToScreen starts a Scroller
 * that computeScroll advances on each frame. A layout scale shrinks the pages and packs them
 * closer by setting each child's scale and translation, and pageWidth is the step shared by all
 * scroll and page arithmetic. Scroll start, change and end events and page-count changes go to
 * registered OnPageSwitchListener objects and to an optional PageIndicatorView. In cycle mode
 * scrollTo wraps positions, and the draw overrides paint the first or last page again beside the
 * opposite end.
 */
package com.quabevik.homepack.lib.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.quabevik.homepack.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally paged view group that lays out its children side by side
 * and snaps to whole pages.
 */
public class PagedView extends ViewGroup {

	private static final String TAG = "PagedView";

	/**
	 * Rest means no drag is in progress; scrolling means a drag passed the slop or a touch landed
	 * on a running snap, and the touch handlers then move the pages.
	 */
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private static final int INVALID_POINTER = -1;

	private static final float SCROLL_DECELERATE_INTERPOLATOR_FACTOR = 2;

	/**
	 * Velocity in pixels per second that the public snapToScreen passes on; at this baseline the
	 * snap gets an extra 0.4 of its base duration.
	 */
	private static final int SNAP_VELOCITY = 2500;
	/**
	 * A release faster than this many pixels per second counts as a fling toward the neighbouring
	 * page.
	 */
	private final static int THRESHOLD_VELOCITY = 600;

	private int touchState = TOUCH_STATE_REST;
	/**
	 * Holds -1 until setCurrentPage clamps it, and goes back to -1 when there are no children.
	 */
	private int currentPage = INVALID_PAGE;
	private static final int INVALID_PAGE = -1;

	private float layoutScale = 1.0f;
	/**
	 * Starts true so the first layout computes pageWidth and the child transforms; onLayout clears
	 * it.
	 */
	private boolean layoutScaleChanged = true;

	private Scroller scroller;
	private boolean isScrolling;
	private VelocityTracker velocityTracker;

	private float lastMotionX;
	private float downMotionX;
	private float downMotionY;

	private int touchSlopX;
	private int touchSlopY;

	private int pageWidth;
	private int pageHeight;

	private int activePointerId;
	private float maximumVelocity;

	private boolean isScrollingEnabled = true;

	private boolean isEnableCycleScrolling = false;
	/**
	 * Per-frame flags set by dispatchDraw and read by drawChild to paint the first page after the
	 * last one, or the last page before the first one, in cycle mode.
	 */
	boolean drawFirstItemOnRight = false;
	boolean drawLastItemOnLeft = false;
	boolean firstItemWasSkipped = false;

	/**
	 * When set, drags add a velocity-based extra distance; up, cancel and a secondary pointer up
	 * clear it.
	 */
	private boolean willScrollQuickly;

	private List<OnPageSwitchListener> pageChangeListeners;
	private PageIndicatorView pageIndicatorView;

	public PagedView(Context context) {
		this(context, null);
	}

	public PagedView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagedView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

		if (attrs != null) {
			final TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.PagedView);
			final int pageIndicatorViewId = ta.getResourceId(R.styleable.PagedView_pageIndicatorView, 0);
			if (pageIndicatorViewId != 0) {
				// The lookup is posted so it runs once this view has a parent; the id is searched
				// in the parent's subtree, and a missing view leaves the indicator null.
				this.post(new Runnable() {
					@Override
					public void run() {
						View parent = (View) getParent();
						final PageIndicatorView pageIndicatorView = (PageIndicatorView) parent
								.findViewById(pageIndicatorViewId);
						setPageIndicatorView(pageIndicatorView);
					}
				});
			}
			ta.recycle();
		}

	}

	/**
	 * Reads the fling limit and paging slop from ViewConfiguration; both slop axes start equal and
	 * can be replaced through setTouchSlopX and setTouchSlopY.
	 */
	private void init() {
		final Context context = getContext();
		scroller = new Scroller(context, new DecelerateInterpolator(
				SCROLL_DECELERATE_INTERPOLATOR_FACTOR));
		pageChangeListeners = new ArrayList<OnPageSwitchListener>();

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		touchSlopX = configuration.getScaledPagingTouchSlop();
		touchSlopY = configuration.getScaledPagingTouchSlop();

		setHorizontalScrollBarEnabled(true);
	}

	public void setPageIndicatorView(final PageIndicatorView pageIndicatorView) {
		this.pageIndicatorView = pageIndicatorView;
		if (pageIndicatorView != null) {
			pageIndicatorView.setPageCount(getChildCount());
			pageIndicatorView.setCurrentPage(currentPage);
			// A tap on the indicator snaps to that page with zero velocity, so the snap takes its
			// base duration plus 100 ms; the indicator's scroll callbacks are ignored.
			pageIndicatorView
					.setOnGestureListener(new PageIndicatorView.OnGestureListener() {
						@Override
						public void onTapUp(int destPageIndex) {
							snapToScreen(destPageIndex, 0);
						}

						@Override
						public void onScrollStart() {
						}

						@Override
						public void onScroll(float offset) {
						}

						@Override
						public void onScrollEnd(int finalPageIndex) {
						}
					});
		}
	}

	public PageIndicatorView getPageIndicatorView() {
		return pageIndicatorView;
	}

	public void setLayoutScale(float scale) {
		this.layoutScale = scale;
		layoutScaleChanged = true;

		requestLayout();
	}

	public float getLayoutScale() {
		return layoutScale;
	}

	/**
	 * ObjectAnimator drives setLayoutScale through the "layoutScale" property name, so every frame
	 * requests a new layout; the caller must start the returned animator.
	 */
	public Animator animateLayoutScaleTo(float scale) {
		return ObjectAnimator.ofFloat(this, "layoutScale", scale);
	}

	/**
	 * Not the View callback: computeScroll, setCurrentPage and setEnableCycleScrolling call it
	 * with the current scroll and the last page's scroll, and it moves the indicator to the page
	 * nearest the centre.
	 */
	protected void onScrollChanged() {
		int scrollX = getScrollX();
		int maxScroll = getMaxScrollX();

		if (pageChangeListeners.size() > 0) {
			for (OnPageSwitchListener listener : pageChangeListeners) {
				listener.onScrollChanged(this, scrollX, maxScroll);
			}
		}

		if (pageIndicatorView != null)
			pageIndicatorView.setCurrentPage(getVisibleCenterPage());
	}

	/**
	 * Every add and remove override ends in onPageCountChanged, so the current page, the listeners
	 * and the indicator see the new count.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		onPageCountChanged();
	}

	@Override
	public void removeView(View view) {
		super.removeView(view);

		onPageCountChanged();
	}

	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);

		onPageCountChanged();
	}

	@Override
	public void removeViews(int start, int count) {
		super.removeViews(start, count);

		onPageCountChanged();
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();

		onPageCountChanged();
	}

	/**
	 * Re-clamping through setCurrentPage keeps currentPage in the new range; removing the last of
	 * three pages while on page 2 moves to page 1. The layout flag makes onLayout reposition all
	 * children.
	 */
	protected void onPageCountChanged() {
		setCurrentPage(currentPage);

		int pageCount = getChildCount();

		if (pageChangeListeners.size() > 0) {
			for (OnPageSwitchListener listener : pageChangeListeners) {
				listener.onPageCountChanged(this, pageCount);
			}
		}

		if (pageIndicatorView != null) {
			pageIndicatorView.setPageCount(pageCount);
			pageIndicatorView.setCurrentPage(currentPage);
		}

		layoutScaleChanged = true;
		requestLayout();
	}

	/**
	 * The isScrolling flag pairs start and end notifications; repeated calls while already
	 * scrolling, or already stopped, notify nobody.
	 */
	protected void onScrollStart() {

		if (!isScrolling) {
			isScrolling = true;

			if (pageChangeListeners.size() > 0) {
				for (OnPageSwitchListener listener : pageChangeListeners) {
					listener.onScrollStart(this);
				}
			}
		}
	}

	protected void onScrollEnd() {

		if (isScrolling) {
			isScrolling = false;

			if (pageChangeListeners.size() > 0) {
				for (OnPageSwitchListener listener : pageChangeListeners) {
					listener.onScrollEnd(this);
				}
			}
		}
	}

	private String getTouchLogMsg(MotionEvent ev) {
		String msg = "";
		msg += getActionTextFromValue(ev.getActionMasked());
		msg += " / " + ev.getX() + ", " + ev.getY();
		return msg;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling disabled every touch goes to the children; a disabled view intercepts,
		// and onTouchEvent consumes the events.
		if (!isScrollingEnabled)
			return false;

		if (!isEnabled())
			return true;

		/*
		 * This method JUST determines whether we want to intercept the motion.
		 * If we return true, onTouchEvent will be called and we do the actual
		 * scrolling there.
		 */

		final int action = ev.getAction();
		// Every event feeds the tracker, so the release velocity also covers the moves seen before
		// interception.
		acquireVelocityTrackerAndAddMovement(ev);

		// Once a drag has started, later moves are taken without testing the slop again.
		if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_SCROLLING) {
			return true;
		}

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			downMotionX = ev.getX();
			downMotionY = ev.getY();

			lastMotionX = downMotionX;

			activePointerId = ev.getPointerId(0);

			// A touch on a running snap is intercepted at once and continues as a drag from the
			// current position.
			final boolean finishedScrolling = scroller.isFinished();
			if (finishedScrolling) {
				touchState = TOUCH_STATE_REST;
				scroller.abortAnimation();
			} else {
				touchState = TOUCH_STATE_SCROLLING;

				onScrollStart();
			}

			break;
		}

		case MotionEvent.ACTION_MOVE: {

			if (activePointerId != INVALID_POINTER) {
				// Intercepts when either slop is reached; only horizontal movement switches to the
				// scrolling state.
				return determineScrollingStart(ev);
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			touchState = TOUCH_STATE_REST;

			releaseVelocityTracker();
			break;
		}

		case MotionEvent.ACTION_POINTER_UP: {
			onSecondaryPointerUp(ev);
			releaseVelocityTracker();
			break;
		}
		}

		// A down on a finished scroller returns false, so the children see the tap until a move
		// crosses the slop.
		return (touchState != TOUCH_STATE_REST);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled())
			return true;

		final int action = ev.getAction();
		int pageIndex;

		acquireVelocityTrackerAndAddMovement(ev);
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {

			// Stops any snap so the drag starts from where the pages are now.
			if (!scroller.isFinished())
				scroller.abortAnimation();

			downMotionX = ev.getX();
			downMotionY = ev.getY();
			lastMotionX = downMotionX;

			activePointerId = ev.getPointerId(0);
			break;
		}

		case MotionEvent.ACTION_MOVE: {

			if (touchState == TOUCH_STATE_SCROLLING) {
				final int pointerIndex = ev.findPointerIndex(activePointerId);
				if (pointerIndex != -1) {
					final float x = ev.getX(pointerIndex);
					float deltaX = lastMotionX - x;

					// Velocity is in pixels per second, capped at the system fling maximum.
					velocityTracker.computeCurrentVelocity(1000,
							maximumVelocity);
					// Adds half the velocity scaled by total width over maximum velocity: width
					// 1000, 5 pages and a maximum of 8000 give 0.625 per pixel per second, so a
					// leftward 1600 px/s adds 500 px.
					if (willScrollQuickly) {
						float totalScrollWidth = (float) getMeasuredWidth()
								* getChildCount();
						int refVelocityX = (int) velocityTracker.getXVelocity();
						float scrollWidthPerVelocity = totalScrollWidth
								/ maximumVelocity;

						if (Math.abs(refVelocityX) >= 1.0f) {
							deltaX += scrollWidthPerVelocity / 2.0f
									* -refVelocityX;
						}
					}

					// Sub-pixel moves leave lastMotionX unchanged, so they add up until a whole
					// pixel is reached.
					if (Math.abs(deltaX) >= 1.0f) {
						scrollTo((int) (getScrollX() + deltaX), 0);
						lastMotionX = x;
					} else {
						awakenScrollBars();
					}
				}
			} else {
				return determineScrollingStart(ev);
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			if (touchState == TOUCH_STATE_SCROLLING) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity(activePointerId);
				int scrollX = getScrollX();

				// Rounds to the nearest page; a fling may then move one page back or forward. With
				// width 1000, scrollX 1700 guesses 2 and a rightward fling (positive velocity)
				// gives 1700/1000 = 1; scrollX 1300 guesses 1 and a leftward fling gives
				// (1000+1300)/1000 = 2.
				int guessingNextPage = (scrollX + (pageWidth / 2)) / pageWidth;
				int finalPage = guessingNextPage;

				boolean upLeft = velocityX > THRESHOLD_VELOCITY;
				boolean upRight = velocityX < -THRESHOLD_VELOCITY;

				if (upLeft) {
					int page2left = scrollX / pageWidth;
					if (page2left < guessingNextPage) {
						finalPage = page2left;
					}
				} else if (upRight) {
					int page2right = ((pageWidth + scrollX) / pageWidth);
					if (page2right > guessingNextPage) {
						finalPage = page2right;
					}
				}

				// In cycle mode a page before the first or past the last wraps around; otherwise
				// it is clamped. Velocity is passed on only when it crossed the threshold.
				finalPage = getValidScreenPage(finalPage);
				snapToScreen(finalPage, upLeft || upRight ? velocityX : 0);

				touchState = TOUCH_STATE_REST;
				activePointerId = INVALID_POINTER;

				releaseVelocityTracker();

				willScrollQuickly = false;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			if (touchState == TOUCH_STATE_SCROLLING) {
				// A cancelled drag settles on the page nearest the centre.
				pageIndex = getVisibleCenterPage();
				snapToScreen(pageIndex, 0);
			}
			touchState = TOUCH_STATE_REST;
			activePointerId = INVALID_POINTER;
			releaseVelocityTracker();

			willScrollQuickly = false;
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			onSecondaryPointerUp(ev);

			willScrollQuickly = false;
			break;
		}

		}

		return true;
	}

	

	/**
	 * Measures movement from the down point, not from the last move, against each slop.
	 */
	private boolean determineScrollingStart(MotionEvent ev) {
		final int pointerIndex = ev.findPointerIndex(activePointerId);
		if (pointerIndex == -1)
			return false;

		final float x = ev.getX(pointerIndex);
		final float y = ev.getY(pointerIndex);

		final float xDiff = Math.abs(x - downMotionX);
		final float yDiff = Math.abs(y - downMotionY);

		boolean xPaged = xDiff >= touchSlopX;

		if (xPaged) {
			touchState = TOUCH_STATE_SCROLLING;

			onScrollStart();
		}

		final boolean yPaged = yDiff >= touchSlopY;
		return touchState == TOUCH_STATE_SCROLLING || yPaged;
	}

	/**
	 * When the tracked finger lifts, the other of the first two pointers takes over and
	 * lastMotionX moves to it so the pages do not jump; the tracker is cleared because its history
	 * belongs to the lifted finger.
	 */
	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == activePointerId) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			lastMotionX = ev.getX(newPointerIndex);
			activePointerId = ev.getPointerId(newPointerIndex);
			if (velocityTracker != null) {
				velocityTracker.clear();
			}
		}
	}

	public void snapToScreen(int whichScreen) {
		snapToScreen(whichScreen, SNAP_VELOCITY);
	}

	/**
	 * Clamps the target to the child range, then starts a Scroller unless one is already heading
	 * to the same x. currentPage is set at once, before the animation ends.
	 */
	private void snapToScreen(int whichScreen, int velocity) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int newX = whichScreen * pageWidth;

		final boolean finishedScrolling = scroller.isFinished();
		if (finishedScrolling || scroller.getFinalX() != newX) {

			int curScrollX = getScrollX();

			int deltaX = newX - getScrollX();

			// The shorter way round wins: with 3 pages of 1000 at scrollX 2000 and target 0, the
			// direct delta is -2000 and the wrapped ones are -5000 and 1000, so it scrolls +1000
			// to 3000, which scrollTo wraps to 0.
			if (isUseCycleScrolling()) {
				int wholeChildSize = getChildCount() * pageWidth;

				int otherDeltaX1 = newX - wholeChildSize - curScrollX;
				int otherDeltaX2 = newX + wholeChildSize - curScrollX;

				int otherDeltaX = otherDeltaX1;
				if (Math.abs(otherDeltaX1) > Math.abs(otherDeltaX2)) {
					otherDeltaX = otherDeltaX2;
				}

				if (Math.abs(deltaX) > Math.abs(otherDeltaX)) {
					deltaX = otherDeltaX;
				}
			}

			if (deltaX != 0) {
				// The duration is 350 ms per page crossed plus one page. It then grows by 0.4 of
				// that divided by velocity/2500, or by 100 ms with no velocity, and the compound
				// assignment truncates to int. One page at 5000 px/s gives 700 + 700/2*0.4 = 840
				// ms.
				int baseDuration = (Math.abs(deltaX) / pageWidth + 1)
						* (FLINGANI_DURATION_PER_PAGE);
				int veloc = Math.abs(velocity);
				if (veloc > 0) {
					baseDuration += (baseDuration / (veloc / BASELINE_FLING_VELOCITY))
							* FLING_VELOCITY_INFLUENCE;
				} else {
					baseDuration += 100;
				}
				awakenScrollBars(baseDuration);
				scroller.startScroll(curScrollX, 0, deltaX, 0,
						baseDuration);

				onScrollStart();
			}
			invalidate();

			currentPage = whichScreen;
		}
	}

	/**
	 * Obtains the pooled tracker when none is held; releaseVelocityTracker recycles it, so the
	 * next gesture obtains a fresh one.
	 */
	private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * While an animation runs, copies the scroller's x and asks for another frame; setScrollX goes
	 * through the overriding scrollTo, so the position wraps. A drag without animation reports the
	 * scroll, and otherwise the end is reported, which notifies only once.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();

		if (scroller.computeScrollOffset()) {
			int scrollX = getScrollX();
			if (scrollX != scroller.getCurrX()) {
				setScrollX(scroller.getCurrX());

				onScrollChanged();
			}
			postInvalidate();

		} else if (touchState == TOUCH_STATE_SCROLLING) {
			onScrollChanged();
		}else {
			onScrollEnd();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Each child is measured to exactly the view's size, so a parent measuring with
		// UNSPECIFIED gets an exception.
		if (widthMode == MeasureSpec.UNSPECIFIED
				|| heightMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("PagedView does not support UNSPECIFIED mode.");
		}

		this.setMeasuredDimension(width, height);
		
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size needs pageWidth, the per-child transforms and the scroll position rebuilt.
		layoutScaleChanged = true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		float scale = layoutScale;

		// Scaled pages are spaced a little wider than their scaled size: scale 0.7 gives 0.7 +
		// 0.3*0.7/3 = 0.77, so 1000 px pages step every 770 px. The height keeps the view's aspect
		// ratio.
		if (layoutScaleChanged) {
			if (scale == 1.0f) {
				pageWidth = width;
				pageHeight = height;
			} else {
				pageWidth = (int) (width
						* (scale + ((1.0f - scale) * scale) / 3f));

				pageHeight = pageWidth * height / width;
			}
		}

		int pageLeft = 0;
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View v = getChildAt(i);

			// Children stay laid out at full width side by side; the translation moves child i
			// from i*width to i*pageWidth, e.g. -460 for child 2 with width 1000 and pageWidth
			// 770.
			if (layoutScaleChanged) {
				v.setPivotX(width / 2);
				v.setPivotY(getPivotY());
				v.setScaleX(scale);
				v.setScaleY(scale);
				v.setTranslationX(pageWidth * (i) - pageLeft);
			}

			v.layout(pageLeft, 0, pageLeft + width, height);
			pageLeft += width;
		}

		// Re-anchors the scroll to the current page with the new step, so a change in pageWidth
		// does not leave the view between pages.
		if (layoutScaleChanged) {
			scrollTo(currentPage * pageWidth, 0);
			layoutScaleChanged = false;
		}
	}

	public void addOnPageChangeListener(OnPageSwitchListener listener) {
		pageChangeListeners.add(listener);
	}

	public void removeOnPageChangeListener(OnPageSwitchListener listener) {
		pageChangeListeners.remove(listener);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public View getCurrentPageView() {
		final int pageIndex = getCurrentPage();
		return pageIndex != INVALID_PAGE ? getChildAt(pageIndex) : null;
	}

	/**
	 * Rounds to the nearest page: with width 1000, scrollX 1499 gives page 1 and 1500 gives page
	 * 2. Before the first layout pageWidth is 0 and currentPage is returned.
	 */
	public int getVisibleCenterPage() {
		final int scrollX = getScrollX();
		int visibleCenterPage = currentPage;
		if (pageWidth != 0) {
			visibleCenterPage = ((scrollX + (pageWidth / 2)) / pageWidth);
			visibleCenterPage = getValidScreenPage(visibleCenterPage);
		}
		return visibleCenterPage;
	}

	/**
	 * Jumps without animation, aborting any snap. With no children the clamp yields -1, so
	 * currentPage becomes INVALID_PAGE and the scroll goes to 0; onScrollEnd closes any open
	 * scroll notification.
	 */
	public void setCurrentPage(int currentPage) {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}

		int targetPage = Math.min(Math.max(currentPage, 0), getChildCount() - 1);
		int newScrollX = Math.max(pageWidth * targetPage, 0);

		int curScrollX = getScrollX();
		if (curScrollX != newScrollX) {
			scrollTo(newScrollX, 0);
			onScrollChanged();
		}

		if (this.currentPage != targetPage)
			this.currentPage = targetPage;

		onScrollEnd();
	}

	public int getScrollXForPage(int page) {
		return page * pageWidth;
	}

	/**
	 * Returns the last page's scroll; with no children it is -pageWidth.
	 */
	public int getMaxScrollX() {
		return (getChildCount() - 1) * pageWidth;
	}

	/**
	 * Needs a laid-out view: pageWidth is 0 before the first layout, and integer division by zero
	 * throws.
	 */
	public int getPageIndexByScrollPos(int scrollX) {
		return scrollX / pageWidth;
	}

	static public String getActionTextFromValue(int value) {
		return (value == MotionEvent.ACTION_DOWN ? "ACTION_DOWN" :
				(value == MotionEvent.ACTION_UP ? "ACTION_UP" :
				(value == MotionEvent.ACTION_CANCEL ? "ACTION_CANCEL" : 
				(value == MotionEvent.ACTION_MOVE ? "ACTION_MOVE" : value + ""))));
	}

	/**
	 * Steps from currentPage, which after a snap is already the target, so repeated calls move
	 * page by page even while animating; in cycle mode page 0 goes to the last page.
	 */
	public void snapToLeftScreen() {
		int pageIndex = getValidScreenPage(currentPage - 1);
		snapToScreen(pageIndex);
	}

	public void snapToRightScreen() {
		int pageIndex = getValidScreenPage(currentPage + 1);
		snapToScreen(pageIndex);
	}

	public void setScrollQuickly(boolean willScrollQuickly) {
		this.willScrollQuickly = willScrollQuickly;
	}

	public interface OnPageSwitchListener {
		public void onPageCountChanged(PagedView pagedView, int pageCount);

		public void onScrollStart(PagedView pagedView);

		public void onScrollChanged(PagedView pagedView, int scrollX,
				int maxScroll);

		public void onScrollEnd(PagedView pagedView);
	}

	public void setEnableCycleScrolling(boolean enableCycleScrolling) {
		this.isEnableCycleScrolling = enableCycleScrolling;

		// Uses the running animation's final x, so the folded position is where the snap would
		// have ended.
		if (!enableCycleScrolling) {
			int scrollPos = getScrollX();
			if (!scroller.isFinished()) {
				scrollPos = scroller.getFinalX();
				scroller.abortAnimation();
			}

			int wholeChildSize = getMaxScrollX() + pageWidth;
			if (wholeChildSize > 0) {
				// Leaving cycle mode folds a wrapped position back into [0, total width). A
				// negative position, left of the first page, comes back from the last page.
				scrollPos = scrollPos % (getMaxScrollX() + pageWidth);
				if (scrollPos < 0) {
					scrollPos += wholeChildSize;
				}
				scrollTo(scrollPos, 0);
				onScrollChanged();
			}
		}
	}

	public boolean isEnabledCycleScrolling() {
		return isEnableCycleScrolling;
	}

	/**
	 * Wrapping needs at least two pages; with one or none the strip behaves as in normal mode even
	 * when enabled.
	 */
	public boolean isUseCycleScrolling() {
		return isEnableCycleScrolling && getChildCount() > 1;
	}

	@Override
	public void scrollTo(int x, int y) {
		int validX = x;
		// Only cycle mode rewrites the position; otherwise x is used as given, without clamping.
		if (isUseCycleScrolling()) {
			validX = getValidScrollPos(x);
		}
		super.scrollTo(validX, y);
	}

	/**
	 * With 3 pages in cycle mode, -1 becomes 2 and 4 becomes 1; otherwise the page is clamped,
	 * giving 0 when there are no children.
	 */
	public int getValidScreenPage(int page) {
		int final_page = 0;
		if (isUseCycleScrolling()) {
			int count = getChildCount();
			if (count > 0) {
				while (page < 0) {
					page += count;
				}
				final_page = page % count;
			}
		} else {
			final_page = Math.max(0, Math.min(page, getChildCount() - 1));
		}

		return final_page;
	}

	/**
	 * Folds out-of-range positions by one strip length. Values between the last page and the strip
	 * length stay as they are, so the wrapped first page can show: with 3 pages of 1000, 2500
	 * stays, 3200 becomes 200 and -300 becomes 2700.
	 */
	public int getValidScrollPos(int requestedPos) {
		int pos = requestedPos;
		int count = getChildCount();
		if (count > 0) {
			int maxScroll = getMaxScrollX();
			int wholeWidth = pageWidth * getChildCount();
			if (requestedPos > maxScroll) {
				pos = requestedPos % wholeWidth;
			} else if (requestedPos < 0) {
				pos = requestedPos;
				while (pos < 0) {
					pos += wholeWidth;
				}
			}
		}
		return pos;
	}

	/**
	 * Decides once per frame, before children draw, which end is near. At or past the last page
	 * the first page shows on the right, and at or before the first page the last shows on the
	 * left. When scaled, neighbours are visible, so each zone starts one page earlier.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (isUseCycleScrolling()) {
			int scroll = getScrollX();
			int maxScroll = getMaxScrollX();
			int firstItemOffset = 0;
			int lastItemHalfOffset = 0;
			if (isEnableCycleScrolling && layoutScale < 1.0f) {
				firstItemOffset = 0 + pageWidth;
				lastItemHalfOffset = maxScroll - pageWidth;
			} else {
				firstItemOffset = 0;
				lastItemHalfOffset = maxScroll;
			}

			drawFirstItemOnRight = false;
			drawLastItemOnLeft = false;
			firstItemWasSkipped = false;
			if (scroll >= lastItemHalfOffset) {
				drawFirstItemOnRight = true;
			} else if (scroll <= firstItemOffset) {
				drawLastItemOnLeft = true;
			}

		}

		super.dispatchDraw(canvas);
	}

	protected boolean shouldDrawChild(View view) {
		float alpha = view.getAlpha();
		return alpha > 0;
	}

	/**
	 * With drawFirstItemOnRight, child 0 is skipped on its normal turn and drawn again during the
	 * last child's turn, shifted by the strip length, so it paints on top at the right. The
	 * recursive call sees the skip flag and takes the translating branch.
	 */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

		boolean more = false;
		if (child.getVisibility() != VISIBLE) {
			more = false;
		} else {
			int maxScroll = getMaxScrollX();
			int i = indexOfChild(child);
			int count = getChildCount();
			boolean cycScrollEnabled = isUseCycleScrolling();
			if (cycScrollEnabled) {
				if (drawFirstItemOnRight && !firstItemWasSkipped && i == 0) {
					more = false;
					firstItemWasSkipped = true;
				} else {
					boolean needsTranslation = (drawFirstItemOnRight && i == 0)
							|| (drawLastItemOnLeft && i == count - 1 && cycScrollEnabled);
					if (needsTranslation) {
						int translatedX = maxScroll + pageWidth;
						canvas.save();
						if (drawFirstItemOnRight) {
							canvas.translate(translatedX, 0);
						} else if (drawLastItemOnLeft) {
							canvas.translate(-translatedX, 0);
						}
					}

					more = drawChildWithTransitionEffect(i, getScrollX(),
							canvas, child, drawingTime);
					// Scaled cycle mode also draws each child one strip length to the right, so
					// the area past the end stays filled.
					if (isEnableCycleScrolling && layoutScale < 1.0f) {
						canvas.save();
						canvas.translate(getMaxScrollX() + pageWidth, 0);
						super.drawChild(canvas, child, drawingTime);
						canvas.restore();
					}

					if (needsTranslation){
						canvas.restore();
					}

					/**
					 * Draw the skipped first item after the last item, so it
					 * appears on the right.
					 */
					if (i == count - 1 && firstItemWasSkipped) {
						more |= drawChild(canvas, getChildAt(0), drawingTime);
					}
				}
			} else {
				more = drawChildWithTransitionEffect(i, getScrollX(), canvas,
						child, drawingTime);
			}

		}
		return more;
	}

	/**
	 * Only the centre page and its two neighbours go through the effect hooks; the others draw
	 * plainly.
	 */
	private boolean drawChildWithTransitionEffect(int index, int scrollX,
			Canvas canvas, View child, long drawingTime) {
		boolean more = false;
		final int centerPage = getVisibleCenterPage();
		final int leftPage = getValidScreenPage(centerPage - 1);
		final int rightPage = getValidScreenPage(centerPage + 1);

		final boolean target = index == centerPage || index == leftPage
				|| index == rightPage;
		if (!target) {
			more = super.drawChild(canvas, child, drawingTime);
		} else {
			int offsetCenterPos = index * pageWidth;
			float t = getTransitionRatioOfPageByScrollXPos(index);
			// The ratio is the page's distance from the scroll, in pages, clamped to ±1 when
			// scaled; unscaled pages more than a page away get 0 and skip the hooks.
			float transitionRange = layoutScale < 1.0f ? 1.0f : 0f;
			if (t > 1.0f) {
				 t = 1.0f * transitionRange;
			} else if (t < -1.0f) {
				 t = -1.0f * transitionRange;
			}

			final boolean doTransitionEffect = t != 0;
			if (doTransitionEffect) {
				canvas.save();
				
				// The pre hook runs with the canvas origin at the page's left edge; the
				// translation is undone before the child draws, and restore drops whatever the
				// hooks applied.
				canvas.translate(offsetCenterPos, 0);

				onPreProcessForApplyChildEffect(canvas, t, child,
						pageWidth, pageHeight);
				
				canvas.translate(-offsetCenterPos, 0);
			}

			more = super.drawChild(canvas, child, drawingTime);

			if (doTransitionEffect) {
				onPostProcessForApplyChildEffect(canvas, t, child);
				canvas.restore();
			}
		}
		return more;
	}

	private void onPreProcessForApplyChildEffect(Canvas canvas, float t,
			View child, int width, int height) {
		
	}

	private void onPostProcessForApplyChildEffect(Canvas canvas, float t,
			View child) {

	}

	public void setTouchSlopX(int touchslopX) {
		this.touchSlopX = touchslopX;
	}

	public void setTouchSlopY(int touchslopY) {
		this.touchSlopY = touchslopY;
	}

	public void setScrollingEnabled(boolean isScrollingEnabled) {
		this.isScrollingEnabled = isScrollingEnabled;
	}

	/**
	 * A scroll past the last page measures page 0 from the strip end, and a negative scroll
	 * measures the last page from before the start: with 3 pages of 1000 and scrollX 2400, page 0
	 * sits at 3000 and gets 0.6.
	 */
	public float getTransitionRatioOfPageByScrollXPos(int page) {
		int scrollX = getScrollX();
		int transitionPos = page * pageWidth;

		int maxScroll = getMaxScrollX();
		
		if (scrollX > maxScroll && page == 0) {
			transitionPos += pageWidth + maxScroll;
		} else if (scrollX < 0 && page == getChildCount() - 1){
			transitionPos -= pageWidth + maxScroll;
		}
		
		float diff = transitionPos - scrollX;
		float t = diff / pageWidth;
		
		return t;
	}

	private static final boolean DEBUG = false;
	private static final boolean DEBUG_SCROLL = false;
	/**
	 * Snap duration per page in milliseconds, and how strongly fling speed relative to the
	 * baseline stretches it; snapToScreen uses all three.
	 */
	private static final int FLINGANI_DURATION_PER_PAGE = 350; // mS
	private static final float FLING_VELOCITY_INFLUENCE = 0.4f;
	private static final float BASELINE_FLING_VELOCITY = 2500.f;

}
