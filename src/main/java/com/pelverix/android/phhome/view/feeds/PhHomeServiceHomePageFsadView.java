/*
 * Shows a row of ad banners in a ViewPager that loops and turns by itself, with a strip of small
 * line indicators that marks the current banner. setData copies the list, installs
 * BannerPagerAdapter and starts a Timer. The adapter reports 1000 pages for two or more ads, and
 * getBannerView folds each page back onto the list with a modulo. Every 3 seconds BannerTimerTask
 * posts a message to bannerHandler, which moves the pager one page on unless a finger is down, and
 * the page listener then lights the matching indicator. Detaching cancels the Timer and drops
 * queued messages; reattaching starts it again.
 */
package com.pelverix.android.phhome.view.feeds;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.utils.FrescoDraweeControllerUtil;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhHomeServiceHomePageFsadView extends RelativeLayout {

    ViewPager homev3_view_homepagefsad_vp_1;
    LinearLayout homev3_view_homepagefsad_rt_2;

    private Activity mContext;

    /**
     * Fallback width in pixels; onCreate replaces it with the width from PhHomeWindowManager, and
     * it is only used to size the pager.
     */
    int mScreenWidth = 1080;

    /**
     * Backing list shared by the adapter, the page listener and the click listeners; setData
     * clears and refills this same instance rather than replacing it.
     */
    List<AdNewLaunch> mList = new ArrayList<AdNewLaunch>();

    BannerPagerAdapter bannerPagerAdapter;

    /**
     * Set once getCount has built the indicator strip; getCount clears it whenever the ad count
     * differs from oldBannerCount, so the strip is checked again.
     */
    boolean isBannerInit = false;

    int oldBannerCount = 0;


    /**
     * Last page chosen by bannerHandler; it is a pager page in 0..999, not a list index.
     */
    private int mBannerPosition;

    /**
     * Created eagerly, cancelled and nulled in onDetachedFromWindow, and recreated by
     * startBannerTimer; a cancelled java.util.Timer refuses new tasks, so it must be replaced
     * rather than reused.
     */
    private Timer timer_banner = new Timer();

    private BannerTimerTask mBannerTimerTask;

    /**
     * True between a down or move event and the matching up or cancel; while it is true
     * bannerHandler skips its automatic advance.
     */
    private boolean mIsUserTouched = false;

    public PhHomeServiceHomePageFsadView(Activity context) {
        super(context);
        onCreate(context);
    }

    /**
     * Inflation and sizing sit in separate try blocks, so a failure while sizing still leaves the
     * inflated layout in place.
     */
    private void onCreate(Activity context) {
        try {
            mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_service_homepagefsad, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {

            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();

            // 获取控件
            int itemWidth = (mScreenWidth - DeviceUtils.dip2px(mContext, 30)) / 2;

            homev3_view_homepagefsad_rt_2 = (LinearLayout) findViewById(R.id.homev3_view_homepagefsad_rt_2);

            homev3_view_homepagefsad_vp_1 = (ViewPager) findViewById(R.id.homev3_view_homepagefsad_vp_1);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) homev3_view_homepagefsad_vp_1.getLayoutParams();
            // The pager takes half of the screen after 30dp is removed; on a 1080px screen where
            // 30dp is 90px, itemWidth is (1080 - 90) / 2 = 495.
            lp.width = itemWidth;
            // Height keeps a 460 to 344 proportion to the width, taken from
            // DoubleUtils.divisionForInt(460, 344); 495 * 460 / 344 is about 661.9, and intValue
            // truncates it to 661.
            double h = (double) itemWidth * DoubleUtils.divisionForInt(460, 344);
            lp.height = new Double(h).intValue();

            homev3_view_homepagefsad_vp_1.setLayoutParams(lp);

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call replaces the list contents, attaches a new adapter and restarts the timer from a
     * full 3-second delay, because startBannerTimer cancels any task already scheduled. The page
     * and touch listeners are set again on every call, replacing the earlier ones.
     */
    public void setData(List<AdNewLaunch> list) {
        try {
            mList.clear();
            mList.addAll(list);
            bannerPagerAdapter = new BannerPagerAdapter();
            homev3_view_homepagefsad_vp_1.setAdapter(bannerPagerAdapter);

            startBannerTimer();

            homev3_view_homepagefsad_vp_1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    LogUtils.i("applog", "------arg0," + position);
                    try {
                        // Pager pages run up to 999, so the page is folded onto the list; with 3
                        // ads, page 7 lights indicator 7 % 3 = 1.
                        position = position % mList.size();
                        bannerLineSelect(mContext, position, homev3_view_homepagefsad_rt_2);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

            // 监听是否用户操作
            homev3_view_homepagefsad_vp_1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_DOWN:
                            mIsUserTouched = true;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mIsUserTouched = false;
                            break;
                    }
                    // Returning false leaves the event to the ViewPager, so swiping still works
                    // and the flag only pauses auto-advance.
                    return false;
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one page for a pager position: the image from the entry's path, a Lottie overlay when
     * PhHomeUiUtil says the entry's media needs one, a click that opens the entry through
     * PhHome.gotoAdNewLaunch, and an exposure tag. A failure is printed and the method returns
     * whatever view it had built, or null if inflation did not happen.
     */
    private View getBannerView(int position) {
        View view = null;
        try {
            LogUtils.i("applog", "------getBannerView," + position);
            // Maps a virtual page in 0..999 to a list index; with 4 ads, page 998 shows ad 998 % 4
            // = 2.
            position = position % mList.size();
            LogUtils.i("applog", "------getBannerView new," + position);
            final int finalPosition = position;
            // Inflated without a parent because instantiateItem adds it to the pager container
            // itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.phhome_homev3_view_service_homepagefsad_item, null);

            RelativeLayout item_homev5_banner_root = (RelativeLayout) view.findViewById(R.id.item_homev5_banner_root);
            RelativeLayout item_homev5_banner_rt_3 = (RelativeLayout) view.findViewById(R.id.item_homev5_banner_rt_3);
            SimpleDraweeView item_homev5_banner_iv = (SimpleDraweeView) view.findViewById(R.id.item_homev5_banner_iv);
            // Image loading has its own try so that a failed controller still lets the overlay,
            // click and exposure setup run.
            try {
                item_homev5_banner_iv.setController(FrescoDraweeControllerUtil.getDraweeController(mList.get(finalPosition).getPath(), true));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            YumLottieAnimationView homev3_view_homepagefsad_item_lottie_1 = (YumLottieAnimationView) view.findViewById(R.id.homev3_view_homepagefsad_item_lottie_1);

            // The overlay is shown and its animation loaded from the network only when the entry's
            // media path and type qualify; otherwise it is taken out of layout with GONE.
            if (PhHomeUiUtil.isShowLottieView(mList.get(finalPosition).getMediaPath(), mList.get(finalPosition).getMediaType())) {
                homev3_view_homepagefsad_item_lottie_1.setVisibility(View.VISIBLE);
                LottieUtil.loadLottieFromNet(mContext, homev3_view_homepagefsad_item_lottie_1, mList.get(finalPosition).getMediaPath(), true, true);
            } else {
                homev3_view_homepagefsad_item_lottie_1.setVisibility(View.GONE);
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // finalPosition is the folded list index, so every page that shows the
                        // same ad opens the same entry.
                        PhHome.gotoAdNewLaunch(mContext, mList.get(finalPosition));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            try {
                // 设置曝光数据
                JSONObject jsonObject = HomeLoganManager.getInstance().formatExposureObj(mList.get(finalPosition).getId(), mList.get(finalPosition).getPositionId());
                if (jsonObject != null) {
                    // The JSON is stored as a string under tag_exposure_native on the page's root
                    // view; when formatExposureObj returns null the page carries no tag.
                    view.setTag(com.pelverix.android.exposures.R.id.tag_exposure_native, jsonObject.toString());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Adapter over mList that imitates an endless loop by reporting many pages and letting
     * getBannerView fold each page index onto the list.
     */
    public class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Besides giving the page count, this keeps the indicator strip in step with mList: it
            // hides the strip for an empty list and rebuilds it while isBannerInit is false. Two
            // or more ads report 1000 pages so the pager can keep moving forward; zero or one
            // report the real count, so a single ad is one page that cannot be swiped.
            int count = 0;
            try {
                count = mList.size();
                if (oldBannerCount != count) {
                    isBannerInit = false;
                }

                if (count == 0) {
                    homev3_view_homepagefsad_rt_2.setVisibility(RelativeLayout.GONE);
                } else {
                    if (!isBannerInit) {
                        isBannerInit = true;
                        homev3_view_homepagefsad_rt_2.setVisibility(RelativeLayout.VISIBLE);
                        setBannerViewLine(mContext, count, homev3_view_homepagefsad_rt_2);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a failure the real count is returned instead of the looping count.
                return count;
            }
            if (count > 1) {
                return 1000;
            } else {
                return count;
            }
        }

        /**
         * Return a View representing the data associated with the element at the
         * specified position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageView = getBannerView(position);
            container.addView(imageView);
            return imageView;
        }

        /**
         * Remove the View associated with the element at the specified position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Return true if the given View is associated with the given item object
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Gives the child at index the highlighted line image and every other child the plain one.
     * Children are cast to ImageView, matching what setBannerViewLine adds; an index outside the
     * child range leaves all of them plain.
     */
    public void bannerLineSelect(Context context, int index, LinearLayout homev2_view_me_rt_9) {

        try {
            for (int j = 0; j < homev2_view_me_rt_9.getChildCount(); j++) {
                ImageView iv_item = (ImageView) homev2_view_me_rt_9.getChildAt(j);
                if (j == index) {
                    iv_item.setImageResource(R.mipmap.phhome_homev3_banner_line);
                } else {
                    iv_item.setImageResource(R.mipmap.phhome_homev3_banner_line0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the strip only when its child count differs from num, so repeated calls from
     * getCount with an unchanged count do nothing. The first line starts highlighted, matching the
     * first ad.
     */
    public void setBannerViewLine(Context context, int num, LinearLayout homev2_view_me_rt_9) {

        if (num != homev2_view_me_rt_9.getChildCount()) {
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homev2_view_me_rt_9.getLayoutParams();
                if (num == 0) {
                    layoutParams.width = 0;
                } else {
                    // Width fits num lines of 10dp with 4dp gaps between them; for 3 lines that is
                    // 3 * 10 + 2 * 4 = 38dp, which agrees with the left margins given below.
                    layoutParams.width = DeviceUtils.dip2px(context, 10) * num + DeviceUtils.dip2px(context, 4) * (num - 1);
                }
                homev2_view_me_rt_9.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                homev2_view_me_rt_9.removeAllViews();
                for (int i = 0; i < num; i++) {
                    // Only the first line has no left margin and starts highlighted; the others
                    // sit 4dp apart and start plain.
                    if (i == 0) {
                        ImageView iv_item = new ImageView(context);
                        iv_item.setImageResource(R.mipmap.phhome_homev3_banner_line);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.width = DeviceUtils.dip2px(context, 10);
                        layoutParams.height = DeviceUtils.dip2px(context, 2);
                        layoutParams.leftMargin = 0;
                        iv_item.setLayoutParams(layoutParams);
                        homev2_view_me_rt_9.addView(iv_item);
                    } else {
                        ImageView iv_item = new ImageView(context);
                        iv_item.setImageResource(R.mipmap.phhome_homev3_banner_line0);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.width = DeviceUtils.dip2px(context, 10);
                        layoutParams.height = DeviceUtils.dip2px(context, 2);
                        layoutParams.leftMargin = DeviceUtils.dip2px(context, 4);
                        iv_item.setLayoutParams(layoutParams);
                        homev2_view_me_rt_9.addView(iv_item);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves the page change
     * to the handler's thread.
     */
    class BannerTimerTask extends TimerTask {
        Handler handler;

        public BannerTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // 4097 is the same what-code that onDetachedFromWindow removes, so queued advances are
            // dropped on detach.
            handler.sendEmptyMessage(4097);
        }

    }

    /**
     * Recreates the Timer if a detach has nulled it and cancels the previous task before
     * scheduling a new one, so a second call does not add a second ticking task. The first advance
     * comes 3000 ms after the call, then every 3000 ms.
     */
    private void startBannerTimer() {
        try {
            if (timer_banner == null) {
                timer_banner = new Timer();
            }
            if (mBannerTimerTask != null) {
                mBannerTimerTask.cancel();
            }
            mBannerTimerTask = new BannerTimerTask(bannerHandler);
            if (timer_banner != null && mBannerTimerTask != null) {
                timer_banner.schedule(mBannerTimerTask, 3000, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when a detach has nulled the Timer and setData has already created a task;
        // before setData there is nothing to turn.
        if (timer_banner == null && mBannerTimerTask != null) {
            startBannerTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer_banner != null) {
            // Cancelling ends the Timer's background thread; it is nulled so the next start builds
            // a new one.
            timer_banner.cancel();
            timer_banner = null;
        }
        // Also drops advances already queued but not yet handled.
        bannerHandler.removeMessages(4097);
    }

    /**
     * Built in a field initializer without a Looper argument, so it binds to the Looper of the
     * thread that constructs the view, and the pager changes run there.
     */
    Handler bannerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                if (!mIsUserTouched) {
                    // Advances one page and wraps at 1000: from page 999 the next page is 1000 %
                    // 1000 = 0. Nothing happens while mIsUserTouched is true.
                    mBannerPosition = homev3_view_homepagefsad_vp_1.getCurrentItem() + 1;
                    mBannerPosition = mBannerPosition % 1000;
                    homev3_view_homepagefsad_vp_1.setCurrentItem(mBannerPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    });

}
