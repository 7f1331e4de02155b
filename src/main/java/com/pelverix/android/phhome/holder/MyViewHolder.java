/*
 * A RecyclerView row holder that keeps its item view through the base class and carries the
 * adapter presenter given at construction.
 */
package com.pelverix.android.phhome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;

public class MyViewHolder extends RecyclerView.ViewHolder  {
    public IAdaptorPresenter mAdaptorPresenter;
    public MyViewHolder(View itemView, IAdaptorPresenter pAdaptorPresenter) {
        super(itemView);
        mAdaptorPresenter = pAdaptorPresenter;
    }
}
