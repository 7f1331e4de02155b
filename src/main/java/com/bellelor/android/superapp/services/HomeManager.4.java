package com.bellelor.android.superapp.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.LinearLayout;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.lang.DeviceTools;
import com.belderia.android.lang.DoubleTools;
import com.bellelor.android.superapp.ui.CommonSelectDialog;
import com.bellelor.android.superapp.ui.NewSysContainerActivity;
import com.bellelor.android.superapp.ui.SysImageShowActivity;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.ph.AppProps;
import com.bellelor.ph.MipcaActivityCapture;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import java.util.Date;
import org.json.JSONObject;

public class HomeManager {
	 CommonSelectDialog commonSelectDialog;
	 /**
				 * 打开H5页面（NewSysContainerActivity）
				 * 要对isYumUrl控制！非白名单地址先弹窗确认
				 * @param url
				 * @param booleanShowTitle
				 * @param title
				 * @param isShowTabbar
				 * @param tabbarIndex
				 */
	public void openSysContainer(final Context context,final String url,final Boolean booleanShowTitle,final String title,final boolean isShowTabbar,final Integer tabbarIndex)throws Exception{
		try {
			// White-listed URLs open at once; any other URL first shows a confirm dialog, and only
			// the "继续" button (second) opens the page.
			if(isYumUrl(context, url)){
				String s_title = StringUtils.isNotEmpty(title)?title:"详情";
				boolean b_title = true;
				// An explicit booleanShowTitle wins; when it is null the title bar shows only if a
				// non-empty title was given, while the displayed title falls back to "详情" either
				// way.
				if(booleanShowTitle!=null)b_title = booleanShowTitle.booleanValue();
				else b_title = StringUtils.isNotEmpty(title);
				Intent intent = new Intent(context,NewSysContainerActivity.class);
				intent.putExtra("url", CommonManager.getInstance().formatUrl(context,url));
				intent.putExtra("isShowTitle", b_title);
				intent.putExtra("title", s_title);
				// type 0 marks a remote page here; openLocalContainer sends type 1 for the same
				// activity.
				intent.putExtra("type", 0);
				intent.putExtra("isShowTabbar", isShowTabbar);
				
				if(tabbarIndex!=null){
					intent.putExtra("tabbarIndex", tabbarIndex.intValue());
				}
				if(isShowTabbar){
					// setFlags replaces any flags already on the intent, so only NO_ANIMATION is
					// set when switching with the tab bar shown.
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);  
				}
				context.startActivity(intent);
			}else{
				// Only one dialog is kept: a dialog still open from an earlier call is stopped
				// before a new one replaces the field.
				if(commonSelectDialog!=null){
			    	  commonSelectDialog.stop();
			    }
				// getWhiteListConfig is called twice; the popup text comes from the config's
				// script when a config exists, else from the built-in warning.
				commonSelectDialog = CommonSelectDialog.show(context, false, "温馨提示", getWhiteListConfig(context)!=null?getWhiteListConfig(context).getPopUpScript():"点击“继续”后，您将跳转至第三方页面，请留意", "取消","继续", new CommonSelectDialog.ISelectDialog() {
						// The launch code is repeated inside the callback because the page must
						// open only after the user confirms; keep both copies in step when adding
						// extras.
						public void second() {
								try {
									String s_title = StringUtils.isNotEmpty(title)?title:"详情";
									boolean b_title = true;
									if(booleanShowTitle!=null)b_title = booleanShowTitle.booleanValue();
									else b_title = StringUtils.isNotEmpty(title);
									Intent intent = new Intent(context,NewSysContainerActivity.class);
									intent.putExtra("url", CommonManager.getInstance().formatUrl(context,url));
									intent.putExtra("isShowTitle", b_title);
									intent.putExtra("title", s_title);
									intent.putExtra("type", 0);
									intent.putExtra("isShowTabbar", isShowTabbar);
									if(tabbarIndex!=null){
										intent.putExtra("tabbarIndex", tabbarIndex.intValue());
									}
									if(isShowTabbar){
										intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);  
									}
									context.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}	
						}

						// Choosing "取消" only closes the dialog and opens nothing.
						public void first() {			
						}
					});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 打开本地H5页面（NewSysContainerActivity）
	 * 要对isYumUrl控制！非白名单地址先弹窗确认
	 * @param url
	 * @param isShowTitle
	 * @param title
	 */
	public void openLocalContainer(final Context context,final String url,final boolean isShowTitle,final String title)throws Exception{
		try {
			if(isYumUrl(context, url)){
				Intent intent = new Intent(context,NewSysContainerActivity.class);
				intent.putExtra("url",CommonManager.getInstance().formatUrl(context, url));
				intent.putExtra("isShowTitle", isShowTitle);
				intent.putExtra("title", title);
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}else{
				if(commonSelectDialog!=null){
			    	  commonSelectDialog.stop();
			    }
			    commonSelectDialog = CommonSelectDialog.show(context, false, "温馨提示", getWhiteListConfig(context)!=null?getWhiteListConfig(context).getPopUpScript():"点击“继续”后，您将跳转至第三方页面，请留意", "取消","继续", new CommonSelectDialog.ISelectDialog() {
						public void second() {
							try {
								Intent intent = new Intent(context,NewSysContainerActivity.class);
								intent.putExtra("url",CommonManager.getInstance().formatUrl(context, url));
								intent.putExtra("isShowTitle", isShowTitle);
								intent.putExtra("title", title);
								intent.putExtra("type", 1);
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}					
						}

						public void first() {			
						}
					});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 按包名和类名打开指定应用
	 * @throws Exception 
	 */
	public void openApp(final Context context,String url,String classURL,JSONObject jsonParams)throws Exception{
		try {
			Intent intent = new Intent();
			intent.setClassName(url, classURL);
			// jsonParams must not be null, or toString throws and the catch silently skips the
			// launch.
			intent.putExtra("jsonParams", jsonParams.toString());
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 用外部浏览器打开
	 */
	public void openOtherBrowser(final Context context,String url)throws Exception{
		// No try/catch here, unlike the other openers: with no app to handle the URI, or a null
		// url, the exception reaches the caller.
		Intent intent = new Intent();        
	    intent.setAction("android.intent.action.VIEW");    
	    Uri content_url = Uri.parse(url);   
	    intent.setData(content_url);  
	    context.startActivity(intent);
	}
	/**
	 * 获取actionType
	 * @param js_action
	 * @return
	 */
	public Integer getActionType(JSONObject js_action){
		try {
			// Returns null, not 0, when "type" is missing or not an int, so callers must unbox
			// with care.
			return js_action.getInt("type");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 获得Action.url (h5 url)
	 * @param js_action
	 * @return
	 */
	public String getActionUrl(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			// Missing "params" throws and is caught; a missing "url" returns null without a stack
			// trace, so both cases look the same to callers.
			if(JSONUtils.isJsonHasKey(js_params, "url"))return js_params.getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获得uuid
	 * @param js_action
	 * @return
	 */
	public String getActionUuid(JSONObject js_action) {
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			if (Utils.isJsonHasKey(js_params, "uuid"))
				return js_params.getString("uuid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取app Action.brandCode
	 * 
	 * @param js_action
	 * @return
	 */
	public String getActionBrandCode(JSONObject js_action) {
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			if (JSONUtils.isJsonHasKey(js_params, "brandCode"))
				return js_params.getString("brandCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取planType
	 * @param js_action
	 * @return
	 */
	public String getActionPlanType(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			if(JSONUtils.isJsonHasKey(js_params, "planType"))return js_params.getString("planType");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取channel
	 * @param js_action
	 * @return
	 */
	public String getActionChannel(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			if(JSONUtils.isJsonHasKey(js_params, "channel"))return js_params.getString("channel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Action showTitleBar
	 * @param js_action
	 * @return
	 */
	public Boolean getShowTitleBar(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			if(Utils.isJsonHasKey(js_params, "showTitleBar"))
				return js_params.getBoolean("showTitleBar");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取app url
	 * @param js_action
	 * @return
	 */
	public String getAndroidUrl(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			JSONObject js_android = js_params.getJSONObject("android");
			return js_android.getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取app 类url
	 * @param js_action
	 * @return
	 */
	public String getAndroidClassURL(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			JSONObject js_android = js_params.getJSONObject("android");
			return js_android.getString("classURL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取app参数
	 * @param js_action
	 * @return
	 */
	public JSONObject getJsonParams(JSONObject js_action){
		try {
			JSONObject js_params = js_action.getJSONObject("params");
			JSONObject js_android = js_params.getJSONObject("android");
			// Returns the whole "params.android" object, url and classURL included, not a separate
			// params field.
			return js_android;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 打开sysimagshow
	 * @param name
	 * @param pic
	 */
	public static void gotoSysImageShowActivity(final Context context,String name,String pic){
		Intent intent = new Intent(context,SysImageShowActivity.class);
		intent.putExtra("option", getSysImageShowOption(name,pic));
		context.startActivity(intent);
	}
	public static String getSysImageShowOption(String name,String pic){
		try {
			JSONObject json = new JSONObject();
			json.put("name", name);
			json.put("pic", pic);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取入驻学校信息 加时间戳v
	 * @param state
	 * @param authcode
	 * @return
	 */
	public String getFaceLink2(String state,String authcode)
	{
		// Only "authStudent" and "isStudent" give a link; any other state, including null, returns
		// null. The "v" millis stamp makes every URL unique so the page is not served from cache.
		if(state!=null&&state.equals("authStudent"))
		{
			if(ServiceConfig.isUAT)
			{
				return "http://uat.store.example/settingv5/setting/page/student.html?auth_code="+authcode+"&v="+System.currentTimeMillis();
			}
			else
			{
				return "https://app.store.example/settingv5/setting/page/student.html?auth_code="+authcode+"&v="+System.currentTimeMillis();
			}
		}
		else if(state!=null&&state.equals("isStudent"))
		{
			if(ServiceConfig.isUAT)
			{
				return "http://uat.store.example/settingv5/setting/page/student.html?state="+state+"&v="+System.currentTimeMillis();
			}
			else
			{
				return "https://app.store.example/settingv5/setting/page/student.html?state="+state+"&v="+System.currentTimeMillis();
			}
		}
		
		return null;
		
	}
	/**
	 * 清空首页展示数据中的horizontalSign
	 */
	public void clearHorizontalClose(final Context context){
		try {
			String s = SmartStorageManager.getProperty("HOME_DISPLAY_DATA", context);
    		if(Utils.isStringNotBlank(s)){
    			JSONObject js = new JSONObject(s);
    			// Replacing horizontalSign with an empty object, not removing the key, keeps the
    			// rest of the saved home data and its shape.
    			js.put("horizontalSign", new JSONObject());
    			LogUtils.i("applog", "------HOME_DISPLAY_DATA,"+js.toString());
    			SmartStorageManager.setProperty("HOME_DISPLAY_DATA", js.toString(), context);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取errTip
	 * @param errCode
	 * @param errJson
	 * @return
	 */
	public String getErrorTip(int errCode,JSONObject errJson){
		try {
			String errMsg = "";
			// errMsg is preferred over errCtx; with neither key the tip starts with an empty line
			// before the code, e.g. "\n500".
			if(JSONUtils.isJsonHasKey(errJson, "errMsg"))errMsg = errJson.getString("errMsg");
			else if(JSONUtils.isJsonHasKey(errJson, "errCtx"))errMsg = errJson.getString("errCtx");
			StringBuffer buffer = new StringBuffer();
			buffer.append(""+errMsg);
			buffer.append("\n");
			buffer.append(""+errCode);
			try {
				// errData is optional: when absent its exception is only logged and the tip keeps
				// just message and code.
				String errData = errJson.getString("errData");
				buffer.append("\n");
				buffer.append(""+errData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This network text is returned only when building the tip itself fails, for example a
		// null errJson.
		return "网络连接异常，请尝试确认您的网络设置";
	}
	/**
	 * 获得event_id
	 * @param errCode
	 * @param errJson
	 * @return
	 */
	public String getEvent_id(int errCode,JSONObject errJson){
		try {
			if(JSONUtils.isJsonHasKey(errJson, "errData")){
				JSONObject js_errData = errJson.getJSONObject("errData");
				if(JSONUtils.isJsonHasKey(js_errData, "data")){
					LogUtils.i("applog", "------------getEvent_id,"+js_errData.getString("data"));
					return js_errData.getString("data");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i("applog", "------------getEvent_id,");
		// Returns an empty string, never null, when errData.data is missing.
		return "";
	}
	/**
	 * 获得errurl
	 * @param errCode
	 * @param errJson
	 * @return
	 */
	public String[] getErrorUrl_400151(int errCode,JSONObject errJson){
		StringBuffer buffer = new StringBuffer();
		String s_url = "";
		try {
			// Any missing key stops filling at that point, so the array may hold a partial text
			// and an empty url; the array is always {code, text, url}.
			String errMsg = errJson.getString("errMsg");
			buffer.append(""+errMsg);
			buffer.append("\n");
			buffer.append(""+errCode);
			
			JSONObject js_errData = errJson.getJSONObject("errData");
			s_url = js_errData.getJSONObject("data").getString("url");
			
			String uuid = js_errData.getString("id");
			buffer.append("\n");
			buffer.append(""+uuid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Index 0 is the code as text, 1 the display message, 2 the jump url or "".
		return new String[]{""+errCode,buffer.toString(),s_url};
	}
	/**
	 * 是否弹窗
	 */
	public void needPopup(final Context context,String token,IHttpRep iOKHttpRep){
		try {
			// Without a push registration id the popup check is skipped entirely and iOKHttpRep is
			// never called back.
			if(StringUtils.isEmpty(getJpushRegId(context)))return;
			
			String url = AppProps.singleton().getServerCommonUrl()+"/popup/v2/needPopup";
			
			JSONObject httpParams = new JSONObject();
			try {
				httpParams.put("currentView","home");
				httpParams.put("appVersion",DeviceTools.getVersionName(context));
				httpParams.put("token", token);
				// ts is a millisecond timestamp sent as a string; the signature is built from
				// these same httpParams, so add fields before the sign call.
				httpParams.put("ts", ""+new Date().getTime());
				httpParams.put("deviceType", "android");
				httpParams.put("jPushRegId", getJpushRegId(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("httpParams", httpParams);
			jsonObject.put("headersParams", new JSONObject());

			// 10000 ms timeouts here, against 3000 ms for the QR jump lookup.
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST",jsonObject,new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, url),OkHttpSignUtils.getSignmap_postMethod(httpParams,url,"/popup/v2/needPopup")), iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *   设置gridview展示宽度
	 * @param context
	 * @param count
	 * @param screenWidth
	 * @param gridView
	 */
	public void setSecondCreenViewWidth(Context context,int count,int screenWidth,GridView gridView){
		try {			
						
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)gridView.getLayoutParams();
			// A count of 0 collapses the grid to 0×0 instead of dividing space among no columns.
			if(count==0){
				params.width = 0;
				params.height = 0;
				gridView.setNumColumns(0);
			}else{
				gridView.setNumColumns(count);
				try {
					// Each cell is 240/828 of the screen width; e.g. screenWidth 828 gives 240 px
					// cells, and 3 cells give 3*240 + 2 gaps of 10 dp.
					double d_width = screenWidth * DoubleTools.divisionForInt(240, 828) ;	
					
					params.width = Double.valueOf(d_width).intValue()*count + DeviceUtils.dip2px(context, 10)*(count-1);

					// Height keeps the 209:137 ratio of the truncated cell width, e.g. 240 px wide
					// gives about 366 px high.
					double d_height = (Double.valueOf(d_width).intValue()) * DoubleTools.divisionForInt( 209 , 137) ;
					params.height = Double.valueOf(d_height).intValue();
				} catch (Exception e) {
					e.printStackTrace();
					// On a failed size calculation the layout params are not applied, so the grid
					// keeps its old size.
					return;
				}
			}
			gridView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * 清除mps_tag
	 * @param context
	 */
	public void remove_mps_tag(final Context context){
		try {
			SmartStorageManager.removeProperty("KEY_MPSTAG_RESP", context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 跳转到扫一扫二维码
	 * @param activity
	 * @param needLogin
	 */
	public void gotoScanQR(final Activity activity,boolean needLogin){
		try {
			if(needLogin){
        		// With needLogin set, a logged-out user is sent to login only; the scanner does
        		// not open afterwards from here.
        		if (LoginManager.getInstance().geUserLogin(activity) == null) {//未登录时跳转到登录页面
        			CommonManager.getInstance().gotoLogin(activity);
        		} else {
        			gotoMipcaActivityCapture(activity);
        		}
        	}else{
            	gotoMipcaActivityCapture(activity);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 这里传递query
	 * @param activity
	 * @param js_param
	 * @param needLogin
	 */
	public void gotoScanQR(final Activity activity,JSONObject js_param,boolean needLogin){
		try {
			if(needLogin){
        		if (LoginManager.getInstance().geUserLogin(activity) == null) {//未登录时跳转到登录页面
        			CommonManager.getInstance().gotoLogin(activity);
        		} else {
        			gotoMipcaActivityCapture(activity,js_param);
        		}
        	}else{
                gotoMipcaActivityCapture(activity,js_param);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 发送ACTION_HOME_SECONDFLOW广播
	 * @param context
	 */
	public void gotoHomeSecondFlow(Context context){
		try {
			Intent intent = new Intent("ACTION_HOME_SECONDFLOW");
            context.sendBroadcast(intent);
		}catch (Throwable e) {
            e.printStackTrace();
        }
	}
	/**
	 * 打开二维码扫描页面
	 * @param activity
	 */
	public void gotoMipcaActivityCapture(final Activity activity){
		try {
			Intent lanuchIntent = new Intent(activity,
	        		MipcaActivityCapture.class);
	        // Request code 1002 is shared by both scanner launches; the result handler cannot tell
	        // from the code alone whether a query was passed.
	        activity.startActivityForResult(lanuchIntent, 1002);
		}catch (Throwable e) {
            e.printStackTrace();
        }
	}
	/**
	 * 带query的二维码扫描
	 * @param activity
	 * @param js_param
	 */
	public void gotoMipcaActivityCapture(final Activity activity,JSONObject js_param){
		try {
			JSONObject js_query = js_param.getJSONObject("query");
			// JSONObject.getJSONObject throws when "query" is missing or not an object, so this
			// null test never fails; the missing case reaches the catch, which falls back to a
			// scan without extras.
			if(js_query!=null){
				Intent lanuchIntent = new Intent(activity,
		        		MipcaActivityCapture.class);
				lanuchIntent.putExtra("jsonPara", js_query.toString());
				activity.startActivityForResult(lanuchIntent, 1002);
			}else{
				gotoMipcaActivityCapture(activity);
			}
		}catch (Throwable e) {
            e.printStackTrace();
            // The fallback runs inside the catch, so a null js_param or a missing "query" still
            // opens the plain scanner with the same request code 1002.
            gotoMipcaActivityCapture(activity);
        }
	}
	/**
	 * 处理二维码扫描结果
	 * @param context
	 * @param rst
	 */
	public void handleScanQR(final Activity context,String rst){
		try {
			LogUtils.i("applog", "------handleScanQR,"+rst);
			// "https" already begins with "http", so the second test never changes the result; any
			// string starting "http" opens in the container with title "详情" and the title bar
			// forced on.
			if(rst.startsWith("http")||rst.startsWith("https")){
				openSysContainer(context,rst,true,"详情",false,null);
			}else{
				// Strings starting "phapplinkurl" are wrapped as {"url": rst}; anything else must
				// itself be JSON text, and a parse failure is caught below, so the scan is dropped
				// without a message.
				if(rst.startsWith("phapplinkurl")){
					JSONObject js_tpaction = new JSONObject();
					js_tpaction.put("url", rst);
					sysSchemeAction(context,getNewTpaction(context, js_tpaction),getInstance().getParseUriJson(js_tpaction, context),false, null);
				}else{
					JSONObject js_tpaction = new JSONObject(rst);
					sysSchemeAction(context,getNewTpaction(context, js_tpaction),getInstance().getParseUriJson(js_tpaction, context),false, null);
				}			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 二维码跳转查询
	 * @param context
	 * @param token
	 * @param qrc
	 * @param iOKHttpRep
	 */
	public void common_qrjump(final Context context,String token,String qrc,IHttpRep iOKHttpRep){
		try {
			String url = AppProps.singleton().getServerCommonUrl()+"/common/qrjump";
			
			JSONObject httpParams = new JSONObject();
			
			// token and qrc are sent only when non-empty, and the signature covers exactly the
			// fields present.
			if(StringUtils.isNotEmpty(token))httpParams.put("token", token);
			if(StringUtils.isNotEmpty(qrc))httpParams.put("qrc", qrc);
			
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("httpParams", httpParams);
			jsonObject.put("headersParams", new JSONObject());
			
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST",jsonObject, new OkHttpDefaultParam(context, 3000, 3000, OkHttpSignUtils.isUrlSSLList(context, url), HeadSignUtils.getSignPostMap("/common/qrjump", httpParams)), iOKHttpRep);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
