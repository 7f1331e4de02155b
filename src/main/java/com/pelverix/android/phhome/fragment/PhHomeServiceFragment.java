/*
 * Builds the member service tab as a two-page vertical pager: page 0 is a "second floor" view and
 * page 1 holds the service content, a recycler list and a sticky top view. The root view is
 * inflated and wired once, then reused by later onCreateView calls. If the host activity
 * implements IViewStates, the fragment registers an observer with it. Scroll events from that
 * observer show and fade the sticky top view, and a member-data event posts work to the app
 * handler, which decides from the lucky game or second floor data whether paging up is allowed.
 * Page changes go back to the activity as TabFragment_Selected events, and the observer is removed
 * in onDestroy.
 */
package com.pelverix.android.phhome.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.ViewObserverType;
import com.pelverix.android.phhome.presenter.PhHomeSecondFloorPresenter;
import com.pelverix.android.phhome.presenter.PhHomeServiceRecyclerPresenter;
import com.pelverix.android.phhome.presenter.PhHomeServiceTopPresenter;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.android.phhome.view.PhHomeServiceRecyclerView;
import com.pelverix.android.phhome.view.PhHomeServiceTopView;
import com.pelverix.android.phhome.view.secondfloor.PhHomeSecondFloorView;
import com.pelverix.android.phhome.widget.PagerAdapter;
import com.pelverix.android.phhome.widget.VerticalViewPager;
import com.pelverix.android.phhomes.R;

public class PhHomeServiceFragment extends BaseFragment {
    PhHomeServiceFragment homeMeFragment;
    private View rootView = null;
    public PhHomeServiceRecyclerView homev3_fragment_service_group_2;
    PhHomeServiceTopView homev3_fragment_service_group_3;
    PhHomeServiceTopPresenter phHomeServiceTopPresenter;
    private PhHomeSecondFloorPresenter phHomeSecondFloorPresenter;
    private PhHomeSecondFloorView secondFloorView;
    private View serviceView;
    /**
     * Paging on this pager is switched on or off by handlerDataSetChanged, depending on whether
     * second-floor content exists.
     */
    VerticalViewPager home_main_pager_1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeMeFragment = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caching rootView means a re-created view reuses the same hierarchy, so presenters and
        // the observer are not built or registered a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.phhome_homev3_fragment_service, null);
            // Order matters: initPager creates serviceView, and initView_2 then looks up its
            // children inside serviceView.
            initPager();
            initView_2();
            initData();
        }
        return rootView;
    }
    private void initPager(){
        home_main_pager_1 = rootView.findViewById(R.id.homev3_fragment_service_pager_1);
        secondFloorView = new PhHomeSecondFloorView(getActivity());
        serviceView = getLayoutInflater().inflate(R.layout.phhome_homev3_view_service_1, null);
        secondFloorView.setTag(new Integer(1));
        serviceView.setTag(new Integer(2));
        PagerViewAdapter adapter = new PagerViewAdapter();
        home_main_pager_1.setAdapter(adapter);
        // Opens on the service page; the second floor is page 0, before it, and is reached by
        // paging back.
        home_main_pager_1.setCurrentItem(1);
        home_main_pager_1.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The page index becomes the event data; if the activity is null or not a
            // PhHomeV3Activity, the cast fails and the exception is only printed.
            @Override
            public void onPageSelected(int position) {
                try {
                    ViewObserverEvent event = new ViewObserverEvent(ViewObserverType.TabFragment_Selected,
                            position);
                    ((PhHomeV3Activity)getActivity()).notifyViewStates(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Created only after secondFloorView exists, because the presenter is handed that view.
        phHomeSecondFloorPresenter = new PhHomeSecondFloorPresenter(getActivity(),secondFloorView);
    }

    /**
     * Any position other than 1 falls through to secondFloorView, so positions 0 and 1 map to the
     * two pages.
     */
    private View getView(int position){
        View view = secondFloorView;
        switch (position) {
            case 0:
                view = secondFloorView;
                break;
            case 1:
                view = serviceView;
                break;
        }
        return view;
    }
    class PagerViewAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view by position instead of using object; both give the same view
            // because getView always returns the same view for a position.
            container.removeView(getView(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(getView(position));
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return getView(position);
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two views getView can return.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    private void initView_2() {
        try {
            homev3_fragment_service_group_3 = serviceView.findViewById(R.id.homev3_fragment_service_group_3);
            homev3_fragment_service_group_2 = serviceView.findViewById(R.id.homev3_fragment_service_group_2);
            // The recycler presenter is built but not kept in a field; only the top presenter is
            // stored, for later setSuctionBg calls.
            new PhHomeServiceRecyclerPresenter(getActivity(),homev3_fragment_service_group_2);
            phHomeServiceTopPresenter = new PhHomeServiceTopPresenter(getActivity(),homev3_fragment_service_group_3);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    private void initData() {
        try {
            // Registration happens only for an IViewStates activity; otherwise no events arrive,
            // mViewStatesManager stays null and onDestroy skips removal.
            if (getActivity() instanceof IViewStates) {
                mViewStatesManager = (IViewStates) getActivity();
                mViewStatesManager.addViewStatesObserver(mViewStatesObserver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    private IViewStates mViewStatesManager;
    IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
        @Override
        public void notify(ViewObserverEvent event) {
            try {
                int scrollY = 0;
                int topHeight = 0;
                int screenWidth = 0;
                int viewH = 0;
                double viewW = 0;
                double bfb = 0;
                // Event types other than these two are ignored.
                switch (event.getType()) {
                    case Service_scrollY:
                        // The event data must be an Integer; any other type throws here, and the
                        // outer catch only prints it.
                        scrollY = (Integer) event.getData();
                        screenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
                        // Assume divisionForInt(a,b) gives a/b, and take a 1080 px screen where
                        // dip2px of 40, 316 and 100 gives 120, 948 and 300. Then topHeight starts
                        // at 960, scaling by 200/335 gives 573, and adding 948 and subtracting 300
                        // gives a threshold of 1221 px.
                        topHeight = screenWidth-DeviceUtils.dip2px(getActivity(), 40.0F);
                        bfb = DoubleUtils.divisionForInt(200, 335);
                        double topWidth = topHeight*bfb;
                        topHeight = Double.valueOf(topWidth).intValue() + DeviceUtils.dip2px(getActivity(), 316) - DeviceUtils.dip2px(getActivity(), 100.0F);
                        // once scrolled past the header, show the sticky top view and fade its background in
                        if(scrollY > topHeight){
                            setSuctionViewShow(true);
                            viewW = screenWidth;
                            bfb = DoubleUtils.divisionForInt(80,375);
                            // Fade distance is screenWidth*80/375 plus 30 dp; with the numbers
                            // above that is 230 + 90 = 320 px.
                            viewH = Double.valueOf(viewW*bfb).intValue()+DeviceUtils.dip2px(getActivity(), 30.0F);
                            // Fade progress is the distance past the threshold over viewH. For
                            // example, scrollY 1381 gives 160/320 = 0.5, and the value keeps
                            // rising past 1 once scrollY exceeds topHeight + viewH.
                            Double suctionPro = DoubleUtils.divisionForInt(scrollY - topHeight,viewH);
                            phHomeServiceTopPresenter.setSuctionBg(suctionPro);
                        }else{
                            setSuctionViewShow(false);
                        }
                        break;
                    case Http_MemberAppBiz:
                        // Fresh member data refreshes the second floor through the handler path,
                        // as type 0.
                        notifyDataSetChanged(0);
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Called on every scroll event, so while the view is past the threshold the ad-showing log
     * call runs for each event, not just when the view first appears.
     */
    public void setSuctionViewShow(boolean isShow) {
        try {
            if (isShow) {
                homev3_fragment_service_group_3.setVisibility(View.VISIBLE);
                HomeLoganManager.getInstance().LoganTypeAdShowing("memberTop","memberTop");
            } else {
                homev3_fragment_service_group_3.setVisibility(View.GONE);
            }
            // Hands the flag to the top view as well as setting its visibility.
            homev3_fragment_service_group_3.setSuctionShow(isShow);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Instead of updating directly, this posts a message to the shared app handler; if that
     * handler is null, nothing happens.
     */
    public void notifyDataSetChanged(int type) {
        try {
            Handler mAppHandler = AppHandler.getAppHandler();
            if (mAppHandler != null) {
                Message message = new Message();
                // The message carries an IHandlerExecute tagged HANDLEREXECUTE, and it runs later,
                // which is why it checks again that the activity still exists and is not
                // finishing.
                message.what = AppHandlerType.HANDLEREXECUTE.getType();
                message.obj = new IHandlerExecute() {
                    @Override
                    public void execute() {
                        try {
                            if(getActivity() != null && !getActivity().isFinishing()){
                                handlerDataSetChanged(type);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                };
                mAppHandler.sendMessage(message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Only type 0 is handled. Lucky game data wins over second floor data, and the presenter gets
     * null for whichever one is not used. If neither exists, paging is turned off, which keeps the
     * user on the service page.
     */
    public void handlerDataSetChanged(int type) {
        if (type == 0) {
            try {
                if (PhHome.getMemberAppModel().getLuckyGame() != null) {
                    phHomeSecondFloorPresenter.setData(null,PhHome.getMemberAppModel().getLuckyGame());
                    home_main_pager_1.setPagingEnabled(true);
                } else {
                    if (PhHome.getMemberAppModel().getSecondFloor() != null){
                        phHomeSecondFloorPresenter.setData(PhHome.getMemberAppModel().getSecondFloor(),null);
                        home_main_pager_1.setPagingEnabled(true);
                    }else{
                        home_main_pager_1.setPagingEnabled(false);
                    }
                }
            } catch (Throwable e) {
                // Even printing the stack trace is wrapped, so nothing thrown here leaves the
                // method.
                try {
                    e.printStackTrace();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if (mViewStatesManager != null) {
                // Unregisters the same observer instance that initData added, so the activity
                // stops sending events to this fragment.
                mViewStatesManager.removeViewStatesObserver(mViewStatesObserver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
