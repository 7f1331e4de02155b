package com.cyratro.android.framework.location;

/**
 * 一次定位请求（一个监听器对应一次）
 * <p>
 * readFromCache：已用定位缓存回调过监听器；callbackFromManager：已由定位管理器回调过；
 * running：请求仍在进行，finish 后为 false。
 */
class LocationRequest {

    final LocationSession session;
    /**
     * Volatile so a flag set on one thread is seen on others without locking.
     */
    volatile boolean readFromCache;
    volatile boolean callbackFromManager;
    volatile boolean running = true;

    LocationRequest(LocationSession session) {
        this.session = session;
    }

    /** 结束本次请求 */
    void finish() {
        running = false;
    }
}
