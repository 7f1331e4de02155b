/*
 * Waterfall item for flash-sale products, wrapping one AdNewLaunch and reporting
 * vip_flashsaleproducts_View, code 15.
 */
package com.pelverix.android.phhome.model.fallsview;

import com.pelverix.android.phhome.model.AdNewLaunch;

/**
 * 秒杀商品
 */
public class VipFlashSaleProductsViewModel extends FallsItemViewModel
{

    /**
     * Null until setAdNewLaunchData runs; the getter returns the stored reference unchanged.
     */
    private AdNewLaunch adNewLaunchData;
    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.vip_flashsaleproducts_View;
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
