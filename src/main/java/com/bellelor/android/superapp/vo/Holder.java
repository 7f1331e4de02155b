package com.bellelor.android.superapp.vo;

import android.content.Context;
import android.view.View;

/**
 * A page of a banner: makes its view once, then fills it for each position.
 */
public interface Holder<T> {

    View createView(Context context);

    /**
     * The capital U is part of the name, and implementations must match it exactly.
     */
    void UpdateUI(Context context, int position, T data);
}
