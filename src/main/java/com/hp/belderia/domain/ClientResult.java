/*
 * Wraps a result code, a message and arbitrary content for a caller, built only through the two
 * static factories because the constructor is private. One factory resolves the message from
 * string resources by code, the other takes it directly, and toJSONObject serialises the whole
 * object through Gson into a JSONObject.
 */
package com.hp.belderia.domain;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientResult {
	private int result;
	private String message;
	private Object content;
	private ClientResult(){
		
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Object getContent() {
		return content;
	}
	public void setContent(Object content) {
		this.content = content;
	}
	
	/**
	 * If JSONObject cannot parse the text Gson produced, an empty JSONObject is returned instead
	 * of throwing.
	 */
	public JSONObject toJSONObject(){ 
		JSONObject json = null;
		try {
			Gson gson = new Gson();
			return new JSONObject(gson.toJson(this));		
		} catch (JSONException e) {
		}
		if(json == null){
			json = new JSONObject();
		}
		return json;
	}
	
	public static ClientResult generateClientResult(Context context, int result, Object content){
		ClientResult clientResult = new ClientResult();
		clientResult.setResult(result);
		// The resource suffix is the absolute value of the code, with an underscore added for
		// negatives: 3 looks up smart_mobile_plugin_result_3, -3 looks up
		// smart_mobile_plugin_result_3_.
		String code = result >= 0 ? String.valueOf(result) : String.valueOf(-result)+"_";
		// getIdentifier returns 0 when no such string exists, and getString then throws.
		clientResult.setMessage(context.getString(context.getResources().getIdentifier("smart_mobile_plugin_result_"+code, "string", context.getPackageName())));
		clientResult.setContent(content);		
		return clientResult;
	}
	
	public static ClientResult generateClientResult(int result, Object content, String message){
		ClientResult clientResult = new ClientResult();
		clientResult.setResult(result);
		clientResult.setMessage(message);
		clientResult.setContent(content);		
		return clientResult;
	}
	
}
