/*
 * Turns a scanned QR code into a jump target and opens it. common_qrjump shows a busy dialog and
 * sends the code and access token through HomeManager. Each callback outcome becomes a Message for
 * the handler: what 0 carries a CommonQrjump with a non-empty target, and what 100000 carries the
 * raw code in every other case. The handler closes the dialog and passes either the target or the
 * raw code to handleScanQR, so a failed lookup still falls back to handling the code itself.
 * initCommonQrjump must supply the Activity first, because the dialog, the request and the handler
 * all use it.
 */
package com.bellelor.android.superapp.services.v3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.vo.CommonQrjump;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;

import java.util.Arrays;

public class CommonQrjumpImpl {
    private static volatile CommonQrjumpImpl commonQrjumpImpl = null;

    public static CommonQrjumpImpl getInstance() {
        if (commonQrjumpImpl == null) {
            synchronized (CommonQrjumpImpl.class) {
                if (commonQrjumpImpl == null) {
                    commonQrjumpImpl = new CommonQrjumpImpl();
                }
            }
        }
        return commonQrjumpImpl;
    }
    private Activity homeActivity;

    private CommonQrjumpImpl() {
    }

    public void initCommonQrjump(Activity mActivity) {
        try {
            homeActivity = mActivity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * qrc is final because the anonymous callback captures it as the fallback payload for every
     * failure path.
     */
    public void common_qrjump(String access_token, final String qrc) {
        PhHome.getPhHomeService().showBusyDialog(homeActivity, "数据加载中...", null);
        HomeManager.getInstance().common_qrjump(homeActivity, access_token, qrc, new IHttpRep() {
            public void onError(String[] response) {
                LogUtils.i("applog", "------onError,common_qrjump," + response[1]);
                Message message = new Message();
                // 100000 marks the fallback path; the handler treats any non-zero what the same
                // way.
                message.what = 100000;
                message.obj = qrc;
                common_qrjumpHandler.sendMessage(message);
            }

            public void onComplete(String response) {
                LogUtils.i("applog", "------------onComplete,common_qrjump," + response);
                String[] resStrings = HomeManager.getInstance().common_qrjumpJson(homeActivity, response, 2);
                LogUtils.i("applog", "------------onComplete-2,common_qrjump," + Arrays.toString(resStrings));
                // Three outcomes reach the handler from here. Status 0 with a non-empty target
                // posts what 0. Status 0 without a usable target posts what 100000 with qrc, and
                // so does any other status.
                if (Integer.valueOf(resStrings[0]).intValue() == 0) {

                    CommonQrjump commonQrjump = HomeManager.getInstance().get_common_qrjumpJson(homeActivity, resStrings[1]);
                    if (commonQrjump != null && StringUtils.isNotEmpty(commonQrjump.getTarget())) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = commonQrjump;
                        common_qrjumpHandler.sendMessage(message);

                    } else {
                        Message message = new Message();
                        message.what = 100000;
                        message.obj = qrc;
                        common_qrjumpHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    message.obj = qrc;
                    common_qrjumpHandler.sendMessage(message);
                }
            }
        });
    }



    /**
     * Built with the no-argument Handler constructor during the first getInstance call, so it
     * binds to that thread's Looper, and the dialog and navigation work run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler common_qrjumpHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // The busy dialog opened by common_qrjump is closed before either branch, so every
                // posted message ends it.
                PhHome.getPhHomeService().stopBusyDialog(homeActivity);

                if (msg.what != 0) {

                    String qrc = (String) msg.obj;
                    //处理异常情况
                    if (StringUtils.isNotEmpty(qrc)) {
                        HomeManager.getInstance().handleScanQR(homeActivity, qrc);
                    }
                } else {
                    try {
                        CommonQrjump commonQrjump = (CommonQrjump) msg.obj;
                        // This repeats the test from onComplete; with an empty target nothing is
                        // opened.
                        if (commonQrjump != null && StringUtils.isNotEmpty(commonQrjump.getTarget())) {
                            //成功以后，执行下一步操作
                            HomeManager.getInstance().handleScanQR(homeActivity, commonQrjump.getTarget());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
