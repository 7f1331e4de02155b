/*
 * Abstract base for waterfall-list items; each subclass reports its fixed FallsItemViewType
 * through getType.
 */
package com.pelverix.android.phhome.model.fallsview;

/**
 * 瀑布流adapter父类
 */
public abstract class FallsItemViewModel
{
    public abstract FallsItemViewType getType();

}
