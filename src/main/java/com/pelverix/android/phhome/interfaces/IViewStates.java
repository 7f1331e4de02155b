package com.pelverix.android.phhome.interfaces;

/**
 *  @Description 注册接收事件的观察者，注册一个调用增加一个
 */
public interface IViewStates {

    /**
     * @Description 增加观察者对象
     */
    void addViewStatesObserver(IViewStatesObserver iViewStatesObserver);

    /**
     * @Description 移出观察者对象
     */
    void removeViewStatesObserver(IViewStatesObserver iViewStatesObserver);
}
