/*
 * Observer callback; implementations receive view state changes as ViewObserverEvent objects
 * through notify.
 */
package com.pelverix.android.phhome.interfaces;

import com.pelverix.android.phhome.model.ViewObserverEvent;

/**
 *  @Description 接收视图状态事件的观察者
 */
public interface IViewStatesObserver {

    void notify(ViewObserverEvent viewObserverEvent);
}
