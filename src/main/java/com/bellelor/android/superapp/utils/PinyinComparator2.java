/*
 * Orders Content items by their getPinYin strings, ignoring case; a null pinyin throws.
 */
package com.bellelor.android.superapp.utils;

import com.bellelor.mos.atmobile.uiwidget.Content;

import java.util.Comparator;

public class PinyinComparator2 implements Comparator<Content> {

    public int compare(Content o1, Content o2) {
        return o1.getPinYin().compareToIgnoreCase(o2.getPinYin());
    }
}
