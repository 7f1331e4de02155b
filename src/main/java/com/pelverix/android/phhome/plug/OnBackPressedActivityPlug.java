/*
 * Handles the back key with a double-press-to-exit rule: the first press shows a toast and flushes
 * logs, and a second press within two seconds finishes the activity and ends the process.
 */
package com.pelverix.android.phhome.plug;

import android.app.Activity;
import android.widget.Toast;

import com.pelverix.loggerStore.LoggerStore;

public class OnBackPressedActivityPlug extends ActivityPlug {

    public OnBackPressedActivityPlug(Activity pActivity) {
        super(pActivity);
    }

    long waitTime = 2000;
    /**
     * Starting at 0 means the first press is always far more than 2000 ms after touchTime, so it
     * never exits.
     */
    long touchTime = 0;

    @Override
    public void onBackPressed() {

        try {
            long currentTime = System.currentTimeMillis();
            // With a first press at t, a press at t+1500 gives 1500 < 2000 and exits, while a
            // press at t+2500 shows the toast again and resets touchTime.
            if ((currentTime - touchTime) >= waitTime) {
                Toast.makeText(mActivity, "再按一次退出必胜客", Toast.LENGTH_SHORT).show();
                touchTime = currentTime;
                LoggerStore.sendNow();
            } else {
                mActivity.finish();
                System.exit(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
