package com.valvivik.idss.framework.sdk.enums;

/**
 * Which WebView variant is in use.
 */
public enum WebViewType {
    /** webview 版本 */
    COMMAND,
    /** secured webview版本 */
    SECURED
}
