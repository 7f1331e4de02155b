/*
 * Waterfall item for the homePageFsad_View slot, code 8, holding a list of AdNewLaunch entries
 * rather than the single entry of its code-12 counterpart.
 */
package com.pelverix.android.phhome.model.fallsview;

import com.pelverix.android.phhome.model.AdNewLaunch;

import java.util.List;

public class HomePageFsadViewModel extends FallsItemViewModel
{

    /**
     * The setter keeps the caller's list itself, so later edits to that list show here.
     */
    private List<AdNewLaunch> homePageFsadData;

    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.homePageFsad_View;
    }


    public List<AdNewLaunch> getHomePageFsadData()
    {
        return homePageFsadData;
    }

    public void setHomePageFsadData(List<AdNewLaunch> homePageFsadData)
    {
        this.homePageFsadData = homePageFsadData;
    }
}
