package com.bellelor.logan;

import com.pelverix.x23lib.model.X23Type;

/**
 * Log types of the older logan API; each is the X23Type of the same name.
 */
public enum LoganType {
    LoganTypeReactNativeContainerPerformance,
    LoganTypeNativePerformance,
    LoganTypeReactNativeRuntimeError;

    /**
     * The constant names must match X23Type names exactly; otherwise valueOf throws
     * IllegalArgumentException.
     */
    X23Type toX23Type() {
        return X23Type.valueOf(name());
    }
}
