/*
 * Implements the adaptor presenter lifecycle for the order entry with all four callbacks empty, so
 * resume, pause, attach and detach do nothing.
 */
package com.pelverix.android.phhome.presenter;

import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;

public class PhHomeOrderentryPresenter implements IAdaptorPresenter {

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }


}
