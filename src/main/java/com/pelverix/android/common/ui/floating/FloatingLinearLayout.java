package com.pelverix.android.common.ui.floating;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * The root view of a FloatingWindow. It turns a drag into OnTouchMovedListener calls (the raw
 * offset since the last move) and the release after a drag into one OnTouchEndListener call with
 * the raw and view-local touch point. A touch that does not move past the touch slop stays a tap
 * for the content view.
 */
public class FloatingLinearLayout extends LinearLayout {

    public interface OnTouchMovedListener {
        void onTouchMoved(int xOffset, int yOffset);
    }

    public interface OnTouchEndListener {
        /**
         * @param pX raw x of the release, @param pY raw y, @param eX x within this view,
         *           @param eY y within this view
         */
        void onTouchEnd(float pX, float pY, float eX, float eY);
    }

    /**
     * Gets whole-pixel offsets since the last reported move.
     */
    public OnTouchMovedListener onTouchMovedListener;
    public OnTouchEndListener onTouchEndListener;

    private final int touchSlop;
    private float downRawX, downRawY;
    private float lastRawX, lastRawY;
    private boolean dragging;

    public FloatingLinearLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here too, because when a child takes the down event, onTouchEvent never
                // sees it.
                downRawX = lastRawX = ev.getRawX();
                downRawY = lastRawY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting past the slop takes the gesture from the child, which gets
                // ACTION_CANCEL. Smaller moves still reach the child as a tap. lastRaw still holds
                // the down point, so the first reported offset includes the slop distance already
                // covered.
                if (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = lastRawX = ev.getRawX();
                downRawY = lastRawY = ev.getRawY();
                dragging = false;
                // Claims the gesture when no child took the down, so the moves come here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float rawX = ev.getRawX();
                float rawY = ev.getRawY();
                if (!dragging && (Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    // Truncated offsets move lastRaw by only the reported amount, so fractions
                    // carry over. Moves of 0.6px report 0, then 1 at 1.2.
                    int dx = (int) (rawX - lastRawX);
                    int dy = (int) (rawY - lastRawY);
                    lastRawX += dx;
                    lastRawY += dy;
                    // Zero offsets aren't reported.
                    if (onTouchMovedListener != null && (dx != 0 || dy != 0)) {
                        onTouchMovedListener.onTouchMoved(dx, dy);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag also ends with onTouchEnd. A tap without a drag gives no end
                // call.
                if (dragging && onTouchEndListener != null) {
                    onTouchEndListener.onTouchEnd(ev.getRawX(), ev.getRawY(), ev.getX(), ev.getY());
                }
                dragging = false;
                return true;
            default:
                // Other actions, such as extra pointers, go to the default handling.
                return super.onTouchEvent(ev);
        }
    }
}
