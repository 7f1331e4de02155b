package com.pelverix.android.phhome.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages vertically: pages are stacked top to bottom and a vertical drag turns
 * the page (touch coordinates are swapped, and each page is moved by a transformer). Paging by
 * touch can be switched off with setPagingEnabled(false).
 */
public class VerticalViewPager extends ViewPager {

    /**
     * Page change callbacks of this pager.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private boolean pagingEnabled = true;

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // This replaces every listener on the pager, not only the one set before; null just clears
        // them.
        clearOnPageChangeListeners();
        if (listener != null) {
            addOnPageChangeListener(listener);
        }
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Pages more than one page away are hidden.
            if (position < -1 || position > 1) {
                view.setAlpha(0);
            } else {
                view.setAlpha(1);
                // cancel the horizontal slide and move the page vertically instead
                view.setTranslationX(view.getWidth() * -position);
                // For position 0.5 the page is shifted back by half its width and down by half its
                // height, so it sits half below the current page.
                view.setTranslationY(position * view.getHeight());
            }
        }
    }

    /**
     * Swaps the x and y of the event, scaled to the view, so that ViewPager's horizontal logic
     * follows vertical movement.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Before the first layout there is no size to scale by, so the event passes on unchanged.
        if (width == 0 || height == 0) {
            return ev;
        }
        // For example, on a 1080×1920 view a touch at y = 960 becomes x = 540.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, both touch methods return false, so the children keep every touch.
        if (!pagingEnabled) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the original point, which matters because the same event
        // goes on to the child views.
        swapXY(ev);
        return intercepted;
    }

    /**
     * ViewPager's check whether a view under the finger scrolls first gets the swapped point and
     * asks sideways: it looks at the real point and asks vertically.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v == this) {
            return super.canScroll(v, false, dx, y * getWidth() / getHeight(), x * getHeight() / getWidth());
        }
        // A child that can still scroll vertically in the drag's direction (the sign of dx,
        // flipped) takes the gesture before the pager does.
        return super.canScroll(v, false, dx, x, y) || checkV && v.canScrollVertically(-dx);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
