package com.pelverix.android.wechat;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pelverix.android.wechat.interfaces.IWechat;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * IWechat over the WeChat open SDK: the app key given to init, the install check by package name,
 * and opening a mini program (params "userName", "path", "miniProgramType").
 */
public class WechatImpl implements IWechat {

    static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private static WechatImpl instance;

    private String wxKey;

    public static synchronized WechatImpl getInstance() {
        if (instance == null) {
            instance = new WechatImpl();
        }
        return instance;
    }

    @Override
    public void init(String wxKey) {
        this.wxKey = wxKey;
    }

    @Override
    public boolean isWXAppInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Throws NameNotFoundException when the package is absent; any other failure also
            // counts as not installed.
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Sends the launch request when WeChat is installed; false when it isn't, when init was not
     * called, when userName is missing, or when the SDK refuses the request.
     */
    @Override
    public boolean launchMini(Context context, Map params) {
        // A null wxKey means init was never called; isWXAppInstalled also answers false for a null
        // context.
        if (wxKey == null || params == null || !isWXAppInstalled(context)) {
            return false;
        }
        Object userName = params.get("userName");
        if (userName == null) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = String.valueOf(userName);
        Object path = params.get("path");
        req.path = path == null ? null : String.valueOf(path);
        Object type = params.get("miniProgramType");
        // The type may arrive as a Number or as text such as "2" or "2.0"; both are truncated,
        // e.g. 2.7 gives 2. Text that does not parse gives 0, and an absent value leaves the Req
        // default.
        if (type instanceof Number) {
            req.miniprogramType = ((Number) type).intValue();
        } else if (type != null) {
            try {
                req.miniprogramType = (int) Double.parseDouble(String.valueOf(type));
            } catch (NumberFormatException ignored) {
                req.miniprogramType = 0;
            }
        }
        // A new API object per launch, built with wxKey; sendReq's answer is returned as is.
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxKey, true);
        return api.sendReq(req);
    }
}
