/*
 * Static helpers over Android view trees: reading a view's touch listener out of framework-private
 * fields by reflection, deciding whether a view is fully on screen and not overlapped by
 * later-drawn siblings of itself or any ancestor, capturing the activity's decor view as a Bitmap
 * through the drawing cache, and flattening a view hierarchy into its leaf views. The methods
 * share no state, and indexOfViewInParent serves only isViewCovered.
 */
package com.valvivik.idss.framework.sdk.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.List;

public class ViewUtil {
    /**
     * 根据View获取通过setOnTouchListener()设置的OnTouchListener
     * @param view 某个控件
     * @return 返回挟持的监听器
     * @throws ClassNotFoundException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static View.OnTouchListener getOnTouchListener(final View view)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {

        // The listener lives on a private ListenerInfo object held by View, so both field handles
        // are opened with setAccessible before reading. A platform whose View lacks these names
        // throws NoSuchFieldException or ClassNotFoundException to the caller.
        Field freeTouchListenerField = View.class.getDeclaredField("mListenerInfo");
        freeTouchListenerField.setAccessible(true);

        Class clazz = View.class.getClassLoader().loadClass("android.view.View$ListenerInfo");

        final Field freeOnTouchListenerField = clazz.getDeclaredField("mOnTouchListener");
        freeOnTouchListenerField.setAccessible(true);

        // mListenerInfo stays null until some listener has been set on the view, and in that case
        // null is returned.
        Object freeTouchListener = freeTouchListenerField.get(view);
        if (freeTouchListener != null) {
            View.OnTouchListener rawTouchListener = (View.OnTouchListener) freeOnTouchListenerField.get(freeTouchListener);
            freeTouchListenerField.setAccessible(false);
            freeOnTouchListenerField.setAccessible(true);
            return rawTouchListener;
        } else {
            return null;
        }
    }

    /**
     * 某个指定的view在父布局ViewGroup中的第几个位置
     * @param view 控件
     * @param viewGroup 父布局
     * @return 返回在父布局中的ViewGroup的第几个
     */
    private static int indexOfViewInParent(View view, ViewGroup viewGroup) {
        // Children are compared by identity, and the first match wins; e.g. with 3 children and
        // the view at index 1, this returns 1. When the view is not a child, the loop runs out and
        // the child count is returned, so the caller's start index lies past the last child and no
        // sibling is checked.
        int index;
        for (index = 0; index < viewGroup.getChildCount(); index++) {
            if (viewGroup.getChildAt(index) == view)
                break;
        }
        return index;
    }

    /**
     * 判断目标物是否被覆盖了
     * @param videoView 目标控件
     * @return if true 表示控件被覆盖或不可见，否则表示未被覆盖
     */
    public static boolean isViewCovered(View videoView) {

        // Step one: the view counts as covered unless its global visible rect is at least as tall
        // and as wide as its measured size; e.g. measured 300x200 with a visible rect of 300x150
        // returns true.
        Rect currentVideoRect = new Rect();
        boolean currentVisible = videoView.getGlobalVisibleRect(currentVideoRect);
        boolean heightVisible = (currentVideoRect.bottom - currentVideoRect.top) >= videoView
                .getMeasuredHeight();
        boolean widthVisible = (currentVideoRect.right - currentVideoRect.left) >= videoView
                .getMeasuredWidth();
        boolean totalViewVisible = currentVisible && heightVisible && widthVisible;
        if (!totalViewVisible)
            return true;
        View current = videoView;
        boolean partiallyCovered = false;
        // Step two walks up the ancestors until the parent is no longer a ViewGroup, and any
        // ancestor that is not VISIBLE makes the view covered.
        while (current.getParent() instanceof ViewGroup) {
            ViewGroup currentParent = (ViewGroup) current.getParent();
            if (currentParent.getVisibility() != View.VISIBLE) {
                return true;
            }
            // Only siblings after the current view are checked, because later children draw over
            // earlier ones under the default drawing order; with current at index 1 of 4, children
            // 2 and 3 are tested.
            int start = indexOfViewInParent(current, currentParent) + 1;

            for (int i = start; i < currentParent.getChildCount(); i++) {
                Rect videoRect = new Rect();
                videoView.getGlobalVisibleRect(videoRect);

                View otherView = currentParent.getChildAt(i);

                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);

                // Rect.intersects needs a real overlap, so a sibling that only shares an edge does
                // not count. The break leaves this level only: the walk goes on upward, but the
                // result stays true.
                if (Rect.intersects(videoRect, otherViewRect)) {
                    partiallyCovered = true;
                    break;
                }
            }

            current = currentParent;

        }
        return partiallyCovered;
    }

    /**
     * 截取当前屏幕为Bitmap
     * @param activity 当前进程所在activity
     * @return 当前屏幕的Bitmap
     */
    public static Bitmap saveCurrentScreen(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        int width = dm.widthPixels;
        /*
        获取DecorView对象
         */
        View view = activity.getWindow().getDecorView();
        View rootView = view.getRootView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache(true);
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // The bitmap is made from the cache before caching is switched off at the next step, which
        // releases the cache.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache(false));
        rootView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 遍历目标view下所有控件
     * @param buttonList 保存所有非ViewGroup的子控件
     * @param view 起始控件
     */
    public static void traversalView(List<View> buttonList, View view) {
        // The walk is depth-first: leaves are appended in child order, and ViewGroups are never
        // added themselves, even when empty. E.g. a LinearLayout holding a Button and a
        // FrameLayout with a TextView appends Button, then TextView. The list is appended to,
        // never cleared.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup=(ViewGroup) view;
            for (int i=0; i<viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                traversalView(buttonList, child);
            }

        } else {
            buttonList.add(view);
        }
    }
}
