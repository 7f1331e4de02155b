package com.pelverix.x23lib.model;

/**
 * 日志类型
 */

public enum  X23Type {
    /**
     * 起始值
     */
    LoganTypeStart(0),
    /**
     * Web性能(http请求、启动速度、fps、h5报错)
     */
    LoganTypeWebViewPerformance(1),
    /**
     * RN容器性能(启动速度、http请求)
     */
    LoganTypeReactNativeContainerPerformance(2),
    /**
     * Native性能(启动速度、fps、http请求、内存)
     */
    LoganTypeNativePerformance(3),
    /**
     * RN页面性能(fps、js报错)
     */
    LoganTypeReactNativePagePerformance(4),
    /**
     * RN错误日志：js解析出错
     */
    LoganTypeReactNativeRuntimeError(5),
    /**
     * RN http请求、tb 帧率、内存、cpu
     */
    LoganTypeReactNativeHttp(6),
    /**
     * 崩溃日志(APP、Web、RN)
     */
    LoganTypeCrash(7),
    /**
     * HttpRequestAndResponse
     */
    LoganTypeNativeRequestResponse(8),
    /**
     * VPAY API 请求(返回stats)
     */
    LoganTypeVPAYRequestResponse(9),
    /**
     * 内存使用情况
     */
    LoganTypeMemory(10),
    /**
     * RN插件埋点
     */
    LoganTypeRCTPluginTrack(11),
    /**
     * CDV插件埋点
     */
    LoganTypeCDVPluginTrack(12),
    /**
     * Code Push
     */
    LoganTypeCodepush(13),

    /**
     * Codes are not contiguous: 14 is unused and codes jump to 50, 80-83, 100-102, 200, 202 and
     * 300.
     */
    LoganAppActive(15),

    LoganINAppActive(16),

    /**
     * 定位
     */
    LoganLocation(50),

    /**
     * 其它情况 没确定的
     */
    LoganTypeOther0(80),
    /**
     * 其它情况 没确定的
     */
    LoganTypeOther1(81),
    /**
     * 其它情况 没确定的
     */
    LoganTypeOther2(82),
    /**
     * 其它情况 没确定的
     */
    LoganTypeOther3(83),
    /**
     * 广告关闭上报
     */
    LoganTypeAdClose(101),
    /**
     * 广告显示上报
     */
    LoganTypeAdShowing(102),
    /**
     * 广告显示上报 RN
     */
    LoganTypeReactNativeAdShowing(202),
    /**
     * 广告点击上报 RN
     */
    LoganTypeReactNativeAdClick(200),
    /**
     * 广告点击上报
     */
    LoganTypeAdClick(100),
    /**
     * 截屏上报
     */
    LoganTypeScreenshot(300);

    /**
     * Numeric code returned by getType; it is not the ordinal, so ordinal() gives different
     * numbers.
     */
    private int type;

    X23Type(int type) {
        this.type = type;
    }
    public int getType(){
       return  type;
    }

}
