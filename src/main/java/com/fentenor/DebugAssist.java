package com.fentenor;

/**
 * 调试辅助开关
 */
public class DebugAssist {

    /**
     * False until setEnabled(true) is called.
     */
    private static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
