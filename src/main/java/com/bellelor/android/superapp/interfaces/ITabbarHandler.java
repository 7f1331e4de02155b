/*
 * Declares hide and show callbacks, each taking an int tab id.
 */
package com.bellelor.android.superapp.interfaces;

public interface ITabbarHandler {
    void hide(int tabId);
    void show(int tabId);
}
