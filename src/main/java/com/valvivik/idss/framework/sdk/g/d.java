package com.valvivik.idss.framework.sdk.g;

import com.valvivik.idss.framework.sdk.modelv2.AbstractInfo;

/**
 * ReportCallback 的混淆名版本：三个 a(...) 分别即 reportThrowable、reportInfo、reportException
 */
public interface d extends ReportCallback {

    /**
     * Each default a(...) forwards to the ReportCallback method with the same arguments, so an
     * implementer only supplies the three report methods.
     */
    default void a(String tag, Thread thread, Throwable throwable) {
        reportThrowable(tag, thread, throwable);
    }

    default void a(String tag, AbstractInfo info) {
        reportInfo(tag, info);
    }

    default void a(String tag, Exception exception) {
        reportException(tag, exception);
    }

    /**
     * 把一个 ReportCallback 当作 d 使用
     */
    class Wrapper implements d {
        private final ReportCallback callback;

        /**
         * The callback is stored as given. A null one fails only at the first report call, not
         * here.
         */
        public Wrapper(ReportCallback callback) {
            this.callback = callback;
        }

        @Override
        public void reportThrowable(String tag, Thread thread, Throwable throwable) {
            callback.reportThrowable(tag, thread, throwable);
        }

        @Override
        public void reportException(String tag, Exception exception) {
            callback.reportException(tag, exception);
        }

        @Override
        public void reportInfo(String tag, AbstractInfo info) {
            callback.reportInfo(tag, info);
        }
    }
}
