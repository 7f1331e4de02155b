/*
 * Supplies PhHomeServiceGridView with grid entries for either the service page (type 1) or the
 * member page (any other type). For lists of five or more, the entry the user last clicked, whose
 * id is stored under a per-page storage key, is moved to index 3 of that page's grid list from the
 * app model, and that reordered model list is shown. Shorter lists are shown as given. The
 * presenter also registers as a view-state observer on the activity, so a Grid_List event
 * reapplies the reorder.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.view.PhHomeServiceGridView;

import java.util.List;

public class PhHomeServiceGridViewPresenter implements IAdaptorPresenter {
    PhHomeServiceGridView mPhHomeServiceGridView;
    Context mActivity;
    private int mType;//1 :服务页，其他：会员页（vip）

    public PhHomeServiceGridViewPresenter(Activity activity, PhHomeServiceGridView groupView, int type) {
        this.mPhHomeServiceGridView = groupView;
        this.mActivity = activity;
        this.mType = type;
        init();
    }

    private void init() {
        initObserverAdaptor();
    }

    /**
     * A null list hides the view. A list of four items is shown unchanged. With six items and a
     * stored last click, the model's reordered grid is shown instead of mData. When no click is
     * stored or the id is no longer found, mData is used.
     */
    public void setDate(List<AdNewLaunch> mData) {
        try {
            if (mData != null) {
                mPhHomeServiceGridView.setVisibility(View.VISIBLE);
                if (mData.size() < 5) {
                    mPhHomeServiceGridView.setGridAdaptorData(mData, mType);
                } else {
                    List<AdNewLaunch> mGridList = getGridList(mActivity, mType);
                    if (mGridList != null) {
                        mPhHomeServiceGridView.setGridAdaptorData(mGridList, mType);
                    } else {
                        mPhHomeServiceGridView.setGridAdaptorData(mData, mType);
                    }
                }
            } else {
                mPhHomeServiceGridView.setVisibility(View.GONE);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scans the whole grid, so if several entries share the stored id, the last match wins.
     * Returns null when no id is stored or none matches; an exception, such as an entry with a
     * null id, is caught and also yields null.
     */
    private AdNewLaunch getLastClickGrid(Context context, int Type) {
        AdNewLaunch adNewLaunch = null;
        try {
            if (Type == 1) {
                String service_grid_id = SmartStorageManager.getProperty("KEY_RECORD_GRID_Service", context);
                if (StringUtils.isNotEmpty(service_grid_id)) {
                    for (int i = 0; i < PhHome.getServiceAppModel().getGrid().size(); i++) {
                        if (PhHome.getServiceAppModel().getGrid().get(i).getId().equals(service_grid_id))
                            adNewLaunch = PhHome.getServiceAppModel().getGrid().get(i);
                    }
                }
            } else {
                String vip_grid_id = SmartStorageManager.getProperty("KEY_RECORD_GRID_Vip", context);
                if (StringUtils.isNotEmpty(vip_grid_id)) {
                    for (int i = 0; i < PhHome.getMemberAppModel().getGrid().size(); i++) {
                        if (PhHome.getMemberAppModel().getGrid().get(i).getId().equals(vip_grid_id))
                            adNewLaunch = PhHome.getMemberAppModel().getGrid().get(i);
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return adNewLaunch;
    }

    /**
     * Reorders the model's own grid list in place, so the change persists in the app model.
     * Repeating the call with the same stored id keeps the entry at index 3.
     */
    private List<AdNewLaunch> getGridList(Context context, int Type) {
        try {
            List<AdNewLaunch> mGridResult = null;
            AdNewLaunch lastClickGrid = getLastClickGrid(mActivity, mType);
            if (lastClickGrid != null) {
                List<AdNewLaunch> mGridList = null;
                if (Type == 1) {
                    mGridList = PhHome.getServiceAppModel().getGrid();
                } else {
                    mGridList = PhHome.getMemberAppModel().getGrid();
                }
                boolean isInList = false;
                for (int i = 0; i < mGridList.size(); i++) {
                    if (lastClickGrid.getId().equals(mGridList.get(i).getId())) {
                        mGridList.remove(i);
                        isInList = true;
                    }
                }
                // Example: ids [a,b,c,d,e,f] with last click e become [a,b,c,d,f] after removal,
                // and inserting at min(3,5)=3 gives [a,b,c,e,d,f].
                if (isInList) {
                    // Appends at the end when fewer than three items remain, for example a 3-item
                    // list shrunk to 2.
                    mGridList.add(Math.min(3, mGridList.size()), lastClickGrid);
                }
                mGridResult = mGridList;
            }
            return mGridResult;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    /**
     * Reacts only to Grid_List events. A null grid result leaves the adapter data as it was.
     */
    IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
        @Override
        public void notify(ViewObserverEvent event) {
            try {
                switch (event.getType()) {
                    case Grid_List: {
                        //加载vip个性化数据和服务页配置的数据,add start------------------------
                        List<AdNewLaunch> mGridList = getGridList(mActivity, mType);
                        if (mGridList != null) {
                            mPhHomeServiceGridView.setGridAdaptorData(mGridList, mType);
                        }
                        //加载vip个性化数据和服务页配置的数据,add end------------------------
                        break;
                    }

                    default:
                        break;
                }

            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * 注册页面状态监听
     */
    private void initObserverAdaptor() {
        try {
            // Registration happens only when the activity implements IViewStates; otherwise
            // Grid_List events never reach this presenter.
            if (mActivity instanceof IViewStates) {
                ((IViewStates) mActivity).addViewStatesObserver(mViewStatesObserver);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

}
