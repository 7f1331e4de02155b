package com.pelverix.android.x23libs;

/**
 * 资源文件映射
 */
public final class R {
    public static final class xml {
        private xml() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    private R() {
    }
}
