/*
 * Runs the start-up steps of the home Activity in a fixed order inside initActivity. The steps
 * are: look up the service locator, start the splash screen if HomeManager holds a splash URL,
 * read the launch Intent, and act on an optional JSON "option" extra. It then records the
 * first-guide timestamp and checks the app signature. A pageiconsph_action in that JSON is passed
 * once to thirdOPenAction and then cleared both here and in HomeManager. initInitIntent must set
 * the Activity before initActivity, since every step uses it.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hp.belderia.BeldeRia;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.ph.services.IKFCUIManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class InitIntentImpl {
    private static volatile InitIntentImpl initIntentImpl = null;

    public static InitIntentImpl getInstance() {
        if (initIntentImpl == null) {
            synchronized (InitIntentImpl.class) {
                if (initIntentImpl == null) {
                    initIntentImpl = new InitIntentImpl();
                }
            }
        }
        return initIntentImpl;
    }

    private Activity homeActivity;

    private InitIntentImpl() {
    }

    public void initInitIntent(Activity mActivity) {
        try {
            homeActivity = mActivity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean isContinueSplash;
    private String pageiconsph_action;
    /**
     * The outer catch keeps a failing step from reaching the caller, but it also stops every later
     * step; each inner try confines a failure to its own block.
     */
    public void initActivity() {
        try {
            BeldeRia.singleton().getServiceLocator();
            continueSplash();
            this.isContinueSplash = true;
            SmartStorageManager.readProperty("KEY_SPL_ADDURL", homeActivity);
            this.times = homeActivity.getIntent().getIntExtra("times", -1);
            try {
                Intent intent = homeActivity.getIntent();
                Bundle extras = intent.getExtras();
                // Missing extras, a missing or empty option string, or absent keys leave the
                // defaults in place. Malformed JSON throws and is caught below; that skips the
                // action but not the guide and certificate steps.
                if ((extras != null) && (extras.containsKey("option"))) {
                    String option = extras.getString("option");
                    if ((option != null) && (!option.isEmpty())) {
                        JSONObject jsonObject = new JSONObject(option);
                        if (Utils.isJsonHasKey(jsonObject, "isContinueSplash")) {
                            this.isContinueSplash = jsonObject.getBoolean("isContinueSplash");
                        }
                        if (JSONUtils.isJsonHasKey(jsonObject, "pageiconsph_action")) {
                            try {
                                pageiconsph_action = jsonObject.getString("pageiconsph_action");
                                if (StringUtils.isNotEmpty(pageiconsph_action)) {
                                    HomeManager.getInstance().thirdOPenAction(homeActivity,pageiconsph_action);
                                }
                                // The action is consumed once, whether it was handled or not
                                pageiconsph_action = null;
                                HomeManager.getInstance().splash_pageiconsph_action = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            doGuideFirest();
            checkCertificate();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    private void doGuideFirest() {
        // Overwritten on every initActivity call with the current time in milliseconds.
        SmartStorageManager.persistProperty("KEY_GUIDE_FIRSTTIME", String.valueOf(System.currentTimeMillis()), homeActivity);
    }


    private int times;

    private void checkCertificate() {
        try {
            // Takes the bytes of the first signing certificate and asks Utils.isSecurity to check
            // them in MD5 mode. A false result finishes the Activity, while an exception is only
            // logged.
            if (!Utils.isSecurity(this.homeActivity.getPackageManager().getPackageInfo(homeActivity.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray(), "MD5")) {
                homeActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void continueSplash() {
        try {
            String str = HomeManager.getInstance().splash_addurl;
            LogUtils.i("applog", "------------home,httpURL," + str);
            if (StringUtils.isNotEmpty(str)) {
                // The cast expects the service registered as KFCUI_SERVICE to implement
                // IKFCUIManager; any other type raises ClassCastException, which is caught below.
                final IKFCUIManager iKfcuiManager = (IKFCUIManager)BeldeRia.singleton().getServiceLocator().lookupService("KFCUI_SERVICE");
                // runOnUiThread runs startSplash at once when already on the UI thread, and
                // otherwise posts it there.
                this.homeActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        iKfcuiManager.startSplash(homeActivity, "", null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
