/*
 * Reads membership data for the home Activity in two ways. crm_pri(int) uses only the locally
 * stored JSON (getCrmPriJson mode 1 with no response) and posts the outcome to a handler. The
 * handler then opens the member-code screen, shows a fixed no-card toast, or shows the error text.
 * crm_pri with token and paging arguments fetches fresh data through v2_crm_pri and, on success,
 * passes the parsed JSON to getCrmPri2. initCrmPri must run first, because both paths and the
 * toasts use the stored Activity.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellelor.android.superapp.services.AppRouterImpl;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.CrmPri2;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

public class CrmPriImpl {
    private static volatile CrmPriImpl crmPriImpl = null;

    public static CrmPriImpl getInstance() {
        if (crmPriImpl == null) {
            synchronized (CrmPriImpl.class) {
                if (crmPriImpl == null) {
                    crmPriImpl = new CrmPriImpl();
                }
            }
        }
        return crmPriImpl;
    }
    private Activity homeActivity;

    private CrmPriImpl() {
    }

    public void initCrmPri(Activity mActivity) {
        try {
            homeActivity = mActivity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * ifIntent travels in arg1. Only 0 opens the member-code screen; any other value reads the
     * data without navigating.
     */
    public void crm_pri(int ifIntent) {
        String[] crm_privi_json_local = HomeManager.getInstance().getCrmPriJson(homeActivity, null, 1);
        if (Integer.valueOf(crm_privi_json_local[0]).intValue() == 0) {
            CrmPri2 crmPri2 = HomeManager.getInstance().getCrmPri2(crm_privi_json_local[1]);
            if (crmPri2 != null) {
                Message message = new Message();
                message.what = 0;
                message.obj = crmPri2;
                message.arg1 = ifIntent;
                crm_priHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 1;
                crm_priHandler.sendMessage(message);
            }
        } else {
            // On a non-zero status the second slot is forwarded as the toast text.
            Message message = new Message();
            message.what = 100000;
            message.obj = crm_privi_json_local[1];
            crm_priHandler.sendMessage(message);
        }
    }
    private Handler crm_priHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://会员卡数据已取得

                    try {
                        // crm_pri posts what 0 only with a non-null CrmPri2, so the cast and
                        // getCrmcode see a real object.
                        CrmPri2 crmPri2 = (CrmPri2) msg.obj;
                        String crmcode = crmPri2.getCrmcode();
                        if (msg.arg1 == 0) {
                            AppRouterImpl.getInstance().gotoMycodeActivity(homeActivity, crmcode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    Toast.makeText(homeActivity, "您还没有会员卡", Toast.LENGTH_SHORT).show();
                    break;

                case 100000:
                    // The forwarded text is used only when it is a non-blank String; a null or
                    // blank value falls back to the fixed network-error message.
                    Toast.makeText(homeActivity, msg.obj != null && Utils.isStringNotBlank((String) msg.obj) ? (String) msg.obj : "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };



    public void crm_pri(String token, String type, String pageSize, String pageNum) {
        HomeManager.getInstance().v2_crm_pri(homeActivity, token, type, pageSize, pageNum, new IHttpRep() {
            @Override
            public void onError(String[] response) {
                LogUtils.i("applog", "------membercode_dynamic------onError," + response[1]);
            }

            @Override
            public void onComplete(String response) {
                LogUtils.i("applog", "------membercode_dynamic------onComplete," + response);
                String[] crm_privi_json_local = HomeManager.getInstance().getCrmPriJson(homeActivity, response, 2);
                // Unlike crm_pri(int), this path posts nothing to the handler, so a refresh is
                // followed by no screen or toast.
                HomeManager.getInstance().getCrmPri2(crm_privi_json_local[1]);
            }
        });

    }
}
