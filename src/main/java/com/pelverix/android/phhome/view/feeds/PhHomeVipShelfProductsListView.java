/*
 * Inflates a shelf-products card into this RelativeLayout, caches two text views and a
 * LinearLayout container, and fills the texts from an AdNewLaunch in setData. The whole card is
 * one click target through onItemClickListener, and getParentsView hands the container to callers.
 */
package com.pelverix.android.phhome.view.feeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhomes.R;

public class PhHomeVipShelfProductsListView extends RelativeLayout {

    private Context mContext;
    int mScreenWidth = 1080;
    TextView homev3_view_shelfproductslist_tv_1;
    TextView homev3_view_shelfproductslist_tv_2;
    LinearLayout homev3_view_shelfproductslist_line_1;

    public PhHomeVipShelfProductsListView(Context context) {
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
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_vip_shelfproductslist,this);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            homev3_view_shelfproductslist_tv_1=findViewById(R.id.homev3_view_shelfproductslist_tv_1);
            homev3_view_shelfproductslist_tv_2=findViewById(R.id.homev3_view_shelfproductslist_tv_2);
            homev3_view_shelfproductslist_line_1=findViewById(R.id.homev3_view_shelfproductslist_line_1);

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public LinearLayout getParentsView(){
        return homev3_view_shelfproductslist_line_1;
    }

    /**
     * A null adNewLaunch throws on getTitle; the catch logs it and both texts keep their previous
     * values.
     */
    public void setData(AdNewLaunch adNewLaunch){
        try {
            // Empty or missing text clears the view rather than being skipped, so a reused card
            // never shows an earlier ad's title or subtitle.
            if(StringUtils.isNotEmpty(adNewLaunch.getTitle())){
                homev3_view_shelfproductslist_tv_1.setText(adNewLaunch.getTitle());
            }else{
                homev3_view_shelfproductslist_tv_1.setText("");
            }
            if(StringUtils.isNotEmpty(adNewLaunch.getSubTitle())){
                homev3_view_shelfproductslist_tv_2.setText(adNewLaunch.getSubTitle());
            }else{
                homev3_view_shelfproductslist_tv_2.setText("");
            }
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
