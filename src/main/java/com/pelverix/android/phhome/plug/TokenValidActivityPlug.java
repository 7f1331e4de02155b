/*
 * Checks the signed-in user's token with the server when the host activity is created and on each
 * later resume, then acts on the returned code. A non-empty token leads to tokenValid, which skips
 * the request while the token-valid manager reports a recent check. Otherwise it posts the reply
 * through AppHandler so that tokenValidExecute runs as a queued message. On code 0 it extends the
 * token at most once per day, records the check time and reports success. On codes 521901 and
 * 400001 it clears the user, reports logout and shows a dialog that cannot be cancelled. View
 * events reach the host only when it is a PhHomeV3Activity.
 */
package com.pelverix.android.phhome.plug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpbiz.TokenValidBiz;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.manager.PhHomeTokenValidManager;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.ViewObserverType;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.android.phhome.utils.PhHomeDateTools;
import com.pelverix.android.phhome.utils.PhHomeUtils;
import com.pelverix.android.storage.StorageUtils;
import com.pelverix.useraccount.services.UserAccountService;

import java.util.Date;

public class TokenValidActivityPlug extends ActivityPlug {
    /**
     * Also serves as a guard: while it is non-null, user_token_validAlertDialog builds and shows
     * nothing new, so repeated logout codes give one dialog until a button sets it back to null.
     */
    AlertDialog.Builder builder;
    /**
     * Set in onCreate and cleared in onDestroy; once false, the dialog is not shown and its
     * buttons do nothing, so no work runs against a destroyed activity.
     */
    boolean isActive = false;
    /**
     * The value is read later, when the reply is handled, and passed to the service's tokenValid
     * so it can tell a resume check from the creation check.
     */
    boolean isOnResumeTokenValid = false;//是否OnResume调用，默认为false
    /**
     * The first resume is skipped because onCreate has just started a check; without this flag,
     * opening the screen would validate twice.
     */
    public boolean isFirstResume = true;//判断是否是第一次OnResume

    public TokenValidActivityPlug(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            isActive = true;
            // An empty token means there is no session to check, so no request and no view event
            // follow.
            String token = PhHomeUtils.getToken(UserAccountService.getInstance().getUser(mActivity));
            if (StringUtils.isNotEmpty(token)) {
                isOnResumeTokenValid = false;
                tokenValid(token);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isFirstResume) {
                isFirstResume = false;
            } else {
                // The token is read again on each resume, so a login or logout made on another
                // screen is picked up.
                String token = PhHomeUtils.getToken(UserAccountService.getInstance().getUser(mActivity));
                if (StringUtils.isNotEmpty(token)) {
                    isOnResumeTokenValid = true;
                    tokenValid(token);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        isActive = false;
    }

    private void tokenValid(String token) {
        try {
            // No request is sent and no view event is raised while the manager reports the last
            // check as still current.
            if (PhHomeTokenValidManager.getInstance().inTokenValidTime(mActivity)) {
                LogUtils.i("applog", "TokenValid------------in 15 分钟");
                return;
            }
            new TokenValidBiz().getHttpApiModel(mActivity, token, new IHttpCallback() {
                @Override
                public void callback(String httpCode, final Object object) {
                    // A null reply is dropped: no event, no dialog and no stored time.
                    if (object != null) {
                        //此处开分发器进行UI切换
                        try {
                            // The work is wrapped in an IHandlerExecute and sent as a
                            // HANDLEREXECUTE message, so it runs when AppHandler processes the
                            // message rather than inside the HTTP callback.
                            Message message = new Message();
                            message.what = AppHandlerType.HANDLEREXECUTE.getType();
                            message.obj = new IHandlerExecute() {
                                @Override
                                public void execute() {
                                    tokenValidExecute(token, object);
                                }
                            };
                            AppHandler.getAppHandler().sendMessage(message);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void tokenValidExecute(String token, Object object) {
        try {
            // The reply must be a numeric String; any other object or text throws and is caught at
            // the end, so nothing happens. For example, "0" takes the success path and "400001"
            // takes the logout path.
            int code = Integer.valueOf((String) object);
            switch (code) {
                case 0:
                    try {
                        // If the extension call throws, the method returns at once, skipping the
                        // stored time and the success event.
                        if (isFistTokenExtend(mActivity)) {
                            PhHome.getPhHomeService().user_token_extend(token);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // The current time in milliseconds is stored encrypted as the time of the
                        // last successful check. A failure here is swallowed, so the success event
                        // below still fires.
                        StorageUtils.putEncryptString(mActivity, "com.pelverix.android.phhome", "KEY_TokenValid_Time",
                                "" + new Date().getTime());
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                    try {
                        // The view is told of success before the service runs its own check.
                        observerEventTokenValid(true);
                        //登录状态校验
                        PhHome.getPhHomeService().tokenValid(isOnResumeTokenValid);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Codes 521901 and 400001 are handled the same way: clear the user, send a logout
                // event, show the dialog, then report failure.
                case 521901:
                    try {
                        UserAccountService.getInstance().clearUser(mActivity);
                        ViewObserverEvent observerEvent = new ViewObserverEvent(ViewObserverType.User_logout, null);
                        ((PhHomeV3Activity) mActivity).notifyViewStates(observerEvent);

                        user_token_validAlertDialog();
                        observerEventTokenValid(false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    break;
                case 400001:
                    try {
                        UserAccountService.getInstance().clearUser(mActivity);
                        ViewObserverEvent observerEvent = new ViewObserverEvent(ViewObserverType.User_logout, null);
                        ((PhHomeV3Activity) mActivity).notifyViewStates(observerEvent);

                        user_token_validAlertDialog();
                        observerEventTokenValid(false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Any other code is shown to the view as valid, but no time is stored and no
                // extension is made, so the next call sends the request again.
                default:
                    try {
                        observerEventTokenValid(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void observerEventTokenValid(boolean result) {
        try {
            ViewObserverEvent observerEvent = new ViewObserverEvent(ViewObserverType.TokenValid, result);
            ((PhHomeV3Activity) mActivity).notifyViewStates(observerEvent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    AlertDialog user_token_validAlertDialog = null;


    private void user_token_validAlertDialog() {
        try {
            // The builder is only created when none is pending, which keeps a single dialog on
            // screen.
            if (builder == null) {
                builder = new AlertDialog.Builder(mActivity);
                builder.setCancelable(false);
                builder.setMessage("你在其他地方登录，或者登录已过期。");
                builder.setTitle("用户登出提醒");
                builder.setNegativeButton("【重新登录】", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            // Both buttons clear the user and send the logout event again; this
                            // one also opens the login screen first. Setting builder to null lets
                            // a later failure show a new dialog.
                            if (isActive) {
                                PhHome.getPhHomeService().gotoLogin(mActivity);
                                builder = null;
                                UserAccountService.getInstance().clearUser(mActivity);
                                ViewObserverEvent observerEvent = new ViewObserverEvent(ViewObserverType.User_logout, null);
                                ((PhHomeV3Activity) mActivity).notifyViewStates(observerEvent);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

                builder.setPositiveButton("【忽略 】", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            if (isActive) {
                                builder = null;
                                UserAccountService.getInstance().clearUser(mActivity);
                                ViewObserverEvent observerEvent = new ViewObserverEvent(ViewObserverType.User_logout, null);
                                ((PhHomeV3Activity) mActivity).notifyViewStates(observerEvent);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The dialog is shown only while the activity is active.
                if (isActive) {
                    user_token_validAlertDialog = builder.show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true at most once per date string from PhHomeDateTools.getDataYMD. If the stored
     * value equals today's string, it returns false. If it is empty or from another day, it is
     * overwritten with today's string and true is returned. Because the date is stored before the
     * extension call, a failed extension still uses up that day.
     */
    private boolean isFistTokenExtend(Context context) {
        try {
            //记住某个页面，某个时间只被执行一次,如下面token延期接口
            String localDate = PhHomeDateTools.getDataYMD();
            String spDate = SmartStorageManager.readProperty("KEY_HOME_TOKEN_EXTEND", context);
            if (StringUtils.isNotEmpty(spDate) && localDate.equals(spDate)) {
                //本地时间一样--不需要执行延长token
                return false;
            } else {
                //日期不一样-需要存入当前日期，并执行延长token
                SmartStorageManager.persistProperty("KEY_HOME_TOKEN_EXTEND", localDate, context);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // An error here counts as already extended, so no extension is made.
            return false;
        }
    }
}
