package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * One touch point; time comes from System.currentTimeMillis().
 */
public class ScreenTouchInfo implements Serializable{

    public float x;
    public float y;
    public long time;
    public String activityName;
    public String area;

    public ScreenTouchInfo(){

    }

    /**
     * area is stored formatted to five decimals, for example 0.123456f becomes "0.12346".
     */
    public ScreenTouchInfo(float x,float y,float area){
        this.x=x;
        this.y=y;
        this.time=System.currentTimeMillis();
        this.area=String.format("%.5f",area);
    }
}
