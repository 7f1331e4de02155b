/*
 * A RelativeLayout declared in XML that inflates a layout holding three guidance images and one
 * text view, and keeps references to them. Callers can attach click listeners, fetch the image
 * views, and load remote images into them through Glide. The setters and getters act directly on
 * the views cached during construction.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhomes.R;

public class NoviceGuidanceView extends RelativeLayout {

    private Context mContext;
    ImageView homev3_view_noviceguidance_iv_1;
    ImageView homev3_view_noviceguidance_iv_2;
    ImageView homev3_view_noviceguidance_iv_3;
    TextView homev3_view_noviceguidance_tv;

    /**
     * The two-argument constructor is the one LayoutInflater uses when the view is declared in an
     * XML layout.
     */
    public NoviceGuidanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    /**
     * Inflation and lookup sit in separate try blocks, so a failed inflate is logged and the
     * lookups still run; they then find nothing and leave the fields null.
     */
    private void onCreate(Context context){
        try {
            this.mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_noviceguidance, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            homev3_view_noviceguidance_iv_1 = (ImageView)findViewById(R.id.homev3_view_noviceguidance_iv_1);
            homev3_view_noviceguidance_iv_2 = (ImageView)findViewById(R.id.homev3_view_noviceguidance_iv_2);
            homev3_view_noviceguidance_iv_3 = (ImageView)findViewById(R.id.homev3_view_noviceguidance_iv_3);
            homev3_view_noviceguidance_tv = (TextView)findViewById(R.id.homev3_view_noviceguidance_tv);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Each listener goes straight onto the matching child view and replaces any listener set
     * before.
     */
    public void setNoviceguidance1OnClickLintener(View.OnClickListener onClickLintener){
        homev3_view_noviceguidance_iv_1.setOnClickListener(onClickLintener);
    }

    public void setNoviceguidance2OnClickLintener(View.OnClickListener onClickLintener){
        homev3_view_noviceguidance_iv_2.setOnClickListener(onClickLintener);
    }

    public void setNoviceguidance3OnClickLintener(View.OnClickListener onClickLintener){
        homev3_view_noviceguidance_iv_3.setOnClickListener(onClickLintener);
    }

    /**
     * The text view gets its own listener, separate from those on the three images.
     */
    public void setNoviceguidanceJumpOnClickLintener(View.OnClickListener onClickLintener){
        homev3_view_noviceguidance_tv.setOnClickListener(onClickLintener);
    }

    public View getNoviceguidance1VIew(){
        return homev3_view_noviceguidance_iv_1;
    }

    public View getNoviceguidance2VIew(){
        return homev3_view_noviceguidance_iv_2;
    }

    public View getNoviceguidance3VIew(){
        return homev3_view_noviceguidance_iv_3;
    }

    /**
     * A null or empty URL skips that image and leaves whatever it already shows. All three loads
     * share one try, so a throw on an earlier image stops the later ones.
     */
    public void setData(String guidance1, String guidance2, String guidance3){
        try {
            if(StringUtils.isNotEmpty(guidance1)){
                Glide.with(mContext).load(guidance1).into(homev3_view_noviceguidance_iv_1);
            }
            if(StringUtils.isNotEmpty(guidance2)){
                Glide.with(mContext).load(guidance2).into(homev3_view_noviceguidance_iv_2);
            }
            if(StringUtils.isNotEmpty(guidance3)){
                Glide.with(mContext).load(guidance3).into(homev3_view_noviceguidance_iv_3);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
