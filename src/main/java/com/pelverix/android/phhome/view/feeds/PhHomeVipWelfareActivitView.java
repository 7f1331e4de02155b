/*
 * Inflates a welfare-activity card, caches its title and subtitle views and a LinearLayout
 * container, and fills the texts from an AdNewLaunch. setData overwrites a text only when the new
 * value is non-empty, so empty fields keep whatever the layout or an earlier call put there.
 * setViewAttached only writes a log line, and the whole card is one click target.
 */
package com.pelverix.android.phhome.view.feeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhomes.R;

public class PhHomeVipWelfareActivitView extends RelativeLayout {
    private Context mContext;
    int mScreenWidth = 1080;
    TextView homev3_view_welfareactivit_tv_1;
    TextView homev3_view_welfareactivit_tv_2;
    LinearLayout homev3_view_productrank_line_1;

    public PhHomeVipWelfareActivitView(Context context) {
        super(context);
        onCreate(context);
    }

    /**
     * Inflation and lookup are guarded separately, so a failed inflate is logged and the lookups
     * still run, leaving the fields null.
     */
    private void onCreate(Context context){
        try {
            this.mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_vip_welfareactivit,this);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            homev3_view_welfareactivit_tv_1=findViewById(R.id.homev3_view_welfareactivit_tv_1);
            homev3_view_welfareactivit_tv_2=findViewById(R.id.homev3_view_welfareactivit_tv_2);
            homev3_view_productrank_line_1=findViewById(R.id.homev3_view_productrank_line_1);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void setData(AdNewLaunch adNewLaunch){
        try {
            // Empty values are skipped rather than cleared, so a reused card can keep an earlier
            // ad's title; a null adNewLaunch throws here, and the catch leaves both texts
            // untouched.
            if(StringUtils.isNotEmpty(adNewLaunch.getTitle())){
                homev3_view_welfareactivit_tv_1.setText(adNewLaunch.getTitle());
            }
            if(StringUtils.isNotEmpty(adNewLaunch.getSubTitle())){
                homev3_view_welfareactivit_tv_2.setText(adNewLaunch.getSubTitle());
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the container found by the homev3_view_productrank_line_1 id, or null if that lookup
     * failed.
     */
    public LinearLayout getParentsView(){
        return homev3_view_productrank_line_1;
    }

    public void setViewAttached(){
        try {
            // Writes an info line under the "applog" tag; nothing else happens on attach.
            LogUtils.i("applog","onViewAttachedToWindow------PhHomeVipWelfareActivitView");
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void onItemClickListener(View.OnClickListener onClickListener){
        // The listener is registered on the card itself, so a tap anywhere on it fires the same
        // listener.
        setOnClickListener(onClickListener);
    }

}
