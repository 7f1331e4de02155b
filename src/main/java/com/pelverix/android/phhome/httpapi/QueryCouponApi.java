/*
 * Describes a GET to queryCouponByUsercode on the host from PhHomeConstant.getTransfercoupon().
 * The parameters cover brand, channel, user code, coupon status and paging.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class QueryCouponApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getTransfercoupon();
    }

    @Override
    protected JSONObject getHttpParams(Object... args) {
        // Built once and cached in httpParams, so only the first call's arguments are used.
        if (httpParams == null) {
            httpParams = new JSONObject();
            try{
                // brand, channelId and userCode need non-empty Strings. couponStatus, page and
                // pageSize need only be non-null and keep the caller's type, so an Integer page of
                // 1 is stored as the number 1.
                if(args[0]!=null && StringUtils.isNotEmpty((String)args[0])){
                    httpParams.put("brand",args[0]);
                }
                if (args[1]!=null && StringUtils.isNotEmpty((String)args[1])){
                    httpParams.put("channelId", args[1]);
                }
                if (args[2]!=null && StringUtils.isNotEmpty((String)args[2])){
                    httpParams.put("userCode", args[2]);
                }
                if (args[3]!=null){
                    httpParams.put("couponStatus", args[3]);
                }
                if (args[4]!=null){
                    httpParams.put("page", args[4]);
                }
                // An exception at any earlier slot, such as too few arguments, stops filling here
                // and leaves the remaining fields unset.
                if (args[5]!=null){
                    httpParams.put("pageSize", args[5]);
                }
            }catch (Throwable e){e.printStackTrace();}
        }
        return httpParams;
    }

    @Override
    protected String httpMethod() {
        return "GET";
    }

    @Override
    protected String urlMethod() {
        return "/util/coupon/queryCouponByUsercode";
    }
}
