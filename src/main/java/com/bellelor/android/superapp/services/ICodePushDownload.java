/*
 * Declares an empty interface; LoadBundleController uses the codepush library's interface of this
 * name.
 */
package com.bellelor.android.superapp.services;

public interface ICodePushDownload {
}
