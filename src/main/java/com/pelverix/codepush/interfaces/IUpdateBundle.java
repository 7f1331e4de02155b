/*
 * Bundle update listener that reports progress against a total, failure, or success with the
 * bundle path.
 */
package com.pelverix.codepush.interfaces;

public interface IUpdateBundle {
    void progress(long total, long progress);

    void fail();

    void success(String bundlePath);
}
