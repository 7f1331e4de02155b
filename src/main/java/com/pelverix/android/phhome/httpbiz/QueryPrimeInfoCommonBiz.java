/*
 * Fetches the primeInfoCommons list, caches the unwrapped reply, and condenses it into a
 * five-string summary, while getTipsType grades a list of that kind for a corner badge. The
 * callback-taking getHttpApiModel sends QueryPrimeInfoCommonApi and runs the reply through
 * getHttpData, or through getLocalHttpData on error, then through the string-taking
 * getHttpApiModel. Index 3 of the summary is the JSON array text, which is the form getTipsType
 * parses.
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
import com.pelverix.android.phhome.httpapi.QueryPrimeInfoCommonApi;
import com.pelverix.android.phhome.utils.PhHomeDateTools;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryPrimeInfoCommonBiz extends HttpAbstractBiz {


    @Override
    public HttpData getHttpData(Context context, @NonNull HttpDataSource dataSource, String data) {
        try {
            switch (dataSource) {
                case REMOTE:
                    try {
                        JSONObject body = new JSONObject(data);
                        if (body.getInt("errCode") == 0) {
                            JSONObject dataObj = body.getJSONObject("data");

                            return new HttpData(HttpDataStatus.OK, dataObj.toString());
                        } else {
                            return new HttpData(HttpDataStatus.ERROR, "");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                // REMOTE has no break, so a parse error there reruns the same parse here. It
                // throws again, and the method returns ERROR "Exception".
                case REMOTE_LOCAL:
                    try {
                        JSONObject body = new JSONObject(data);
                        if (body.getInt("errCode") == 0) {
                            JSONObject dataObj = body.getJSONObject("data");

                            // The payload is stored before returning, so the cache only ever holds
                            // a payload whose errCode was 0.
                            StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_QueryPrimeInfoCommon_RESP", dataObj.toString());

                            return new HttpData(HttpDataStatus.OK, dataObj.toString());
                        } else {
                            // On a nonzero errCode the last cached payload is returned instead, or
                            // ERROR with empty data if nothing was stored.
                            return getLocalHttpData(context);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HttpData(HttpDataStatus.ERROR, "Exception");
    }

    @Override
    public HttpData getLocalHttpData(Context context) {
        try {
            String dataDecrypt = StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_QueryPrimeInfoCommon_RESP");
            // An empty stored string is treated as no cache.
            if (StringUtils.isNotEmpty(dataDecrypt)) {
                return new HttpData(HttpDataStatus.OK, dataDecrypt);
            } else {
                return new HttpData(HttpDataStatus.ERROR, "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HttpData(HttpDataStatus.ERROR, "Exception");
    }


    /**
     * Returns {typeName, count, headUrl, listJson, typeId}, which default to "", "0", "", "" and
     * "0". count and listJson come from the whole array, not from the matched entry. For example,
     * two entries with neither tier name give {"", "2", "", "[...]", "0"}.
     */
    @Override
    public String[] getHttpApiModel(String data) {
        String primeMemberTypeName = "";
        String count = "0";
        String headUrl="";
        String mData="";
        int primeMemberId=0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (JSONUtils.isJsonHasKey(jsonObject, "primeInfoCommons")) {
                JSONArray jsonArray = jsonObject.getJSONArray("primeInfoCommons");
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        count = jsonArray.length() +"";
                        mData = jsonArray.toString();
                        // Each entry whose name contains 宅享 overwrites the fields and the loop
                        // goes on. The first entry containing 尊享 overwrites them and stops the
                        // loop. So [A宅享, B尊享, C宅享] yields B尊享, and [A宅享, C宅享] yields C宅享.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job = jsonArray.getJSONObject(i);
                            if (job != null && JSONUtils.isJsonHasKey(job, "primeMemberTypeName")) {
                                // A name containing both substrings is taken by this branch, since
                                // it is tested first.
                                if(job.getString("primeMemberTypeName").contains("尊享")){
                                    primeMemberTypeName = job.getString("primeMemberTypeName");
                                    try{
                                        if (JSONUtils.isJsonHasKey(job, "themeDetail")) {
                                            // themeDetail holds JSON as a string, so it is parsed
                                            // a second time to reach PendantIcon.
                                            String detailStr = job.getString("themeDetail");
                                            JSONObject detailJson = new JSONObject(detailStr);
                                            headUrl = detailJson.getString("PendantIcon");

                                        }
                                    }catch (Throwable e){
                                        // A bad themeDetail only loses headUrl: the name and id
                                        // are still set, and headUrl keeps any value from an
                                        // earlier matched entry.
                                        e.printStackTrace();
                                    }

                                    // Without primeMemberTypeId, the id from an earlier matched
                                    // entry remains, or 0 if there was none.
                                    if(JSONUtils.isJsonHasKey(job, "primeMemberTypeId")){
                                        primeMemberId = job.getInt("primeMemberTypeId");
                                    }
                                    break;
                                }
                                if(job.getString("primeMemberTypeName").contains("宅享")){
                                    primeMemberTypeName = job.getString("primeMemberTypeName");
                                    try{
                                        if (JSONUtils.isJsonHasKey(job, "themeDetail")) {
                                            String detailStr = job.getString("themeDetail");
                                            JSONObject detailJson = new JSONObject(detailStr);
                                            headUrl = detailJson.getString("PendantIcon");

                                        }
                                    }catch (Throwable e){
                                        e.printStackTrace();
                                    }

                                    if(JSONUtils.isJsonHasKey(job, "primeMemberTypeId")){
                                        primeMemberId = job.getInt("primeMemberTypeId");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // An error partway through returns whatever fields were filled before it.
            e.printStackTrace();
        }
        return new String[]{primeMemberTypeName, count+"",headUrl,mData,primeMemberId+""};
    }

    /**
     * 角标提示
     * @return  0 表示未过期，1 表示普通会员，2 表示过期
     * */
    public int getTipsType(String data,int remind) {
        // Starts at 1, so empty, null or unparseable data yields 1. Any non-empty array drops the
        // result to 0 before the scan.
        int result = 1;
        try {
            if (StringUtils.isNotEmpty(data)) {
                JSONArray jsonArray = new JSONArray(data);
                if (jsonArray.length() > 0) {
                    result = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject job = jsonArray.getJSONObject(i);
                        // Entries without expiryTime are skipped. The first entry for which
                        // PhHomeDateTools.expiryTime returns true with the given remind sets 2 and
                        // ends the scan. If the array fails partway, the 0 already set stands.
                        if (job != null && JSONUtils.isJsonHasKey(job, "expiryTime")) {
                            if(PhHomeDateTools.expiryTime(job.getString("expiryTime"),remind)){
                                result = 2;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * If creating or starting the request throws, the error is only printed and iHttpCallback is
     * not called from here.
     */
    public void getHttpApiModel(final Context context, final boolean needLocal, String token, final IHttpCallback
            iHttpCallback){
        try { new QueryPrimeInfoCommonApi().httpRequest(context, new IHttpRep() {
            @Override
            public void onComplete(String encryptData) {
                String[] result = null;
                try {
                    LogUtils.i("applog", "QueryPrimeInfoCommonBiz------------onComplete," + encryptData);
                    // needLocal selects REMOTE_LOCAL, which caches a good reply and falls back to
                    // the cache on a nonzero errCode.
                    HttpData httpData = getHttpData(context, (needLocal) ? HttpDataSource.REMOTE_LOCAL : HttpDataSource.REMOTE, encryptData);
                    LogUtils.i("applog", "QueryPrimeInfoCommonBiz------------onComplete-2," + httpData.getData());
                    if (httpData.getStatus() == HttpDataStatus.OK) {
                        result = getHttpApiModel(httpData.getData());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (iHttpCallback != null) {
                    // Code "200" goes out even when the body was unusable, and the result is then
                    // null.
                    iHttpCallback.callback("200", result);
                }
            }

            @Override
            public void onError(String[] error) {
                // error must hold at least two entries: index 1 is logged, and index 0 becomes the
                // callback code.
                LogUtils.i("applog", "QueryPrimeInfoCommonBiz------onError," + error[1]);
                String errorCode = error[0];
                String[] result = null;
                try {
                    // The cache is consulted only when needLocal is set; otherwise the callback
                    // gets null.
                    if (needLocal) {
                        HttpData httpData = getLocalHttpData(context);
                        if (httpData.getStatus() == HttpDataStatus.OK) {
                            result = getHttpApiModel(httpData.getData());
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (iHttpCallback != null) {
                    iHttpCallback.callback(errorCode, result);
                }
            }
        }, token);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
