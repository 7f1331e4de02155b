/*
 * Network quality states: weak, offline, or online.
 */
package com.valvivik.idss.framework.sdk.enums;

public enum NetworkStatus {
        /**弱网络*/
        WEAKLESS,
        /**离线*/
        OFFLINE,
        /**在线*/
        ONLINE
}
