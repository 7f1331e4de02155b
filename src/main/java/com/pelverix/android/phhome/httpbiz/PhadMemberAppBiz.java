/*
 * Fetches the member page configuration as a JSON file chosen by city id and scope version, and
 * parses it into a MemberAppModel of AdNewLaunch entries for grid, feeds, tabs, headers and
 * similar slots. The asynchronous getHttpApiModel builds the file name, sends the request, and
 * unwraps the body's "data" object through getHttpData. It then parses that object with
 * getHttpApiModel(String) and returns the model through IHttpCallback. With needLocal, the
 * unwrapped object is stored encrypted under one key, and that copy is used when the body lacks
 * "data" or the request fails. getLocalHttpData and getLocalHttpApiModel read the same key
 * directly.
 */
package com.pelverix.android.phhome.httpbiz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractBiz;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.HttpDataStatus;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpapi.PhadMemberAppApi;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.http.MemberAppModel;
import com.pelverix.android.phhome.model.http.ScopeVersionModel;
import com.pelverix.android.storage.StorageUtils;

import java.util.List;

import org.json.JSONObject;

public class PhadMemberAppBiz extends HttpAbstractBiz {
    /**
     * 把接口返回的字符串先解析
     *
     * @param httpDataSource 数据来源
     * @param data 接口返回的字符串
     */
    public HttpData getHttpData(final Context context, @NonNull HttpDataSource httpDataSource, String data) {
        try {
            switch (httpDataSource) {
                // Only this case can fall back to the cache. A body that is not JSON at all throws
                // here and falls through into the REMOTE case.
                case REMOTE_LOCAL://用网络数据，保存本地，网络数据获取失败，从本地数据拿
                    try {
                        // optJSONObject gives null when "data" is missing or not an object, so
                        // such a body ends as a cache read below.
                        JSONObject js_data = new JSONObject(data).optJSONObject("data");
                        if (js_data != null) {
                            // Only the inner data object is stored, not the whole body, so cached
                            // and fresh strings both carry the section keys at their root.
                            // Example: body {"data":{"grid":[]}} stores and returns {"grid":[]}.
                            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_PhadMemberApp_RESP", js_data.toString());
                            return new HttpData(HttpDataStatus.OK, js_data.toString());
                        }
                        // The cache result is returned as is, OK or ERROR, so the caller cannot
                        // tell cached data from fresh data.
                        return getLocalHttpData(context);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                case REMOTE://直接用网络数据

                    try {
                        // getJSONObject throws when "data" is missing or not an object, so such a
                        // body ends at the ERROR "Exception" return below. This line is also
                        // reached by fall-through from REMOTE_LOCAL, which parses the same string
                        // again.
                        JSONObject js_data = new JSONObject(data).getJSONObject("data");
                        if (js_data != null) {
                            return new HttpData(HttpDataStatus.OK, js_data.toString());
                        }
                        return new HttpData(HttpDataStatus.ERROR, "");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Also returned for any HttpDataSource value other than the two handled cases.
        return new HttpData(HttpDataStatus.ERROR, "Exception");
    }

    /**
     * 从本地读取保存的接口返回字符串
     */
    public HttpData getLocalHttpData(final Context context) {
        try {
            String respStr = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_PhadMemberApp_RESP");
            if (StringUtils.isNotEmpty(respStr)) {
                return new HttpData(HttpDataStatus.OK, respStr);
            }
            return new HttpData(HttpDataStatus.ERROR, "");
        } catch (Throwable e) {
            e.printStackTrace();
            return new HttpData(HttpDataStatus.ERROR, "Exception");
        }
    }

    /**
     * 从本地数据源拿数据
     */
    public MemberAppModel getLocalHttpApiModel(Context context) {
        // Unlike the parse method, this returns null when the cache holds nothing usable.
        MemberAppModel exchangeModel = null;
        try {
            HttpData httpData = getLocalHttpData(context);
            if (httpData.getStatus() == HttpDataStatus.OK) {
                exchangeModel = getHttpApiModel(httpData.getData());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return exchangeModel;
    }

    /**
     * 解析接口返回的数据，转化成MemberAppModel
     *
     * @param data json字符串
     * @return MemberAppModel
     */
    public MemberAppModel getHttpApiModel(String data) {
        // The model is created before parsing, so this method never returns null. Input that does
        // not parse as JSON yields an empty model.
        MemberAppModel exchangeModel = new MemberAppModel();
        try {
            JSONObject js_data = new JSONObject(data);
            // Each section has its own try, so a malformed section is skipped without losing the
            // others. A present key whose value has the wrong JSON type throws and leaves only
            // that field unset.
            try {
                if (JSONUtils.isJsonHasKey(js_data, "grid")) {
                    exchangeModel.setGrid(PhHome.getAdNewLaunchList(js_data.getJSONArray("grid")));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_data, "feeds")) {
                    exchangeModel.setFeeds(PhHome.getAdNewLaunchList(js_data.getJSONArray("feeds")));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_data, "homeTab")) {
                    exchangeModel.setHomeTab(PhHome.getAdNewLaunch(js_data.getJSONObject("homeTab")));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_data, "memberTab")) {
                    exchangeModel.setMemberTab(PhHome.getAdNewLaunch(js_data.getJSONObject("memberTab")));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_data, "vipTab")) {
                    exchangeModel.setVipTab(PhHome.getAdNewLaunch(js_data.getJSONObject("vipTab")));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_data, "myTab")) {
                    exchangeModel.setMyTab(PhHome.getAdNewLaunch(js_data.getJSONObject("myTab")));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                if (JSONUtils.isJsonHasKey(js_data, "vmallTab")) {
                    exchangeModel.setVmallTab(PhHome.getAdNewLaunch(js_data.getJSONObject("vmallTab")));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Keys ending in New fill setters without the suffix; for example,
            // loginPersonalWelfareNew sets LoginPersonalWelfare and header1New sets Header1.
            try {
                if (JSONUtils.isJsonHasKey(js_data, "loginPersonalWelfareNew")) {
                    exchangeModel.setLoginPersonalWelfare(PhHome.getAdNewLaunch(js_data.getJSONObject("loginPersonalWelfareNew")));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_data, "noLoginPersonalWelfareNew")) {
                    exchangeModel.setNoLoginPersonalWelfare(PhHome.getAdNewLaunch(js_data.getJSONObject("noLoginPersonalWelfareNew")));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // These eight keys share one try, so a failure stops the rest of the group. Example:
            // if headImg holds an array, signIn is kept, but header1New through memberCode are not
            // read.
            try {
                if (JSONUtils.isJsonHasKey(js_data, "signIn")) {
                    exchangeModel.setSignIn(PhHome.getAdNewLaunch(js_data.getJSONObject("signIn")));
                }
                if (JSONUtils.isJsonHasKey(js_data, "headImg")) {
                    exchangeModel.setHeadImg(PhHome.getAdNewLaunch(js_data.getJSONObject("headImg")));
                }
                if (JSONUtils.isJsonHasKey(js_data, "header1New")) {
                    exchangeModel.setHeader1(PhHome.getAdNewLaunch(js_data.getJSONObject("header1New")));
                }
                if (JSONUtils.isJsonHasKey(js_data, "header2New")) {
                    exchangeModel.setHeader2(PhHome.getAdNewLaunch(js_data.getJSONObject("header2New")));
                }
                if (JSONUtils.isJsonHasKey(js_data, "header3New")) {
                    exchangeModel.setHeader3(PhHome.getAdNewLaunch(js_data.getJSONObject("header3New")));
                }
                if (JSONUtils.isJsonHasKey(js_data, "header4New")) {
                    exchangeModel.setHeader4(PhHome.getAdNewLaunch(js_data.getJSONObject("header4New")));
                }
                if (JSONUtils.isJsonHasKey(js_data, "header5New")) {
                    exchangeModel.setHeader5(PhHome.getAdNewLaunch(js_data.getJSONObject("header5New")));
                }
                if (JSONUtils.isJsonHasKey(js_data, "memberCode")) {
                    exchangeModel.setMemberCode(PhHome.getAdNewLaunch(js_data.getJSONObject("memberCode")));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_data, "secondFloor")) {
                    // Only the first entry of the list built from secondFloor is kept, and an
                    // empty list leaves the field unset.
                    List<AdNewLaunch> tab1List = PhHome.getCommonAdNewLaunch(js_data.getJSONObject("secondFloor"));
                    if (tab1List.size() > 0) {
                        exchangeModel.setSecondFloor(tab1List.get(0));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //拼手气小游戏
                if (JSONUtils.isJsonHasKey(js_data, "luckyGame")) {
                    exchangeModel.setLuckyGame(PhHome.getLuckyGame(js_data.getJSONObject("luckyGame")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_data, "bootStrapAd")) {
                    // The object is kept as a raw JSONObject and not converted here;
                    // getBootStrapAd can turn such an object into an AdNewLaunch.
                    exchangeModel.setBootStrapAd(js_data.getJSONObject("bootStrapAd"));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_data, "tabNew1")) {
                    // Each tabNewN key holds an array, and only its first entry fills TabN. A null
                    // or empty list leaves that tab unset.
                    List<AdNewLaunch> tab1List = PhHome.getAdNewLaunchList(js_data.getJSONArray("tabNew1"));
                    if (tab1List != null && tab1List.size() > 0) {
                        exchangeModel.setTab1(tab1List.get(0));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_data, "tabNew2")) {
                    List<AdNewLaunch> tab1List = PhHome.getAdNewLaunchList(js_data.getJSONArray("tabNew2"));
                    if (tab1List != null && tab1List.size() > 0) {
                        exchangeModel.setTab2(tab1List.get(0));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_data, "tabNew3")) {
                    List<AdNewLaunch> tab1List = PhHome.getAdNewLaunchList(js_data.getJSONArray("tabNew3"));
                    if (tab1List != null && tab1List.size() > 0) {
                        exchangeModel.setTab3(tab1List.get(0));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_data, "tabNew4")) {
                    List<AdNewLaunch> tab1List = PhHome.getAdNewLaunchList(js_data.getJSONArray("tabNew4"));
                    if (tab1List != null && tab1List.size() > 0) {
                        exchangeModel.setTab4(tab1List.get(0));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                if (JSONUtils.isJsonHasKey(js_data, "tabNew5")) {
                    List<AdNewLaunch> tab1List = PhHome.getAdNewLaunchList(js_data.getJSONArray("tabNew5"));
                    if (tab1List != null && tab1List.size() > 0) {
                        exchangeModel.setTab5(tab1List.get(0));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return exchangeModel;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return exchangeModel;
    }

    /**
     * isLocationCache selects getCommonAdNewLaunch, otherwise getAdNewLaunchCountry. The first
     * entry is returned. The result is null when the list is empty or when building or reading it
     * throws, including a null list.
     */
    public AdNewLaunch getBootStrapAd(boolean isLocationCache, JSONObject data) {
        try {
            List<AdNewLaunch> bootStrapAdList;
            if (isLocationCache) {
                bootStrapAdList = PhHome.getCommonAdNewLaunch(data);
            } else {
                bootStrapAdList = PhHome.getAdNewLaunchCountry(data);
            }
            if (bootStrapAdList.size() > 0) {
                return bootStrapAdList.get(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    public boolean scopeHasCityId(Context context, JSONObject scopeGb) {
        try {
            // getCity must supply the city id as a Long at index 0. Any other type throws
            // ClassCastException, which is caught and gives false.
            Object[] cityObject = PhHome.getPhHomeService().getCity(context);
            if (cityObject != null && cityObject[0] != null) {
                String cityId = String.valueOf((Long) cityObject[0]);
                if (StringUtils.isEmpty(cityId)) {
                    return false;
                }
                // The match is by string key. Example: city 1234 becomes "1234", so scopeGb
                // {"1234":{}} gives true and {"5678":{}} gives false.
                if (JSONUtils.isJsonHasKey(scopeGb, cityId)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从网络请求数据源拿数据
     *
     * @param iHttpCallback 回调函数
     */
    public void getHttpApiModel(final Context context, final boolean needLocal, ScopeVersionModel scopeVersionModel, final IHttpCallback iHttpCallback) {
        try {
            // "0" is the id used when the current city is not a key of the scope's tpscopeGb
            // object.
            String cityId = "0";
            if (scopeHasCityId(context, scopeVersionModel.getTpscopeGb())) {
                // getCity is called again here; scopeHasCityId has just confirmed that its first
                // entry is a non-null Long.
                cityId = String.valueOf((Long) PhHome.getPhHomeService().getCity(context)[0]);
            }
            // Example: city 1234 listed in the scope with version 7 gives member_1234_7.json, and
            // any other city gives member_0_7.json. A null scopeVersionModel throws before any
            // request and ends in the outer catch with no callback.
            String fileName = "member_" + cityId + "_" + scopeVersionModel.getVersion() + ".json";
            final PhadMemberAppApi httpRequest = new PhadMemberAppApi(fileName);
            httpRequest.httpRequest(context, new IHttpRep() {
                @Override
                public void onComplete(String data) {
                    MemberAppModel exchangeModel = null;
                    try {
                        LogUtils.i("applog", "PhadMemberAppBiz------------onComplete,"+data);
                        // With needLocal, a body lacking "data" still yields an OK result from the
                        // cache when one exists.
                        HttpData httpData = getHttpData(context, needLocal ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, data);
                        LogUtils.i("applog", "PhadMemberAppBiz------------onComplete-2,"+httpData.getData());
                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            exchangeModel = getHttpApiModel(httpData.getData());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // 通过回调返回数据
                    if (iHttpCallback != null) {
                        // The code is always "200" on this path, even when the result was ERROR
                        // and the model is null.
                        iHttpCallback.callback("200", exchangeModel);
                    }
                }

                @Override
                public void onError(String[] exception) {
                    // exception must hold at least two entries. Index 1 is logged outside any try,
                    // and index 0 becomes the callback code.
                    LogUtils.i("applog", "PhadMemberAppBiz------onError,"+exception[1]);
                    MemberAppModel exchangeModel = null;
                    try {
                        // Without needLocal the cache is not read, and the callback gets null
                        // alongside the error code.
                        if (needLocal) {
                            HttpData httpData = getLocalHttpData(context);
                            if (httpData.getStatus() == HttpDataStatus.OK) {
                                exchangeModel = getHttpApiModel(httpData.getData());
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // 通过回调返回数据
                    if (iHttpCallback != null) {
                        iHttpCallback.callback(exception[0], exchangeModel);
                    }
                }
            });
        } catch (Throwable e) {
            // A Throwable from building the file name or starting the request is only printed, and
            // this method makes no callback itself.
            e.printStackTrace();
        }

    }

}
