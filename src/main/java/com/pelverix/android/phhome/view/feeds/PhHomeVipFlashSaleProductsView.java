/*
 * Shows a VIP flash-sale header with a title, a subtitle and a time-left area that is either a
 * whole-day count or a running countdown. The view inflates its layout and finds its children once
 * on construction. setData then sets the texts from an AdNewLaunch. setViewAttached takes the
 * sale's start and end times as epoch milliseconds and compares them with System.currentTimeMillis
 * to choose what the time area shows.
 */
package com.pelverix.android.phhome.view.feeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.widget.countdownview.CountdownViewNew;
import com.pelverix.android.phhomes.R;

public class PhHomeVipFlashSaleProductsView extends RelativeLayout {
    private Context mContext;
    RelativeLayout
            homev3_view_flashSaleProducts_rel_2;
    TextView
            homev3_view_flashSaleProducts_tv_1,
            homev3_view_flashSaleProducts_tv_2,
            homev3_view_flashSaleProducts_tv_3;
    LinearLayout homev3_view_flashSaleProducts_line_1, homev3_view_flashSaleProducts_line_2;
    int mScreenWidth = 1080;
    /**
     * The timer is shown only when one day or less is left before the end time; otherwise line_2
     * with tv_3 carries the day count.
     */
    CountdownViewNew vip_flashSaleProducts_countdownView;

    public PhHomeVipFlashSaleProductsView(Context context) {
        super(context);
        onCreate(context);
    }

    private void onCreate(Context context) {
        try {
            mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_vip_flashsaleproducts, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            homev3_view_flashSaleProducts_tv_1 = (TextView) findViewById(R.id.homev3_view_flashSaleProducts_tv_1);
            homev3_view_flashSaleProducts_tv_2 = (TextView) findViewById(R.id.homev3_view_flashSaleProducts_tv_2);
            homev3_view_flashSaleProducts_line_1 = (LinearLayout) findViewById(R.id.homev3_view_flashSaleProducts_line_1);
            homev3_view_flashSaleProducts_rel_2 = (RelativeLayout) findViewById(R.id.homev3_view_flashSaleProducts_rel_2);
            vip_flashSaleProducts_countdownView = (CountdownViewNew) findViewById(R.id.vip_flashSaleProducts_countdownView);

            homev3_view_flashSaleProducts_tv_3 = (TextView) findViewById(R.id.homev3_view_flashSaleProducts_tv_3);

            homev3_view_flashSaleProducts_line_2 = (LinearLayout) findViewById(R.id.homev3_view_flashSaleProducts_line_2);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns line_1 as found in onCreate, or null if that lookup failed.
     */
    public LinearLayout getParentsView() {
        return homev3_view_flashSaleProducts_line_1;
    }

    public void setData(AdNewLaunch info) {
        try {
            // An empty title or subtitle sets "" rather than skipping, so a reused view does not
            // keep the previous card's text.
            if (StringUtils.isNotEmpty(info.getTitle())) {
                homev3_view_flashSaleProducts_tv_1.setText(info.getTitle());
            }else{
                homev3_view_flashSaleProducts_tv_1.setText("");
            }

            if (StringUtils.isNotEmpty(info.getSubTitle())) {
                homev3_view_flashSaleProducts_tv_2.setText(info.getSubTitle());
            }else{
                homev3_view_flashSaleProducts_tv_2.setText("");
            }
            if (null != info.getFallsProductList()) {
                int productsSize = info.getFallsProductList().size();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onItemClickListener(OnClickListener onClickListener) {
        this.setOnClickListener(onClickListener);
    }

    public void setViewAttached(long startTime, long endTime) {
        try {
            refreshTime(startTime, endTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses one of four states from the current clock. If the sale has not started, both time
     * displays are hidden. With more than one day left, the rounded-up day count is shown. With
     * one day or less left, the countdown starts with the remaining milliseconds. If the sale has
     * already ended, both displays are hidden.
     */
    private void refreshTime(long startTimeToMarket, long endTimeToMarket) {
        try {
            long nowTime = System.currentTimeMillis();
            if (startTimeToMarket > nowTime) {
                homev3_view_flashSaleProducts_line_2.setVisibility(GONE);
                vip_flashSaleProducts_countdownView.setVisibility(GONE);
                return;
            }
            long leftMillis = endTimeToMarket - nowTime;
            // Dividing in double keeps fractional days. With 36 hours left, 129600000 / 86400000 =
            // 1.5, which passes days > 1 and is shown as ceil(1.5) = 2.
            double days = leftMillis;
            days /= (1000 * 60 * 60 * 24);
            if (days > 1) {
                homev3_view_flashSaleProducts_line_2.setVisibility(VISIBLE);
                vip_flashSaleProducts_countdownView.setVisibility(GONE);
                int intDay = (int) Math.ceil(days);
                homev3_view_flashSaleProducts_tv_3.setText(intDay + "");
            } else if (leftMillis > 0) {
                homev3_view_flashSaleProducts_line_2.setVisibility(GONE);
                vip_flashSaleProducts_countdownView.setVisibility(VISIBLE);
                vip_flashSaleProducts_countdownView.start(leftMillis);
            } else {
                homev3_view_flashSaleProducts_line_2.setVisibility(GONE);
                vip_flashSaleProducts_countdownView.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
