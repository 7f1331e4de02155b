/*
 * Trigger for the security process, exit report or periodic report; SdkConfig stores its ordinal.
 */
package com.valvivik.idss.framework.sdk.enums;

public enum SecurityProcessTriggerType{
     /**退出报告*/
     QUITREPORT,
     /**周期报告*/
     REPORT
}
