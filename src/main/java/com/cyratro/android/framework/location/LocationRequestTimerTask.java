/*
 * Timeout task that LocationSession schedules once per listener request. When it runs and the
 * manager has not yet answered the request, it gives the listener any cached location still within
 * its lifetime, then finishes the request. It runs on the Timer's background thread, so the
 * listener may be called there.
 */
package com.cyratro.android.framework.location;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * 定位请求超时任务
 * <p>
 * 若请求到期时仍未收到定位回调，则尝试从定位缓存中取位置，并结束{@link LocationSession}中的该次请求
 */
class LocationRequestTimerTask extends TimerTask {

    long cacheExpires;
    WeakReference<LocationRequest> requestRef;
    WeakReference<AMapLocationListener> listenerRef;
    /**
     * All four references are weak, so a pending task does not keep the session, request or
     * listener alive.
     */
    WeakReference<LocationSession> owner;
    LocationRequestTimerTask(LocationSession owner, LocationRequest request, AMapLocationListener listener, long cacheExpires){
        if(owner != null){
            this.owner = new WeakReference<LocationSession>(owner);
        }
        if(request != null){
            this.requestRef = new WeakReference<LocationRequest>(request);
        }
        if(listener != null){
            this.listenerRef = new WeakReference<AMapLocationListener>(listener);
        }
        this.cacheExpires = cacheExpires;
    }

    @Override
    public void run() {
        if(this.requestRef == null || requestRef.get() == null){
            return;
        }
        //listener已被回收
        if(this.listenerRef == null || this.listenerRef.get() == null){
            // With the listener gone, a request already answered by the manager is marked as no
            // longer running.
            if (requestRef.get() != null && requestRef.get().callbackFromManager) {
                //将无用请求回收
                requestRef.get().running = false;
            }
            return;
        }
        try {
            if(requestRef.get().callbackFromManager){
                return;
            }
            AMapLocation location = AMapLocationManager.getInstance().getLastKnownLocation(this.owner.get());
            // Example: with cacheExpires 60000 and a fix cached at T, the fix is delivered if this
            // runs at T+3000; at T+70000 nothing is delivered, but the request is still finished.
            if(location != null && location.getTime() + cacheExpires > System.currentTimeMillis()){
                requestRef.get().readFromCache = true;
                listenerRef.get().onLocationChanged(location);
            }
            if(owner != null && owner.get() != null){
                owner.get().finish(listenerRef.get());
            }
        } catch (Exception e) {
            Log.e("RequestTimerTask",e.getMessage(),e);
        }
    }
}
