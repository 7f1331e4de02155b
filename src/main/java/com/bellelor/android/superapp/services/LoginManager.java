/*
 * Builds and sends the app's account requests and turns their JSON replies into result arrays or
 * value objects: registration checks, SMS codes, password, SMS and phone logins, registration,
 * token checks and profile updates. A request method fills an httpParams JSONObject with the
 * call's fields plus device identity, and pairs it with a headersParams object that carries
 * rcsdcid on captcha-guarded calls. It picks SSL by URL, builds a signature map and hands
 * everything to HttpApi.httpRequest, whose IHttpRep callback gets the reply. The caller passes
 * that reply text to a matching get...Json reader, which answers a String array whose first
 * element is "0" on success, the server errCode as text on a refusal, or "100000" when nothing
 * usable was read. getUserLoginJson saves a successful login through UserAccountService, and its
 * test mode 1 reads that saved user back for geUserLogin, checkUser and updateUserToken. One
 * shared instance holds the nonce list that getNonce fills and getNonces sends.
 */
package com.bellelor.android.superapp.services;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.lang.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.Smscode;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.vo.UserPhoneRegistered;
import com.bellelor.android.superapp.vo.UserPhoneVerify;
import com.bellelor.ph.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.useraccount.services.UserAccountService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getInstance hands out one lazily created instance, and the nonces list further down belongs to
 * an instance. Code that expects getNonces to include earlier getNonce results must therefore use
 * the same instance for both calls.
 */
public class LoginManager {
	
	/**
	 * Null until the first getInstance call creates it; after that the same object is returned for
	 * the life of the process.
	 */
	private static LoginManager homeManager = null;
	/**
	 * Cache for the JPush registration ID. Only a null result is fetched again on a later call;
	 * any non-null value, even an empty one, is kept for the life of the process.
	 */
	private static String jpushRegId = null;
	
	/**
	 * Synchronized on the class, so two threads calling at the same moment still end up with one
	 * shared instance.
	 */
	public static synchronized LoginManager getInstance(){
		if(homeManager==null) homeManager = new LoginManager();
		return homeManager;
	}
	
	/**
	 * Every request below sends this cached value as jPushRegId, while registVPayWithToken asks
	 * JPushInterface directly and does not use the cache.
	 */
	public static synchronized String getJpushRegId(Context context){
		if (jpushRegId==null) {
			jpushRegId = JPushInterface.getRegistrationID(context);
		}
		return jpushRegId;
	}
	
	/**
	 * Asks the all-in-one host whether phone is registered (POST /user/phone/registered), with ndi
	 * set so the reply also carries NDI data. Signing uses OkHttpSignUtils.getSignmap_2 over the
	 * fields and the full URL, like the other getServerAllUrl calls. Read the reply with
	 * getUserPhoneRegisteredJson and then getUserPhoneRegistered.
	 */
	public void user_phone_registered(final Context context, String phone, IHttpRep iOKHttpRep){
		try {
			String url = AppProps.singleton().getServerAllUrl() + "/user/phone/registered";
			JSONObject httpParams = new JSONObject();
			// The inner try keeps a failure while filling fields from stopping the request: the
			// fields added before the error are still sent, and the ones after it are left out.
			try {
				httpParams.put("phone", phone);
				httpParams.put("ndi", true);//是否需要返回NDI信息 false:不需要 true:需要
				httpParams.put("deviceType", "android");
				httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
				httpParams.put("jPushRegId", getJpushRegId(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every request here wraps its body fields as httpParams and its extra headers as
			// headersParams in one parameters object; this call sends an empty header set.
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", new JSONObject());

            // The SSL flag is chosen per URL by OkHttpSignUtils, and the signature map is built
            // from httpParams and url only once all fields are in place.
            boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 10000,
					10000,sslFlag, OkHttpSignUtils.getSignmap_2(httpParams, url));

			// The outcome reaches the caller only through iOKHttpRep. If any step above throws,
			// the exception is just printed and httpRequest is never called, so this method then
			// produces no callback at all.
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the /user/phone/registered reply into {code, payload}. Test 1 skips parsing and
	 * answers the failure pair {"100000", ""}. With errCode 0 the data array comes back as JSON
	 * text, e.g. {"errCode":0,"data":[true,false,true]} gives {"0", "[true,false,true]"}. Any
	 * other errCode gives that code with HomeManager's tip for it. Text that is not JSON, a
	 * missing errCode, or a success whose data is not an array all end in {"100000", ""}.
	 */
	public String[] getUserPhoneRegisteredJson(final Context context, String jsonString, int test) {
		if(test==1) return new String[]{"100000", ""};
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int errCode = jsonObject.getInt("errCode");
			if (errCode == 0) {
				String data = jsonObject.getJSONArray("data").toString();
				LogUtils.i("applog", "------" + "res_user_login," + data);
				if(data!=null&&data!="") return new String[]{"0", data};
			}else{
				return new String[]{""+errCode, HomeManager.getInstance().getErrorTip(errCode, jsonObject) };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[]{"100000", ""};
	}
	
	
	/**
	 * Reads the first three booleans of the data array from getUserPhoneRegisteredJson into data0,
	 * data1 and data2. Returns null when the text is not a JSON array. upr is created before the
	 * reads, so a shorter array still yields an object with only the earlier flags set:
	 * "[true,false]" sets data0 and data1, then getBoolean(2) throws and is printed.
	 */
	public UserPhoneRegistered getUserPhoneRegistered(String res_user_phoneRegistered) {
		UserPhoneRegistered upr = null;
		try {
			JSONArray arr = new JSONArray(res_user_phoneRegistered);
			upr = new UserPhoneRegistered();
			upr.setData0( arr.getBoolean(0) );
			upr.setData1( arr.getBoolean(1) );
			upr.setData2( arr.getBoolean(2) );
		} catch (Exception e) {
			e.printStackTrace();
		}
		return upr;
	}
	
	/**
	 * Asks the sign-in host to extend token (POST /user/token/extend). Like the other
	 * getServerWeiUrl posts, it signs with HeadSignUtils.getSignPostMap keyed by the path and
	 * passes 3000 pairs to OkHttpDefaultParam instead of 10000. token is put without a check, so a
	 * null token simply leaves the key out, since JSONObject.put with null stores nothing. Read
	 * the reply with get_user_token_extend_json.
	 */
	public void user_token_extendV2(final Context context, String token, IHttpRep iOKHttpRep) {
    	try {
			String url = AppProps.singleton().getServerWeiUrl() + "/user/token/extend";
			JSONObject httpParams = new JSONObject();
			httpParams.put("token", token);
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", new JSONObject());
			
			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 3000,
					3000,sslFlag, HeadSignUtils.getSignPostMap("/user/token/extend",httpParams));
			
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	
	/**
	 * Asks whether token is still valid (POST /user/token/valid on the sign-in host).
	 */
	public void user_token_validV2(final Context context, String token, IHttpRep iOKHttpRep) {
		try {
			String url = AppProps.singleton().getServerWeiUrl() + "/user/token/valid";
			JSONObject httpParams = new JSONObject();
			// A blank token is left out of the request rather than sent empty.
			if (Utils.isStringNotBlank(token)) {
				httpParams.put("token", token);
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", new JSONObject());

			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 10000,
					10000, sslFlag, HeadSignUtils.getSignPostMap("/user/token/valid", httpParams));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the reply of user_token_validV2: {"0", data} when valid, {errCode, tip} when the
	 * server refuses the token, {"100000", ""} when the reply cannot be read. mode 1 reads
	 * nothing and answers {"100000", ""}; other modes parse jsonString.
	 */
	public String[] getUserTokenValidJson(final Context context, String jsonString, int mode) {
		if (mode == 1) {
			return new String[]{"100000", ""};
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int errCode = jsonObject.getInt("errCode");
			if (errCode == 0) {
				// data may be any JSON type, so it is turned to text with String.valueOf rather
				// than read as an object or array. A reply with errCode 0 but no data key still
				// counts as success, with "" as payload.
				String data = Utils.isJsonHasKey(jsonObject, "data") ? String.valueOf(jsonObject.get("data")) : "";
				return new String[]{"0", data};
			} else {
				return new String[]{"" + errCode, HomeManager.getInstance().getErrorTip(errCode, jsonObject)};
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[]{"100000", ""};
	}

	/**
	 * Uses the same {code, payload} shape as the other readers but has no test switch. data must
	 * be a JSON object; a success whose data is missing or of another type counts as unreadable
	 * and gives {"100000", ""}.
	 */
	public String[] get_user_token_extend_json(final Context context, String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int errCode = jsonObject.getInt("errCode");
			if (errCode == 0) {
				String data = jsonObject.getJSONObject("data").toString();
				if(data!=null&&data!="") return new String[]{"0", data};
			}else{
				return new String[]{""+errCode, HomeManager.getInstance().getErrorTip(errCode, jsonObject) };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[]{"100000", ""};
	}
	
	
	/**
	 * Password or SMS-code login on the sign-in host (POST /user/login2). pwd and smsCode are each
	 * sent only when not blank, so one call can carry either or both. The reply is read by
	 * getUserLoginJson.
	 */
	public void user_loginV2(final Context context, String phone,String pwd,String smsCode,String sliderCodeObj, IHttpRep iOKHttpRep, String headDcid) {
    	try {
			String url = AppProps.singleton().getServerWeiUrl() + "/user/login2";
			JSONObject httpParams = new JSONObject();
			httpParams.put("phone", phone);
			if (Utils.isStringNotBlank(pwd)) httpParams.put("pwd", pwd);
			if (Utils.isStringNotBlank(smsCode)) httpParams.put("smsCode", smsCode);
			// HomeManager returns the city as text. It is sent as a number only when non-empty,
			// and text that is not an integer makes Integer.valueOf throw to the outer catch, so
			// no request goes out.
			String cityId = HomeManager.getInstance().getCityId(context, null, 1);
			if (cityId!=null&&!cityId.equals("")) httpParams.put("cityId", Integer.valueOf(cityId));
			// nonces is the JSON array text of every nonce handed out by getNonce since the last
			// initNonces, e.g. after smscode drew one.
			httpParams.put("nonces", getNonces());
			httpParams.put("deviceType", "android");
			httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
			httpParams.put("jPushRegId", getJpushRegId(context));
			httpParams.put("tdid", TCAgent.getDeviceId(context));
			httpParams.put("appVersion", DeviceTools.getVersionName(context));
			httpParams.put("imei", DeviceTools.getIMEI(context));
			JSONObject headersParams = new JSONObject();
			try {
				// headDcid becomes the rcsdcid header; a null headDcid leaves the header out,
				// because put with null stores nothing.
				headersParams.put("rcsdcid", headDcid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", headersParams);
			// The path given to getSignPostMap matches the one appended to the URL above; the
			// signature covers whatever path is passed here, so both must change together.
			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 3000,
					3000,sslFlag, HeadSignUtils.getSignPostMap("/user/login2",httpParams));
			
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	
	/**
	 * Reads a login reply, or with test 1 the saved user. Test 1 always answers "0": the saved
	 * user from UserAccountService as JSON text, or "" when none is saved, so callers must check
	 * the payload and not only the code. Otherwise, on errCode 0, the data object is saved through
	 * saveOrUpdateUser and returned as text.
	 */
	public String[] getUserLoginJson(final Context context, String jsonString, int test, String pwd) {
		if(test==1){
			JSONObject jsonObject = UserAccountService.getInstance().getUser(context);
			return new String[]{"0", jsonObject!=null?jsonObject.toString():""};
		} 
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int errCode = jsonObject.getInt("errCode");
			if (errCode == 0) {
				JSONObject data = jsonObject.getJSONObject("data");
				// pwd is added before saving, so the stored record and the returned text both
				// carry it; a blank pwd leaves any pwd already in data untouched.
				if (Utils.isStringNotBlank(pwd)) {
					data.put("pwd", pwd);
				}
				String js = data.toString();
				if(js!=null&&js!="") {
					UserAccountService.getInstance().saveOrUpdateUser(context, data);
					return new String[]{"0", data.toString()};
				}
			}else if (errCode == 400151) {
				// For 400151 HomeManager's whole array is returned as is, so its length and layout
				// are set there rather than by the {code, payload} shape used elsewhere.
				return HomeManager.getInstance().getErrorUrl_400151(errCode, jsonObject);
			}else if (errCode == 5910060) {
				// 5910060 and 5910061 both yield the code with an event id in place of a tip; the
				// svc/to methods below take an eventId and send it as event_id.
				return new String[]{""+errCode, HomeManager.getInstance().getEvent_id(errCode, jsonObject) };
			}else if (errCode == 5910061) {
				return new String[]{""+errCode, HomeManager.getInstance().getEvent_id(errCode, jsonObject) };
			}else{
				return new String[]{""+errCode, HomeManager.getInstance().getErrorTip(errCode, jsonObject) };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[]{"100000", ""};
	}
	
	
	/**
	 * Maps user JSON, such as a getUserLoginJson payload, onto UserLogin with Gson, then copies
	 * the raw su object into tpsu, which getUserCode reads. Blank input returns null at once, and
	 * text Gson cannot read also returns null. If only the su step fails, the Gson result is still
	 * returned; with no su key, tpsu stays as Gson left it.
	 */
	public UserLogin getUserLogin(String res_user_login){
		UserLogin ul = null;
		try {
			if (!Utils.isStringNotBlank(res_user_login)) {
				return ul;
			}
			Gson g = new Gson();
			ul = g.fromJson(res_user_login, UserLogin.class);
			try {
				JSONObject obj = new JSONObject(res_user_login);
				if (Utils.isJsonHasKey(obj, "su")) {
					ul.setTpsu(obj.getJSONObject("su"));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtils.i("applog", "------" + "res_user_login");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ul;
	}

	/**
	 * Fetches the user behind token with a GET to /user/token on the sign-in host. The request is
	 * signed with getSignmap_forWei over the fields and the full URL, and a blank token is left
	 * out.
	 */
	public void user_token(final Context context, String token, IHttpRep iOKHttpRep) {
		try {
			String url = AppProps.singleton().getServerWeiUrl() + "/user/token";
			JSONObject httpParams = new JSONObject();

			try {
				if (Utils.isStringNotBlank(token)) {
					httpParams.put("token", token);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", new JSONObject());

            boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 10000,
					10000,sslFlag, OkHttpSignUtils.getSignmap_forWei(httpParams, url));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", parameters, defParam, iOKHttpRep);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Requests an SMS code for phone from the all-in-one host (POST /smscode). sendType is added
	 * only when non-null and the slider captcha text only when not blank. Read the reply with
	 * getSmscodeJson.
	 */
	public void smscode(final Context context, String phone, String sliderCodeObj, Integer sendType, IHttpRep iOKHttpRep){
		try {
			String url = AppProps.singleton().getServerAllUrl() + "/smscode";
			JSONObject httpParams = new JSONObject();
			try {
				httpParams.put("phone", phone);
				if (sendType!=null) {
					httpParams.put("sendType", sendType);  
				}
				httpParams.put("deviceType", "android");
				httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
				httpParams.put("jPushRegId", getJpushRegId(context));
				httpParams.put("appVersion", DeviceTools.getVersionName(context));
				if (Utils.isStringNotBlank(sliderCodeObj)) {
					httpParams.put("captcha", sliderCodeObj);
				}
				// getNonce also appends this nonce to the shared list, so login, verify and reset
				// calls made afterwards send it inside nonces.
				httpParams.put("nonce", getNonce());
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", new JSONObject());
			
			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 10000,
					10000,sslFlag, OkHttpSignUtils.getSignmap_2(httpParams, url));
			
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sign-in-host form of smscode with the same fields, plus the TCAgent device ID as tdid and
	 * action when not empty. It also adds the rcsdcid header from headDcid and signs with
	 * HeadSignUtils. The fields are not in an inner try here, so a failure while filling them
	 * skips the request entirely.
	 */
	public void smscode_fingerV2(final Context context, String phone, String sliderCodeObj, Integer sendType,String action, IHttpRep iOKHttpRep, String headDcid) {
    	try {
			String url = AppProps.singleton().getServerWeiUrl() + "/smscode";
			JSONObject httpParams = new JSONObject();
				httpParams.put("phone", phone);
				if (sendType!=null) {
					httpParams.put("sendType", sendType);
				}
				httpParams.put("deviceType", "android");
				httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
				httpParams.put("jPushRegId", getJpushRegId(context));
				httpParams.put("tdid", TCAgent.getDeviceId(context));
				httpParams.put("appVersion", DeviceTools.getVersionName(context));
				if (Utils.isStringNotBlank(sliderCodeObj)) {
					httpParams.put("captcha", sliderCodeObj);
				}
				httpParams.put("nonce", getNonce());
				if (StringUtils.isNotEmpty(action))  httpParams.put("action", action);
			JSONObject headersParams = new JSONObject();
			try {
				headersParams.put("rcsdcid", headDcid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", headersParams);
			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 3000,
					3000,sslFlag, HeadSignUtils.getSignPostMap("/smscode",httpParams));

            HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Reads an SMS-code reply. On errCode 0 the data object is stored under KEY_SMSCODE_RESP and
	 * returned in a three-element array whose last element is empty; the other outcomes have two
	 * elements. Test 1 skips parsing and gives {"100000", ""}.
	 */
	public String[] getSmscodeJson(final Context context,String jsonString, int test) {
		if(test==1) return new String[]{"100000", ""};
		String res_smscode = "";
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int errCode = jsonObject.getInt("errCode");
			if (errCode == 0) {
				res_smscode = jsonObject.getJSONObject("data").toString();  
				LogUtils.i("applog", "------" + "res_smscode," + res_smscode);
				SmartStorageManager.persistProperty("KEY_SMSCODE_RESP", res_smscode, context);
				return new String[]{"0", res_smscode,""};
			}else{
				// Like getUserLoginJson, the codes 5910060 and 5910061 give the event id in place
				// of a tip.
				if (errCode == 5910060) {
					return new String[]{""+errCode, HomeManager.getInstance().getEvent_id(errCode, jsonObject) };
				}else if (errCode == 5910061) {
					return new String[]{""+errCode, HomeManager.getInstance().getEvent_id(errCode, jsonObject) };
				}else{
					// getString throws when errData is absent, so a refusal without errData ends
					// in {"100000", ""} instead of the code and tip.
					jsonObject.getString("errData");
					return new String[]{""+errCode, HomeManager.getInstance().getErrorTip(errCode, jsonObject) };
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[]{"100000", ""};
	}
	
	
	/**
	 * Maps the data text from getSmscodeJson onto Smscode with Gson. Gson returns null for null
	 * input, and text it cannot read is caught, so the result is null as well.
	 */
	public Smscode getSmscode(String res_smscode){
		Smscode sc = null;
		try {
			Gson g = new Gson();
			sc = g.fromJson(res_smscode, Smscode.class);
			LogUtils.i("applog", "------" + "res_smscode," + res_smscode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sc;
	}
	
	
	/**
	 * Test 1 answers "0" with whatever was last stored under KEY_SMSCODEAUDIO_RESP. Otherwise a
	 * successful reply's data object is stored there and returned. Any non-zero errCode falls
	 * through to {"100000", ""}, so the server code is not passed on the way getSmscodeJson does
	 * it.
	 */
	public String[] getSmscodeAudioJson(final Context context, String jsonString, int test) {
		if(test==1) return new String[]{"0", SmartStorageManager.readProperty("KEY_SMSCODEAUDIO_RESP", context)};
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int errCode = jsonObject.getInt("errCode");
			if (errCode == 0) {
				String res_smscode_audio = jsonObject.getJSONObject("data").toString();  
				LogUtils.i("applog", "------" + "res_smscode_audio," + res_smscode_audio);
				SmartStorageManager.persistProperty("KEY_SMSCODEAUDIO_RESP", res_smscode_audio, context);
				return new String[]{"0", res_smscode_audio};
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[]{"100000", ""};
	}
	
	
	/**
	 * Checks phone with its SMS code on the all-in-one host (POST /user/phone/verify), sending
	 * city, nonce list and device identity; read the reply with getUserPhoneVerifyJson. Here the
	 * city lookup sits in the inner try, so a non-numeric city stops the later fields (nonces,
	 * device data) but the request still goes out.
	 */
	public void user_phone_verify(final Context context, String phone, String smsCode, IHttpRep iOKHttpRep){
		try {
			String url = AppProps.singleton().getServerAllUrl() + "/user/phone/verify";
			JSONObject httpParams = new JSONObject();
			try {
				httpParams.put("phone", phone);
				if (Utils.isStringNotBlank(smsCode)) {
					httpParams.put("smsCode", smsCode);
				}
				String cityId = HomeManager.getInstance().getCityId(context, null, 1);
				if (cityId!=null&&!cityId.equals("")) httpParams.put("cityId", Integer.valueOf(cityId));
				httpParams.put("nonces", getNonces());
				httpParams.put("deviceType", "android");
				httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
				httpParams.put("jPushRegId", getJpushRegId(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", new JSONObject());

            boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 10000,
					10000,sslFlag, OkHttpSignUtils.getSignmap_2(httpParams, url));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Test 1 gives the failure pair. On errCode 0 the data object is stored under
	 * KEY_USERPHONEVERIFY_RESP and returned; a data value that is not an object ends in {"100000",
	 * ""}.
	 */
	public String[] getUserPhoneVerifyJson(final Context context, String jsonString, int test) {
		if(test==1) return new String[]{"100000", ""};
		String data = "";
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int errCode = jsonObject.getInt("errCode");
			if (errCode == 0) {
				data = jsonObject.getJSONObject("data").toString();  
				SmartStorageManager.persistProperty("KEY_USERPHONEVERIFY_RESP", data, context);
				return new String[]{"0", data};
			}else{
				return new String[]{""+errCode, HomeManager.getInstance().getErrorTip(errCode, jsonObject)};
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[]{"100000", ""};
	}
	
	
	/**
	 * Maps the data text from getUserPhoneVerifyJson onto UserPhoneVerify with Gson; the result is
	 * null for null input or text Gson cannot read.
	 */
	public UserPhoneVerify getUserPhoneVerify(String res_user_phone_verify){
		UserPhoneVerify upv = null;
		try {
			Gson g = new Gson();
			upv = g.fromJson(res_user_phone_verify, UserPhoneVerify.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return upv;
	}
	
	
	/**
	 * SMS-code login on the all-in-one host (POST /user/smsLogin). It sends city, nonce list and
	 * device identity, including IMEI, and like user_phone_verify a bad city inside the inner try
	 * drops only the fields after it.
	 */
	public void user_smsLogin(final Context context, String phone, String smsCode, IHttpRep iOKHttpRep){
		try {
			String url = AppProps.singleton().getServerAllUrl() + "/user/smsLogin";
			JSONObject httpParams = new JSONObject();
			try {
				httpParams.put("phone", phone);
				if (Utils.isStringNotBlank(smsCode)) {
					httpParams.put("smsCode", smsCode);
				}
				String cityId = HomeManager.getInstance().getCityId(context, null, 1);
				if (cityId!=null&&!cityId.equals("")) httpParams.put("cityId", Integer.valueOf(cityId));
				httpParams.put("nonces", getNonces());
				httpParams.put("deviceType", "android");
				httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
				httpParams.put("jPushRegId", getJpushRegId(context));
				httpParams.put("imei", DeviceTools.getIMEI(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", new JSONObject());

            boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 10000,
					10000,sslFlag, OkHttpSignUtils.getSignmap_2(httpParams, url));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets a new password (DES-encrypted by the caller) for phone with the SMS code sent to it
	 * (POST /user/resetpwd); the reply is the signed-in user, as for a login.
	 */
	public void user_resetpwd(final Context context, String phone, String smsCode, String pwd, IHttpRep iOKHttpRep){
		try {
			String url = AppProps.singleton().getServerAllUrl() + "/user/resetpwd";
			JSONObject httpParams = new JSONObject();
			// phone, smsCode and pwd are put without blank checks; a null one just drops its key.
			// There is no inner try, so any failure while filling skips the request.
			httpParams.put("phone", phone);
			httpParams.put("smsCode", smsCode);
			httpParams.put("pwd", pwd);
			httpParams.put("nonces", getNonces());
			httpParams.put("deviceType", "android");
			httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
			httpParams.put("jPushRegId", getJpushRegId(context));
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", new JSONObject());
			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 10000,
					10000,sslFlag, OkHttpSignUtils.getSignmap_2(httpParams, url));
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sign-in-host form of user_smsLogin that adds cityName when not empty, tdid and appVersion,
	 * plus the rcsdcid header from headDcid, signed with HeadSignUtils. A non-numeric city throws
	 * to the outer catch and nothing is sent.
	 */
	public void user_smsLogin_fingerV2(final Context context, String phone, String smsCode, IHttpRep iOKHttpRep, String headDcid) {
		try {
			String url = AppProps.singleton().getServerWeiUrl() + "/user/smsLogin";
			JSONObject httpParams = new JSONObject();
			httpParams.put("phone", phone);
			if (Utils.isStringNotBlank(smsCode)) {
				httpParams.put("smsCode", smsCode);
			}
			String cityId = HomeManager.getInstance().getCityId(context, null, 1);
			if (cityId != null && !cityId.equals("")) {
				httpParams.put("cityId", Integer.valueOf(cityId));
			}
			String cityName = HomeManager.getInstance().getCityName(context, null, 1);
			if (StringUtils.isNotEmpty(cityName)) {
				httpParams.put("cityName", cityName);
			}
			httpParams.put("nonces", getNonces());
			httpParams.put("deviceType", "android");
			httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
			httpParams.put("jPushRegId", getJpushRegId(context));
			httpParams.put("tdid", TCAgent.getDeviceId(context));
			httpParams.put("appVersion", DeviceTools.getVersionName(context));
			JSONObject headersParams = new JSONObject();
			try {
				headersParams.put("rcsdcid", headDcid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", headersParams);
			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 3000,
					3000, sslFlag, HeadSignUtils.getSignPostMap("/user/smsLogin", httpParams));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Captcha-checked SMS login (POST /svc/to/user/smsLogin). Besides the user_smsLogin_fingerV2
	 * fields it sends type MOBILE, rt from xRatio and event_id when given. captchaSession becomes
	 * the rcsdcid header. params must be non-null: iterating a null map throws and skips the
	 * request.
	 */
	public void svcToUser_smsLoginV2(final Context context, Map<String,String> params, String phone, String smsCode, String captchaSession, String eventId, int xRatio, IHttpRep iOKHttpRep) {
		try {
			String url = AppProps.singleton().getServerWeiUrl() + "/svc/to/user/smsLogin";
			JSONObject httpParams = new JSONObject();
			httpParams.put("phone", phone);

			if (Utils.isStringNotBlank(smsCode)) {
				httpParams.put("smsCode", smsCode);
			}
			String cityId = HomeManager.getInstance().getCityId(context, null, 1);
			if (cityId != null && !cityId.equals("")) {
				httpParams.put("cityId", Integer.valueOf(cityId));
			}
			String cityName = HomeManager.getInstance().getCityName(context, null, 1);
			if (StringUtils.isNotEmpty(cityName)) {
				httpParams.put("cityName", cityName);
			}
			if (Utils.isStringNotBlank(eventId)) {
				httpParams.put("event_id", eventId);
			}
			httpParams.put("nonces", getNonces());
			httpParams.put("type", "MOBILE");
			httpParams.put("rt", xRatio);
			httpParams.put("deviceType", "android");
			httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
			httpParams.put("jPushRegId", getJpushRegId(context));
			httpParams.put("appVersion", DeviceTools.getVersionName(context));

			// params are copied last, so a key in params such as phone or nonces replaces the
			// value set above, and a null value removes that key.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				httpParams.put(entry.getKey(), entry.getValue());
			}
			JSONObject headersParams = new JSONObject();
			headersParams.put("rcsdcid", captchaSession);
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", headersParams);
			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 3000,
					3000, sslFlag, HeadSignUtils.getSignPostMap("/svc/to/user/smsLogin", httpParams));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Registers on the sign-in host (POST /user/register2). Each profile field is sent only when
	 * given, and headDcid becomes rcsdcid. areaCode is sent as a numeric cityId inside its own
	 * try, so a non-numeric areaCode drops only cityId and the rest still goes out.
	 */
	public void user_registerV2(final Context context, String phone,String smsCode,String email,String nickName,Integer sex,String bYear,String birthday,String pwd,String photo,String photoPath,String sns,String snsUID,String snsToken,String areaCode,String cityName, IHttpRep iOKHttpRep, String headDcid) {
    	try {
			String url = AppProps.singleton().getServerWeiUrl() + "/user/register2";
			JSONObject httpParams = new JSONObject();
			if (Utils.isStringNotBlank(phone)) httpParams.put("phone", phone);//手机号 
			if (Utils.isStringNotBlank(email)) httpParams.put("email", email);//邮箱 
			if (StringUtils.isNotEmpty(smsCode)) httpParams.put("smsCode", smsCode);//手机验证码
			if (Utils.isStringNotBlank(pwd)) httpParams.put("pwd", pwd);//登录密码
			if (Utils.isStringNotBlank(nickName)) httpParams.put("nickName", nickName);//用户昵称
			// Both null and -1 mean no sex is given; for example, 0 or 1 is sent as is.
			if (sex!=null&&sex!=-1)  httpParams.put("sex", sex);//性别
			if (Utils.isStringNotBlank(bYear)) httpParams.put("bYear", bYear);//出生年
			if (Utils.isStringNotBlank(birthday)) httpParams.put("birthday", birthday);//出生日期
			if (Utils.isStringNotBlank(sns)) httpParams.put("sns", sns);//第三方账号
			if (Utils.isStringNotBlank(snsUID)) httpParams.put("snsUID", snsUID);//第三方账号ID
			if (Utils.isStringNotBlank(snsToken)) httpParams.put("snsToken", snsToken);//第三方账号认证
			if (Utils.isStringNotBlank(photo)) httpParams.put("photo", photo);//用户头像
			if (Utils.isStringNotBlank(photoPath)) httpParams.put("photoPath", photoPath);//用户头像路径
			try {
				if(StringUtils.isNotEmpty(areaCode)) httpParams.put("cityId", Integer.valueOf(areaCode));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(StringUtils.isNotEmpty(cityName)) httpParams.put("cityName", cityName);
			} catch (Throwable e) {
				e.getMessage();
			}


			// The device and nonce fields are added after the profile fields, so a failure in the
			// profile part skips them and the request together.
			httpParams.put("nonces", getNonces());
			httpParams.put("deviceType", "android");
			httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
			httpParams.put("jPushRegId", getJpushRegId(context));
			httpParams.put("tdid", TCAgent.getDeviceId(context));
			httpParams.put("appVersion", DeviceTools.getVersionName(context));

			JSONObject headersParams = new JSONObject();
			headersParams.put("rcsdcid",headDcid);


			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", headersParams);
			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 3000,
					3000,sslFlag, HeadSignUtils.getSignPostMap("/user/register2",httpParams));

			
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Captcha-checked registration (POST /svc/to/user/register2). It takes the same profile fields
	 * as user_registerV2 plus type MOBILE, rt from xRatio and event_id when given, with
	 * captchaSession as rcsdcid.
	 */
	public void svcToUser_registerV2(final Context context, Map<String,String> params, String phone, String smsCode, String emailOrNull, String nickNameOrNull, Integer sexOrNull, String byearOrNull, String birthdayOrNull, String pwdOrNull, String photoOrNull, String photoPathOrNull, String snsOrNull, String snsUidOrNull, String snsTokenOrNull, String areaCodeOrNull, String cityNameOrNull, String captchaSession, String eventId, int xRatio, IHttpRep iOKHttpRep) {
		try {
			String url = AppProps.singleton().getServerWeiUrl() + "/svc/to/user/register2";
			JSONObject httpParams = new JSONObject();
			if (Utils.isStringNotBlank(phone)) httpParams.put("phone", phone);//手机号
			if (Utils.isStringNotBlank(emailOrNull)) httpParams.put("email", emailOrNull);//邮箱
			if (StringUtils.isNotEmpty(smsCode)) httpParams.put("smsCode", smsCode);//手机验证码
			if (Utils.isStringNotBlank(pwdOrNull)) httpParams.put("pwd", pwdOrNull);//登录密码
			if (Utils.isStringNotBlank(nickNameOrNull)) httpParams.put("nickname", nickNameOrNull);//用户昵称
			if (sexOrNull!=null&&sexOrNull!=-1)  httpParams.put("sex", sexOrNull);//性别
			if (Utils.isStringNotBlank(byearOrNull)) httpParams.put("bYear", byearOrNull);//出生年
			if (Utils.isStringNotBlank(birthdayOrNull)) httpParams.put("birthday", birthdayOrNull);//出生日期
			if (Utils.isStringNotBlank(snsOrNull)) httpParams.put("sns", snsOrNull);//第三方账号
			if (Utils.isStringNotBlank(snsUidOrNull)) httpParams.put("snsUID", snsUidOrNull);//第三方账号ID
			if (Utils.isStringNotBlank(snsTokenOrNull)) httpParams.put("snsToken", snsTokenOrNull);//第三方账号认证
			if (Utils.isStringNotBlank(photoOrNull)) httpParams.put("photo", photoOrNull);//用户头像
			if (Utils.isStringNotBlank(photoPathOrNull)) httpParams.put("photoPath", photoPathOrNull);//用户头像路径
			// areaCodeOrNull has no try of its own here, so non-numeric text throws to the outer
			// catch and nothing is sent.
			if (areaCodeOrNull!=null&&!areaCodeOrNull.equals("")) httpParams.put("cityId", Integer.valueOf(areaCodeOrNull));
			try {
				if (cityNameOrNull!=null && !cityNameOrNull.equals("")) httpParams.put("cityName", cityNameOrNull);
			} catch (Throwable e) {
				e.getMessage();
			}


			if (Utils.isStringNotBlank(eventId)) {
				httpParams.put("event_id", eventId);
			}
			httpParams.put("type", "MOBILE");
			httpParams.put("rt", xRatio);

			httpParams.put("nonces", getNonces());
			httpParams.put("deviceType", "android");
			httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
			httpParams.put("jPushRegId", getJpushRegId(context));
			httpParams.put("appVersion", DeviceTools.getVersionName(context));

			// As in the other svc/to calls, params go in last and override any field of the same
			// name; a null params map throws and stops the request.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				httpParams.put(entry.getKey(), entry.getValue());
			}
			JSONObject headersParams = new JSONObject();
			headersParams.put("rcsdcid", captchaSession);
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", headersParams);
			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 3000,
					3000,sslFlag, HeadSignUtils.getSignPostMap("/svc/to/user/register2",httpParams));


			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a captcha session with a GET to /svc/startCaptcha on the sign-in host, sending type
	 * MOBILE and rt from xRatio. The svc/to calls take a captchaSession and an xRatio, which they
	 * send as rcsdcid and rt.
	 */
	public void readContentFromGet(final Context context, int xRatio, IHttpRep iOKHttpRep) {
		try {
			String url = AppProps.singleton().getServerWeiUrl() + "/svc/startCaptcha";
			JSONObject httpParams = new JSONObject();
			try {
				httpParams.put("type", "MOBILE");
				httpParams.put("rt",xRatio);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", new JSONObject());

			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 5000,
					5000,sslFlag, OkHttpSignUtils.getSignmap_forWei(httpParams, url));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Captcha-checked password or SMS login (POST /svc/to/user/login2). pwd and smsCode are each
	 * sent when not blank, event_id when given, and params are copied last so they override
	 * earlier fields. A non-numeric city or a null params map throws to the outer catch, and
	 * nothing is sent.
	 */
	public void svcToVerifyLoginV2(final Context context, Map<String,String> params, String phone, String pwd, String smsCode, String captchaSession, String eventId, int xRatio, IHttpRep iOKHttpRep) {
		try {
			String url = AppProps.singleton().getServerWeiUrl() + "/svc/to/user/login2";
			JSONObject httpParams = new JSONObject();
			httpParams.put("phone", phone);
			if (Utils.isStringNotBlank(pwd)) {
				httpParams.put("pwd", pwd);
			}
			if (Utils.isStringNotBlank(smsCode)) {
				httpParams.put("smsCode", smsCode);
			}
			String cityId = HomeManager.getInstance().getCityId(context, null, 1);
			if (cityId!=null&&!cityId.equals("")) httpParams.put("cityId", Integer.valueOf(cityId));
			if (Utils.isStringNotBlank(eventId)) {
				httpParams.put("event_id", eventId);
			}
			httpParams.put("type", "MOBILE");
			httpParams.put("rt", xRatio);
			// nonces is read through getInstance(), so it is the shared instance's list, which is
			// this object's list whenever this object is that instance.
			httpParams.put("nonces", getInstance().getNonces());
			httpParams.put("deviceType", "android");
			httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
			httpParams.put("jPushRegId", getInstance().getJpushRegId(context));
			httpParams.put("appVersion", DeviceTools.getVersionName(context));


			for (Map.Entry<String, String> entry : params.entrySet()) {
				httpParams.put(entry.getKey(), entry.getValue());
			}

			JSONObject headersParams = new JSONObject();
			try {
				headersParams.put("rcsdcid", captchaSession);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", headersParams);
			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 3000,
					3000,sslFlag, HeadSignUtils.getSignPostMap("/svc/to/user/login2",httpParams));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Captcha-backed SMS code request on the all-in-one host (POST /svc/gtSmsCode), signed with
	 * getSignmap_2. params are copied inside the inner try after the nonce, so a null params map
	 * is caught there and the request still goes out without those entries.
	 */
	public void svc_gtSmsCode(final Context context, Map<String,String> params, String phone, String sliderCodeObj, Integer sendType, IHttpRep iOKHttpRep){
		try {
			String url = AppProps.singleton().getServerAllUrl() + "/svc/gtSmsCode";
			JSONObject httpParams = new JSONObject();
			try {
				httpParams.put("phone", phone);
				httpParams.put("type", "MOBILE");
				if (sendType!=null) {
					httpParams.put("sendType", sendType);
				}
				httpParams.put("deviceType", "android");
				httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
				httpParams.put("jPushRegId", getJpushRegId(context));
				if (Utils.isStringNotBlank(sliderCodeObj)) {
					httpParams.put("captcha", sliderCodeObj);
				}
				httpParams.put("nonce", getNonce());
				for (Map.Entry<String, String> entry : params.entrySet()) {
					httpParams.put(entry.getKey(), entry.getValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", new JSONObject());

			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 10000,
					10000,sslFlag, OkHttpSignUtils.getSignmap_2(httpParams, url));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sign-in-host form of svc_gtSmsCode with rt, event_id and the rcsdcid header. params are
	 * copied before appVersion is set, so params can override every other field but not
	 * appVersion.
	 */
	public void svcTo_gtSmsCodeV2(final Context context, Map<String,String> params, String phone, String sliderCodeObj, Integer sendType, String captchaSession, String eventId, int xRatio, IHttpRep iOKHttpRep) {
		try {
			String url = AppProps.singleton().getServerWeiUrl() + "/svc/to/gtSmsCode";
			JSONObject httpParams = new JSONObject();
			httpParams.put("phone", phone);
			httpParams.put("type", "MOBILE");
			httpParams.put("rt", xRatio);
			if (sendType!=null) {
				httpParams.put("sendType", sendType);
			}
			if (Utils.isStringNotBlank(eventId)) {
				httpParams.put("event_id", eventId);
			}
			httpParams.put("deviceType", "android");
			httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
			httpParams.put("jPushRegId", getJpushRegId(context));
			if (Utils.isStringNotBlank(sliderCodeObj)) {
				httpParams.put("captcha", sliderCodeObj);
			}
			httpParams.put("nonce", getNonce());
			for (Map.Entry<String, String> entry : params.entrySet()) {
				httpParams.put(entry.getKey(), entry.getValue());
			}
			httpParams.put("appVersion", DeviceTools.getVersionName(context));

			JSONObject headersParams = new JSONObject();
			try {
				headersParams.put("rcsdcid", captchaSession);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", headersParams);
			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 3000,
					3000,sslFlag, HeadSignUtils.getSignPostMap("/svc/to/gtSmsCode",httpParams));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nonces handed out since this instance was made or since the last initNonces, in order. It
	 * grows by one per getNonce call until initNonces replaces it.
	 */
	JSONArray nonces = new JSONArray();
	/**
	 * Replaces the list with a new empty array instead of clearing it, so text already returned by
	 * getNonces stays as it was.
	 */
	public void initNonces() {
		nonces = new JSONArray();
	}
	/**
	 * The current time in milliseconds as text, appended to the list before it is returned. Two
	 * calls in the same millisecond give equal nonces, and both are appended.
	 */
	public String getNonce() {
		String nonce = ""+new Date().getTime();
		nonces.put(nonce);
		return nonce;
	}
	/**
	 * JSON array text of the list: "[]" before any getNonce, and ["a","b"] after two calls that
	 * returned a and b.
	 */
	public String getNonces() {
		return nonces.toString();
	}
	
	/**
	 * Reads the saved user through getUserLoginJson in test mode 1 and maps it with getUserLogin.
	 * Test 1 always gives "0", so with no saved user the payload is "" and getUserLogin returns
	 * null for it.
	 */
	public UserLogin geUserLogin(final Context context) {
		UserLogin ul = null;
		try {
			String[] us_json = getUserLoginJson(context,null,1,null);
			if (Integer.valueOf(us_json[0])==0) {
				ul = getInstance().getUserLogin(us_json[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ul;
	}
	
	
	/**
	 * Clears the saved user when its JSON has no kgu key. A saved user with kgu, or no saved user
	 * at all, is left as it is.
	 */
	public void checkUser(final Context context) {
		try {
			String[] us_json = getUserLoginJson(context,null,1,null);
			if (Integer.valueOf(us_json[0])==0) {
				String us = us_json[1];
				if (Utils.isStringNotBlank(us)) {
					JSONObject obj = new JSONObject(us);
					if (Utils.isJsonHasKey(obj, "kgu")) {
						LogUtils.i("applog", "------------kgu," + obj.getJSONObject("kgu").toString());
					} else {
						LogUtils.i("applog", "------------kgu=null,");
						clearUser(context);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns userCode from the su data kept in tpsu. Gives "" when userLogin or tpsu is null, or
	 * when userCode is missing, since that getString throws and is caught.
	 */
	public String getUserCode(UserLogin userLogin) {
		try {
			if (userLogin!=null&&userLogin.getTpsu()!=null) {
				return userLogin.getTpsu().getString("userCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns the phone of userLogin, or "" when userLogin is null or its phone is empty.
	 */
	public String getRSAPhone(UserLogin userLogin) {
		try {
			String phone = userLogin!=null?userLogin.getPhone():"";
			if(StringUtils.isNotEmpty(phone)) {
				return phone;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Removes the saved user through UserAccountService; a failure there is only printed.
	 */
	public void clearUser(final Context context) {
		try {
			UserAccountService.getInstance().clearUser(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the token field of the saved user and saves the record back. It does nothing for an
	 * empty token or when no user is saved, since test mode 1 then yields a blank payload.
	 */
	public void updateUserToken(final Context context, String token) {
		try {
			if (!StringUtils.isNotEmpty(token)) return;
			String[] us_json = getUserLoginJson(context,null,1,null);
			if (Integer.valueOf(us_json[0])==0) {
				String us = us_json[1];
				if (Utils.isStringNotBlank(us)) {
					JSONObject obj = new JSONObject(us);
					obj.put("token", token);
					LogUtils.i("applog", "------------updateUserToken");
					UserAccountService.getInstance().saveOrUpdateUser(context, obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates profile fields on the all-in-one host (POST /crm/info/updateBaseInfo), with token
	 * put unchecked and smscode sent when not blank. Each text field is sent only when not blank,
	 * and sex -1 leaves sex out. It is signed with getSignmap_2 like the other getServerAllUrl
	 * posts.
	 */
	public void updateBaseInfo(final Context context ,String token,String nickName,int sex,String email,
			String birthday,String identityCard,int cityId,String address,String headportrait,
			String isCompleteCenter, String smscode , IHttpRep iOKHttpRep) {
    	try {
			String url = AppProps.singleton().getServerAllUrl() + "/crm/info/updateBaseInfo";
			JSONObject httpParams = new JSONObject();
			try {
				httpParams.put("token", token);
				if (Utils.isStringNotBlank(nickName)) httpParams.put("nickName", nickName);
				if (sex!=-1) httpParams.put("sex", sex);
				if (Utils.isStringNotBlank(email)) httpParams.put("email", email);
				if (Utils.isStringNotBlank(birthday)) httpParams.put("birthday", birthday);
				if (Utils.isStringNotBlank(identityCard)) httpParams.put("identityCard", identityCard);
				if (Utils.isStringNotBlank(""+cityId)) httpParams.put("cityId", cityId);
				if (Utils.isStringNotBlank(address)) httpParams.put("address", address);
				if (Utils.isStringNotBlank(headportrait)) httpParams.put("headportrait", headportrait);
				if (Utils.isStringNotBlank(smscode)) httpParams.put("smscode", smscode);
				if (Utils.isStringNotBlank(isCompleteCenter)) httpParams.put("isCompleteCenter", isCompleteCenter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", new JSONObject());

            boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 10000,
					10000,sslFlag, OkHttpSignUtils.getSignmap_2(httpParams, url));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Same request as updateBaseInfo to the same path, but with no smscode parameter, so no
	 * smscode field is ever sent.
	 */
	public void updateBaseInfoNoSms(final Context context ,String token,String nickName,int sex,String email,
			String birthday,String identityCard,int cityId,String address,String headportrait,
			String isCompleteCenter, IHttpRep iOKHttpRep) {
    	try {
			String url = AppProps.singleton().getServerAllUrl() + "/crm/info/updateBaseInfo";
			JSONObject httpParams = new JSONObject();
			try {
				httpParams.put("token", token);
				if (Utils.isStringNotBlank(nickName)) httpParams.put("nickName", nickName);
				if (sex!=-1) httpParams.put("sex", sex);
				if (Utils.isStringNotBlank(email)) httpParams.put("email", email);
				if (Utils.isStringNotBlank(birthday)) httpParams.put("birthday", birthday);
				if (Utils.isStringNotBlank(identityCard)) httpParams.put("identityCard", identityCard);
				if (Utils.isStringNotBlank(""+cityId)) httpParams.put("cityId", cityId);
				if (Utils.isStringNotBlank(address)) httpParams.put("address", address);
				if (Utils.isStringNotBlank(headportrait)) httpParams.put("headportrait", headportrait);
				if (Utils.isStringNotBlank(isCompleteCenter)) httpParams.put("isCompleteCenter", isCompleteCenter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", new JSONObject());

            boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 10000,
					10000,sslFlag, OkHttpSignUtils.getSignmap_2(httpParams, url));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }


	/**
	 * Phone-number login with an accessCode on the sign-in host (POST /user/login/phone). It sends
	 * platform rather than deviceType and no nonces, adds accessCode only when not empty, and puts
	 * headDcid in rcsdcid. It passes 4000 pairs to OkHttpDefaultParam.
	 */
	public void user_phoneLoginV2(final Context context,String accessCode,IHttpRep iOKHttpRep, String headDcid) {
		try {
			String url = AppProps.singleton().getServerWeiUrl() + "/user/login/phone";
			JSONObject httpParams = new JSONObject();

			httpParams.put("platform", "android");
			httpParams.put("tdid", TCAgent.getDeviceId(context));
			httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
			httpParams.put("jPushRegId", getJpushRegId(context));
			if (StringUtils.isNotEmpty(accessCode)) httpParams.put("accessCode", accessCode);

			JSONObject headersParams = new JSONObject();
			try {
				headersParams.put("rcsdcid", headDcid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", headersParams);

			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 4000,
					4000,sslFlag, HeadSignUtils.getSignPostMap("/user/login/phone",httpParams));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Captcha-checked form of user_phoneLoginV2 (POST /svc/to/user/login/phone). The caller's
	 * params are copied in, then phone is set from event_id, which wins over any phone key in
	 * params. A null params map throws to the outer catch and nothing is sent.
	 */
	public void svcto_user_phoneLoginV2(final Context context,Map<String,String> params,String accessCode,IHttpRep iOKHttpRep, String headDcid) {
		try {

			JSONObject httpParams = new JSONObject();
			httpParams.put("platform", "android");
			httpParams.put("tdid", TCAgent.getDeviceId(context));
			httpParams.put("deviceId", DeviceTools.getDeviceToken(context));
			httpParams.put("jPushRegId", getJpushRegId(context));
			if (StringUtils.isNotEmpty(accessCode)) httpParams.put("accessCode", accessCode);
			for (Map.Entry<String, String> e : params.entrySet()) {
				httpParams.put(e.getKey(), e.getValue());
			}

			// the phone number is the part of event_id after its last underscore
			try {
				String event_id = params.get("event_id");
				// For example, "login_123" gives "123". An event_id with no underscore gives the
				// whole string, because lastIndexOf returns -1. A missing event_id throws on the
				// null and is caught, and no phone is added.
				String phone = event_id.substring(event_id.lastIndexOf("_")+1,event_id.length());
				if (StringUtils.isNotEmpty(phone)) httpParams.put("phone",phone);
			} catch (Exception e) {
				e.printStackTrace();
			}

			JSONObject headersParams = new JSONObject();
			try {
				headersParams.put("rcsdcid", headDcid);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The URL is built after the fields; nothing above depends on it, so this order has no
			// effect on the request.
			String url = AppProps.singleton().getServerWeiUrl() + "/svc/to/user/login/phone";
			JSONObject parameters = new JSONObject();
			parameters.put("httpParams", httpParams);
			parameters.put("headersParams", headersParams);

			boolean sslFlag = OkHttpSignUtils.isUrlSSLList(context, url);
			OkHttpDefaultParam defParam = new OkHttpDefaultParam(context, 4000,
					4000,sslFlag, HeadSignUtils.getSignPostMap("/svc/to/user/login/phone",httpParams));

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", parameters, defParam, iOKHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds the failure map with a single msg entry, which is always present: the given msg, or
	 * "" when StringUtils.isEmpty reports it empty. The message is also logged.
	 */
	@SuppressLint("LongLogTag")
	public Map getTCMapLoginFail(final Context context,String msg) {
		Map<String,Object> map = new HashMap<>();
		try {

			if (!StringUtils.isEmpty(msg)) {
				map.put("msg",msg);
			} else {
				map.put("msg","");
			}

			LogUtils.i("applog-getTCMapLoginFail", "------" + "msg=" + msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Passes fixed country, project and channel codes plus mobileNumber and token to
	 * VpayBankManager. The push registration ID is read fresh from JPushInterface rather than
	 * through the getJpushRegId cache, and the user agent comes from HomeManager.
	 */
	public void registVPayWithToken(final Context context,String mobileNumber,String token){
		VpayBankManager.getInstance().registVPayWithToken(context,
        		"PH",//国家代码
        		"210022", //牵手项目ID
        		"PH_APP",//渠道代码
        		mobileNumber,//手机号
        		token,
        		JPushInterface.getRegistrationID(context),
        		ServiceConfig.isUAT, //false-PRD环境，true-UAT环境
        		HomeManager.getInstance().getHttpUserAgent(context), 
        		"210010003",
        		"PH_BRAND",
        		DeviceTools.getVersionName(context));
	}
	
}
