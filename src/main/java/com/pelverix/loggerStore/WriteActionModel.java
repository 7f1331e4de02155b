/*
 * Queue item carrying one log line; isValid is false for null or empty.
 */
package com.pelverix.loggerStore;

import android.text.TextUtils;

class WriteActionModel {
    String log;

    boolean isValid() {
        if (TextUtils.isEmpty(log)) {
            return false;
        }
        return true;
    }
}
