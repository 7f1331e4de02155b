/*
 * Keeps one process-wide stack of page records, JSON objects carrying at least appId and page,
 * which NavigatorManager pushes, cuts back and searches as it moves between pages. The stack is
 * created lazily by getStack, which the other methods use; only removeTargetMsg swaps in a rebuilt
 * copy. Most operations catch any Throwable, so a failure yields null or leaves the stack partly
 * changed instead of propagating.
 */
package com.bellelor.android.superapp.services;

import com.pelverix.android.common2.json.JSONUtils;

import java.util.Iterator;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigatorDataManager {
	private static NavigatorDataManager navigatorDataManager;
	private Stack<JSONObject> stack;// 跳转的页面信息集合
	
	public static synchronized NavigatorDataManager getInstance() {
		if (navigatorDataManager == null) {
			navigatorDataManager = new NavigatorDataManager();
		}
		return navigatorDataManager;
	}
	
	public Stack<JSONObject> getStack(){
		try {
			if (stack == null) {
				stack = new Stack<JSONObject>();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return stack;
	}
	
	/**
	 * 获取页面信息集合的大小
	 * @return
	 */
	public int count(){
		return getStack().size();
	}
	
	/**
	 * 获取页面信息集合
	 * @return
	 */
	public JSONArray toArray() {
		// Returns null, not an empty array, when the stack is empty; otherwise entries run from
		// bottom (oldest) to top.
		JSONArray cacheArray = null;
		try {
			if (getStack().size() > 0) {
				cacheArray = new JSONArray();
				for (JSONObject jsonObject : getStack()) {
					cacheArray.put(jsonObject);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return cacheArray;
	}
	
	/**
	 * 根据index获取指定的页面信息数据
	 * @param index
	 * @return
	 */
	public JSONObject get(int index) {
		JSONObject cacheObject = null;
		try {
			if (getStack().size() > index) {
				cacheObject = getStack().get(index);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return cacheObject;
	}
	
	/**
	 * 获取栈顶页面信息
	 * @return
	 */
	public JSONObject getTop() {
		JSONObject cacheObject = null;
		try {
			if (getStack().size() > 0) {
				cacheObject = getStack().peek();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return cacheObject;
	}
	
	/**
	 * 弹出指定的页面数据，保留index索引以所在的集合
	 * @param index
	 * @return
	 */
	public JSONArray popTo(int index) {
		JSONArray cacheArray = null;
		try {
			// Pops size - index - 1 entries so indices 0..index remain; for size 5 and index 1 it
			// pops indices 4, 3, 2 and returns them in that top-first order. An index at or beyond
			// size pops nothing and returns null.
			if (getStack().size() > index) {
				int size = getStack().size();
				cacheArray = new JSONArray();
				for (int i = index + 1; i < size; i++) {
					cacheArray.put(getStack().pop());
				}
			}
			print("popTo,78");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return cacheArray;
	}

	/**
	 * 弹出最新的页面数据
	 * @return
	 */
	public JSONObject pop() {
		JSONObject cacheObject = null;
		try {
			if (getStack().size() > 0) {
				cacheObject = getStack().pop();
			}
			print("pop,101");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return cacheObject;
	}

	/**
	 * 将新的页面数据入栈
	 * @param jsonObject
	 */
	public void push(JSONObject jsonObject) {
		try {
			getStack().push(jsonObject);
			print("push,111");
		} catch (Throwable e) {
			e.printStackTrace();			
		}
	}

	/**
	 * 删除已经被销毁的页面数据
	 * @param appId
	 */
	public void removeAppId(String appId) {
		try {
			Iterator<JSONObject> iterator = getStack().iterator();  
	        while (iterator.hasNext()) {  
	        	JSONObject obj = iterator.next();  
	            // Every matching entry is removed, not only the top one; an entry without appId
	            // throws here and ends the scan, leaving entries not yet visited in place.
	            if (obj.getString("appId").equals(appId)) {  
	                iterator.remove();  
	            }  
	        } 
			print("removeAppId,126");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 删除需要删除的targetMsg字段
	 * @param json_param
	 */
	public void removeTargetMsg(JSONObject json_param){
		try {
			if(json_param != null){
				// Copies every entry into a new stack in the same bottom-to-top order; a failure
				// on one entry is caught inside the loop, so that entry is still kept. Matching is
				// appId exactly and page ignoring case.
				Stack<JSONObject> stack2 = new Stack<JSONObject>();
				for (JSONObject object : getStack()) {
					try {
						if(object.getString("appId").equals(json_param.getString("appId")) && object.getString("page").toLowerCase().equals(json_param.getString("page").toLowerCase())){
							if(JSONUtils.isJsonHasKey(object,"targetMsg")){
								object.remove("targetMsg");
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					stack2.push(object);
				}
				stack = stack2;
			}
			print("removeAppId,126");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取指定appId的堆栈数据（最后一次添加的）
	 * @param appId
	 * @return
	 */
	public JSONObject get(String appId) {
		try {
			// Scans from the top down so the most recently pushed record for appId wins; null when
			// none matches.
			for (int i = getStack().size() - 1; i >= 0; i--) {
				if (getStack().get(i).getString("appId").equals(appId)) {
					return getStack().get(i);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public void print(String tag){
	}
}
