package com.tordevel.sitesdk.analysis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的持久设置：站点 appKey、渠道号、激活状态、用户标识
 */
public class StoreManager {

    public enum ActiveState {
        UNACTIVED, ACTIVED
    }

    private static StoreManager storeManager;
    private final SharedPreferences sp;

    private StoreManager(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // DeviceInfoUtil.generateCid writes the "cid" key to this same file, so key names here
        // must not clash with it.
        sp = app.getSharedPreferences("mzsite_store", Context.MODE_PRIVATE);
    }

    public static synchronized StoreManager getInstance(Context context) {
        if (storeManager == null) {
            storeManager = new StoreManager(context);
        }
        return storeManager;
    }

    public void setAppKey(String appKey) {
        // apply writes in the background. Getters in this process see the new value at once.
        sp.edit().putString("appKey", appKey).apply();
    }

    public String getAppKey() {
        // An unset key reads as "", never null. getChannelId and getUserIdentifiers behave the
        // same way.
        return sp.getString("appKey", "");
    }

    public String getChannelId() {
        return sp.getString("channelId", "");
    }

    public void setChannelId(String channelId) {
        sp.edit().putString("channelId", channelId).apply();
    }

    public ActiveState getActiveState() {
        // Stored as a boolean; when the key is absent the state is UNACTIVED.
        return sp.getBoolean("actived", false) ? ActiveState.ACTIVED : ActiveState.UNACTIVED;
    }

    public void setActiveState(ActiveState state) {
        sp.edit().putBoolean("actived", state == ActiveState.ACTIVED).apply();
    }

    public String getUserIdentifiers() {
        return sp.getString("userIdentifiers", "");
    }

    public void setUserIdentifiers(String userIdentifiers) {
        sp.edit().putString("userIdentifiers", userIdentifiers).apply();
    }

    /**
     * After removal getUserIdentifiers returns "" again.
     */
    public void clearUserIdentifiers() {
        sp.edit().remove("userIdentifiers").apply();
    }
}
