/*
 * Waterfall item for a custom component slot: it wraps one AdNewLaunch and reports
 * threeProductList_View, code 6.
 */
package com.pelverix.android.phhome.model.fallsview;

import com.pelverix.android.phhome.model.AdNewLaunch;

/**
 * 自定义组件
 */
public class ThreeProductListViewModel extends FallsItemViewModel
{

    /**
     * Null until setThreeProductListData runs; the getter returns the same reference that was set.
     */
    private AdNewLaunch threeProductListData;

    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.threeProductList_View;
    }


    public AdNewLaunch getThreeProductListData()
    {
        return threeProductListData;
    }

    public void setThreeProductListData(AdNewLaunch threeProductListData)
    {
        this.threeProductListData = threeProductListData;
    }
}
