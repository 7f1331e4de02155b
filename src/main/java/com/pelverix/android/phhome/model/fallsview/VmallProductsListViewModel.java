/*
 * Waterfall item for the vmall product list slot, wrapping one AdNewLaunch and reporting
 * vmallProductsList_View, code 10.
 */
package com.pelverix.android.phhome.model.fallsview;

import com.pelverix.android.phhome.model.AdNewLaunch;

public class VmallProductsListViewModel extends FallsItemViewModel
{

    /**
     * Null until setVmallProductsListData runs; the getter hands back the same reference.
     */
    private AdNewLaunch vmallProductsListData;

    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.vmallProductsList_View;
    }


    public AdNewLaunch getVmallProductsListData()
    {
        return vmallProductsListData;
    }

    public void setVmallProductsListData(AdNewLaunch vmallProductsListData)
    {
        this.vmallProductsListData = vmallProductsListData;
    }
}
