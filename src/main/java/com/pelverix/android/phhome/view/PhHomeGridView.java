/*
 * Wraps a grid widget and forwards an adapter to it, while meeting the IAdaptorPresenter contract
 * with lifecycle hooks that do nothing.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.widget.GridViewExtend;

public class PhHomeGridView extends RelativeLayout implements IAdaptorPresenter {

    private GridViewExtend homev3_view_grid_gridext;


    /**
     * Passes its context to the superclass; nothing in this class assigns the grid field.
     */
    protected PhHomeGridView(Context context) {
        super(context);
    }



    public void setGridAdaptor(BaseAdapter adapter) {
        try {
            // Any exception from setting the adapter is printed and swallowed, so callers get no
            // failure signal.
            homev3_view_grid_gridext.setAdapter(adapter);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * All four callbacks are empty, so attach, detach, pause and resume leave this view unchanged.
     */
    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

}
