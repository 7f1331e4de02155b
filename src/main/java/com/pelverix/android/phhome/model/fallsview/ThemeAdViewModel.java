/*
 * Waterfall item for the theme ad slot, wrapping one AdNewLaunch and reporting themeAd_View, code
 * 9.
 */
package com.pelverix.android.phhome.model.fallsview;

import com.pelverix.android.phhome.model.AdNewLaunch;

public class ThemeAdViewModel extends FallsItemViewModel
{

    /**
     * Null until the setter runs; it is stored by reference.
     */
    private AdNewLaunch themeAdData;

    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.themeAd_View;
    }


    public AdNewLaunch getThemeAdData()
    {
        return themeAdData;
    }

    public void setThemeAdData(AdNewLaunch themeAdData)
    {
        this.themeAdData = themeAdData;
    }
}
