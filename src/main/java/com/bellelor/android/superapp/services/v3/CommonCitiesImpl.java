/*
 * Loads the common city list and then either returns to the location-permission flow or opens the
 * search list with the matched city. When a named city is already stored (read with mode 1), a
 * busy dialog is shown on the UI thread while the request runs. Both callbacks get a [status,
 * payload] array from getCommonCitiesJson: mode 1 without the response on error, mode 2 with the
 * response on success. They post 0 with the payload, or 100000, to cityHandler. The handler stops
 * the busy dialog and branches on PhHomeStatusImpl's isSelfGotoCitySelected flag.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.City;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;

import java.util.Arrays;

/**
 * 公共城市列表的查询
 */

public class CommonCitiesImpl {
    private Activity homeActivity;

    private static volatile CommonCitiesImpl commonCitiesImpl = null;

    private CommonCitiesImpl() {

    }

    public static CommonCitiesImpl getInstance() {
        if (commonCitiesImpl == null) {
            synchronized (CommonCitiesImpl.class) {
                if (commonCitiesImpl == null) {
                    commonCitiesImpl = new CommonCitiesImpl();
                }
            }
        }
        return commonCitiesImpl;
    }

    public void initCommonCities(Activity activity) {
        try {
            homeActivity = activity;

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void common_cities() {

        //判断是否需要转圈
        City mCityData = HomeManager.getInstance().getCity(homeActivity, null, 1);
        // The busy dialog appears only when a stored city has a name; otherwise the request runs
        // with no busy dialog.
        if (mCityData != null && mCityData.getName() != null) {
            //转圈
            homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String dialogTips = "数据加载中...";
                    PhHome.getPhHomeService().showBusyDialog(homeActivity, dialogTips, null);
                }
            });
        }

        HomeManager.getInstance().common_citiesV2(homeActivity, new IHttpRep() {
            @Override
            public void onError(String[] res) {

                LogUtils.i("applog", "common_cities------onError," + res[1]);
                // On network error the array is built with mode 1 and no response text; if its
                // status is still "0", the flow goes on as it does on success.
                String[] common_citiesJson = HomeManager.getInstance().getCommonCitiesJson(homeActivity, null, 1);
                LogUtils.i("applog", "common_cities------onError-2," + Arrays.toString(common_citiesJson));

                // Element 0 is the status as text: "0" means usable and any other value takes the
                // error path; for example {"0", json} posts message 0 carrying json.
                if (Integer.valueOf(common_citiesJson[0]) == 0) {

                    //正常，跳转页面
                    Message message = new Message();
                    message.what = 0;
                    message.obj = common_citiesJson[1];
                    cityHandler.sendMessage(message);
                } else {

                    // This failure message carries no text, so the handler shows its default
                    // network toast.
                    Message message = new Message();
                    message.what = 100000;
                    cityHandler.sendMessage(message);
                }
            }

            @Override
            public void onComplete(String res) {
                LogUtils.i("applog", "------common_cities------onComplete," + res);

                String[] common_citiesJson = HomeManager.getInstance().getCommonCitiesJson(homeActivity, res, 2);
                LogUtils.i("applog", "------common_cities------onComplete-2," + Arrays.toString(common_citiesJson));

                if (Integer.valueOf(common_citiesJson[0]) == 0) {

                    //正常，跳转页面
                    Message message = new Message();
                    message.what = 0;
                    message.obj = common_citiesJson[1];
                    cityHandler.sendMessage(message);
                } else {

                    Message message = new Message();
                    message.what = 100000;
                    // On a failed success-path parse, element 1 is passed on and becomes the toast
                    // text when it is not blank.
                    message.obj = common_citiesJson[1];
                    cityHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that first creates the
     * singleton.
     */
    private Handler cityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Stopped for every message, whether or not common_cities showed the busy dialog.
            PhHome.getPhHomeService().stopBusyDialog(homeActivity);
            switch (msg.what) {

                case 0:
                    // When the flag is set, the fetched list is ignored and control goes back to
                    // the permission flow.
                    if (PhHomeStatusImpl.getInstance().isSelfGotoCitySelected) {

                        PhHomeLocationImpl.getInstance().initHomePermission();

                    } else {
                        String cities = (String) msg.obj;

                        //匹配对应城市
                        String cityJson = HomeManager.getInstance().cityJson(homeActivity, cities);
                        // Only reached when the flag is false, so false is what gotoSearchList
                        // receives here, together with the matched city JSON.
                        PhHomeServiceImpl.getInstance().gotoSearchList(homeActivity, cityJson, PhHomeStatusImpl.getInstance().isSelfGotoCitySelected);
                    }
                    break;

                case 100000:
                    //提示错误
                    Toast.makeText(homeActivity, msg.obj != null && Utils.isStringNotBlank((String) msg.obj) ? (String) msg.obj : "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();

                    // After the toast, the permission flow still resumes when the flag is set, so
                    // a failed fetch does not stop that path.
                    if (PhHomeStatusImpl.getInstance().isSelfGotoCitySelected) {
                        PhHomeLocationImpl.getInstance().initHomePermission();
                    }
                    break;
            }

        }
    };

}
