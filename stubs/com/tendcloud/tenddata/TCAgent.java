/*
 * Stand-in for the TalkingData analytics SDK (vendor jar, not served by any registry). Nothing is sent
 * anywhere: every event and page start/end the app reports is kept in memory, in order, and can be read
 * back with getEvents(). The device id is made once and kept through the IStoreInterface given to init
 * (as the SDK does), the session id is made per init/onResume.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TCAgent {

    /** One reported call, as the app made it. */
    public static final class Event {
        public final String kind;   // "event", "pageStart", "pageEnd"
        public final String id;     // event id or page name
        public final String label;
        public final Map<Object, Object> params;
        public final long time;

        Event(String kind, String id, String label, Map<?, ?> params) {
            this.kind = kind;
            this.id = id;
            this.label = label;
            this.params = params == null ? null : Collections.unmodifiableMap(new HashMap<Object, Object>(params));
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return kind + ":" + id + (label != null ? "/" + label : "") + (params != null ? params.toString() : "");
        }
    }

    private static final String KEY_DEVICE_ID = "tdid";
    private static final List<Event> EVENTS = new ArrayList<Event>();
    private static IStoreInterface store;
    private static String appId;
    private static String channel;
    private static String analyticsUrl;
    private static String deviceId;
    private static String sessionId;

    public static synchronized void setAppAnalyticsUrl(Context context, String url) {
        analyticsUrl = url;
    }

    public static synchronized void init(Context context, String appId, String channel, IStoreInterface storeInterface) {
        TCAgent.appId = appId;
        TCAgent.channel = channel;
        TCAgent.store = storeInterface;
        newSession();
    }

    public static synchronized void onResume(Activity activity) {
        if (sessionId == null) {
            newSession();
        }
    }

    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null && store != null) {
            try {
                String kept = store.getString(context, KEY_DEVICE_ID);
                if (kept != null && kept.length() > 0) {
                    deviceId = kept;
                }
            } catch (Throwable ignored) {
            }
        }
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            if (store != null) {
                try {
                    store.putString(context, KEY_DEVICE_ID, deviceId);
                } catch (Throwable ignored) {
                }
            }
        }
        return deviceId;
    }

    public static synchronized String getSessionId(Context context) {
        if (sessionId == null) {
            newSession();
        }
        return sessionId;
    }

    public static void onEvent(Context context, String eventId) {
        record(new Event("event", eventId, null, null));
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(new Event("event", eventId, label, null));
    }

    public static void onEvent(Context context, String eventId, String label, Map params) {
        record(new Event("event", eventId, label, params));
    }

    public static void onPageStart(Context context, String pageName) {
        record(new Event("pageStart", pageName, null, null));
    }

    public static void onPageEnd(Context context, String pageName) {
        record(new Event("pageEnd", pageName, null, null));
    }

    /** What was reported so far, oldest first (read-back of the in-memory store). */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<Event>(EVENTS);
    }

    private static synchronized void record(Event e) {
        EVENTS.add(e);
    }

    private static void newSession() {
        sessionId = UUID.randomUUID().toString();
    }
}
