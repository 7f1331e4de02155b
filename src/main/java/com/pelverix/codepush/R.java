package com.pelverix.codepush;

/**
 * Wrapper class for generated R resources (R.string.* etc).
 */
public final class R {
    private R() {
        // prevent instance
    }

    public static final class xml {
        private xml() {
            // prevent instance
        }
    }

    public static final class string {
        private string() {
            // prevent instance
        }
    }
}
