/*
 * Draws a horizontal row of page dots, one marked as current, and turns taps into page indices.
 * With more than nine pages it shows a nine-page window framed by left and right arrow items. Each
 * setter of pages or drawables rebuilds the item list in resetIndicator; onDraw walks that list to
 * place items left to right, and getPageIndexByX walks it with the same spacing to find the item
 * under a tap. Measuring reads the counts resetIndicator stores. Taps reach the registered
 * listener through a GestureDetector.
 */
package com.quabevik.homepack.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quabevik.homepack.lib.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends View {
    /**
     * Most page dots shown at once; beyond this the row switches to a window with arrows.
     */
    private static final int MAX_VISIBLE_COUNT = 9;

    private int pageCount = 0;
    /**
     * -1 means no page is current, so no dot uses the current drawable.
     */
    private int currentPage = -1;

    /**
     * Filled by resetIndicator: overPage is how many pages fall outside the window, and the start
     * and end points bound a window centred in the page range; e.g. 12 pages give overPage 3,
     * start 1, end 10.
     */
    private int overPage;
    private int visiblePageCount;
    private int visibleStartPoint;
    private int visibleEndPoint;

    private Drawable normalPageDrawable;
    private Drawable currentPageDrawable;
    private Drawable moreLeftDrawable;
    private Drawable moreRightDrawable;
    private int spacingWidth;

    /**
     * Rebuilt from scratch on each resetIndicator; drawing and hit testing both read it in order.
     */
    private List<IndicatorItem> indicatorItemList = new ArrayList<IndicatorItem>();

    private GestureDetector gestureDetector;
    private OnGestureListener onGestureListener;

    public interface OnGestureListener {
        /**
         * Receives the page index chosen by getPageIndexByX for a tap.
         */
        public void onTapUp(int page);
        public void onScrollStart();
        public void onScroll(float distance);
        public void onScrollEnd(int page);
    }

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.pageIndicatorStyle);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();

        // Each drawable setter calls resetIndicator, which swaps a null dot drawable for a
        // built-in default, so both dot fields are set once construction ends.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView, defStyle, 0);
        {
            this.setNormalPageDrawable(ta.getDrawable(R.styleable.PageIndicatorView_normalPageDrawable));
            this.setCurrentPageDrawable(ta.getDrawable(R.styleable.PageIndicatorView_currentPageDrawable));
            this.setMoreLeftDrawable(ta.getDrawable(R.styleable.PageIndicatorView_moreLeftDrawable));
            this.setMoreRightDrawable(ta.getDrawable(R.styleable.PageIndicatorView_moreRightDrawable));
            this.spacingWidth = ta.getDimensionPixelSize(R.styleable.PageIndicatorView_spacingWidth, 0);
        }
        ta.recycle();
    }

    private void init() {
        this.gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onGestureListener != null) {
                    int page = getPageIndexByX((int)e.getX());
                    onGestureListener.onTapUp(page);
                }
                return true;
            }

        });
        // Without long-press, a press held long still ends in onSingleTapUp, so every tap reaches
        // the listener.
        this.gestureDetector.setIsLongpressEnabled(false);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        resetIndicator();
        // Layout is requested because the measured width depends on the page count.
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        final int beforePage = this.currentPage;
        this.currentPage = currentPage;
        // The item list is rebuilt so the window and the current dot follow the new page; only a
        // redraw is requested.
        resetIndicator();
        if (this.pageCount > MAX_VISIBLE_COUNT && (beforePage != 0)) {
        }
        invalidate();
    }

    public void setNormalPageDrawable(Drawable normalPageDrawable) {
        this.normalPageDrawable = normalPageDrawable;
        resetIndicator();
        requestLayout();
        invalidate();
    }

    public void setCurrentPageDrawable(Drawable currentPageDrawable) {
        this.currentPageDrawable = currentPageDrawable;
        resetIndicator();
        requestLayout();
        invalidate();
    }

	private void setMoreRightDrawable(Drawable drawable){
        this.moreRightDrawable = drawable;
        resetIndicator();
        requestLayout();
        invalidate();
	}

    private void setMoreLeftDrawable(Drawable drawable){
        this.moreLeftDrawable = drawable;
        resetIndicator();
        requestLayout();
        invalidate();
    }

    public void setSpacingWidth(int spacingWidth) {
        this.spacingWidth = spacingWidth;
        requestLayout();
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.onGestureListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        // Claiming every event keeps the whole down-to-up stream flowing to the detector, which
        // needs the down to report a tap.
        return true;
    }

    /**
     * Maps a touch x to a page index. Each item's hit area runs to half the spacing past its right
     * edge. Hitting the left arrow gives currentPage - 1, reaching the right arrow gives
     * currentPage + 1, both kept within the pages, and an x past every item gives the last page.
     */
    private int getPageIndexByX(int x) {
        int left = getPaddingLeft();
        for (int i = 0; i < indicatorItemList.size(); i++) {
            IndicatorItem indicatorItem = indicatorItemList.get(i);

            Drawable drawable = indicatorItem.drawable;
            int intrinsicWidth = drawable.getIntrinsicWidth();
            // With no arrows, 30px dots, 10px spacing and no padding, item 0 takes x below 35 and
            // item 1 takes x from 35 to 74 (its left is 40, but 35 already fails item 0's test),
            // so x = 50 gives page 1.
            final int right = left + intrinsicWidth + (spacingWidth / 2);
            // Checked before x, so the arrow catches every x that got past the earlier items.
            if (indicatorItem.index == IndicatorItem.RIGHT_DRAWABLE_INDEX) {
                return Math.min(currentPage + 1, pageCount - 1);
            }
            if (x < right) {
                return indicatorItem.index == IndicatorItem.LEFT_DRAWABLE_INDEX ? Math.max(currentPage - 1, 0) : indicatorItem.index;
            }

            left += spacingWidth + intrinsicWidth;
        }

        // With no items, as when pageCount is 0, this gives -1.
        return pageCount - 1;
    }

    /**
     * Lazy default when no drawable was given: an oval inset by 5px, cached in the field so later
     * calls return the same object; the other three getters follow the same pattern.
     */
    private Drawable getNormalPageDrawable() {
        if (this.normalPageDrawable == null) {
            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            sd.getPaint().setColor(0xff888888);
            sd.setIntrinsicWidth(30);
            sd.setIntrinsicHeight(30);

            this.normalPageDrawable = new InsetDrawable(sd, 5);
        }

        return this.normalPageDrawable;
    }

    private Drawable getCurrentPageDrawable() {
        if (this.currentPageDrawable == null) {
            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            sd.getPaint().setColor(0xffffff00);
            sd.setIntrinsicWidth(30);
            sd.setIntrinsicHeight(30);

            currentPageDrawable = new InsetDrawable(sd, 5);
        }

        return currentPageDrawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Unspecified or AT_MOST specs use the content width plus padding, clamped to the
            // AT_MOST limit.
            width = measureContentWidth();
            width += getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = measureContentHeight();
            height += getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    private int measureContentWidth() {
        final Drawable nd = getNormalPageDrawable();
        final Drawable cd = getCurrentPageDrawable();
        // The current dot is counted apart from the normal dots, since the two drawables may
        // differ in width.
        final int currentDrawableCount = currentPage != -1 ? 1 : 0;
        final Drawable ld = getMoreLeftDrawable();
        final int overDrawableCount = overPage > 0 ? 2 : 0;
        // E.g. 12 pages with a current page, 40px dots and 40px arrows: 8 normal, 1 current and 2
        // arrows give 11 × 40 = 440 before spacing.
        int width = nd.getIntrinsicWidth() * (pageCount - overPage - currentDrawableCount) +
                cd.getIntrinsicWidth() * currentDrawableCount + ld.getIntrinsicWidth() * overDrawableCount;

        // One gap fewer than the number of drawn items, never negative. For 12 pages with arrows
        // that is 9 - 1 + 2 = 10 gaps.
        width += Math.max(pageCount - overPage - 1 + overDrawableCount, 0) * spacingWidth;
        return width;
    }

    private int measureContentHeight() {
        final Drawable nd = getNormalPageDrawable();
        final Drawable cd = getCurrentPageDrawable();
        // Only the two dot drawables count toward the height.
        return Math.max(nd.getIntrinsicHeight(), cd.getIntrinsicHeight());
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int x = getPaddingLeft();
        final int top = getPaddingTop();
        int contentHeight = getHeight() - top - getPaddingBottom();

        for (int i = 0; i < indicatorItemList.size(); i++) {
            IndicatorItem indicatorItem = indicatorItemList.get(i);

            Drawable drawable = indicatorItem.drawable;

            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // Each item is centred vertically in the area inside the padding, so items of
            // different heights share a midline.
            final int y = top + (contentHeight - intrinsicHeight) / 2;
            if (indicatorItem.visible) {
                drawable.setBounds(x, y, x + intrinsicWidth, y + intrinsicHeight);
                drawable.draw(canvas);
            }

            // Hidden arrows still advance x, so the dots keep their places when an arrow hides on
            // the first or last page.
            x += spacingWidth + intrinsicWidth;
        }
    }

    private Drawable getMoreRightDrawable(){
        if(this.moreRightDrawable == null){
            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            sd.getPaint().setColor(0xffff0000);
            sd.setIntrinsicWidth(30);
            sd.setIntrinsicHeight(30);

            this.moreRightDrawable = new InsetDrawable(sd, 5);
        }

        return this.moreRightDrawable;
    }

    private Drawable getMoreLeftDrawable(){
        if(this.moreLeftDrawable == null){
            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            sd.getPaint().setColor(0xffff0000);
            sd.setIntrinsicWidth(30);
            sd.setIntrinsicHeight(30);

            this.moreLeftDrawable = new InsetDrawable(sd, 5);
        }

        return this.moreLeftDrawable;
    }

    public void resetIndicator() {
        // E.g. 20 pages give overPage 11, start (20 - 9) / 2 = 5 and end 14.
        overPage = Math.max(pageCount - MAX_VISIBLE_COUNT, 0);
        visiblePageCount = pageCount - overPage;
        visibleStartPoint = Math.max((pageCount - MAX_VISIBLE_COUNT) / 2, 0);
        visibleEndPoint = Math.min(visibleStartPoint + MAX_VISIBLE_COUNT, pageCount);

        this.indicatorItemList.clear();
        Drawable cd = getCurrentPageDrawable();
        Drawable nd = getNormalPageDrawable();

        // Windowed mode: left arrow, nine page items, right arrow, so the list holds 11 entries.
        if (overPage > 0) {
            IndicatorItem indicatorItem = new IndicatorItem();
            indicatorItem.index = IndicatorItem.LEFT_DRAWABLE_INDEX;
            indicatorItem.drawable = getMoreLeftDrawable();
            this.indicatorItemList.add(indicatorItem);
            // The left arrow hides on page 0, where there is no earlier page.
            if (currentPage != 0) {
                indicatorItem.visible = true;
            } else {
                indicatorItem.visible = false;
            }
            int listCount = visiblePageCount;
            int index = 0;
            IndicatorItem indicatorItem2 = new IndicatorItem();
            // A current page at or before the window start puts the window at currentPage, drawn
            // as the first dot. With no current page (-1) the window starts at page 0, and no dot
            // is current.
            if (currentPage <= visibleStartPoint) {
                index = Math.max(currentPage, 0);
                for (int i = 0; i < listCount; i++) {
                    indicatorItem2 = new IndicatorItem();
                    if (i == 0 && currentPage != -1) {
                        indicatorItem2.drawable = cd;
                    } else {
                        indicatorItem2.drawable = nd;
                    }

                    indicatorItem2.index = index++;
                    indicatorItemList.add(indicatorItem2);
                }
            } else if (currentPage >= visibleEndPoint){
                index = currentPage - visiblePageCount + 1;
                for (int i = 0; i < listCount; i++) {
                    indicatorItem2 = new IndicatorItem();
                    if (i == visiblePageCount - 1) {
                        indicatorItem2.drawable = cd;
                    } else {
                        indicatorItem2.drawable = nd;
                    }

                    indicatorItem2.index = index++;
                    indicatorItemList.add(indicatorItem2);
                }
            } else {
                // A current page inside the centred window leaves the window fixed; e.g. 12 pages,
                // page 5 shows pages 1 to 9 with the fifth dot current.
                index = visibleStartPoint;
                for (int i = 0; i < listCount; i++) {
                    indicatorItem2 = new IndicatorItem();
                    if (visibleStartPoint + i == currentPage) {
                        indicatorItem2.drawable = cd;
                    } else {
                        indicatorItem2.drawable = nd;
                    }

                    indicatorItem2.index = index++;
                    indicatorItemList.add(indicatorItem2);
                }
            }
            indicatorItem2 = new IndicatorItem();
            indicatorItem2.index = IndicatorItem.RIGHT_DRAWABLE_INDEX;
            indicatorItem2.drawable = getMoreRightDrawable();
            indicatorItemList.add(indicatorItem2);

            // The right arrow hides on the last page.
            if (currentPage + 1 != pageCount) {
                indicatorItem2.visible = true;
            } else {
                indicatorItem2.visible = false;
            }
        } else {
            // Nine pages or fewer: one item per page, its index equal to the page number; a
            // currentPage outside 0 to pageCount - 1 leaves every dot normal.
            int listCount = pageCount;
            for (int i = 0; i < listCount; i++) {
                IndicatorItem indicatorItem = new IndicatorItem();
                if (i == currentPage) {
                    indicatorItem.drawable = cd;
                } else {
                    indicatorItem.drawable = nd;
                }
                indicatorItem.index = i;
                this.indicatorItemList.add(indicatorItem);
            }
        }
    }

    /**
     * One slot in the row: a page index or a negative arrow marker, its drawable, and whether it
     * is drawn; a hidden item still takes its width.
     */
    private class IndicatorItem {
        private static final int RIGHT_DRAWABLE_INDEX = -2;
        private static final int LEFT_DRAWABLE_INDEX = -1;
        private int index;
        private boolean visible = true;
        private Drawable drawable;
    }


}
