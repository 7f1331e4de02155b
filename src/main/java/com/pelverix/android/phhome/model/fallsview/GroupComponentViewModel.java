/*
 * Waterfall item for the group-purchase slot: it wraps one AdNewLaunch and reports
 * groupPurchase_View, code 11, as its type.
 */
package com.pelverix.android.phhome.model.fallsview;

import com.pelverix.android.phhome.model.AdNewLaunch;

/**
 * 拼团
 */
public class GroupComponentViewModel extends FallsItemViewModel
{

    /**
     * Stays null until the setter runs; the getter returns whatever reference was stored, without
     * copying it.
     */
    private AdNewLaunch adNewLaunchData;

    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.groupPurchase_View;
    }

    public AdNewLaunch getAdNewLaunchData()
    {
        return adNewLaunchData;
    }

    public void setAdNewLaunchData(AdNewLaunch adNewLaunchData)
    {
        this.adNewLaunchData = adNewLaunchData;
    }
}
