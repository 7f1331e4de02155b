/*
 * Waterfall item for a single horizontal image slot, wrapping one AdNewLaunch and reporting
 * homePageFsad_One_View, code 12.
 */
package com.pelverix.android.phhome.model.fallsview;

import com.pelverix.android.phhome.model.AdNewLaunch;

/**
 * 单图横向
 */
public class HomePageFsadOneViewModel extends FallsItemViewModel
{

    /**
     * Null until setHomePageFsadOneData is called; the value is stored as given, with no copy or
     * check.
     */
    private AdNewLaunch homePageFsadOneData;

    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.homePageFsad_One_View;
    }


    public AdNewLaunch getHomePageFsadOneData()
    {
        return homePageFsadOneData;
    }

    public void setHomePageFsadOneData(AdNewLaunch homePageFsadOneData)
    {
        this.homePageFsadOneData = homePageFsadOneData;
    }
}
