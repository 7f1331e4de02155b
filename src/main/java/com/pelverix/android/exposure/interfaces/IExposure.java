package com.pelverix.android.exposure.interfaces;

import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Ad-exposure tracking of views tagged with their exposure data (tag id getTagId()). A view seen
 * on screen reports a first exposure, and a second one if it is still shown after the residence
 * time; the map overloads keep the de-duplication per page.
 */
public interface IExposure {

    /**
     * The view tag id under which a view's exposure data is kept.
     */
    int getTagId();

    /**
     * The map is the page's record of what was already reported, used for de-duplication.
     */
    void exposureViewData(View v, boolean isRep, Map<String, Long> exposureAllMap);

    void exposureViewData(View v, boolean isRep);

    void exposureViewDataFirst(View v, boolean isRep);

    void exposureViewDataFirst(View v, boolean isRep, Map<String, Long> exposureAllMap);

    /**
     * Called when the view leaves the window.
     */
    void doViewDetachedFromWindow(View v);

    void addExposureListener(IExposureListener exposureListener);

    List<View.OnClickListener> getClickListenerList();
}
