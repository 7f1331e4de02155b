/*
 * Handler task that stores the date string from PhHomeDateTools.getDataYMD under a fixed
 * SmartStorageManager key, using the plug's activity as context. Any storage failure is printed
 * and ignored.
 */
package com.pelverix.android.phhome.plug;

import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.utils.PhHomeDateTools;

/**
 * 记录个人福利首次显示的日期
 */
class ViewStatesActivityPlugRecordWelfareDate implements IHandlerExecute {
    ViewStatesActivityPlug plug;

    ViewStatesActivityPlugRecordWelfareDate(ViewStatesActivityPlug plug) {
        this.plug = plug;
    }

    @Override
    public void execute() {
        try {
            SmartStorageManager.setProperty("PHOME_firstShowPersonalWelfare_ACTION", PhHomeDateTools.getDataYMD(), plug.mActivity);
        } catch (Throwable pE) {
            pE.printStackTrace();
        }
    }
}
