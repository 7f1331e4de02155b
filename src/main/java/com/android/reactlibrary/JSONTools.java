/*
 * Converts org.json trees into React Native bridge maps and arrays so they can be handed back to
 * JavaScript. getWritableMap and getWritableArray walk a container and pass each value to
 * toWritableObject or toWritableArray. Those two pick a put or push call by the value's exact
 * class, and call back into the two getters for nested objects and arrays. Each method catches and
 * prints its own exceptions, so a failure leaves a partly filled result instead of throwing.
 */
package com.android.reactlibrary;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONTools {
    /**
     * Returns a new map with one entry per key. A null jsonObject makes keys() throw, which is
     * caught, so an empty map comes back.
     */
    public static WritableMap getWritableMap(JSONObject jsonObject){
        WritableMap writableMap = Arguments.createMap();
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()){
                String key = keys.next();
                // opt returns JSONObject.NULL, not Java null, for explicit JSON nulls; it is
                // written as null below.
                Object value = jsonObject.opt(key);
                toWritableObject(writableMap,key,value);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return writableMap;
    }

    /**
     * Dispatch uses getClass().equals, so only these exact classes match. A value of any other
     * class, such as a Float, falls through and no entry is written for its key. A Long is written
     * as a double, so 3000000000L becomes putDouble 3.0E9.
     */
    public static void toWritableObject(WritableMap writableMap, String key, Object value){
        try {
            if (value == null || value == JSONObject.NULL){
                writableMap.putNull(key);
            } else if(value.getClass().equals(JSONArray.class)){
                WritableArray writableArray = getWritableArray((JSONArray)value);
                writableMap.putArray(key,writableArray);
            } else if(value.getClass().equals(Boolean.class)){
                // Values pass through their string form before being parsed back, so Double 1.5
                // gives "1.5", which parses back to 1.5.
                writableMap.putBoolean(key,Boolean.valueOf(String.valueOf(value)));
            } else if(value.getClass().equals(Double.class)){
                writableMap.putDouble(key,Double.valueOf(String.valueOf(value)));
            } else if(value.getClass().equals(Integer.class)){
                writableMap.putInt(key,Integer.valueOf(String.valueOf(value)));
            }else if(value.getClass().equals(Long.class)){
                writableMap.putDouble(key,Double.valueOf(String.valueOf(value)));
            }else if(value.getClass().equals(JSONObject.class)){
                writableMap.putMap(key,getWritableMap((JSONObject)value));
            }else if(value.getClass().equals(String.class)){
                writableMap.putString(key,String.valueOf(value));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pushes elements in index order. An exception stops the loop, and the elements pushed so far
     * are returned.
     */
    public static WritableArray getWritableArray(JSONArray jsonArray){
        WritableArray writableArray = Arguments.createArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // get is used rather than opt, so a JSONObject.NULL element comes back as
                // JSONObject.NULL and is pushed as null, keeping the later indices.
                toWritableArray(writableArray,jsonArray.get(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return writableArray;
    }

    /**
     * Uses the same exact-class dispatch as toWritableObject but pushes instead of putting. A
     * value of an unmatched class pushes nothing, so the elements after it move down one index.
     */
    public static void toWritableArray(WritableArray writableArray,Object value){
        try {
            if (value == null || value == JSONObject.NULL){
                writableArray.pushNull();
            } else if(value.getClass().equals(JSONArray.class)){
                writableArray.pushArray(getWritableArray((JSONArray)value));
            } else if(value.getClass().equals(Boolean.class)){
                writableArray.pushBoolean(Boolean.valueOf(String.valueOf(value)));
            } else if(value.getClass().equals(Double.class)){
                writableArray.pushDouble(Double.valueOf(String.valueOf(value)));
            } else if(value.getClass().equals(Integer.class)){
                writableArray.pushInt(Integer.valueOf(String.valueOf(value)));
            }else if(value.getClass().equals(Long.class)){
                writableArray.pushDouble(Double.valueOf(String.valueOf(value)));
            }else if(value.getClass().equals(JSONObject.class)){
                writableArray.pushMap(getWritableMap((JSONObject)value));
            }else if(value.getClass().equals(String.class)){
                writableArray.pushString(String.valueOf(value));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
