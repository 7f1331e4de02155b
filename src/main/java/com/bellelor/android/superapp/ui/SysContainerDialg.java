package com.bellelor.android.superapp.ui;

/**
 * The H5 container shown as a dialog (HomeManager.openLocalContainerDialog): the same screen as
 * NewSysContainerActivity, fed the same extras (url, isShowTitle, title, type 1, uuid); the
 * manifest gives it a dialog theme.
 */
public class SysContainerDialg extends NewSysContainerActivity {
}
