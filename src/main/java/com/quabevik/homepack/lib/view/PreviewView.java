/*
 * Frame layout that inflates the preview content, shows its paged view at 0.7 scale and hands the
 * indicator to it; each layout pass sets the pages' vertical pivot before the children are placed.
 */
package com.quabevik.homepack.lib.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quabevik.homepack.lib.R;

public class PreviewView extends FrameLayout {

    public static enum Mode {
        Preview, PanelSelect
    }
    private static final float PAGES_SCALE_IN_NORMAL = 0.7f;

    private PagedView pages;
    private LinearLayout bottomLayout;
    private View pageIndicator;
    private Paint eraserPaint;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.preview_view, this, true);

        pages = (PagedView)findViewById(R.id.pages);
        pages.setLayoutScale(PAGES_SCALE_IN_NORMAL);
        pages.setPageIndicatorView((PageIndicatorView)findViewById(R.id.indicator));

        bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
        pageIndicator = findViewById(R.id.indicator);

        this.eraserPaint = new Paint();
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public PagedView getPagedView() {
        return pages;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int topGap = getResources().getDimensionPixelSize(R.dimen.paged_view_top);
        int h = bottom - top;
        int bh = bottomLayout.getMeasuredHeight() + pageIndicator.getMeasuredHeight();
        int th = topGap;

        // A hidden bottom bar frees its space, so the pages centre down to the bottom edge.
        if (bottomLayout.getVisibility() != View.VISIBLE)
            bh = 0;

        float s = pages.getLayoutScale();
        // Pivot chosen so the scaled pages, taking their height as this view's height h, are
        // centred between the top gap and the bottom controls, since the scaled top lands at py(1
        // - s); e.g. h 1000, bh 200, th 100, s 0.7 give py 333.3, so the pages span 100 to 800.
        float py = (((h - bh) + th - h * s) / 2f) / (1f - s);
        this.pages.setPivotY(py);

        super.onLayout(changed, left, top, right, bottom);
    }
}
