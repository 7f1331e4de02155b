/*
 * Shows a coupon popup with a header image sized from the screen, a title giving the coupon count,
 * a list of coupon banners and an action text. initView sizes the header image and stores its
 * width in imgWidth, which the list adapter reuses for each row, so initView runs before initData.
 * initData reads the coupon config through HomeManager and closes the activity when none is found
 * or reading it fails. Tapping the action text runs the config's link action, if any, and always
 * closes. Tapping a row opens that coupon and closes if that succeeds, and the back control just
 * closes.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belderia.android.lang.DoubleTools;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.MadCouponConfig;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.phhome.model.AdNewLaunch;

import java.util.List;

import org.json.JSONObject;

public class HomeDownLoadgiftDialog2 extends Activity {
    /**
     * Holds this activity so that listeners and the adapter can use it as Context and call finish
     * on it.
     */
    HomeDownLoadgiftDialog2 homeDownLoadgiftDialog2;
    ImageView home_downgif_iv_2, common_iv_back;
    /**
     * Defaults kept only until onCreate replaces them with the display metrics.
     */
    int mScreenWidth = 1080, mScreenHeight = 1920;
    private static UserLogin userLogin;
    CouponsAdapter couponsAdapter;
    ListView home_downgif_list;
    TextView home_downgif_tv1;
    TextView home_downgif_tv3;
    /**
     * Set in initData and read by the action-text listener; a tap while it is still null throws
     * inside that listener's try, and the popup still closes.
     */
    private MadCouponConfig madCouponConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeDownLoadgiftDialog2 = this;
        setContentView(R.layout.view_home_downloadgif2);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        userLogin = LoginManager.getInstance().geUserLogin(homeDownLoadgiftDialog2);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        initView();
        initData();
    }

    public void initView() {
        try {
            home_downgif_iv_2 = (ImageView) findViewById(R.id.home_downgif_iv_2);
            home_downgif_tv1 = (TextView) findViewById(R.id.home_downgif_tv1);
            // Example, taking divisionForInt as the plain quotient: a 1080 px screen gives a
            // header 864 px wide (8/10) and 864 × 434/320 ≈ 1171 px tall.
            RelativeLayout.LayoutParams imgiv_2_layoutParams = (RelativeLayout.LayoutParams) home_downgif_iv_2.getLayoutParams();
            int widthImg = (int) (mScreenWidth * DoubleTools.divisionForInt(8, 10));
            imgWidth = imgiv_2_layoutParams.width = widthImg;
            imgiv_2_layoutParams.height = (int) (widthImg * DoubleTools
                    .divisionForInt(434, 320));
            home_downgif_iv_2.setLayoutParams(imgiv_2_layoutParams);
            common_iv_back = (ImageView) findViewById(R.id.common_bar_iv_back);
            common_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }

            });
            home_downgif_tv3 = (TextView) findViewById(R.id.home_downgif_tv3);
            home_downgif_tv3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        JSONObject NewLinkActionJSONObject = madCouponConfig.getNewLinkAction();
                        if (null != NewLinkActionJSONObject) {

                            // Hands the link action and its parsed URI JSON to HomeManager, which
                            // carries it out with this activity as context.
                            HomeManager.getInstance().sysSchemeAction(
                                    homeDownLoadgiftDialog2,
                                    NewLinkActionJSONObject,
                                    HomeManager.getInstance().getParseUriJson(
                                            NewLinkActionJSONObject,
                                            homeDownLoadgiftDialog2), false,
                                    null);

                        }
                        homeDownLoadgiftDialog2.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        homeDownLoadgiftDialog2.finish();
                    }
                }

            });

            home_downgif_list = (ListView) findViewById(R.id.home_downgif_list);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Header image width in pixels, set by initView; each list row is sized to 92% of it.
     */
    int imgWidth = 0;

    public void initData() {
        try {
            // Index 1 of the returned array holds the config JSON; null or empty means no coupons
            // and the popup closes immediately. A null or shorter array throws and reaches the
            // catch, which also closes.
            String[] madcoups = HomeManager.getInstance().getMadCouponConfigJson(homeDownLoadgiftDialog2, null, 1);
            if (madcoups[1] == null || madcoups[1].equals("")) {
                finish();
                return;
            } else {
                madCouponConfig = HomeManager.getInstance().getMadCouponConfig(madcoups[1]);
            }
            // Unchecked cast: the config's coupon list is taken to hold AdNewLaunch elements.
            couponsAdapter = new CouponsAdapter(this,
                    (List<AdNewLaunch>) madCouponConfig.getCouponConfig());
            home_downgif_list.setAdapter(couponsAdapter);
            // Puts the number of configured coupons into fixed text, so three coupons give
            // "送你3张优惠券".
            String home_downgif_tv1_txt = "送你" + madCouponConfig.getCouponConfig().size() + "张优惠券";
            home_downgif_tv1.setText(home_downgif_tv1_txt);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private class CouponsAdapter extends BaseAdapter {

        private List<AdNewLaunch> couponConfig;
        private Context context;

        public CouponsAdapter(Context context, List<AdNewLaunch> couponConfig) {
            this.context = context;
            this.couponConfig = couponConfig;
        }

        @Override
        public int getCount() {
            // A null list makes size() throw; the catch then reports 0 rows.
            try {
                return couponConfig.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the coupon; getView reads couponConfig directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            final AdNewLaunch banner;
            try {
                // Recycled rows reuse their Holder from the view's tag; only new rows inflate
                // item_download_gift.
                if (convertView == null) {
                    holder = new Holder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_download_gift, null);
                    holder.item_download_gift_img = (ImageView) convertView.findViewById(R.id.item_download_gift_img);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                banner = couponConfig.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                // If the coupon at this position cannot be read, the row is returned without being
                // bound.
                return convertView;
            }

            try {

                RelativeLayout.LayoutParams item_download_gift_img_layoutParams = (RelativeLayout.LayoutParams) holder.item_download_gift_img.getLayoutParams();
                // Example: an imgWidth of 864 gives 864 × 0.92 = 794.88, truncated to 794 px, and
                // 794 × 89/286 ≈ 247 px of height.
                item_download_gift_img_layoutParams.width = Double.valueOf(imgWidth * 0.92).intValue();
                item_download_gift_img_layoutParams.height = Double.valueOf(item_download_gift_img_layoutParams.width * DoubleTools
                        .divisionForInt(89, 286)).intValue();
                holder.item_download_gift_img.setLayoutParams(item_download_gift_img_layoutParams);

                Glide.with(homeDownLoadgiftDialog2).load(banner.getPath()).into(holder.item_download_gift_img);
                // A new listener is attached on every bind, so a recycled row opens the coupon it
                // currently shows; the popup closes only if gotoAdNewLaunch does not throw.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            HomeManager.getInstance().gotoAdNewLaunch(
                                    homeDownLoadgiftDialog2, banner);
                            homeDownLoadgiftDialog2.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Caches the row's image view so recycled rows skip findViewById.
         */
        private final class Holder {
            ImageView item_download_gift_img;
        }
    }

}
