/*
 * Waterfall item for the product-rank slot, carrying one AdNewLaunch and reporting
 * productRank_View, code 7.
 */
package com.pelverix.android.phhome.model.fallsview;

import com.pelverix.android.phhome.model.AdNewLaunch;

public class ProductRankViewModel extends FallsItemViewModel
{

    /**
     * Null until setProductRankData runs; it is stored and returned by reference.
     */
    private AdNewLaunch productRankData;

    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.productRank_View;
    }


    public AdNewLaunch getProductRankData()
    {
        return productRankData;
    }

    public void setProductRankData(AdNewLaunch productRankData)
    {
        this.productRankData = productRankData;
    }
}
