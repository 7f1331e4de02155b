package com.bellelor.android.superapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.bellelor.android.superapp.R;

/**
 * A list row that slides left to show a "删除" area (the RelativeLayout with id holder) at its
 * right. The owner puts its row in with setContentView and hears of each change through
 * OnSlideListener: status 0 closed, 1 sliding, 2 open. shrink closes the row.
 */
public class SlideView extends LinearLayout {

    /**
     * Status values passed to OnSlideListener.onSlide.
     */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    private static final int HOLDER_WIDTH_DP = 80;

    private FrameLayout mViewContent;
    private RelativeLayout mHolder;
    private Scroller mScroller;
    private OnSlideListener mOnSlideListener;
    private int mHolderWidth;
    private int mTouchSlop;
    private float mLastX;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SlideView(Context context) {
        super(context);
        init(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        mScroller = new Scroller(context);
        // Touch slop in pixels for this screen; a move no longer than this still counts as a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 80dp in pixels, rounded: at density 2.75 this is 220.
        mHolderWidth = Math.round(HOLDER_WIDTH_DP * getResources().getDisplayMetrics().density);

        mViewContent = new FrameLayout(context);
        // MATCH_PARENT here is replaced by the exact row width in onMeasure.
        addView(mViewContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mHolder = new RelativeLayout(context);
        // The id lets findViewById(R.id.holder) find the delete area.
        mHolder.setId(R.id.holder);
        mHolder.setBackgroundColor(Color.RED);
        TextView delete = new TextView(context);
        delete.setText("删除");
        delete.setTextColor(Color.WHITE);
        delete.setGravity(Gravity.CENTER);
        mHolder.addView(delete, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(mHolder, new LayoutParams(mHolderWidth, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content takes the whole width of the row; the holder lies beyond its right edge.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            // A fixed width keeps the content from also taking the holder's space. A zero size, as
            // from an unspecified spec, leaves the width as it was.
            mViewContent.getLayoutParams().width = width;
        }
        // Children are measured over the row plus the holder, e.g. 360 + 220 = 580 pixels, so the
        // holder is laid out past the right edge.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width + mHolderWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        // The row reports only its own width, so the holder comes into view only by scrolling
        // right by up to mHolderWidth.
        setMeasuredDimension(width, getMeasuredHeight());
    }

    public void setContentView(View view) {
        mViewContent.removeAllViews();
        mViewContent.addView(view);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    /** Closes the row. */
    public void shrink() {
        // Nothing is animated when the row is already closed, but the listener still hears status
        // 0.
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
        notifySlide(SLIDE_STATUS_OFF);
    }

    public boolean isOpen() {
        // This stays false while the row is still animating open.
        return getScrollX() >= mHolderWidth;
    }

    private void notifySlide(int status) {
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, status);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a move past the slop that is more horizontal than vertical takes the touch;
                // vertical moves stay with the list.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    // Keeps the list from taking the gesture back for its own scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    notifySlide(SLIDE_STATUS_START_SCROLL);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the rest of the gesture coming here when no child
                // took it.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The same slop test as in onInterceptTouchEvent, but without the vertical check,
                // for touches that reach the row directly.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    notifySlide(SLIDE_STATUS_START_SCROLL);
                }
                if (mDragging) {
                    // mLastX minus x means a finger moving left scrolls right and shows the
                    // holder. After an intercept, mLastX still holds the down position, so the
                    // first move covers the whole distance since down.
                    int newScrollX = getScrollX() + (int) (mLastX - ev.getX());
                    // Clamped to 0..mHolderWidth: with a 220-pixel holder, scrollX 200 plus a
                    // 50-pixel left move gives 250, which is kept at 220.
                    scrollTo(Math.max(0, Math.min(mHolderWidth, newScrollX)), 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Only a position strictly past half snaps open: with 220, a scrollX of 111
                    // opens and 110 closes.
                    boolean open = getScrollX() > mHolderWidth / 2;
                    smoothScrollTo(open ? mHolderWidth : 0);
                    notifySlide(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                    return true;
                }
                // A cancel without a drag falls through to the default handling.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // a tap: the row has kept the touch, so it hands the list its item click
                    AdapterView<?> list = (AdapterView<?>) getParent();
                    int position = list.getPositionForView(this);
                    return list.performItemClick(this, position, list.getItemIdAtPosition(position));
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        // Three milliseconds per pixel, so 220 pixels take 660 ms and zero distance gives zero
        // duration.
        mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // True while the scroll runs. Each frame moves one step and asks for another frame until
        // the scroll ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
