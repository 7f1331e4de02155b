/*
 * Repairs a stored city record whose new-style id is missing or zero: it requests the server's
 * city list and, if the stored city name is found there, rebuilds the record by name and saves it.
 * Work starts in the constructor, and nothing is done when the stored city is null or has an empty
 * name.
 */
package com.bellelor.android.superapp.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.vo.City;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 用来修复离线包的 老版本的cityInfo
 * */
public class UpdateGbCityIdPresenter {
    private Activity mActivity;
    public UpdateGbCityIdPresenter(Activity activity) {
        mActivity = activity;
        init();
    }

    private void init(){
        try {
            City city = HomeManager.getInstance().getCity(mActivity,null,1);
            if(city!=null&& StringUtils.isNotEmpty(city.getName())){
                // A null id and an id of 0 both trigger the refresh; any other id leaves the
                // record alone.
                if(city.getId_new()!=null){
                    if(city.getId_new()==0){
                        common_cities(city.getName());
                    }
                }else{
                    common_cities(city.getName());
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
    private Handler common_city_Handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        String cityName = (String) msg.obj;
                        // If getCityByName returns null, toString throws into the catch and
                        // nothing is saved.
                        JSONObject tmp = HomeManager.getInstance().getCityByName(mActivity, cityName);
                        HomeManager.getInstance().saveCity(mActivity, tmp.toString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    //common/cities 获取城市列表-中台返回的：新版本的cityId
    public void common_cities(String cityName) {
        HomeManager.getInstance().common_citiesV2(mActivity, new IHttpRep() {
            @Override
            public void onError(String[] e) {
                // Errors are only logged; the stored city stays as it was until the next
                // construction.
                LogUtils.i("applog", "common_cities------onError,"+e[1]);
            }
            @Override
            public void onComplete(String s) {
                LogUtils.i("applog", "common_cities------------onComplete,"+s);
                String tmps[] = HomeManager.getInstance().getCommonCitiesJson(mActivity, s, 2);
                LogUtils.i("applog", "common_cities------------onComplete-2,"+ Arrays.toString(tmps));
                // tmps[0] must be numeric text; only 0 leads to a save, which runs on
                // common_city_Handler's thread.
                int result = Integer.valueOf(tmps[0]);
                if (result == 0) {//城市存在,保存城市
                    Message message = new Message();
                    message.obj = cityName;
                    message.what = 0;
                    common_city_Handler.sendMessage(message);
                }

            }
        });
    }

}
