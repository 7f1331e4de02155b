/*
 * Wraps a list of PopupInfo in a public field with no accessors; toString prints each entry
 * through PopupInfo.toString, or "null" when the list is unset.
 */
package com.bellelor.android.superapp.vo;

import java.util.List;

public class PopupList {
    public List<PopupInfo> popupList;

    @Override
    public String toString() {
        return "PopupList [popupList=" + popupList + "]";
    }
    

	
}
