package com.pelverix.android.phhome.presenter;

/**
 * Empty class with no members.
 */
public class PhHomeDemoPresenter {
}
