/*
 * All four IAdaptorPresenter overrides are empty, so this presenter keeps no state and ignores
 * every lifecycle event.
 */
package com.pelverix.android.phhome.presenter;

import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;

public class PhHomeWealPresenter implements IAdaptorPresenter {

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }
}
