package com.pelverix.android.phhome.model.fallsview;

import com.pelverix.android.phhome.model.AdNewLaunch;

/**
 * Waterfall item for the member banner slot, wrapping one AdNewLaunch and reporting
 * vip_banner_View, code 14.
 */
public class VipBannerViewModel extends FallsItemViewModel
{

    /**
     * Null until setAdNewLaunchData runs; it is stored by reference.
     */
    private AdNewLaunch adNewLaunchData;
    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.vip_banner_View;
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
