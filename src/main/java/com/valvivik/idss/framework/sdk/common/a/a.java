package com.valvivik.idss.framework.sdk.common.a;

/**
 * 运行中的进程记录（ProcessUtil.getRunningAppProcesses）：a 进程号，b uid，c 进程名（包名）
 */
public class a {
    /**
     * Filled only by ProcessUtil.getRunningAppProcesses; unset fields are 0 or null.
     */
    public int a;
    public int b;
    public String c;
}
