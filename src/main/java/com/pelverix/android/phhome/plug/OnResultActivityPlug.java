/*
 * Routes activity results by request code to PhHome service handlers. Code 1001 passes the
 * "result" extra to search-list handling, code 1002 passes it to capture handling, code 1004 is
 * ignored, and code 1005 exits the app on RESULT_OK.
 */
package com.pelverix.android.phhome.plug;

import android.app.Activity;
import android.content.Intent;

import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;

/**
 * 处理回调任务
 */

public class OnResultActivityPlug extends ActivityPlug {

    public OnResultActivityPlug(Activity pActivity) {
        super(pActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("applog", "------onActivityResult------" + "requestCode," + requestCode);
        try {
            // Only RESULT_OK reads the extra, while RESULT_CANCELED is just logged and any other
            // result code does nothing.
            if (1001 == requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    String resultMsg = data.getExtras().getString("result");
                    LogUtils.i("applog", "------onActivityResult," + resultMsg);
                    PhHome.getPhHomeService().handleSearchList(mActivity, resultMsg);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    LogUtils.i("applog", "------" + "REQ_CODE_SEARCHLIST,RESULT_CANCELED");
                }
            } else if (1002 == requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    String resultMsg = data.getExtras().getString("result");
                    // Results that are not RESULT_OK are dropped without logging.
                    PhHome.getPhHomeService().onREQ_CODE_MIPCACAPTURE(mActivity, resultMsg);
                }
            } else if (1004 == requestCode) {

            } else if (1005 == requestCode) {
                // On RESULT_OK, finishes the activity and then ends the whole process with status
                // 0.
                if (resultCode == Activity.RESULT_OK) {
                    mActivity.finish();
                    System.exit(0);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
