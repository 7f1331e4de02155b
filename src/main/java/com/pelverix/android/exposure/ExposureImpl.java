/*
 * Reports exposure of tagged views in two stages. A view whose tag under tagId holds data gets
 * onFirstExposure when it is shown and attached and, in exposureViewData, at least areaThreshold
 * visible inside each ancestor. A Handler message then rechecks it after residenceTime; if it is
 * still visible, onSecondExposure fires and the data string is recorded so it is not reported
 * again. Dedup uses either a caller map keyed by data string (message what 0) or the shared
 * exposureAllMap keyed by per-view id (what 1), plus exposureCountMap, which throttles first
 * exposures per view.
 */
package com.pelverix.android.exposure;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pelverix.android.exposure.interfaces.IExposure;
import com.pelverix.android.exposure.interfaces.IExposureListener;
import com.pelverix.android.exposures.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ExposureImpl implements IExposure {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile IExposure exposureImpl;

    // 可见面积比例阈值
    protected float areaThreshold = 0.3f;
    // 曝光停留时间（毫秒）
    protected int residenceTime = 1000;
    // 每个埋点元素的 标记ID
    protected int tagId = R.id.tag_exposure_native;
    // 每个View 的动态 标记ID
    protected int viewTagId = R.id.tag_view_id;
    // 每个ParentView 的动态 标记ID
    protected int parentViewTagId = R.id.tag_parentview_id;


    // 用于重复去重
    // key为view唯一标识viewId
    // value 为 元素对象的字符串集合
    Map<String, List<String>> exposureAllMap = new HashMap<String, List<String>>();
    // 用于多次去重
    // key为view的hashCode
    // value 为 上次曝光时间
    private Map<Integer, Long> exposureCountMap = new HashMap<Integer, Long>();


    /**
     * Delayed messages posted after a first exposure land here once residenceTime has passed; both
     * cases rerun the check with isRep true, what 0 with the caller's map from obj[1] and what 1
     * with the shared exposureAllMap. The no-argument Handler binds to the Looper of the thread
     * that first calls getInstance, so that thread needs a Looper.
     */
    protected Handler handler_exposure = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        try {
                            // 参数用 []数组接收
                            Object[] params = (Object[]) msg.obj;
                            // Unchecked cast: obj[1] must be the Map<String, Long> that the what-0
                            // senders put there.
                            exposureViewData((View) params[0], true, (Map<String, Long>) params[1]);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            // 参数用 []数组接收
                            Object[] params = (Object[]) msg.obj;
                            // The view alone is enough here, because dedup goes through the view
                            // id kept in its tag.
                            exposureViewData((View) params[0], true);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

    };

    /**
     * Called in registration order on every first and second exposure; a listener added twice is
     * called twice.
     */
    protected List<IExposureListener> exposureListenerList = new ArrayList<>();
    /**
     * Handed out as the live list by getClickListenerList and run by WrapClickListener after each
     * wrapped click.
     */
    private List<View.OnClickListener> clickListenerList = new ArrayList<>();
    // 生成viewId用的循环序号
    int index_ = 1;


    // 单例模式
    private ExposureImpl() {
    }

    /**
     * The unsynchronized read skips the lock once the instance exists; the second check stops two
     * threads that both saw null from each building one.
     */
    public static IExposure getInstance() {
        if (exposureImpl == null) {
            synchronized (ExposureImpl.class) {
                if (exposureImpl == null) {
                    exposureImpl = new ExposureImpl();
                }
            }
        }
        return exposureImpl;
    }

    @Override
    public int getTagId() {
        return tagId;
    }

    /**
     * Caller-map variant: with isRep false it reports a first exposure and schedules the what-0
     * recheck; with isRep true (from the handler) it reports the second exposure and stores
     * data.toString() with the current time in the map, which then blocks every later exposure of
     * that data through this map. A null map stops everything at the dedup check.
     */
    @Override
    public void exposureViewData(View v, boolean isRep, Map<String, Long> exposureAllMap) {
        try {
            Object data = v.getTag(tagId);
            if (data == null) {
                return;
            }
            // isShown covers visibility of the view and its ancestors; isAttachedToWindow exists
            // only from API 19, so below that attachment is taken as true.
            boolean isScreenView = v.isShown();
            boolean isAttachedToWindow = true;
            if (Build.VERSION.SDK_INT >= 19) {
                isAttachedToWindow = v.isAttachedToWindow();
            }

            if (isScreenView && isAttachedToWindow) {
                // 重复去重
                if (exposureAllMap != null && checkRepExposure(data, exposureAllMap)) {
                    // 200ms内不重复曝光
                    if (!checkMoreExposure(v, isRep)) {
                        // Only first-stage calls are throttled; checkMoreExposure always passes
                        // when isRep is true.
                        return;
                    }
                    // 只统计超过阈值的曝光
                    boolean show = exposureView(v, v.getTop(), (v.getBottom() - v.getTop()), v.getLeft(), (v.getRight() - v.getLeft()), false);
                    if (show) {
                        // isRep true comes only from the handler recheck, so this branch is the
                        // second exposure.
                        if (isRep) {
                            for (IExposureListener exposureListener : exposureListenerList) {
                                try {
                                    exposureListener.onSecondExposure(data);
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                            Log.i("applog", "-----exposureRNView,曝光二次," + data.toString());
                            // 重复埋点去重 保存当前曝光数据
                            exposureAllMap.put(data.toString(), System.currentTimeMillis());
                        } else {
                            for (IExposureListener exposureListener : exposureListenerList) {
                                try {
                                    exposureListener.onFirstExposure(data);
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                            Log.i("applog", "-----exposureRNView,曝光一次," + data.toString());

                            // The message carries the view and this same map, so the recheck
                            // dedups against it; a view hidden or detached by then is dropped by
                            // the shown and attached test.
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = new Object[]{v, exposureAllMap};//多个参数，用数组传递
                            handler_exposure.sendMessageDelayed(msg, residenceTime);
                        }
                    }
                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same two-stage flow against the shared exposureAllMap: the second exposure appends the data
     * string to the list kept under this view's generated id, and any list holding that string
     * blocks further reports until that list is removed.
     */
    @Override
    public void exposureViewData(View v, boolean isRep) {
        try {
            Object data = v.getTag(tagId);
            if (data == null) {
                return;
            }
            boolean isScreenView = v.isShown();
            boolean isAttachedToWindow = true;
            if (Build.VERSION.SDK_INT >= 19) {
                isAttachedToWindow = v.isAttachedToWindow();
            }

            if (isScreenView && isAttachedToWindow) {
                // 重复去重
                if (checkRepExposure(data)) {
                    // 200ms内不重复曝光
                    if (!checkMoreExposure(v, isRep)) {
                        return;
                    }
                    // 只统计超过阈值的曝光
                    boolean show = exposureView(v, v.getTop(), (v.getBottom() - v.getTop()), v.getLeft(), (v.getRight() - v.getLeft()), false);
                    if (show) {
                        if (isRep) {
                            for (IExposureListener exposureListener : exposureListenerList) {
                                try {
                                    exposureListener.onSecondExposure(data);
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                            Log.i("applog", "-----exposureRNView,曝光二次," + data.toString());
                            // 重复埋点去重 保存当前曝光数据
                            saveRepExposure(v, data);
                        } else {
                            for (IExposureListener exposureListener : exposureListenerList) {
                                try {
                                    exposureListener.onFirstExposure(data);
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                            Log.i("applog", "-----exposureRNView,曝光一次," + data.toString());
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = new Object[]{v};//多个参数，用数组传递
                            handler_exposure.sendMessageDelayed(msg, residenceTime);
                        }
                    }
                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops a tagged view's dedup list, so its data can be exposed again on the map-less path;
     * caller maps are untouched.
     */
    @Override
    public void doViewDetachedFromWindow(View v) {
        try {
            Object data = v.getTag(tagId);
            if (data == null) {
                return;
            }
            removeRepExposure(v);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout-time variant without the area test: a shown, attached, not yet recorded view is
     * reported as a first exposure at once, and the what-1 recheck after residenceTime applies the
     * area threshold before any second exposure.
     */
    @Override
    public void exposureViewDataFirst(View v, boolean isRep) {
        try {
            Object data = v.getTag(tagId);
            if (data == null) {
                return;
            }
            boolean isScreenView = v.isShown();
            boolean isAttachedToWindow = true;
            if (Build.VERSION.SDK_INT >= 19) {
                isAttachedToWindow = v.isAttachedToWindow();
            }

            if (isScreenView && isAttachedToWindow) {
                // 重复去重
                if (checkRepExposure(data)) {
                    // 200ms内不重复曝光
                    if (!checkMoreExposure(v, isRep)) {
                        return;
                    }

                    for (IExposureListener exposureListener : exposureListenerList) {
                        try {
                            exposureListener.onFirstExposure(data);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                    Log.i("applog", "-----exposureRNView,曝光一次," + data.toString());
                    // 不作埋点去重 ，一个布局可以曝光多个不同元素
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = new Object[]{v};//多个参数，用数组传递
                    handler_exposure.sendMessageDelayed(msg, residenceTime);
                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Caller-map twin of the variant above; it schedules a what-0 recheck so the second stage
     * records into the same map.
     */
    @Override
    public void exposureViewDataFirst(View v, boolean isRep, Map<String, Long> exposureAllMap) {
        try {
            Object data = v.getTag(tagId);
            if (data == null) {
                return;
            }
            boolean isScreenView = v.isShown();
            boolean isAttachedToWindow = true;
            if (Build.VERSION.SDK_INT >= 19) {
                isAttachedToWindow = v.isAttachedToWindow();
            }

            if (isScreenView && isAttachedToWindow) {
                // 重复去重
                if (exposureAllMap != null && checkRepExposure(data, exposureAllMap)) {
                    // 200ms内不重复曝光
                    if (!checkMoreExposure(v, isRep)) {
                        return;
                    }

                    for (IExposureListener exposureListener : exposureListenerList) {
                        try {
                            exposureListener.onFirstExposure(data);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                    Log.i("applog", "-----exposureRNView,曝光一次," + data.toString());
                    // 不作埋点去重 ，一个布局可以曝光多个不同元素
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = new Object[]{v, exposureAllMap};//多个参数，用数组传递
                    handler_exposure.sendMessageDelayed(msg, residenceTime);
                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id stored under viewTagId, creating and storing one with generateViewId on first
     * use, so later calls for the same view return the same key into exposureAllMap.
     */
    protected String getViewId(View v) {
        String id = "";
        try {
            Object objectId = v.getTag(viewTagId);
            if (objectId != null) {
                id = String.valueOf(objectId);
            } else {
                // 每个View 的唯一标识
                id = generateViewId();
                v.setTag(viewTagId, id);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return id;
    }

    /**
     * Appends to the view's list without a duplicate check; put stores the list back when it was
     * newly created.
     */
    private void saveRepExposure(View v, Object element) {
        try {
            if (element != null) {
                String id = getViewId(v);
                List<String> list = exposureAllMap.get(id);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(element.toString());
                exposureAllMap.put(id, list);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * getViewId assigns a fresh id to a view that never had one, so the remove then finds nothing
     * for it.
     */
    private void removeRepExposure(View v) {
        try {
            String id = getViewId(v);
            exposureAllMap.remove(id);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * True means the data may still be exposed: false as soon as any view's list contains
     * data.toString(); null data, an empty map or an exception all give true. The scan is linear
     * over every list.
     */
    private boolean checkRepExposure(Object data) {
        try {
            if (data != null) {
                for (Map.Entry<String, List<String>> item : exposureAllMap.entrySet()) {
                    try {
                        if (item.getValue() != null && item.getValue().contains(data.toString())) {
                            return false;
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }

                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return true;
    }

    /**
     * False only when the caller's map already has data.toString() as a key, which happens once a
     * second exposure was recorded into it.
     */
    private boolean checkRepExposure(Object data, Map<String, Long> exposureAllMap) {
        try {
            if (data != null && exposureAllMap != null) {
                Long item = exposureAllMap.get(data.toString());
                if (item != null) {
                    return false;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return true;
    }

    // 200ms内不重复曝光,true为可埋点
    protected boolean checkMoreExposure(View v, boolean isRep) {
        // Keyed by hashCode, so views sharing a hash share one timer. Example: last first stage at
        // 1000 ms, a call at 1150 gives 150 < 200 and false; a call at 1250 passes and stores
        // 1250. Second-stage calls never read or write the map.
        try {
            if (!isRep) {
                Long lastExposureTime = exposureCountMap.get(v.hashCode());
                if (lastExposureTime != null) {
                    if (System.currentTimeMillis() - lastExposureTime < 200) {
                        return false;
                    }
                }
                // 只有非 二次曝光 才参与多次曝光埋点
                exposureCountMap.put(v.hashCode(), System.currentTimeMillis());
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return true;
    }


    // 逐级向上判断可见面积是否超过阈值
    protected boolean exposureView(View mView, int top, int boardHeight, int left, int boardWidth, boolean isCount) {
        try {
            // Only the view and its direct parent are tested for VISIBLE here; each recursion
            // level tests the next pair up.
            View parent = (View) mView.getParent();
            if (mView.getVisibility() != View.VISIBLE || parent.getVisibility() != View.VISIBLE) {
                return false;
            }
            // 竖直，下面在父布局里面
            if (!(parent.getBottom() > (parent
                    .getTop() + top - parent.getScrollY() + areaThreshold * boardHeight))) {
                // With parent-relative top t, height h and scroll s, the view's 30% mark t - s +
                // 0.3h must lie inside the parent's height: parent 0..500, t 480, h 100, s 0 gives
                // 500 > 510, false, so rejected; t 420 gives 500 > 450 and passes.
                return false;
            }
            // 竖直，上面在父布局里面
            if (!((top - parent.getScrollY() + (1 - areaThreshold) * boardHeight) > 0)) {
                // Mirror test for the upper edge: t - s + 0.7h > 0 keeps at least 30% below the
                // parent's top; t -60, h 100 gives 10 and passes, t -80 gives -10 and is rejected.
                return false;
            }
            // 横向
            if (!(parent.getRight() > (parent.getLeft() + left - parent.getScrollX() + areaThreshold * boardWidth))) {
                // The same pair of tests along x, using left, width and scrollX.
                return false;
            }
            // 横向
            if (!((left - parent.getScrollX() + (1 - areaThreshold) * boardWidth) > 0)) {
                return false;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Reached when all four tests pass or when a step above threw. It stops when the view four
        // levels above mView prints as a DecorView; otherwise it recurses on the parent with top
        // shifted by parent.getTop() - parent.getScrollY() (likewise left), keeping the view's own
        // height and width. An exception here returns the incoming isCount, false from callers in
        // this class.
        try {
            View parent = (View) mView.getParent();
            if (((View) ((View) ((View) parent.getParent()).getParent()).getParent()).toString().contains("DecorView")) {
                // 最顶层
                isCount = true;
            } else {
                boolean c = exposureView(parent, top + parent.getTop() - parent.getScrollY(), boardHeight, left + parent.getLeft() - parent.getScrollX(), boardWidth, isCount);
                // 递归结束 所有布局都要表面可见
                isCount = c;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return isCount;
    }

    /**
     * Ignores null; listeners registered here receive both exposure callbacks.
     */
    @Override
    public void addExposureListener(IExposureListener exposureListener) {
        if (exposureListener != null) {
            try {
                exposureListenerList.add(exposureListener);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Returns the field itself, so callers register click listeners by adding to it directly.
     */
    @Override
    public List<View.OnClickListener> getClickListenerList() {
        return clickListenerList;
    }

    // 时间戳 + 1到9循环的序号
    public String generateViewId() {
        // Joins current millis and the counter as text: millis 5000 and index 3 give "50003", and
        // the counter steps to 4, wrapping from 9 back to 1, so up to nine ids made in one
        // millisecond differ.
        String id = "" + this.index_;
        try {
            id = System.currentTimeMillis() + id;
            int index_ = this.index_;
            if (index_ >= 9) {
                this.index_ = 1;
            } else {
                this.index_ = index_ + 1;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return id;
    }
}
