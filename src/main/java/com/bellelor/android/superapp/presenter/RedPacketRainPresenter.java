/*
 * Fetches an offline JSON config, picks the pop-up entry mapped to the current city id (falling
 * back to key "0"), and decides whether to launch HomeV3RedPacketRainDialog with it. The
 * constructor starts the fetch at once; the HTTP callbacks pass their results to Handler fields,
 * so parsing and showing run on the Handlers' thread. A popupId-to-date record in local storage
 * limits a rain to once a day or once ever, and a "draw" entry first asks the server for
 * permission. Showing records the id and leaves the chain's stop() in rainClosed; most other
 * outcomes call stop() directly.
 */
package com.bellelor.android.superapp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belderia.android.lang.DateTools;
import com.bellelor.android.superapp.interfaces.IDialogHandler;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.ui.v3.HomeV3RedPacketRainDialog;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decides from the offline JSON file whether to show the red packet rain dialog, and calls stop()
 * on every path that ends without showing it; a rain it shows calls that stop() as it closes.
 */
public class RedPacketRainPresenter {
    /** The stop() of the chain whose rain is on screen, for the rain to call as it closes. */
    public static IDialogHandler rainClosed;
    /**
     * Used as the context for storage reads, HomeManager requests and starting the dialog
     * activity.
     */
    private Activity mActivity;
    /**
     * The handler whose stop() ends this flow; showRedPacketRain also publishes it through
     * rainClosed.
     */
    private IDialogHandler mIDialogHandler;
    UserLogin userLogin;
    /**
     * The field initializers create both Handlers with the constructing thread's Looper before
     * this body runs, so the presenter must be built on a thread that has one, such as the main
     * thread; the request starts immediately.
     */
    public RedPacketRainPresenter(Activity activity, IDialogHandler iDialogHandler) {
        mActivity = activity;
        mIDialogHandler = iDialogHandler;
        init();

    }
    private void init(){
        // Read once here; the "draw" path later calls getToken() on it, so a null login there ends
        // in the catch, which calls stop().
        userLogin = LoginManager.getInstance().geUserLogin(mActivity);
        // Returns at once; the outcome arrives later through jsonFile_Handler.
        getRedPacketRainJsonFile();
    }

    /**
     * Message 0 carries the raw config string and 100000 means the request failed. The config maps
     * city ids to pop ids under "cityIdJson", and each pop id to its entry at top level. Example:
     * with cityIdJson {"12":"p1","0":"p0"}, city "12" leads to the top-level "p1" entry, city "99"
     * falls back to "p0", and if the chosen top-level key is absent stop() is called.
     */
    private Handler jsonFile_Handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        String jsonFileStr = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(jsonFileStr);
                        // A missing or non-object "cityIdJson" throws into the catch below.
                        JSONObject cityJsonObject = jsonObject.getJSONObject("cityIdJson");

                        String cityId_new = HomeManager.getInstance().getCityNewId(mActivity, null, 1);
                        // An empty city id is looked up directly under the default key "0".
                        if (StringUtils.isEmpty(cityId_new)) {
                            cityId_new = "0";
                        }
                        if (JSONUtils.isJsonHasKey(cityJsonObject, cityId_new)) {
                            String popId = cityJsonObject.getString(cityId_new);
                            // The pop id named for the city must also exist as a top-level key, or
                            // the flow stops.
                            if (JSONUtils.isJsonHasKey(jsonObject, popId)) {
                                JSONObject jsonObject_popJson = jsonObject.getJSONObject(popId);
                                checkRedPacketRain(jsonObject_popJson);
                            } else {
                                mIDialogHandler.stop();
                            }
                        } else if (JSONUtils.isJsonHasKey(cityJsonObject, "0")) {
                            String popId = cityJsonObject.getString("0");
                            if (JSONUtils.isJsonHasKey(jsonObject, popId)) {
                                JSONObject jsonObject_popJson = jsonObject.getJSONObject(popId);
                                checkRedPacketRain(jsonObject_popJson);
                            } else {
                                mIDialogHandler.stop();
                            }
                        } else {
                            mIDialogHandler.stop();
                        }
                    } catch (Throwable e) {
                        // A parse failure ends here and closes the dialog flow.
                        String errorMessage = e.getMessage();
                        mIDialogHandler.stop();
                    }
                    break;
                // Sent by onError when the config request fails.
                case 100000:
                    //close the dialog
                    mIDialogHandler.stop();
                    break;
            }
        }
    };

    //请求离线json文件
    public void getRedPacketRainJsonFile() {
        HomeManager.getInstance().redPacketRain_jsonFile(mActivity, new IHttpRep() {
            @Override
            public void onError(String[] e) {
                try {
                    // e[1] is read while logging; an array shorter than two throws into the catch,
                    // and then no message is sent.
                    LogUtils.i("applog", "---popwindow_redPacketRain_json,onError," + e[1]);
                    jsonFile_Handler.sendEmptyMessage(100000);
                } catch (Throwable even) {
                    even.printStackTrace();
                }
            }

            @Override
            public void onComplete(String string) {
                try {
                    LogUtils.i("applog", "---popwindow_redPacketRain_json----onComplete," + string);
                    // Handing the string to jsonFile_Handler runs the parsing on that Handler's
                    // thread rather than wherever this callback is delivered.
                    Message message = new Message();
                    message.obj = string;
                    message.what = 0;
                    jsonFile_Handler.sendMessage(message);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据离线配置弹窗中的字段觉得是否展示红包雨，如果 couponMechanism=draw，则请求中台看能否展示红包雨，couponMechanism="null" 时直接展示红包雨
     *
     * @param jsonObject_popJson 一个红包雨弹窗json
     */
    private void checkRedPacketRain(JSONObject jsonObject_popJson) {
        // Once the frequency check passes, couponMechanism picks the outcome: "draw" asks the
        // server first, the text "null" shows at once, and an absent, empty or other value stops
        // the flow.
        try {
            // popupId and frequency are required; a missing key throws and ends in the catch,
            // which calls stop().
            String popupId = jsonObject_popJson.getString("popupId");
            String frequency = jsonObject_popJson.getString("frequency");// "everyday","in_activity"每天一次，活动一次
            // A false result, including one caused by an unreadable store or an unknown frequency,
            // stops the flow.
            boolean needShow = isShowRedRain(mActivity, popupId, frequency);
            if (needShow) {
                String couponMechanism = "";
                if (JSONUtils.isJsonHasKey(jsonObject_popJson, "couponMechanism")) {
                    couponMechanism = jsonObject_popJson.getString("couponMechanism");
                }
                if (StringUtils.isNotEmpty(couponMechanism)) {
                    if (couponMechanism.equals("draw")) {
                        // A "draw" entry must carry campaignId; without it getString throws into
                        // the catch.
                        String campaignId = jsonObject_popJson.getString("campaignId");
                        // The entry itself is passed along so the server callback can show it if
                        // allowed.
                        check_redPacketrain_api(jsonObject_popJson, userLogin.getToken(), campaignId);
                    } else if (couponMechanism.equals("null")) {
                        showRedPacketRain(jsonObject_popJson.toString());
                    } else {
                        mIDialogHandler.stop();
                    }
                } else {
                    mIDialogHandler.stop();
                }
            } else {
                mIDialogHandler.stop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            mIDialogHandler.stop();
        }
    }

    /**
     * Message 0 carries the entry approved by the server and shows it; 100000 means the check
     * failed or was refused and stops the flow. A 0 message with a null obj, or a failure while
     * showing, calls neither.
     */
    private Handler apppop_check_Handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        JSONObject jsonObject_popJson = (JSONObject) msg.obj;
                        if (jsonObject_popJson != null) {
                            showRedPacketRain(jsonObject_popJson.toString());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    mIDialogHandler.stop();
                    break;
            }
        }
    };

    /**
     * 请求中台是否允许展示红包雨。
     *
     * @param jsonObject_popJson 离线包中的一天弹窗的json数据
     * @param token              登录的token
     * @param CampaignId         CampaignId
     */
    private void check_redPacketrain_api(JSONObject jsonObject_popJson, String token, String CampaignId) {
        LogUtils.i("applog","------popwindow_redPacketRain_check,start");
        // The verdict comes back through apppop_check_Handler; a request error and a refusal both
        // become message 100000.
        HomeManager.getInstance().check_redPacketrain(mActivity, token, CampaignId, new IHttpRep() {
            @Override
            public void onError(String[] e) {
                LogUtils.i("applog","------popwindow_redPacketRain_check,onError,"+e[1]);
                Message message = new Message();
                message.what = 100000;
                apppop_check_Handler.sendMessage(message);
            }

            @Override
            public void onComplete(String s) {
                LogUtils.i("applog","------popwindow_redPacketRain_check,onComplete,"+s);
                // Only the verdict is taken from the response; what gets shown is the offline
                // entry captured from the outer call.
                boolean isSuccess = HomeManager.getInstance().isAllowed_redPacketrain(mActivity, s);
                if (isSuccess) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = jsonObject_popJson;
                    apppop_check_Handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 100000;
                    apppop_check_Handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 判断是否可以展示。根据一天展示，进入活动展示一次
     */
    public static boolean isShowRedRain(Activity mActivity, String popupId, String frequency) {
        // The store key RED_PACKETRAIN_IDS holds a JSON object mapping each shown popupId to the
        // DateTools.getDataYMD() value of its last showing. "everyday" allows a show unless the
        // saved value equals today's, so an entry shown earlier today returns false and returns
        // true again once the day string changes; "in_activity" allows it only if the popupId was
        // never saved. Any other frequency, and any parse failure, ends at the final false.
        try {
            String ids = SmartStorageManager.getProperty("RED_PACKETRAIN_IDS", mActivity);
            if (StringUtils.isNotEmpty(ids)) {
                if (frequency.equals("everyday")) {//每天一次的判断
                    String nowDdate = DateTools.getDataYMD();
                    JSONObject tmpjsonObject = new JSONObject(ids);
                    if (JSONUtils.isJsonHasKey(tmpjsonObject, popupId)) {
                        String saveDate = tmpjsonObject.getString(popupId);
                        if (nowDdate.equals(saveDate)) {
                            LogUtils.i("applog","------popwindow_redPacketRain showed ,popupId="+popupId+", ids="+ids);
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                } else if (frequency.equals("in_activity")) {//活动展示一次，就不再在弹出
                    JSONObject tmpjsonObject = new JSONObject(ids);
                    if (!JSONUtils.isJsonHasKey(tmpjsonObject, popupId)) {
                        return true;
                    } else {
                        LogUtils.i("applog","------popwindow_redPacketRain showed ,popupId="+popupId+", ids="+ids);
                        return false;
                    }
                } else {
                    LogUtils.i("applog","------popwindow_redPacketRain showed ,popupId="+popupId+", ids="+ids);
                }
            } else {
                // No record at all means nothing was shown yet, so any popupId and any frequency,
                // even an unknown one, is allowed.
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached by an unknown frequency or an exception above.
        return false;
    }

    /**
     * Read-modify-write of the same object isShowRedRain reads: put replaces any earlier date for
     * this popupId, so "everyday" compares against the latest showing. Failures are printed and
     * the record is left unchanged.
     */
    private void saveRedRainid(Activity mActivity, String popupId) {
        try {
            JSONObject tmpObject;
            String ids = SmartStorageManager.getProperty("RED_PACKETRAIN_IDS", mActivity);
            if(StringUtils.isNotEmpty(ids)){
                tmpObject = new JSONObject(ids);
            }else{
                tmpObject = new JSONObject();
            }
            String nowDdate = DateTools.getDataYMD();
            tmpObject.put(popupId, nowDdate);
            SmartStorageManager.setProperty("RED_PACKETRAIN_IDS", tmpObject.toString(), mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * rainClosed is set before the activity starts so it is in place for the dialog when it
     * closes. The showing is recorded only if jsonString parses and has popupId; otherwise the
     * rain is shown with no record, and the frequency check will allow it again.
     */
    private void showRedPacketRain(String jsonString) {
        rainClosed = mIDialogHandler;
        Intent intent = new Intent(mActivity, HomeV3RedPacketRainDialog.class);
        // The dialog receives the whole pop entry as the popJsonStr extra.
        intent.putExtra("popJsonStr", jsonString);
        mActivity.startActivity(intent);
        try {
            JSONObject jsonObject =  new JSONObject(jsonString);
            String popId = jsonObject.getString("popupId");
            saveRedRainid(mActivity, popId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
