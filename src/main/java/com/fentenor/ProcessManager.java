package com.fentenor;

import android.content.Context;

/**
 * 记录是否多进程模式
 */
public class ProcessManager {

    /**
     * False until init passes true; the Context isn't stored.
     */
    private static boolean multiProcess;

    public static void init(Context context, boolean isMultiProcess) {
        multiProcess = isMultiProcess;
    }

    public static boolean isMultiProcess() {
        return multiProcess;
    }
}
