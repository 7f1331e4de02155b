package com.fentenor;

/**
 * 崩溃上报开关
 */
public class CrashReporter {

    private static final CrashReporter INSTANCE = new CrashReporter();
    /**
     * Off until setEnabled(true) is called.
     */
    private boolean enabled;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
