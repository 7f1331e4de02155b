/*
 * Tracks per-listener location requests for one session. request creates a LocationRequest and a
 * one-shot Timer for each new listener, and finish cancels that timer and forgets the listener.
 * The proxy listener and the timeout task both call finish, and whichever comes first ends the
 * request. Sessions compare by a generated id, so they work as keys in the manager's maps.
 */
package com.cyratro.android.framework.location;

import com.amap.api.location.AMapLocationListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

/**
 * 一次定位请求Session标记对象
 *
 * 一个定位标记对象里面可能有多次定位请求，每个监听器对应一次请求。
 */
public class LocationSession {

    /**
     * Set only by generate, from the current time and a random UUID; equals and hashCode depend on
     * it.
     */
    private String id;
    private final Map<AMapLocationListener,LocationRequest> requestMapper = new HashMap<>();
    private final Map<LocationRequest,Timer> timerMapper = new HashMap<>();

    static LocationSession generate(){
        LocationSession session = new LocationSession();
        session.id = System.currentTimeMillis() + "-" + UUID.randomUUID();
        return session;
    }

    /**
     * False for a null or unknown listener, including one already finished, since finish removes
     * its entry.
     */
    boolean requestHasReadFromCache(AMapLocationListener listener){
        if(listener == null){
            return false;
        }
        LocationRequest request = requestMapper.get(listener);
        return request == null ? false : request.readFromCache;
    }

    /**
     * Returns false only for a null listener; a listener already mapped returns true without a new
     * timer, so repeated requests share the first timeout.
     */
    boolean request(AMapLocationListener listener, long tolerateDelay, long cacheExpires){
        if(listener == null){
            return false;
        }
        //该监听器曾被对应到了某一次定位请求
        if(requestMapper.containsKey(listener)){
            return true;
        }
        LocationRequest request = new LocationRequest(LocationSession.this);
        requestMapper.put(listener,request);

        begin(listener, request, tolerateDelay, cacheExpires);
        return true;
    }


    /**
     * 一次定位请求开始
     * <p>
     * 在tolerateDelayMills之后，由{@link LocationRequestTimerTask}检查该请求是否已收到回调，
     * 未收到时以关联的监听器从定位管理器的缓存中取位置。
     *
     * @param listener              定位响应的监听器
     * @param request               当前定位请求
     * @param tolerateDelayMills    容忍的等待时间(毫秒)
     * @param cacheExpireMills      定位缓存的过期时间(毫秒)
     */
    private void begin(AMapLocationListener listener, LocationRequest request, long tolerateDelayMills, long cacheExpireMills) {
        // Each request gets its own Timer and so its own background thread; finish cancels it.
        Timer timer = new Timer();
        timerMapper.put(request, timer);
        //在tolerateDelayMills指示的时间之后
        //假如当前请求没有响应
        timer.schedule(new LocationRequestTimerTask(this, request,listener,cacheExpireMills), tolerateDelayMills);
    }

    /**
     * A second call for the same listener finds no request and only removes the already absent
     * entry.
     */
    void finish(AMapLocationListener listener) {
        if(listener == null){
            return;
        }
        LocationRequest request = requestMapper.get(listener);
        if(request != null){
            Timer timer = timerMapper.get(request);
            if(timer != null){
                timer.cancel();
                timerMapper.remove(request);
            }
            request.finish();
        }
        requestMapper.remove(listener);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LocationSession that = (LocationSession) o;

        return id.equals(that.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "LocationSession{" +
                "id='" + id + '\'' +
                '}';
    }
}
