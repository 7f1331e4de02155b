/*
 * Waterfall item for a shelf of chosen products, wrapping one AdNewLaunch and reporting
 * vip_shelfproductslist_View, code 16.
 */
package com.pelverix.android.phhome.model.fallsview;

import com.pelverix.android.phhome.model.AdNewLaunch;

/**
 * 指定商品展示
 */
public class VipShelfProductsListViewModel extends FallsItemViewModel
{

    /**
     * Null until setAdNewLaunchData runs; it is stored by reference.
     */
    private AdNewLaunch adNewLaunchData;

    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.vip_shelfproductslist_View;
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
