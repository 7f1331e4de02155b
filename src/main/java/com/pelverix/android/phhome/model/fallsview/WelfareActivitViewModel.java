/*
 * Waterfall item for a welfare activity slot, wrapping one AdNewLaunch and reporting
 * welfareactivit_View, code 13.
 */
package com.pelverix.android.phhome.model.fallsview;

import com.pelverix.android.phhome.model.AdNewLaunch;

/**
 * 福利活动
 */
public class WelfareActivitViewModel extends FallsItemViewModel
{

    /**
     * Null until setWelfareactivitData runs; it is stored and returned by reference.
     */
    private AdNewLaunch welfareactivitData;

    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.welfareactivit_View;
    }


    public AdNewLaunch getWelfareactivitData()
    {
        return welfareactivitData;
    }

    public void setWelfareactivitData(AdNewLaunch welfareactivitData)
    {
        this.welfareactivitData = welfareactivitData;
    }
}
