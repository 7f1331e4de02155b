/*
 * Waterfall item for the Grid_View slot, code 5, holding a list of AdNewLaunch entries.
 */
package com.pelverix.android.phhome.model.fallsview;

import com.pelverix.android.phhome.model.AdNewLaunch;

import java.util.List;

public class GridViewModel extends FallsItemViewModel
{

    /**
     * Null until setGridData runs. The setter stores the caller's list itself, so later changes to
     * that list show here.
     */
    private List<AdNewLaunch> gridData;

    @Override
    public FallsItemViewType getType()
    {
        return FallsItemViewType.Grid_View;
    }

    public List<AdNewLaunch> getGridData()
    {
        return gridData;
    }

    public void setGridData(List<AdNewLaunch> gridData)
    {
        this.gridData = gridData;
    }
}
