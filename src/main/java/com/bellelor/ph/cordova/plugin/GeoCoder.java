/*
 * Turns a latitude/longitude pair into a formatted address with the AMap reverse-geocode search
 * and sends it back to JavaScript. resolveAddr parses the coordinates, starts an asynchronous
 * query in getAddress and stores the caller's callback in myCallbackContext. The search listener
 * posts a Message to geocoderSearchHandler: code 0 carries the result, code 100000 marks failure.
 * The handler replies once and clears the stored callback, so only one pending request is tracked
 * and a new call replaces the stored callback.
 */
package com.bellelor.ph.cordova.plugin;

import android.os.Handler;
import android.os.Message;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hp.belderia.Utils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.CallbackContext;
import com.pelverix.cordova.LoganCordovaManager;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin that resolves a lat/lng pair into a formatted address.
 */
public class GeoCoder extends CordovaPlugin {
	public static final String COMMAND_RESOLVEADDR = "resolveAddr";
	private String tag = GeoCoder.class.getSimpleName();
	private static final int REQ_CODE_SEARCHLIST = 1001;
	private GeocodeSearch geocoderSearch;
	private CallbackContext myCallbackContext;


	public boolean execute(String action, JSONArray args,
                           org.apache.cordova.CallbackContext callbackContext) throws JSONException {
		boolean isSuccessful = false;
		try {
			LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "yum.geocoder");
			CallbackContext mycallbackContext=new CallbackContext(callbackContext);
			LogUtils.i("applog","------GeoCoder,action="+action);
			if (COMMAND_RESOLVEADDR.equalsIgnoreCase(action)) {
				isSuccessful = resolveAddr(args, mycallbackContext);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	    // true from resolveAddr is returned as is; false, from an unknown action or a caught
	    // throwable, falls through to the base class, which returns false.
	    return isSuccessful != false?isSuccessful:super.execute(action, args, callbackContext);

	}

	private boolean resolveAddr(JSONArray args, CallbackContext mycallbackContext) {
		try {
			// args[0] is JSON text such as {"lat":"31.2","lng":"121.4"}, giving the point (31.2,
			// 121.4). optString returns "" for a missing key, so Double.valueOf throws and the
			// error path runs.
			JSONObject opts = new JSONObject(args.getString(0));
			Double lat = Double.valueOf(opts.optString("lat"));
			Double lng = Double.valueOf(opts.optString("lng"));
			LatLonPoint latLonPoint = new LatLonPoint(lat,lng);
			getAddress(latLonPoint);
			// The handler reads this field to reply; a request still pending loses its callback
			// here.
			myCallbackContext = mycallbackContext;
			Utils.remindGPSOpen(cordova.getActivity());
		} catch (Exception e) {
			resolveERROR(mycallbackContext,"");
			e.printStackTrace();
		}
		return true;
	}

	
	/**
	 * Payload shape is {content:{Name:address}, message:"", result:0}; a null callback sends
	 * nothing.
	 */
	private void resolveOK(CallbackContext callbackContext, String addressName) {
		if (callbackContext != null) {
			JSONObject result = new JSONObject();
			try {
				JSONObject content=new JSONObject();
				content.put("Name", addressName);
				result.put("content", content);
				result.put("message", "");
				result.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
					result));
		}
	}

	/**
	 * Payload shape is {content:"", message:aErrorInfo, result:-1} with ERROR status; a null
	 * callback sends nothing.
	 */
	private void resolveERROR(CallbackContext callbackContext, String aErrorInfo) {
		if (callbackContext != null) {
			JSONObject result = new JSONObject();
			try {
				result.put("content", ""); 
				result.put("message", aErrorInfo);
				result.put("result", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
					result));
		}
	}


	/**
	 * Code 0 carries a RegeocodeResult in obj and 100000 means failure; other codes are ignored.
	 * Clearing the callback after replying stops a later message from answering twice.
	 */
	private Handler geocoderSearchHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				RegeocodeResult regeocodeResult=(RegeocodeResult) msg.obj;
				if (myCallbackContext != null) {
	    		    resolveOK(myCallbackContext,regeocodeResult.getRegeocodeAddress().getFormatAddress());
					myCallbackContext = null;	    		   
	    	    }
				LogUtils.i("applog", "------aMapLocationHandler,逆地理编码成功:"+regeocodeResult.getRegeocodeAddress().getFormatAddress());
				break;
            case 100000:
            	if (myCallbackContext != null) {
            		resolveERROR(myCallbackContext,"the address is unknown");
            		myCallbackContext = null;
            	}
            	LogUtils.i("applog", "------aMapLocationHandler,定位失败:");
				break;
			default:
				break;
			}
		}
	};



	/**
	 * The GeocodeSearch object is created once and reused. The query passes radius 200 and
	 * coordinate type "autonavi" to RegeocodeQuery as given. Setting the listener replaces any
	 * earlier one on the same search object.
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		if(geocoderSearch==null){
			geocoderSearch=new com.amap.api.services.geocoder.GeocodeSearch(cordova.getActivity());
		}
		com.amap.api.services.geocoder.RegeocodeQuery regeocodeQuery = new com.amap.api.services.geocoder.RegeocodeQuery(latLonPoint, 200.0F, "autonavi");
		geocoderSearch.getFromLocationAsyn(regeocodeQuery);
		geocoderSearch.setOnGeocodeSearchListener(new com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener() {
			public void onRegeocodeSearched(final RegeocodeResult result, int rCode) {
				// Success needs rCode 0 and a non-null result, address and formatted address;
				// every other outcome posts 100000.
				if (rCode == 0) {
					if (result != null && result.getRegeocodeAddress() != null
							&& result.getRegeocodeAddress().getFormatAddress() != null) {
						Message message=new Message();
						message.what=0;
						message.obj=result;
						geocoderSearchHandler.sendMessage(message);
					}else{
						Message message=new Message();
						message.what=100000;
						geocoderSearchHandler.sendMessage(message);
					}
				}else{
					Message message=new Message();
					message.what=100000;
					geocoderSearchHandler.sendMessage(message);
				}
			}

			public void onGeocodeSearched(GeocodeResult result, int rCode) {
			}
		});
	}






}
