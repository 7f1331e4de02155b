/*
 * Shows a new-user gift popup as a full Activity, built from the JSON string passed in the "data"
 * intent extra. initData reads two optional coupon lists from it: selectable coupons under "data"
 * and download gifts under "downloadData". It binds each list to its own ListView and picks one of
 * three layouts. It also asks for a remote config that supplies background images and the two app
 * links. Clicking the claim button sends the checked coupon ids to the server only when exactly
 * getNum are checked; on success it may open an app link, then finishes. Network callbacks post
 * Messages to two Handlers, so all view updates run on the thread that created the activity.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.CouponNew;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeDownLoadgiftDialog3 extends Activity {
    /**
     * Reference to this activity, set first in onCreate; the anonymous listeners, callbacks and
     * Handlers use it as their Context and to call finish().
     */
    HomeDownLoadgiftDialog3 homeDownLoadgiftDialog3;

    /**
     * Lists selectable coupons (couponsAdapter); home_downgif_list2 lists download gifts
     * (couponsAdapter2).
     */
    ListView home_downgif_list;
    ListView home_downgif_list2;

    RelativeLayout home_downgif_rel_3;

    ImageView common_iv_back;
    ImageView home_downgif_iv_2;
    ImageView home_downgif_iv_3;

    ImageView home_downgif_iv_4;
    ImageView home_downgif_iv_5;
    ImageView home_downgif_iv_6;
    ImageView home_downgif_iv_7;
    ImageView home_downgif_iv_8;

    RelativeLayout home_downgif_rel_2;

    CommonSelectDialog commonSelectDialog;

    /**
     * Fallback size in pixels, replaced in onCreate with the real display metrics before initView
     * sizes any view from it.
     */
    int mScreenWidth = 1080;
    int mScreenHeight = 1920;

    /**
     * Shared width for the large background images, set in showUiType to 300/375 of the screen
     * width.
     */
    int imgWidth = 0;
    /**
     * Static, so every instance shares it; each onCreate overwrites it with the current login, and
     * drawNewGuestCoupon does nothing while it is null.
     */
    private static UserLogin userLogin;
    /**
     * Time of the last accepted claim click; onDisplaySettingButton ignores clicks that come
     * within 500 ms of it.
     */
    private long lastClickTime = 0;
    /**
     * Coupons the user picks from; their checked flags decide which activity ids are claimed.
     */
    private List<CouponNew> couponNewList;
    /**
     * Download gifts; only the first entry's activityId is used, to build the link that the view
     * button or the type 1 success path opens.
     */
    private List<CouponNew> downloadDatas;
    /**
     * Set once in initData from which lists are non-empty; 0 means neither is, and the activity
     * finishes without showing a layout.
     */
    int type = 0;//1.领取券+下载礼；2.领取下载礼；3.领取券
    CouponsAdapter couponsAdapter;
    CouponsAdapter couponsAdapter2;

    /**
     * Default links; the remote config in home_noviceGuidance_Handler may replace them, and
     * "&activityId=..." is appended to the stored field each time a link is opened.
     */
    private String appViewLink = "phapplinkurl://t1/PH_Taro_1/phCardbagHome?selectIndex=0";
    private String appGetLink = "phapplinkurl://t1/PH_Taro_1/phCardbagHome?selectIndex=0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen metrics must be read before initView, because initView sizes the two buttons from
        // mScreenWidth; initView must run before initData, which sets adapters on the ListViews it
        // finds.
        super.onCreate(savedInstanceState);
        homeDownLoadgiftDialog3 = this;
        setContentView(R.layout.activity_home_downloadgift_dialog3);

        // ------------------手机屏幕分辩宽高区域 start------------------
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 用户登录数据
        userLogin = LoginManager.getInstance().geUserLogin(homeDownLoadgiftDialog3);
        // 得到屏幕的宽度
        mScreenWidth = dm.widthPixels;
        // 得到屏幕的高度
        mScreenHeight = dm.heightPixels;

        //========================初始化界面========================
        initView();
        // initData may call finish() when no gift data is usable, yet the ad-showing log below
        // still runs.
        initData();

        // ------------------日志分析，新人礼弹窗展示------------------
        try {
            // Failures in the logging call are caught so they cannot stop the activity from being
            // created.
            LoganManager.getInstance().LoganTypeAdShowing("newuser_gift", "newuser_gift");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views, sizes the two action buttons and attaches the close, claim and view
     * handlers; any exception is printed and the views found so far stay set.
     */
    public void initView() {
        try {
            home_downgif_rel_3 = (RelativeLayout) findViewById(R.id.home_downgif_rel_3);

            home_downgif_iv_5 = (ImageView) findViewById(R.id.home_downgif_iv_5);
            home_downgif_iv_6 = (ImageView) findViewById(R.id.home_downgif_iv_6);
            home_downgif_iv_8 = (ImageView) findViewById(R.id.home_downgif_iv_8);

            home_downgif_iv_7 = (ImageView) findViewById(R.id.home_downgif_iv_7);

            home_downgif_rel_2 = (RelativeLayout) findViewById(R.id.home_downgif_rel_2);
            home_downgif_iv_2 = (ImageView) findViewById(R.id.home_downgif_iv_2);
            home_downgif_iv_3 = (ImageView) findViewById(R.id.home_downgif_iv_3);
            home_downgif_iv_4 = (ImageView) findViewById(R.id.home_downgif_iv_4);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) home_downgif_iv_4.getLayoutParams();
            // Width is 245/375 of the screen and height keeps a 44:245 ratio; taking the ratios as
            // plain quotients, a 1080 px screen gives 1080*245/375 = 705.6, truncated to 705, then
            // 705*44/245 = 126.6, truncated to 126.
            layoutParams.width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(245, 375)).intValue();
            layoutParams.height = Double.valueOf(layoutParams.width * DoubleTools.divisionForInt(44, 245)).intValue();
            home_downgif_iv_4.setLayoutParams(layoutParams);

            // The view button gets the same size as the claim button, so both fit the same image
            // slot.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) home_downgif_iv_8.getLayoutParams();
            layoutParams1.width = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(245, 375)).intValue();
            layoutParams1.height = Double.valueOf(layoutParams1.width * DoubleTools.divisionForInt(44, 245)).intValue();
            home_downgif_iv_8.setLayoutParams(layoutParams1);

            common_iv_back = (ImageView) findViewById(R.id.common_iv_back);
            common_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With only download gifts (type 2) nothing is left to choose, so close just
                    // finishes; otherwise a confirm dialog states how many coupons (getNum) are at
                    // stake.
                    if (type == 2) {
                        homeDownLoadgiftDialog3.finish();
                    } else {
                        // getNum here reads the field, which initData may already have replaced
                        // with the server's count.
                        openCommonSelectDialog(getNum);
                    }

                    try {
                        TCAgent.onEvent(homeDownLoadgiftDialog3, "newcouple_close_click", "newcouple_close_click", null);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

            home_downgif_iv_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Claiming goes through onDisplaySettingButton, which applies the 500 ms
                    // debounce and the exact-count check.
                    onDisplaySettingButton();
                    try {
                        TCAgent.onEvent(homeDownLoadgiftDialog3, "newcouple_getcoupons_click", "newcouple_getcoupons_click", HomeManager.getInstance().getTCMapUsercode(homeDownLoadgiftDialog3));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

            home_downgif_iv_8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Without download gifts the click skips the link and only finishes the
                        // activity.
                        if (downloadDatas != null && downloadDatas.size() > 0) {
                            // Adds the first download gift's activityId as a query parameter;
                            // appViewLink already carries a "?" query, so "&" joins a further
                            // parameter.
                            appViewLink = appViewLink + "&activityId=" + downloadDatas.get(0).getActivityId();

                            JSONObject object = new JSONObject();
                            object.put("url", appViewLink);
                            // The link goes into a JSON object under "url" and is passed to
                            // HomeManager, which turns it into an action and a parsed URI before
                            // launching it.
                            HomeManager.getInstance().sysSchemeAction(homeDownLoadgiftDialog3, HomeManager.getInstance().getNewTpaction(homeDownLoadgiftDialog3, object), HomeManager.getInstance().getParseUriJson(object, homeDownLoadgiftDialog3), false, null);
                        }
                        homeDownLoadgiftDialog3.finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            home_downgif_list = (ListView) findViewById(R.id.home_downgif_list);
            home_downgif_list2 = (ListView) findViewById(R.id.home_downgif_list2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows, hides and sizes the views for one of three cases: 1 both coupons and download gifts,
     * 2 download gifts only, 3 coupons only. Any other value changes nothing except imgWidth.
     */
    private void showUiType(int type) {
        // 300/375 of the screen width; on a 1080 px screen that is 864.
        imgWidth = Double.valueOf(mScreenWidth * DoubleTools.divisionForInt(300, 375)).intValue();

        if (type == 1) {//领取券+下载礼
            home_downgif_rel_2.setVisibility(View.VISIBLE);
            home_downgif_rel_3.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) home_downgif_iv_2.getLayoutParams();
            layoutParams.width = imgWidth;
            // Keeps a 365:315 ratio; with imgWidth 864 the height is 864*365/315 = 1001.1,
            // truncated to 1001.
            layoutParams.height = Double.valueOf(layoutParams.width * DoubleTools.divisionForInt(365, 315)).intValue();
            home_downgif_iv_2.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) home_downgif_iv_3.getLayoutParams();
            layoutParams1.width = imgWidth;
            // 180:300 ratio; 864*180/300 = 518.4, truncated to 518.
            layoutParams1.height = Double.valueOf(layoutParams1.width * DoubleTools.divisionForInt(180, 300)).intValue();
            home_downgif_iv_3.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) home_downgif_iv_5.getLayoutParams();
            layoutParams2.width = imgWidth;
            layoutParams2.height = Double.valueOf(layoutParams2.width * DoubleTools.divisionForInt(92, 160)).intValue();
            home_downgif_iv_5.setLayoutParams(layoutParams2);

            // In the combined layout the combined background iv_7 stands in for the separate
            // backgrounds; iv_2 and iv_5 are INVISIBLE rather than GONE, so they still reserve
            // their space, and the separate view button iv_8 is removed.
            home_downgif_iv_7.setVisibility(View.VISIBLE);
            home_downgif_iv_2.setVisibility(View.INVISIBLE);
            home_downgif_iv_5.setVisibility(View.INVISIBLE);
            home_downgif_iv_6.setVisibility(View.GONE);
            home_downgif_iv_8.setVisibility(View.GONE);
            // Margins are given in dp and converted to pixels so the download list sits inside the
            // combined background on any density.
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) home_downgif_list2.getLayoutParams();
            layoutParams3.topMargin = DeviceUtils.dip2px(homeDownLoadgiftDialog3, 54.0f);
            layoutParams3.bottomMargin = DeviceUtils.dip2px(homeDownLoadgiftDialog3, 30.0f);
            home_downgif_list2.setLayoutParams(layoutParams3);
        } else if (type == 2) {//领取下载礼
            home_downgif_iv_7.setVisibility(View.GONE);
            home_downgif_rel_2.setVisibility(View.GONE);
            home_downgif_rel_3.setVisibility(View.VISIBLE);
            home_downgif_iv_5.setVisibility(View.VISIBLE);
            home_downgif_iv_6.setVisibility(View.VISIBLE);
            home_downgif_iv_8.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) home_downgif_iv_5.getLayoutParams();
            layoutParams.width = imgWidth;
            // 322:315 ratio, slightly taller than wide; 864 gives 883.2, truncated to 883.
            layoutParams.height = Double.valueOf(layoutParams.width * DoubleTools.divisionForInt(322, 315)).intValue();
            home_downgif_iv_5.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) home_downgif_iv_6.getLayoutParams();
            layoutParams1.width = imgWidth;
            layoutParams1.height = Double.valueOf(layoutParams1.width * DoubleTools.divisionForInt(180, 300)).intValue();
            home_downgif_iv_6.setLayoutParams(layoutParams1);
            // Larger top and bottom margins than type 1 (70 and 90 dp) keep the list clear of the
            // header art and the view button below it.
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) home_downgif_list2.getLayoutParams();
            layoutParams2.topMargin = DeviceUtils.dip2px(homeDownLoadgiftDialog3, 70.0f);
            layoutParams2.bottomMargin = DeviceUtils.dip2px(homeDownLoadgiftDialog3, 90.0f);
            home_downgif_list2.setLayoutParams(layoutParams2);
        } else if (type == 3) { //领取券
            home_downgif_iv_7.setVisibility(View.GONE);
            home_downgif_rel_2.setVisibility(View.VISIBLE);
            home_downgif_rel_3.setVisibility(View.GONE);
            home_downgif_iv_2.setVisibility(View.VISIBLE);
            home_downgif_iv_3.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) home_downgif_iv_2.getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = Double.valueOf(layoutParams.width * DoubleTools.divisionForInt(365, 315)).intValue();
            home_downgif_iv_2.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) home_downgif_iv_3.getLayoutParams();
            layoutParams1.width = imgWidth;
            layoutParams1.height = Double.valueOf(layoutParams1.width * DoubleTools.divisionForInt(180, 300)).intValue();
            home_downgif_iv_3.setLayoutParams(layoutParams1);
        }
    }

    /**
     * 点击领取新人礼
     */
    public void onDisplaySettingButton() {
        // Checks that the number of checked coupons equals getNum; only then does it send their
        // ids to the server, otherwise a toast tells the user there are too many or too few.
        try {
            // 防止重复执行
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            try {
                LoganManager.getInstance().loganTypeAdClick("newuser_gift", "newuser_gift");
                // Example with getNum 3: three checked claim, four checked show the over-limit
                // toast, two checked show the "still unselected" toast.
                if (getActivityIds().size() == getNum) {
                    // HomeManager merges the checked activity ids into the single string the claim
                    // request sends.
                    drawNewGuestCoupon(HomeManager.getInstance().getCouponNewIds(getActivityIds()));
                } else if (getActivityIds().size() > getNum) {
                    Toast.makeText(homeDownLoadgiftDialog3, "很抱歉，超出了领取数量哦～", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(homeDownLoadgiftDialog3, "您还有没选择的福利哦～", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // An exception while checking or claiming closes the popup instead of leaving it
                // in an unknown state.
                e.printStackTrace();
                homeDownLoadgiftDialog3.finish();
            }
            // Runs after the claim attempt whether it was sent, refused by the count check or
            // failed.
            try {
                LoganManager.getInstance().loganTypeAdClick("newuser_gift", "newuser_gift");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Number of coupons the user must check; starts at 3 and is replaced from "data.getNum" in
     * initData when present.
     */
    private int getNum = 3;

    /**
     * Parses the "data" extra, fills the two lists, starts the remote config request and picks the
     * layout type. With no extras or an unparseable string the outer catch finishes the activity.
     */
    public void initData() {
        try {
            Bundle b = getIntent().getExtras();
            // 取出数据
            String data = b.getString("data");

            JSONObject jsonObject = new JSONObject(data);
            boolean is_getDate = false;
            boolean is_downloadData = false;
            // Each section is parsed in its own try so that a bad "data" section still lets
            // "downloadData" show, and the other way round.
            if (JSONUtils.isJsonHasKey(jsonObject, "data")) {
                try {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // optInt keeps the default count when "getNum" is absent or not a number.
                    getNum = dataObject.optInt("getNum", getNum);
                    couponNewList = HomeManager.getInstance().getCouponNewList(dataObject);
                    // An empty list sets no flag and no adapter, so that section counts as absent
                    // when the type is chosen.
                    if (couponNewList.size() > 0) {
                        is_getDate = true;
                        //========================领取新人有礼========================
                        couponsAdapter = new CouponsAdapter(homeDownLoadgiftDialog3, couponNewList, false);
                        home_downgif_list.setAdapter(couponsAdapter);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (JSONUtils.isJsonHasKey(jsonObject, "downloadData")) {
                try {
                    JSONObject dataObject = jsonObject.getJSONObject("downloadData");
                    downloadDatas = HomeManager.getInstance().getCouponNewList(dataObject);
                    if (downloadDatas.size() > 0) {
                        is_downloadData = true;
                        //========================领取下载礼========================
                        couponsAdapter2 = new CouponsAdapter(homeDownLoadgiftDialog3, downloadDatas, true);
                        home_downgif_list2.setAdapter(couponsAdapter2);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Runs before the layout type is chosen; its result comes back later through
            // home_noviceGuidance_Handler and only swaps images and links on views already laid
            // out.
            newcomerGift_json();

            // Flags to type: both lists give 1, only coupons give 3, only download gifts give 2,
            // neither leaves 0.
            if (is_downloadData && is_getDate) {
                type = 1;
            } else if (is_getDate) {
                type = 3;
            } else if (is_downloadData) {
                type = 2;
            }
            // Type 0 means nothing to show, so the popup closes at once.
            if (type == 0) {
                homeDownLoadgiftDialog3.finish();
            } else {
                showUiType(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            homeDownLoadgiftDialog3.finish();
        }
    }

    /**
     * 新人领券引导新人礼弹窗图片
     */
    public void newcomerGift_json() {
        // Requests the "DownloadNewcomerGift" rule config. A usable JSON result is posted to
        // home_noviceGuidance_Handler with what 0; errors, empty responses and null results are
        // posted with 100000.
        HomeManager.getInstance().ruleconfig_jsonFile(homeDownLoadgiftDialog3, "DownloadNewcomerGift", new IHttpRep() {
            @Override
            public void onError(final String[] strings) {
                // Reads strings[1], so the error callback must supply at least two entries.
                LogUtils.i("applog", "popwindow_queryNewGuestCoupon_bg_json------onError," + strings[1]);
                Message msg = new Message();
                msg.what = 100000;
                home_noviceGuidance_Handler.sendMessage(msg);
            }

            @Override
            public void onComplete(String response) {
                LogUtils.i("applog", "popwindow_queryNewGuestCoupon_bg_json------------onComplete," + response);
                try {
                    if (!TextUtils.isEmpty(response)) {
                        // HomeManager extracts the background object from the raw response; null
                        // means the config carried none.
                        JSONObject value = HomeManager.getInstance().getNewGuestCouponBg(homeDownLoadgiftDialog3, response);
                        if (value != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = value;
                            home_noviceGuidance_Handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            home_noviceGuidance_Handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        home_noviceGuidance_Handler.sendMessage(msg);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles the remote config on the activity's thread. Only what 0 has a case, so a 100000
     * message is ignored and the layout's default images and the built-in links stay.
     */
    private Handler home_noviceGuidance_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://------------------------有返回值 start------------
                    try {
                        JSONObject value = (JSONObject) msg.obj;
                        if (value != null) {
                            if (JSONUtils.isJsonHasKey(value, "newcomerBg")) {
                                // Each key is optional; a missing key leaves that view's layout
                                // image in place. Glide loads the URL asynchronously into the
                                // given view.
                                Glide.with(homeDownLoadgiftDialog3).load(value.getString("newcomerBg")).into(home_downgif_iv_2);
                            }
                            if (JSONUtils.isJsonHasKey(value, "giftGetBg")) {
                                Glide.with(homeDownLoadgiftDialog3).load(value.getString("giftGetBg")).into(home_downgif_iv_3);
                            }
                            if (JSONUtils.isJsonHasKey(value, "downloadBg")) {
                                Glide.with(homeDownLoadgiftDialog3).load(value.getString("downloadBg")).into(home_downgif_iv_5);
                            }
                            if (JSONUtils.isJsonHasKey(value, "giftViewBg")) {
                                Glide.with(homeDownLoadgiftDialog3).load(value.getString("giftViewBg")).into(home_downgif_iv_6);
                            }
                            if (JSONUtils.isJsonHasKey(value, "downloadNewcomerBg")) {
                                Glide.with(homeDownLoadgiftDialog3).load(value.getString("downloadNewcomerBg")).into(home_downgif_iv_7);
                            }
                            if (JSONUtils.isJsonHasKey(value, "giftGetButtonBg")) {
                                Glide.with(homeDownLoadgiftDialog3).load(value.getString("giftGetButtonBg")).into(home_downgif_iv_4);
                            }
                            if (JSONUtils.isJsonHasKey(value, "giftViewButtonBg")) {
                                Glide.with(homeDownLoadgiftDialog3).load(value.getString("giftViewButtonBg")).into(home_downgif_iv_8);
                            }

                            // Replacing the links here affects only clicks that come after this
                            // message is handled.
                            if (JSONUtils.isJsonHasKey(value, "appViewLink")) {
                                appViewLink = value.getString("appViewLink");
                            }
                            if (JSONUtils.isJsonHasKey(value, "appGetLink")) {
                                appGetLink = value.getString("appGetLink");
                            }
                        }
                    } catch (Throwable e) {
                        // Any error while reading the config is dropped; images already loaded
                        // before the failure stay.
                        e.getMessage();
                    }
                    break;
                //------------------------有返回值 end------------
            }
        }
    };

    /**
     * Collects the activity ids of checked coupons in list order. A null couponNewList is caught
     * and gives an empty list, which makes the count check report missing choices.
     */
    private List<String> getActivityIds() {
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < this.couponNewList.size(); i++) {
                if (this.couponNewList.get(i).isChecked()) {
                    list.add(couponNewList.get(i).getActivityId());
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return list;
    }

    /**
     * 领取优惠券活动id
     *
     * @param acytivityId
     */
    public void drawNewGuestCoupon(String acytivityId) {
        // Claims the given activity ids for the logged-in user. With no login nothing is sent and
        // no message is posted, so the popup stays open.
        if (userLogin != null) {
            String token = userLogin.getToken();
            HomeManager.getInstance().user_drawNewGuestCoupon(homeDownLoadgiftDialog3, token, acytivityId, new IHttpRep() {
                @Override
                public void onError(final String[] strings) {
                    // Network failure posts what 100000 with no obj, which the handler turns into
                    // the default network error toast.
                    LogUtils.i("applog", "popwindow_queryNewGuestCoupon_draw------onError," + strings[1]);
                    Message msg = new Message();
                    msg.what = 100000;
                    queryNewGuestCoupon_Handler.sendMessage(msg);
                }

                @Override
                public void onComplete(String response) {
                    LogUtils.i("applog", "popwindow_queryNewGuestCoupon_draw------------onComplete," + response);
                    // HomeManager reduces the response to a String array; index 0 is a numeric
                    // result code where 0 means success, and index 1 is a message.
                    String[] onComplete = HomeManager.getInstance().getDrawNewGuestCouponGson(homeDownLoadgiftDialog3, response);
                    LogUtils.i("applog", "popwindow_queryNewGuestCoupon_draw------------onComplete-2," + Arrays.toString(onComplete));
                    if (Integer.valueOf(onComplete[0]) == 0) {
                        Message msg = new Message();
                        msg.obj = onComplete[1];
                        msg.what = 0;
                        queryNewGuestCoupon_Handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 100000;
                        // A non-zero code passes the server message along so the failure toast can
                        // show it.
                        msg.obj = onComplete[1];
                        queryNewGuestCoupon_Handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * Applies the claim result on the activity's thread. Both cases end by finishing the activity;
     * the failure case always shows a toast first.
     */
    private Handler queryNewGuestCoupon_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://------------------------有返回值 start------------
                    try {
                        Toast.makeText(homeDownLoadgiftDialog3, "领取成功", Toast.LENGTH_SHORT).show();
                        // Records the successful claim for this user through HomeManager.
                        HomeManager.getInstance().setMadCouponDldPhone(homeDownLoadgiftDialog3, userLogin);
                        // After a successful claim, type 3 opens the coupon link with the first
                        // coupon's activityId and type 1 opens the download-gift link; any other
                        // type only finishes.
                        if (type == 3) {
                            if (couponNewList != null && couponNewList.size() > 0) {
                                appGetLink = appGetLink + "&activityId=" + couponNewList.get(0).getActivityId();
                                JSONObject object = new JSONObject();
                                object.put("url", appGetLink);
                                HomeManager.getInstance().sysSchemeAction(homeDownLoadgiftDialog3, HomeManager.getInstance().getNewTpaction(homeDownLoadgiftDialog3, object), HomeManager.getInstance().getParseUriJson(object, homeDownLoadgiftDialog3), false, null);
                            }
                        } else if (type == 1) {
                            if (downloadDatas != null && downloadDatas.size() > 0) {
                                appViewLink = appViewLink + "&activityId=" + downloadDatas.get(0).getActivityId();
                                JSONObject object = new JSONObject();
                                object.put("url", appViewLink);
                                HomeManager.getInstance().sysSchemeAction(homeDownLoadgiftDialog3, HomeManager.getInstance().getNewTpaction(homeDownLoadgiftDialog3, object), HomeManager.getInstance().getParseUriJson(object, homeDownLoadgiftDialog3), false, null);
                            }
                        }
                        homeDownLoadgiftDialog3.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000://------------------------领取失败------------
                    try {
                        // The toast shows the server message when there is a non-empty one; a null
                        // or empty obj falls back to the network error text.
                        String obj = null;
                        if (msg.obj != null) {
                            if (StringUtils.isNotEmpty((String) msg.obj)) {
                                obj = (String) msg.obj;
                            } else {
                                obj = "网络连接异常，请尝试确认您的网络设置";
                            }
                        } else {
                            obj = "网络连接异常，请尝试确认您的网络设置";
                        }
                        Toast.makeText(homeDownLoadgiftDialog3, obj, Toast.LENGTH_SHORT).show();
                        homeDownLoadgiftDialog3.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Shared adapter for both lists; isDownloadData selects the look: download gifts hide the
     * checkbox and use the clicked background, selectable coupons show the checkbox and the
     * default background.
     */
    private class CouponsAdapter extends BaseAdapter {

        boolean isDownloadData = false;

        /**
         * Keeps the caller's list reference, so checked flags toggled here are the ones
         * getActivityIds reads.
         */
        public CouponsAdapter(Context context, List<CouponNew> couponNewList, boolean isDownloadData) {
            this.context = context;
            this.mCouponNewList = couponNewList;
            this.isDownloadData = isDownloadData;
        }

        List<CouponNew> mCouponNewList;
        private Context context;

        @Override
        public int getCount() {
            // A null list is caught and reported as zero rows.
            try {
                return mCouponNewList.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the CouponNew; no code here calls it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the Holder tag, then fills name, check icon, image and hint
         * from the CouponNew at this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                Holder holder;
                if (convertView == null) {
                    holder = new Holder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_download_gift2, null);
                    holder.item_download_gift2_rel = (RelativeLayout) convertView.findViewById(R.id.item_download_gift2_rel);
                    holder.item_download_gift2_img = (ImageView) convertView.findViewById(R.id.item_download_gift2_img);
                    holder.item_download_gift2_check_img = (ImageView) convertView.findViewById(R.id.item_download_gift2_check_img);
                    holder.item_download_gift2_tv1 = (TextView) convertView.findViewById(R.id.item_download_gift2_tv1);
                    holder.item_download_gift2_tv2 = (TextView) convertView.findViewById(R.id.item_download_gift2_tv2);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }

                // Set on every bind, not only on inflation, because a recycled row keeps the
                // settings from its last use.
                if (isDownloadData) {
                    holder.item_download_gift2_check_img.setVisibility(View.GONE);
                    holder.item_download_gift2_rel.setBackgroundResource(R.drawable.newuser_gift_yh_click);
                } else {
                    holder.item_download_gift2_check_img.setVisibility(View.VISIBLE);
                    holder.item_download_gift2_rel.setBackgroundResource(R.drawable.newuser_gift_yh_def);
                }

                final CouponNew couponNew = mCouponNewList.get(position);
                holder.item_download_gift2_tv1.setText(couponNew.getCouponName());

                // The check icon mirrors the item's checked flag, so notifyDataSetChanged after a
                // toggle redraws it.
                if (couponNew.isChecked()) {
                    holder.item_download_gift2_check_img.setBackgroundResource(R.drawable.phprime_selected);
                } else {
                    holder.item_download_gift2_check_img.setBackgroundResource(R.drawable.phprime_unselected);
                }

                try {
                    String originalCouponInfo = couponNew.getOriginalCouponInfo();
                    // The coupon info must parse as JSON; if it does not, the catch skips the
                    // image and hint updates and the row keeps what it showed before.
                    JSONObject coupon = new JSONObject(originalCouponInfo);
                    //赠送或者选择优惠券图片展示
                    String urlStr = "http://mallui.example/phdimall-service/phdimall/ui/product/image/couponimage/" + couponNew.getActivityId().split("-")[0] + "_regular.jpg";

                    Glide.with(homeDownLoadgiftDialog3).load(urlStr).into(holder.item_download_gift2_img);
                    // The hint row is shown only when the coupon has a non-empty hint message and
                    // removed otherwise, so recycled rows do not keep an old hint.
                    if (StringUtils.isNotEmpty(couponNew.getHintMessage())) {
                        holder.item_download_gift2_tv2.setVisibility(View.VISIBLE);
                        holder.item_download_gift2_tv2.setText(couponNew.getHintMessage());
                    } else {
                        holder.item_download_gift2_tv2.setVisibility(View.GONE);
                    }
                } catch (Throwable e) {
                    e.getMessage();
                }

                // Each bind sets a new listener bound to this row's coupon, replacing the one left
                // from the row's previous use.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            // Toggles the checked flag in place; download-gift rows toggle too,
                            // but getActivityIds reads only couponNewList, so their flag does not
                            // affect the claim.
                            if (couponNew.isChecked()) {
                                couponNew.setChecked(false);
                            } else {
                                couponNew.setChecked(true);
                            }
                            notifyDataSetChanged();

                            try {
                                // Logs the click with the user code and the coupon code through
                                // getTCMapUsercodeAndProductsid.
                                TCAgent.onEvent(homeDownLoadgiftDialog3, "newcouple_welfare_click,", "newcouple_welfare_click,", getTCMapUsercodeAndProductsid(homeDownLoadgiftDialog3, couponNew.getCouponCode()));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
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
         * Row views found once at inflation and stored as the row's tag.
         */
        private final class Holder {
            RelativeLayout item_download_gift2_rel;
            ImageView item_download_gift2_img;
            ImageView item_download_gift2_check_img;
            TextView item_download_gift2_tv1;
            TextView item_download_gift2_tv2;
        }
    }

    /**
     * Shows the confirm-abandon dialog for the close button. Any dialog still held is stopped
     * first so only one is shown; the message text includes getNum.
     */
    private void openCommonSelectDialog(int getNum) {
        try {
            if (commonSelectDialog != null) {
                commonSelectDialog.stop();
            }
            String title1 = "你真的要放弃新人礼选择吗？";
            String content = "24小时内，随即为您选择" + getNum + "张优惠券放入您的卡包";
            String btn1Txt = "确认放弃";
            String btn2Txt = "重新选择";
            CommonSelectDialog.ISelectDialog iSelectDialog = new CommonSelectDialog.ISelectDialog() {
                @Override
                public void first() {
                    // "Confirm abandon" logs the choice and closes the popup.
                    TCAgent.onEvent(homeDownLoadgiftDialog3, "app_phprime_retentionpopup_confirmabandonment_click",
                            null, HomeManager.getInstance().getTCMapUserCode(homeDownLoadgiftDialog3));
                    homeDownLoadgiftDialog3.finish();
                }

                @Override
                public void second() {
                    // "Choose again" only logs; the popup stays open so the user can change the
                    // selection.
                    TCAgent.onEvent(homeDownLoadgiftDialog3, "app_phprime_retentionpopup_reselect_click",
                            null, HomeManager.getInstance().getTCMapUserCode(homeDownLoadgiftDialog3));
                }
            };
            commonSelectDialog = CommonSelectDialog.show(homeDownLoadgiftDialog3, true, title1, content, btn1Txt, btn2Txt, iSelectDialog);
            // Colors the first (abandon) button red; this needs the dialog returned by show, so it
            // follows that call.
            commonSelectDialog.getLogin_dialog_bt1().setTextColor(homeDownLoadgiftDialog3.getResources().getColor(R.color.red));
            TCAgent.onEvent(homeDownLoadgiftDialog3, "app_phprime_retentionpopup_page_load",
                    null, HomeManager.getInstance().getTCMapUserCode(homeDownLoadgiftDialog3));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 以HashMap的形式返回usercode和产品编号
     */
    public Map getTCMapUsercodeAndProductsid(Context context, String productsid) {
        // Builds the analytics map: "usercode" only when the login's tpsu object has a "userCode"
        // key, and "productsid" in every case, even when the argument is null.
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
        Map valueMap = new HashMap();
        try {
            if (userLogin != null) {
                if (userLogin.getTpsu() != null && JSONUtils.isJsonHasKey(userLogin.getTpsu(), "userCode")) {
                    valueMap.put("usercode", userLogin.getTpsu().getString("userCode"));
                    LogUtils.i("applog", "------usercode," + userLogin.getTpsu().getString("userCode"));
                }
            }
            valueMap.put("productsid", productsid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueMap;
    }

    /**
     * This and the next two overrides only call the superclass.
     */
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

}
