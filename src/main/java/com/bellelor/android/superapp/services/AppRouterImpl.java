/*
 * Opens the member-code screen. With network available it starts MycodeActivity directly. Offline,
 * it reads the logged-in user's userCode and starts NoNetWorkMyCodeActivity only when
 * TestOfflineCode returns a non-empty offline code for that user, otherwise showing a long toast.
 * Both screens receive the same option JSON built from the caller's code.
 */
package com.bellelor.android.superapp.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellelor.android.superapp.ui.MycodeActivity;
import com.bellelor.android.superapp.ui.NoNetWorkMyCodeActivity;
import com.bellelor.android.superapp.utils.TestOfflineCode;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.utils.NetWorkStateUtil;

import org.json.JSONObject;

public class AppRouterImpl {
    private static volatile AppRouterImpl appRouterImpl = null;

    private AppRouterImpl() {

    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock is taken only until the first instance exists.
     */
    public static AppRouterImpl getInstance() {
        if (appRouterImpl == null) {
            synchronized (AppRouterImpl.class) {
                if (appRouterImpl == null) {
                    appRouterImpl = new AppRouterImpl();
                }
            }
        }
        return appRouterImpl;
    }

    public void gotoMycodeActivity(Context context, String code) {
        if (NetWorkStateUtil.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, MycodeActivity.class);
            intent.putExtra("option", getMycodeOption(code));
            context.startActivity(intent);
        } else {
            String userCode = null;
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
            // If there is no login or tpsu has no userCode, the Throwable is swallowed and a null
            // userCode is still passed to TestOfflineCode.
            try{
                userCode = userLogin.getTpsu().getString("userCode");
            }catch(Throwable e){
                e.printStackTrace();
            }

                if (TextUtils.isEmpty(TestOfflineCode.getCurrentUserCode(userCode, context))) {
                    // The toast says the offline member code is unavailable, and no screen opens.
                    Toast.makeText(context, "离线会员码异常", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(context, NoNetWorkMyCodeActivity.class);
                    intent.putExtra("option", getMycodeOption(code));
                    context.startActivity(intent);
                }

        }
    }

    /**
     * 会员码跳转入参
     * @param code 用户标识
     * @return 成功返回option 失败返回空
     */
    private String getMycodeOption(String code) {
        // Produces text such as {"code":"abc"}. org.json drops a null value, so a null code gives
        // "{}".
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            return jsonObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
