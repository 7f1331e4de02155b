/*
 * Update-check result callback that reports success with a URL string, or failure.
 */
package com.pelverix.codepush.interfaces;

public interface IUpdateCheck {
    void success(String urlStr);

    void fail();
}
