/*
 * Message codes for the app Handler: HANDLEREXECUTE is 0, and fromValue maps any unmatched code to
 * CODE_999 instead of returning null.
 */
package com.pelverix.android.handler;

public enum AppHandlerType {
    HANDLEREXECUTE(0x00),
    CODE_999(999);

    private int type;

    AppHandlerType(int code) {
        this.type = code;
    }


    public int getType() {
        return type;
    }

    public static AppHandlerType fromValue(int status) {
        for (AppHandlerType e : AppHandlerType.values()) {
            if (e.getType() == status) {
                return e;
            }
        }
        return CODE_999;
    }
}
