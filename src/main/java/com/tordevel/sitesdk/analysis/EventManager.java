package com.tordevel.sitesdk.analysis;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 待发送事件的本地存储：NORMAL（新事件）与 FAILED（发送失败待重试）各一份，
 * 键为事件数据，值为附加信息（过期时间等）
 */
public class EventManager {

    public enum EventState {
        NORMAL, FAILED
    }

    private static EventManager eventManager;
    private final Context context;

    private EventManager(Context context) {
        // The application context is kept so the singleton does not hold an Activity. The given
        // context is used when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized EventManager getInstance(Context context) {
        if (eventManager == null) {
            eventManager = new EventManager(context);
        }
        return eventManager;
    }

    private SharedPreferences store(EventState state) {
        // Each state has its own preferences file, so the same event can be stored in both.
        return context.getSharedPreferences(state == EventState.NORMAL ? "mzsite_events_normal" : "mzsite_events_failed",
                Context.MODE_PRIVATE);
    }

    public synchronized boolean saveEvent2Store(EventState state, String event, String ext) {
        if (event == null) {
            return false;
        }
        // commit writes at once and reports success. The event text is the key, so saving the same
        // event again replaces its ext rather than adding a copy. A null ext is stored as "".
        return store(state).edit().putString(event, ext == null ? "" : ext).commit();
    }

    public synchronized Map<String, String> getAllEvents(EventState state) {
        Map<String, String> result = new HashMap<String, String>();
        // Returns a new map. Non-string values are turned into text and null values into "".
        for (Map.Entry<String, ?> e : store(state).getAll().entrySet()) {
            result.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        return result;
    }

    public synchronized boolean deleteEvent(EventState state, String event) {
        if (event == null) {
            return false;
        }
        return store(state).edit().remove(event).commit();
    }
}
