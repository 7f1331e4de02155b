/*
 * A Cordova plugin that takes payment actions from the web layer and answers each through a
 * wrapped callback context. execute matches the action name case-insensitively and hands the first
 * JSON argument to one handler. Each handler sends its outcome itself, as JSON from ClientResult
 * or SocialJsonUtil, and returns true. prepareOrderInfo chains getOrderInfo, sign and getSignType
 * into one signed order string. Instance state is shared across calls: pay writes from, and
 * checkSecurePay writes methodPayApp. getPayResult splits a semicolon-separated key={value} string
 * into a PayResult.
 */
package com.bellelor.ph.cordova.plugin;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.domain.ClientResult;
import com.hp.belderia.service.IAlipayManager;
import com.hp.belderia.service.IPayService;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.hp.belderia.utils.SocialJsonUtil;
import com.bellelor.mos.atmobile.alipay.Rsa;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPlugin extends CordovaPlugin {
    private String tag = PayPlugin.class.getSimpleName();

    /**
     * JSON key that pay reads into the from field when the argument object has it.
     */
    public static final String KEY_FROM = "from";

    public static final String Mobile_sp = "com.alipay.android.app.IAlixPay";
    public static final String AlipayGphone = "com.eg.android.AlipayGphone.IAlixPay";

    public static final String ACTION_PREPARE = "prepareinfo";
    public static final String ACTION_REQPAY = "reqpay";
    public static final String ACTION_SECUREPAY = "securepay";
    public static final String ACTION_WXPAY = "wxpay";
    public static final String ACTION_ALIPAY = "alipay";
    public static final String ACTION_ZFBPAYCODE = "zfbPayCode";

    /**
     * Written only by pay, and only when the argument carries KEY_FROM, so otherwise it keeps the
     * value from an earlier call on this plugin instance.
     */
    private int from;

    public static final int FROM_OUT_PACK = 1;
    public static final int FROM_OUT_TACK = 2;
    /**
     * Set to AlipayGphone by checkSecurePay; null until that action has run once.
     */
    private String methodPayApp = null;
    public String cb;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    	try{
    	    // Runs before dispatch, so every call reaches the logging manager, unknown actions
    	    // included.
    	    LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "yum.pay");
    		com.pelverix.cordova.CallbackContext context = new com.pelverix.cordova.CallbackContext(callbackContext);
    		LogUtils.i("applog", "------PayPlugin,action="+action);

    		// Comparisons ignore case, so "WXPAY" and "wxpay" reach the same handler.
    		if (ACTION_SECUREPAY.equalsIgnoreCase(action)) {
    			return checkSecurePay(args, context);
    		} else if (ACTION_PREPARE.equalsIgnoreCase(action)) {
    			return prepareOrderInfo(args, context);
    		} else if (ACTION_REQPAY.equalsIgnoreCase(action)) {
    			return pay(args, context);
    		}else if (ACTION_ALIPAY.equalsIgnoreCase(action)) {
    			return alipay(args, context);
    		}else if (ACTION_WXPAY.equalsIgnoreCase(action)) {
    			return wxpay(args, context);
    		}else if(ACTION_ZFBPAYCODE.equalsIgnoreCase(action)) {
				return zfbPayCode(args, context);
			}
    	}catch(Throwable e){
    		// A Throwable from any handler is only printed, and control then falls through to the
    		// base execute. A handler that failed before sending may leave the callback
    		// unanswered.
    		e.printStackTrace();
    	}
    	// Reached for unmatched actions and after a caught Throwable; the base CordovaPlugin
    	// implementation decides the return value here.
    	return super.execute(action, args, callbackContext);
    }

	/**
	 * Launches the URI as an intent and reports success as soon as startActivity returns, so OK
	 * means the activity was started, not that anything was paid.
	 */
	private boolean zfbPayCode(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {

		try {
			 Intent intent = Intent.parseUri("alipayqr://platformapi/startapp?saId=20000056", Intent.URI_INTENT_SCHEME);
			   // If no activity handles the intent, startActivity throws, and that escapes to
			   // execute's Throwable catch.
			   cordova.getActivity().startActivity(intent);
			   callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(),0, "success", null)));
		} catch (URISyntaxException e) {
		}
		return true;
	}

	/**
	 * Reads the from and info fields and sends a result only on failure. A missing "info" key
	 * throws JSONException and produces an ERROR result with code -1.
	 */
	private boolean pay(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
        try {
        	JSONObject jsonObject = args.getJSONObject(0);
            if (jsonObject.has(KEY_FROM)) {
                from = jsonObject.getInt(KEY_FROM);
            }
        	String orderInfo = jsonObject.getString("info");
        } catch (JSONException e) {
        	ClientResult clientResult = ClientResult.generateClientResult(cordova.getActivity(), -1, e.toString());
    		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, clientResult.toJSONObject()));
        }

        return true;
	}

	/**
	*wxpay 微信支付<br/>
	*@param args
	*@param callbackContext
	*@return
	*/
	private boolean wxpay(JSONArray args,final com.pelverix.cordova.CallbackContext callbackContext) {
        try {
           LogUtils.i("applog", "------wxpay,"+args.toString());
           JSONObject jsonObject = args.getJSONObject(0);
           // The service is looked up by name on every call, and the cast assumes the registered
           // object is a TencentWeiXinService.
           TencentWeiXinService weiXinService = (TencentWeiXinService)BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
             if(null != weiXinService){
                 // The argument object is passed on as a JSON string; the outcome arrives later
                 // through the listener, not before this method returns.
                 weiXinService.pay(jsonObject.toString(), new IPayService.CallbackListener(){
                     @Override
                     public void onSuccess(Object result) {
                         callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(),0, "success", null)));
                         LogUtils.i("applog", "------支付成功,"+result);
                     }
                     @Override
                     public void onFail(Object result) {
                    	 try{
                    		 LogUtils.i("applog", "------onFail,"+result.toString());
                    		 // The fail result's text becomes the error code, so it must parse as
                    		 // an integer. For a result of "-2" the code sent is -2; non-numeric
                    		 // text throws, is printed, and sends nothing.
                    		 callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,SocialJsonUtil.toJSONObject(cordova.getActivity(),Integer.valueOf(result.toString()), "error", null)));
                    	 }catch(Exception e){
                    		 e.printStackTrace();
                    	 }
                     }
                 });
             }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,SocialJsonUtil.toJSONObject(cordova.getActivity(),-1, "error", null)));
        }
        return true;
    }

	/**
	*alipay 支付宝支付<br/>
	*@param args
	*@param callbackContext
	*@return
	*/
	private boolean alipay(JSONArray args,final com.pelverix.cordova.CallbackContext callbackContext) {
        try {
           LogUtils.i("applog", "------alipay,"+args.toString());
           JSONObject jsonObject = args.getJSONObject(0);
           // isNull is true both for a missing key and for JSON null. If payData is absent, an
           // error result is sent.
           if(!jsonObject.isNull("payData") && jsonObject.get("payData") != null && jsonObject.get("payData") != JSONObject.NULL){
               String payData = jsonObject.getString("payData");
               IAlipayManager alipayManager  = (IAlipayManager)BeldeRia.singleton().getServiceLocator().lookupService("SMARTMOBILEALIPAY_MANAGER");
               // payv2 answers every outcome, paid, failed or cancelled, through onSuccess; the
               // result's resultStatus tells which.
               alipayManager.payv2(this.cordova.getActivity(), payData, new IAlipayManager.CallbackListener(){
                   @Override
                   public void onSuccess(String result) {
                     JSONObject jsonRes = new JSONObject();
                     try {
						// If the result string is not valid JSON, jsonRes stays an empty object
						// and an OK result is still sent with it.
						jsonRes = new JSONObject(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
                     callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(),0, "success", jsonRes)));
                       LogUtils.i("applog", "------支付成功,"+result);
                   }
               });
           } else {
               callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,SocialJsonUtil.toJSONObject(cordova.getActivity(),-1, "error", null)));
           }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,SocialJsonUtil.toJSONObject(cordova.getActivity(),-1, "error", null)));
        }
        return true;
    }

	/**
	 * Sends isInstalled = true on every call; nothing here queries installed packages.
	 * methodPayApp is also set before the reply.
	 */
	private boolean checkSecurePay(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
    	HashMap<String, Boolean> isInstalled = new HashMap<String, Boolean>();
    	ClientResult clientResult;

		try {
			methodPayApp = AlipayGphone;
			isInstalled.put("isInstalled", true);

			clientResult = ClientResult.generateClientResult(cordova.getActivity(), 0, isInstalled);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, clientResult.toJSONObject()));
		} catch (Exception ex) {
			clientResult = ClientResult.generateClientResult(cordova.getActivity(), -1, ex.toString());
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, clientResult.toJSONObject()));
		}

		return true;
    }


    /**
	 * create the order info. 创建订单信息
	 *
	 */
    String getOrderInfo(JSONObject jsonParma) {
    	// Builds key="value" pairs joined by &, the quoted form later extended with sign and
    	// sign_type in prepareOrderInfo.
    	String orderInfo = "";
    	// 签约合作者身份ID
		orderInfo += "partner=" + "\"" + "" + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller=" + "\"" + "" + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + "    ####  商品名称    ####    " + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + "    ####  商品描述   ####    " + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + "    ####  交易金额   ####    " + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://notify.example/index.jsp" + "\"";

		return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
     *
     */
    String getOutTradeNo() {
		// Ten date digits come first. At 03-15 14:25:30, for example, the prefix is "0315142530".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		// nextInt may be negative, so a minus sign can follow the date. "0315142530" plus
		// -123456789 gives "0315142530-123456789".
		key = key + r.nextInt();
		// Keeps the first 15 characters, so the example becomes "0315142530-1234". The combined
		// key must reach 15 characters, which needs at least five characters from nextInt.
		key = key.substring(0, 15);
		return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param signType
     *            签名方式
     * @param content
     *            待签名订单信息
     */
    String sign(String signType, String content) {
		// Signs only the content; the signType argument is not passed to Rsa.sign.
		return Rsa.sign(content, "");
    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    String getSignType() {
		// The same quoted pair is appended as the last field of the pay string in
		// prepareOrderInfo.
		return "sign_type=\"RSA\"";
    }
	private boolean prepareOrderInfo(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
    	HashMap<String, Object> resultHash = new HashMap<String, Object>();
    	ClientResult clientResult;

        try {
        	// Only JSONException is caught below; any other exception reaches execute's catch, and
        	// no result is sent.
        	JSONObject jsonParam = args.getJSONObject(0);

    		// 订单
    		String orderInfo = getOrderInfo(jsonParam);

    		// 对订单做RSA 签名
    		String sign = sign(getSignType(), orderInfo);
    		Log.v("sign:", sign);

    		// 仅需对sign 做URL编码
    		sign = URLEncoder.encode(sign);

    		// 完整的符合支付宝参数规范的订单信息
    		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
    		Log.v("orderInfo:", payInfo);
    		resultHash.put("orderInfo", payInfo);

		    clientResult = ClientResult.generateClientResult(cordova.getActivity(), 0, resultHash);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, clientResult.toJSONObject()));
		} catch (JSONException e) {
			clientResult = ClientResult.generateClientResult(cordova.getActivity(), -1, e.toString());
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, clientResult.toJSONObject()));
		}

		return true;
    }


    /**
     * Returns null for null or empty input. Otherwise each ;-separated entry is tested against
     * three prefixes, and only a value wrapped in braces is kept, without its braces.
     */
    private PayResult getPayResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        String[] resultList = result.split(";");
        PayResult payResult = new PayResult();
        for (String info : resultList) {
            if (info.startsWith("resultStatus")) {
                // split("=") cuts at every '=', so a value like {a=b} gives arr[1] = "{a", which
                // lacks the closing brace and is skipped.
                String[] arr = info.split("=");
                if (arr != null && arr.length > 1) {
                    if (arr[1].startsWith("{")) {
                        String tmp = arr[1].substring(1);
                        if (arr[1].endsWith("}")) {
                            tmp = tmp.substring(0, tmp.length() - 1);
                            if (!TextUtils.isEmpty(tmp)) {
                                payResult.statusCode = tmp;
                            }
                        }
                    }
                }
            }

            // "resultStatus" also starts with "result", so a resultStatus={x} entry sets result to
            // "x" as well. A later result={...} entry then overwrites it, so entry order decides
            // the final result.
            if (info.startsWith("result")) {
                String[] arr = info.split("=");
                if (arr != null && arr.length > 1) {
                    if(!TextUtils.isEmpty(arr[1])){
                            if (arr[1].startsWith("{")) {
                                String tmp = arr[1].substring(1);
                                if (arr[1].endsWith("}")) {
                                    tmp = tmp.substring(0, tmp.length() - 1);
                                    if (!TextUtils.isEmpty(tmp)) {
                                        payResult.result = tmp;
                                    }
                                }
                            }
                    }
                }
            }

            if (info.startsWith("memo")) {
                String[] arr = info.split("=");
                if (arr != null && arr.length > 1) {
                    if(!TextUtils.isEmpty(arr[1])){
                            if (arr[1].startsWith("{")) {
                                String tmp = arr[1].substring(1);
                                if (arr[1].endsWith("}")) {
                                    tmp = tmp.substring(0, tmp.length() - 1);
                                    if (!TextUtils.isEmpty(tmp)) {
                                        payResult.memo = tmp;
                                    }
                                }
                            }
                    }
                }
            }
        }

        return payResult;
    }
    /**
     * Holds the three parsed values; any field whose entry is missing or not brace-wrapped stays
     * null.
     */
    private class PayResult {
        String result;
        String memo;
        String statusCode;
    }
}
