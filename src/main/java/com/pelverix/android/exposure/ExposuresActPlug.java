/*
 * Hooks one Activity's view tree into exposure tracking. onCreate walks the decor view, giving
 * every view a layout-change listener that runs the layout-time first exposure and every ViewGroup
 * a hierarchy listener that wires added children and unwires removed ones. Scrolling triggers a
 * recursive exposure pass, from per-view scroll listeners on API 23 and up or from a throttled
 * ViewTreeObserver listener on the decor below it. All calls share exposureMap, so a data string
 * recorded at second exposure is not reported again through this plug.
 */
package com.pelverix.android.exposure;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

public class ExposuresActPlug {

    /**
     * Keys are data strings recorded by ExposureImpl at second exposure, with their time.
     */
    private Map<String, Long> exposureMap = new HashMap<String, Long>();


    /**
     * setOnHierarchyChangeListener replaces any listener the app had on that ViewGroup; this one
     * fires for direct children, and doChildViewAdded then wires the child's whole subtree.
     */
    private ViewGroup.OnHierarchyChangeListener hierarchyChangeListener = new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            doChildViewAdded(child);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            childRemovedListener(child);
        }
    };

    /**
     * Runs the no-area-test first exposure on the single view that was laid out.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            doFirstExposure(v);
        }
    };

    /**
     * Null below API 23, where childAddListener never installs it.
     */
    private View.OnScrollChangeListener scrollChangeListener = Build.VERSION.SDK_INT >= 23 ?
            new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollView(v);
                }
            } : null;

    private long lastTime = 0;
    /**
     * Example: last pass at 1000 ms, a scroll at 1150 is skipped (150 is not over 180), one at
     * 1200 runs a pass over the whole decor tree and sets lastTime to 1200.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            try {
                // 限制180毫秒内只处理1次曝光
                if (System.currentTimeMillis() - lastTime > 180) {
                    if (Build.VERSION.SDK_INT < 23) {
                        lastTime = System.currentTimeMillis();
                        scrollView(mActivity.getWindow().getDecorView());
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    };


    Activity mActivity;

    public ExposuresActPlug(Activity activity) {
        mActivity = activity;
    }


    /**
     * Wires the decor view and everything below it as the tree stands now; later additions arrive
     * through the hierarchy listeners.
     */
    public void onCreate(Bundle savedInstanceState) {
        try {
            View view = mActivity.getWindow().getDecorView();
            if (Build.VERSION.SDK_INT < 23) {
                view.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
            }
            doChildViewAdded(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    // 每个view感应节点
    private void doChildViewAdded(View view) {
        try {
            childAddListener(view);
            if (view instanceof ViewGroup) {
                ViewGroup group = ((ViewGroup) view);
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    doChildViewAdded(child);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 每个view添加监听
    private void childAddListener(View view) {
        try {
            // Removing first keeps a view that is wired again, such as one re-added to the tree,
            // from holding two layout listeners.
            view.removeOnLayoutChangeListener(layoutChangeListener);
            view.addOnLayoutChangeListener(layoutChangeListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (Build.VERSION.SDK_INT >= 23) {
                // Replaces any scroll listener already set on the view.
                view.setOnScrollChangeListener(scrollChangeListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).setOnHierarchyChangeListener(hierarchyChangeListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 每个view取消监听
    private void childRemovedListener(View view) {
        try {
            view.removeOnLayoutChangeListener(layoutChangeListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (Build.VERSION.SDK_INT >= 23) {
                // Clears whatever scroll listener the view has, including one the app set itself.
                view.setOnScrollChangeListener(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).setOnHierarchyChangeListener(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first over the subtree: every view is tested, and untagged ones return at once inside
     * exposureViewData.
     */
    private void scrollView(View view) {
        try {
            doExposure(view);
            if (view instanceof ViewGroup) {
                ViewGroup group = ((ViewGroup) view);
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    scrollView(child);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void doExposure(View view) {
        try {
            // isRep false makes this a first-stage call with the area test.
            ExposureImpl.getInstance().exposureViewData(view, false, exposureMap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void doFirstExposure(View view) {
        try {
            ExposureImpl.getInstance().exposureViewDataFirst(view, false, exposureMap);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

}
