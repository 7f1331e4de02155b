/*
 * Shows the VIP tab by inflating its layout once and attaching a PhHomeVipRecyclerPresenter to the
 * recycler view inside it. If the host activity implements IViewStates, the fragment registers an
 * observer with it and removes that observer in onDestroy. The observer ignores every event, so
 * the tab does not react to activity view-state changes.
 */
package com.pelverix.android.phhome.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.presenter.PhHomeVipRecyclerPresenter;
import com.pelverix.android.phhome.view.PhHomeVipRecyclerView;
import com.pelverix.android.phhomes.R;

public class PhHomeVipFragment extends BaseFragment {
    PhHomeVipFragment homeMeFragment;
    private View rootView = null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeMeFragment = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caching rootView means a re-created view reuses the existing hierarchy and presenter and
        // does not register the observer twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.phhome_homev3_fragment_vip, null);
            initView(rootView);
            initData();
        }
        return rootView;
    }

    /**
     * Empty; all setup happens in initData.
     */
    private void initView(View view) {

    }

    private void initData() {
        try {
            PhHomeVipRecyclerView phHomeVipRecyclerView = rootView.findViewById(R.id.homev3_fragment_vip_group_1);
            // The presenter is not stored; the fragment only constructs it with the recycler view.
            new PhHomeVipRecyclerPresenter(getActivity(),phHomeVipRecyclerView);
            // Without an IViewStates activity, mViewStatesManager stays null and onDestroy skips
            // removal.
            if (getActivity() instanceof IViewStates) {
                mViewStatesManager = (IViewStates) getActivity();
                mViewStatesManager.addViewStatesObserver(mViewStatesObserver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
   private IViewStates mViewStatesManager;
    /**
     * Has an empty body, so any event sent to this observer is ignored.
     */
    IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
        @Override
        public void notify(ViewObserverEvent event) {
        }
    };
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if (mViewStatesManager != null) {
                mViewStatesManager.removeViewStatesObserver(mViewStatesObserver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
