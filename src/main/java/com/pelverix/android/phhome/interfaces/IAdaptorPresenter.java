/*
 * Callbacks for a presenter when its view attaches or detaches and the activity pauses or resumes.
 */
package com.pelverix.android.phhome.interfaces;

/**
 *  @Description 各栏目下通用的一些数据提交等操作
 */
public interface IAdaptorPresenter {

    void onViewAttachedToWindow();

    void onViewDetachedFromWindow();

    void onActivityPause();

    void onActivityResume();
}
