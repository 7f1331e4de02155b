package com.pelverix.android.exposure.interfaces;

/**
 * Receives the exposure data of a view: once when first seen, again when it stayed in view.
 */
public interface IExposureListener {

    /**
     * The element is the exposure data tagged on the view.
     */
    void onFirstExposure(Object exposureElement);

    void onSecondExposure(Object exposureElement);
}
