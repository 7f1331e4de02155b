/*
 * Collects SDK settings through a fluent Builder, checks the required ones in build(), and applies
 * them to static SDK state in initialize(). The constructor is private, so the Builder is the only
 * way to create an AdhocConfig; it copies every builder field but keeps the application context
 * instead of the Context it was given. initialize() pushes each setting into AdhocTracker,
 * ProcessManager, ClientStore, ReportSettings, CrashReporter, CustomProperties and DebugAssist. A
 * config must be built and then passed to initialize() before any of those settings take effect.
 */
package com.fentenor.config;

import android.content.Context;
import android.text.TextUtils;

import com.fentenor.ClientStore;
import com.fentenor.CrashReporter;
import com.fentenor.CustomProperties;
import com.fentenor.DebugAssist;
import com.fentenor.ProcessManager;
import com.fentenor.ReportSettings;
import com.fentenor.adhocsdk.AdhocTracker;

import java.util.HashMap;

/**
 * AdhocSDK配置
 *
 */
public class AdhocConfig {

    /**
     * 崩溃上报开关
     */
    private boolean crashReport;

    /**
     * clientId
     */
    private String clientId;
    /**
     * Becomes true once Builder.clientId() has been called, even with null or an empty string.
     * This lets initialize() tell an explicitly empty clientId apart from one that was never set.
     */
    private boolean isSetClientId;//是否调用了 clientId()

    /**
     * adhoc Appkey
     */
    private String appKey;

    /**
     * 用户自定义 property key="XXX"
     */
    private HashMap<String, String> custom;

    /**
     * 是否仅上报wifi日志
     */
    private boolean wifiReport;

    /**
     * 是否立即上报日志
     */
    private boolean reportImmediately;

    /**
     * 是否启用调试辅助
     */
    private boolean debug;

    /**
     * 是否支持多进程上报日志
     */
    private boolean multiProcess;

    /**
     * Holds builder.mContext.getApplicationContext(), not the Context that was passed to the
     * Builder.
     */
    private Context context;

    // 私有构造方法，通过Builder设置Config属性
    private AdhocConfig(Builder builder) {
        // build() has already rejected a null context, so this call always has a context to work
        // on.
        this.context = builder.mContext.getApplicationContext();
        this.appKey = builder.mAppKey;
        // The builder's HashMap is shared by reference, not copied, so addCustom() calls made on
        // the same Builder after build() also show up in this config.
        this.custom = builder.mCustom;
        this.clientId = builder.mClientId;
        this.crashReport = builder.mCrashReport;
        this.wifiReport = builder.mWifiReport;
        this.reportImmediately = builder.reportImmediately;
        this.debug = builder.mDebug;
        this.isSetClientId = builder.mIsSetClientId;
        this.multiProcess = builder.mIsMultiProcess;
    }

    /**
     * 初始化AdhocSDK
     *
     * @return 设置了空的 clientId 时返回 false
     */
    public static boolean initialize(AdhocConfig config) {
        // Fails only when clientId() was called with null or an empty value. If clientId() was
        // never called, the null clientId still goes on to ClientStore.setClientId below. Example:
        // clientId("") returns false with nothing applied, while a builder with no clientId call
        // returns true.
        if (config.isSetClientId && TextUtils.isEmpty(config.getClientId())) {
            return false;
        }

        // The static context is set first because ProcessManager.init, ClientStore.init and
        // CustomProperties below all read AdhocTracker.sAdhocContext.
        AdhocTracker.sAdhocContext = config.getContext();
        AdhocTracker.APPKEY = config.getAppKey();
        ProcessManager.init(AdhocTracker.sAdhocContext, config.isMultiProcess());
        // ClientStore.init runs only when supportMultiProcess() was not called.
        // ClientStore.setClientId further down still runs in both modes.
        if (!config.isMultiProcess()) {
            ClientStore.init(AdhocTracker.sAdhocContext);
        }
        ReportSettings.setWifiOnly(config.isWifiReport());
        ReportSettings.setReportImmediately(config.isReportImmediately());
        CrashReporter.getInstance().setEnabled(config.isCrashReport());
        ClientStore.setClientId(config.getClientId());
        CustomProperties.getInstance(AdhocTracker.sAdhocContext).setCustom(config.getCustom());
        DebugAssist.setEnabled(config.isDebug());
        return true;
    }

    /**
     * These getters are private and are read only inside initialize(); getContext() is the only
     * public accessor.
     */
    private String getAppKey() {
        return appKey;
    }

    private String getClientId() {
        return clientId;
    }

    private HashMap<String, String> getCustom() {
        return custom;
    }

    private boolean isCrashReport() {
        return crashReport;
    }

    private boolean isWifiReport() {
        return wifiReport;
    }

    private boolean isReportImmediately() {
        return reportImmediately;
    }

    private boolean isMultiProcess() {
        return multiProcess;
    }

    private boolean isDebug() {
        return debug;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Every option starts off or empty, and each setter returns this for chaining. Repeated calls
     * overwrite earlier values, except addCustom, which keeps adding entries.
     */
    public static class Builder {
        /**
         * Android中的任何Context对象
         */
        private Context mContext;

        /**
         * 客户端ID
         */
        private String mClientId;

        private boolean mIsSetClientId;

        /**
         * Adhoc的Appkey
         */
        private String mAppKey;

        // 自定义参数
        private HashMap<String, String> mCustom = new HashMap<String, String>();

        /**
         * 崩溃上报开关
         */
        private boolean mCrashReport;

        /**
         * 是否仅上报WIFI
         */
        private boolean mWifiReport;

        /**
         * 是否立即上报
         */
        private boolean reportImmediately;

        /**
         * 调试辅助开启
         */
        private boolean mDebug;

        /**
         * 多进程支持
         */
        private boolean mIsMultiProcess;

        /**
         * 设置Context，SDK使用其Application Context
         *
         * @return Builder
         */
        public Builder context(Context context) {
            this.mContext = context;
            return this;
        }

        /**
         * 设置自定义ClientId
         *
         * @param clientId String
         * @return Builder
         */
        public Builder clientId(String clientId) {
            this.mClientId = clientId;
            // The flag is set even for a null or empty value, and that makes initialize() return
            // false.
            this.mIsSetClientId = true;
            return this;
        }

        /**
         * 设置Adhoc的AppKey
         *
         * @return Builder
         */
        public Builder appKey(String appKey) {
            // A null key is ignored and leaves any earlier value in place. Other keys are trimmed,
            // so "  abc " is stored as "abc", and a key made only of spaces becomes empty and
            // fails build().
            if (appKey != null) {
                mAppKey = appKey.trim();
            }
            return this;
        }

        /**
         * 设置自定义属性
         */
        public Builder addCustom(String key, String value) {
            // A repeated key replaces its earlier value, as HashMap.put does.
            this.mCustom.put(key, value);
            return this;
        }

        /**
         * 上报崩溃
         */
        public Builder reportCrash() {
            this.mCrashReport = true;
            return this;
        }

        /**
         * 仅上报Wifi日志
         */
        public Builder reportWifi() {
            this.mWifiReport = true;
            return this;
        }

        /**
         * 上报日志方式（即时上报）
         */
        public Builder reportImmediately() {
            this.reportImmediately = true;
            return this;
        }

        /**
         * 多进程支持
         */
        public Builder supportMultiProcess() {
            this.mIsMultiProcess = true;
            return this;
        }

        /**
         * 启用调试辅助
         */
        public Builder enableDebugAssist(boolean isDebug) {
            // Unlike the other switches, this one takes a boolean, so a later call can turn debug
            // assist back off.
            this.mDebug = isDebug;
            return this;
        }

        /**
         * Checks only the context and the app key. The clientId is checked later in initialize(),
         * which signals failure by returning false rather than throwing.
         */
        public AdhocConfig build() {
            if (mContext == null) {
                throw new IllegalArgumentException("Context must be not empty!");
            }

            if (TextUtils.isEmpty(mAppKey)) {
                throw new IllegalArgumentException("Appkey must be not empty.");
            }
            return new AdhocConfig(this);
        }
    }
}
