/*
 * Runs one shared manager for AMap location clients. Each startLocation call with a context
 * creates a session and its own client, and each startLocation call with that session adds
 * listeners to the same client. Every client gets one proxy listener registered with the SDK. The
 * proxy passes each result on to its listeners as the fresh fix, the cached fix or the failure.
 * For each listener, LocationSession also schedules a timeout that serves an unexpired cached
 * location if no callback came in time, and both the proxy and the timeout finish the request. A
 * client is stopped and released only through onDestroy with its session.
 */
package com.cyratro.android.framework.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 高德地图定位组件
 * <p>
 * 通过组件引用 {@link AMapLocationClient}的强引用来管理定位缓存
 */
public class AMapLocationManager {

    /**
     * Strong references keep each client reachable, so its entry in the weak-keyed
     * CLIENT_PROXY_MAPPING lasts until onDestroy removes the client from this set.
     */
    private final Set<AMapLocationClient> CLIENT_SET = new HashSet<>();
    /**
     * Holds one proxy per client; setupClient creates it on the client's first request and destroy
     * removes it.
     */
    private final Map<AMapLocationClient, ProxyAMapLocationListener> CLIENT_PROXY_MAPPING = new WeakHashMap<>();
    /**
     * Keeps each proxy strongly referenced from its creation until its client is destroyed.
     */
    private final Set<ProxyAMapLocationListener> PROXY_SET = new HashSet<>();
    /**
     * 代理了一个client的多次定位请求
     */
    private final Map<LocationSession, AMapLocationClient> SESSION_MAPPING = new WeakHashMap<>();
    /**
     * Reverse map from a caller's listener to every proxy it was added to, so unRegisterListener
     * can detach it from all of them; one listener may sit on the proxies of several sessions.
     */
    private final Map<AMapLocationListener, Set<ProxyAMapLocationListener>> LISTENER_MAPPING = new WeakHashMap<>();
    /**
     * Autoboxing false yields the shared Boolean.FALSE instance, so this is the same monitor
     * object as the proxy class's LOCK; stop, destroy and unRegisterListener take it, and listener
     * callbacks run while it is held.
     */
    private final Boolean LOCK = false;
    private boolean debugMode = true;

    private AMapLocationManager() {
    }

    public static AMapLocationManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @param context             上下文
     * @param listener            定位结果监听器
     * @param option              定位参数对象，为null时使用默认参数
     * @param stopOnGetBack       定位成功后是否停止定位
     * @param tolerateDelayMills  延时指定的毫秒数后判断是否已取到定位结果，不大于0时取3000
     * @param cacheExpireMills    定位缓存的过期时间(单位为毫秒)，小于0时取0
     * @return 本次定位的Session
     */
    public synchronized LocationSession startLocation(Context context, AMapLocationListener listener, AMapLocationClientOption option, boolean stopOnGetBack, long tolerateDelayMills, long cacheExpireMills) {
        // A null context or listener yields null, and nothing is started.
        if (context == null || listener == null) {
            return null;
        }
        // Example: a timeout of 0 or -1 becomes 3000 ms, and a cache lifetime of -5 becomes 0, so
        // any cached fix older than now counts as expired.
        tolerateDelayMills = tolerateDelayMills <= 0 ? 3 * 1000 : tolerateDelayMills;
        cacheExpireMills = cacheExpireMills < 0 ? 0 : cacheExpireMills;
        try {
            // Each call creates a new client, so every session owns its own SDK client.
            AMapLocationClient client = new AMapLocationClient(context);
            CLIENT_SET.add(client);
            //session对应一次定位请求
            LocationSession session = LocationSession.generate();
            // This starts the per-listener timeout timer, so the tolerated delay counts from
            // before the client starts.
            session.request(listener, tolerateDelayMills, cacheExpireMills);
            // The session key is weak, so this entry lasts only while the caller keeps the
            // returned session reachable.
            SESSION_MAPPING.put(session, client);
            // Registers the proxy before startLocation so that the very first SDK callback already
            // reaches this listener.
            setupClient(session, client, listener, stopOnGetBack, cacheExpireMills);
            // A null option falls back to defaultOption, which asks for continuous fixes.
            client.setLocationOption(option == null ? defaultOption() : option);
            client.startLocation();
            return session;
        } catch (Exception e) {
            // Any exception from client creation or setup is logged, and null is returned.
            errorLog(e.getMessage(), e);
        }
        return null;
    }

    /**
     * True only while the session still maps to a client; onDestroy removes that mapping, after
     * which this returns false.
     */
    public synchronized boolean isSessionAvailable(LocationSession session) {
        if (session == null) {
            return false;
        }
        if (!SESSION_MAPPING.containsKey(session)) {
            return false;
        }
        AMapLocationClient client = SESSION_MAPPING.get(session);
        if (client == null) {
            return false;
        }
        return true;
    }

    /**
     * Adds a listener to an existing session's client instead of creating a new one; returns null
     * if the session was destroyed or the listener is null, otherwise the same session.
     */
    public synchronized LocationSession startLocation(LocationSession session, AMapLocationListener listener, AMapLocationClientOption option, boolean stopOnGetBack, long tolerateDelayMills, long cacheExpireMills) {
        if (!isSessionAvailable(session) || listener == null) {
            return null;
        }
        AMapLocationClient client = SESSION_MAPPING.get(session);
        if (client == null) {
            return null;
        }
        tolerateDelayMills = tolerateDelayMills <= 0 ? 3 * 1000 : tolerateDelayMills;
        cacheExpireMills = cacheExpireMills < 0 ? 0 : cacheExpireMills;
        // request returns true without a second timer for a listener already pending in this
        // session, so repeating a call re-registers the listener and restarts the client under the
        // first timeout.
        if (!session.request(listener, tolerateDelayMills, cacheExpireMills)) {
            return null;
        }
        // Overwrites the proxy's stop-on-success flag and cache lifetime with this call's values,
        // so they now apply to every listener on this client.
        setupClient(session, client, listener, stopOnGetBack, cacheExpireMills);
        //只有在option不为null的情况才重新设置option
        if (option != null) {
            client.setLocationOption(option);
        }
        // Called on every request, including for a client that stopOnGetBack stopped earlier.
        client.startLocation();
        return session;
    }

    /**
     * 根据注册进来的listener反向找到对应的代理并解除注册
     *
     * @param listener 注册进来的listener
     */
    public synchronized void unRegisterListener(AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        // Detaches the listener from each proxy found through LISTENER_MAPPING; requests already
        // pending for it in a session are not finished here.
        synchronized (LOCK) {
            Set<ProxyAMapLocationListener> ps = LISTENER_MAPPING.get(listener);
            if (ps != null) {
                for (ProxyAMapLocationListener p : ps) {
                    if (p != null) {
                        p.remove(listener);
                    }
                }
            }
            LISTENER_MAPPING.remove(listener);
        }
    }

    /**
     * Releases the session's client: stops updates, destroys the client with its proxy mappings,
     * then drops the session and client, so later calls with this session return null or false.
     */
    public synchronized void onDestroy(LocationSession session) {
        if (session == null) {
            return;
        }
        AMapLocationClient client = SESSION_MAPPING.get(session);
        if (client == null) {
            return;
        }
        //停止定位请求
        stop(client);
        //销毁高德地图定位SDK
        destroy(client);
        SESSION_MAPPING.remove(session);
        CLIENT_SET.remove(client);
    }

    /**
     * 获取当前定位缓存的位置
     */
    public synchronized AMapLocation getLastKnownLocation(LocationSession session) {
        // Returns null for a null or destroyed session; otherwise returns the client's last cached
        // location, which the proxy and the timer task then check against their cache lifetime.
        if (session == null) {
            return null;
        }
        AMapLocationClient client = SESSION_MAPPING.get(session);
        if (client == null) {
            return null;
        }

        return client.getLastKnownLocation();
    }

    /**
     * 默认定位参数
     */
    public AMapLocationClientOption defaultOption() {
        // High-accuracy mode, not GPS-first, a 30000 ms HTTP timeout, a fix every 2000 ms with an
        // address, and continuous rather than single-shot updates; in this class updates stop only
        // through stopOnGetBack or onDestroy.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);//定位时间间隔
        option.setNeedAddress(true);//返回地址描述
        option.setOnceLocation(false);//单次定位
        option.setOnceLocationLatest(false);//单次定位返回最新的
        // setLocationProtocol is static, so HTTPS is set on the option class rather than on this
        // instance.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        return option;
    }

    /**
     * Gives the client exactly one proxy registered with the SDK and adds the listener to it; the
     * proxy keeps the session it was first created with, and later calls only refresh its flags.
     */
    private void setupClient(LocationSession session, AMapLocationClient client, AMapLocationListener listener, boolean stopOnGetBack, long cacheExpireMills) {
        if (client == null || listener == null) {
            return;
        }
        ProxyAMapLocationListener proxy = CLIENT_PROXY_MAPPING.get(client);
        if (proxy == null) {
            proxy = new ProxyAMapLocationListener(session, client, stopOnGetBack, cacheExpireMills);
            PROXY_SET.add(proxy);
            CLIENT_PROXY_MAPPING.put(client, proxy);
        }
        // The cache lifetime is shared by every listener of this client, and the newest request's
        // value wins.
        proxy.cacheExpireMills = cacheExpireMills;
        //先移除，避免重复注册
        client.unRegisterLocationListener(proxy);
        //给Client增加实质的LocationListener来管理listener
        client.setLocationListener(proxy);
        proxy.mStopOnGetBack = stopOnGetBack;
        //建立listener和proxy之间的反向映射
        buildListenerProxyMapping(listener, proxy);
    }

    /**
     * Stops updates but keeps the client and its mappings, so a later startLocation with the
     * session can restart it.
     */
    private void stop(AMapLocationClient client) {
        if (client == null) {
            return;
        }
        synchronized (LOCK) {
            client.stopLocation();
        }
    }

    /**
     * Tears down a client in order: stops updates and assistant location, turns off background
     * location, unregisters and unmaps its proxy, then destroys the SDK client; returns false if
     * any step throws, and the later steps are then not run.
     */
    private boolean destroy(AMapLocationClient client) {
        if (client == null) {
            return false;
        }
        synchronized (LOCK) {
            try {
                client.stopLocation();
                client.stopAssistantLocation();
                client.disableBackgroundLocation(true);
                ProxyAMapLocationListener proxy = CLIENT_PROXY_MAPPING.get(client);
                if (proxy != null) {
                    client.unRegisterLocationListener(proxy);
                    //移除LISTENER和PROXY之间ReverseMapping
                    breakListenerProxyMapping(proxy);
                }
                //移除client和proxy之间的映射
                CLIENT_PROXY_MAPPING.remove(client);
                if (proxy != null) {
                    PROXY_SET.remove(proxy);
                }
                client.onDestroy();
            } catch (Exception e) {
                errorLog(e.getMessage(), e);
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the listener to the proxy's holders and records the proxy in the listener's reverse
     * set; both are hash sets, so adding the same pair twice keeps one entry.
     */
    private void buildListenerProxyMapping(AMapLocationListener origin, ProxyAMapLocationListener proxy) {
        if (origin == null || proxy == null) {
            return;
        }
        //建立一以Listener为主键的反向Mapping
        proxy.add(origin);
        Set<ProxyAMapLocationListener> proxies = LISTENER_MAPPING.get(origin);
        if (proxies == null) {
            proxies = new HashSet<>();
            LISTENER_MAPPING.put(origin, proxies);
        }
        proxies.add(proxy);
    }

    /**
     * Scans every listener entry because the map is keyed by listener; for each entry it removes
     * the proxy from the set, drops that listener from the proxy, and deletes the entry once its
     * set is empty.
     */
    private void breakListenerProxyMapping(ProxyAMapLocationListener proxy) {
        if (proxy == null) {
            return;
        }
        Iterator<Map.Entry<AMapLocationListener, Set<ProxyAMapLocationListener>>> i = LISTENER_MAPPING.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<AMapLocationListener, Set<ProxyAMapLocationListener>> entry = i.next();
            AMapLocationListener key = entry.getKey();
            Set<ProxyAMapLocationListener> proxies = entry.getValue();
            if (proxies.contains(proxy)) {
                proxies.remove(proxy);
                //解除Proxy和Listener之间的代理关系
                proxy.remove(key);
                if (proxies.isEmpty()) {
                    // Iterator.remove is used because removing through the map during iteration
                    // would throw ConcurrentModificationException.
                    i.remove();
                }
            }
        }

    }

    /**
     * The single SDK listener of one client; it holds caller listeners through ref holders and, on
     * each callback, chooses for each listener whether to pass the fresh result, the cached
     * location or the failed result.
     */
    private static class ProxyAMapLocationListener implements AMapLocationListener {

        /**
         * Holders compare by their listener, so a new holder built in remove matches the one built
         * in add.
         */
        private final Set<AMapLocationListenerRefHolder> HOLDER_SET = new HashSet<>();
        private final Boolean LOCK = false;
        /**
         * 当前缓存位置的过期时间	(单位为毫秒)
         */
        private long cacheExpireMills;
        /**
         * Session of the client's first request; if it has been collected, callbacks reach no
         * listener.
         */
        private WeakReference<LocationSession> sessionRef;

        private WeakReference<AMapLocationClient> mClientRef;
        /**
         * When true, the first successful fix stops the client; setupClient overwrites this on
         * every request.
         */
        private boolean mStopOnGetBack;

        public ProxyAMapLocationListener(LocationSession session, AMapLocationClient client, boolean stopOnGetBack, long cacheExpireMills) {
            if (session != null) {
                this.sessionRef = new WeakReference<>(session);
            }
            if (client != null) {
                this.mClientRef = new WeakReference<>(client);
            }
            this.mStopOnGetBack = stopOnGetBack;
            this.cacheExpireMills = cacheExpireMills;
        }

        public void add(AMapLocationListener listener) {
            if (listener != null) {
                AMapLocationListenerRefHolder r = new AMapLocationListenerRefHolder(listener);
                synchronized (LOCK) {
                    HOLDER_SET.add(r);
                }
            }

        }

        public void remove(AMapLocationListener listener) {
            if (listener != null) {
                AMapLocationListenerRefHolder r = new AMapLocationListenerRefHolder(listener);
                synchronized (LOCK) {
                    HOLDER_SET.remove(r);
                }
            }
        }


        /**
         * The stop check comes first, so a successful fix halts further updates before any
         * listener is notified.
         */
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            debugLog("ProxyAMapLocationListener received:" + aMapLocation);
            if (mStopOnGetBack && aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                AMapLocationClient client = mClientRef == null ? null : mClientRef.get();
                if (client != null) {
                    AMapLocationManager.getInstance().stop(client);
                }
            }
            // Reads the cache once per callback, through the synchronized manager and before
            // taking LOCK, and reuses it for every listener.
            AMapLocation lastKnownLocation = AMapLocationManager.getInstance().getLastKnownLocation(sessionRef == null ? null : sessionRef.get());
            synchronized (LOCK) {
                // Collected listeners are gathered here and removed after the loop, since removing
                // from HOLDER_SET while iterating over it would throw.
                Set<AMapLocationListenerRefHolder> recycles = new HashSet<>();
                for (AMapLocationListenerRefHolder h : HOLDER_SET) {
                    AMapLocationListener listener = h.get();
                    if (listener != null) {
                        // Without a live session there is no request state, so the listener is
                        // skipped but stays registered.
                        if(sessionRef == null || sessionRef.get() == null){
                            continue;
                        }
                        //已从缓存取过位置的listener不再回调
                        if(sessionRef.get().requestHasReadFromCache(listener)){
                            continue;
                        }
                        // Finishing cancels the pending timeout; the listener stays in HOLDER_SET
                        // and also receives later callbacks.
                        sessionRef.get().finish(listener);
                        // Order of choice: a successful fix always wins; a failed one is replaced
                        // by the cache only when a cached location exists and has not expired.
                        if(aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
                            listener.onLocationChanged(aMapLocation);
                            continue;
                        }
                        //如果当前缓存中没有数据也属于取不到缓存中的位置
                        if(lastKnownLocation == null){
                            listener.onLocationChanged(aMapLocation);
                            continue;
                        }
                        //假如缓存数据没有过期的话就取回缓存数据
                        if(lastKnownLocation.getTime() + this.cacheExpireMills > System.currentTimeMillis()){
                            listener.onLocationChanged(lastKnownLocation);
                            continue;
                        }
                        listener.onLocationChanged(aMapLocation);
                    } else {
                        recycles.add(h);
                    }
                }
                for (AMapLocationListenerRefHolder recycle : recycles) {
                    HOLDER_SET.remove(recycle);
                }
            }
        }

        @Override
        public String toString() {
            return "ProxyAMapLocationListener{" +
                    "HOLDER_SET=" + HOLDER_SET +
                    ", mStopOnGetBack=" + mStopOnGetBack +
                    '}';
        }
    }

    /**
     * 以弱引用持有{@link AMapLocationListener}；匿名类的listener另以强引用持有，避免被提前回收
     */
    private static class AMapLocationListenerRefHolder {
        private AMapLocationListener sp;
        private WeakReference<AMapLocationListener> wp;

        /**
         * Cached hash, where 0 means not yet computed.
         */
        private int tmpHashCode;

        public AMapLocationListenerRefHolder(AMapLocationListener listener) {
            if (listener != null) {
                if (listener.getClass().isAnonymousClass()) {
                    sp = listener;
                }
                wp = new WeakReference<AMapLocationListener>(listener);
            }
        }

        /**
         * Reads through the weak reference even when sp is set; while sp holds the listener, the
         * referent cannot be collected, so the two agree.
         */
        public AMapLocationListener get() {

            return wp == null ? null : wp.get();

        }

        /**
         * Two holders are equal when this holder's listener is alive and equals the other holder's
         * listener; a holder whose listener was collected equals only itself.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            AMapLocationListenerRefHolder that = (AMapLocationListenerRefHolder) o;

            if (!(wp == null || wp.get() == null) && wp.get().equals(that.wp.get())) {
                return true;
            }

            return false;
        }

        /**
         * Computed once from the listener's hash, so it stays stable in HOLDER_SET after the
         * listener is collected; if the listener is already gone at the first call, it falls back
         * to the identity hash.
         */
        @Override
        public int hashCode() {
            if (tmpHashCode == 0) {
                tmpHashCode = (wp == null || wp.get() == null) ? super.hashCode() : wp.get().hashCode();
            }
            return tmpHashCode;
        }

        @Override
        public String toString() {
            return "AMapLocationListenerRefHolder{" +
                    "sp=" + sp +
                    ", wp=" + (wp == null ? "" : wp.get()) +
                    '}';
        }
    }

    /**
     * Writes the message with each stack frame on its own line under the LocationManager tag, and
     * also passes the exception to Log.e.
     */
    private static void errorLog(String m, Exception e) {
        StringBuilder sb = new StringBuilder();
        if (e != null) {
            for (StackTraceElement el : e.getStackTrace()) {
                sb.append(el.toString()).append('\n');
            }
        }
        Log.e("LocationManager", m + " \n" + sb.toString(), e);
    }

    private static void debugLog(String m) {
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that happen once.
     */
    private static class Holder {
        private static final AMapLocationManager INSTANCE = new AMapLocationManager();
    }

}
