/*
 * Tracks which Activity is registered under each appId and drives navigation back to a page
 * already on the NavigatorDataManager stack. The onActivity methods keep the activity list and the
 * record stack in step. navActivity with three arguments picks a route; when a matching record is
 * on the stack, actionStackStart cuts the stack back to it and computes the appIds to bring
 * forward, navActivity(Activity) brings one forward per call, and once none remain actionStackEnd
 * finishes the activities not kept and notifies those kept. The jump lists and oldStack carry
 * state between these steps and are reset at the end.
 */
package com.bellelor.android.superapp.services;

import android.app.Activity;
import android.content.Intent;

import com.bellelor.android.superapp.interfaces.INavigator;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

/**
 * 导航管理类
 */
public class NavigatorManager {
	private static NavigatorManager navigatorManager;
	private List<Object[]> activityMap;// 每打开一个页面就记录一个windowId对应的指定类型以下称activity的映射关系

	public static synchronized NavigatorManager getInstance() {
		if (navigatorManager == null) {
			navigatorManager = new NavigatorManager();
		}
		return navigatorManager;
	}

	/**
	 * 获取activityMap集合
	 * 
	 * @return
	 */
	public List<Object[]> getActivityMap() {
		try {
			if (activityMap == null) {
				activityMap = new ArrayList<Object[]>();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return activityMap;
	}

	/**
	 * 获取appId对应的activity
	 * 
	 * @param appId
	 * @return
	 */
	public Activity getActivityByAppId(String appId) {
		try {
			// Returns the first, oldest registered pair for appId; an empty or null stored appId
			// never matches.
			for (Object[] objects : getActivityMap()) {
				String _appId = (String) objects[0];
				if (StringUtils.isNotEmpty(_appId) && _appId.equals(appId)) {
					return (Activity) objects[1];
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 删除指定appId的activity映射关系
	 * 
	 * @param appId
	 */
	public void removeByAppId(String appId) {
		try {
			// Builds a new list instead of removing in place, so a loop still iterating the old
			// list is not disturbed; every pair with appId is dropped.
			List<Object[]> cacheActivityMap = new ArrayList<Object[]>();
			for (Object[] objects : getActivityMap()) {
				String _appId = (String) objects[0];
				if (StringUtils.isNotEmpty(_appId) && _appId.equals(appId)) {
					continue;
				}
				cacheActivityMap.add(objects);
			}
			activityMap = cacheActivityMap;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取最顶的第二个对象
	 * 
	 * @return
	 */
	public Object[] getTopSecondActivity() {
		try {
			if (getActivityMap() != null && activityMap.size() > 1) {
				String _appId = (String) activityMap.get(getActivityMap().size() - 2)[0];
				if (StringUtils.isNotEmpty(_appId)) {
					return activityMap.get(getActivityMap().size() - 2);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 返回最顶的非首页对象
	 * 
	 * @return
	 */
	public Object[] getTopActivity() {
		try {
			if (getActivityMap() != null && getActivityMap().size() > 0) {
				String _appId = (String) activityMap.get(getActivityMap().size() - 1)[0];
				if (StringUtils.isNotEmpty(_appId)) {
					if (!_appId.equals("HomeActivity")) {
						return activityMap.get(getActivityMap().size() - 1);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 记录页面数据并注册activity映射关系
	 * 
	 * @param activity
	 * @param appId
	 * @param type
	 * @param page
	 * @param properties
	 */
	public void onActivityCreate(Activity activity, String appId, String type, String page, JSONObject properties) {
		try {
			onActivityNewIntent(appId, type, page, properties);
			getActivityMap().add(new Object[] { appId, activity });
			print();
			NavigatorDataManager.getInstance().print("onActivityCreate,50");
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将数据添加到栈顶
	 * 
	 * @param appId
	 * @param type
	 * @param page
	 * @param properties
	 */
	public void onActivityNewIntent(String appId, String type, String page, JSONObject properties) {
		try {
			// The caller's own properties object gets appId and type written into it and is
			// pushed, so later changes to it show up on the stack.
			if (properties == null) {
				properties = new JSONObject();
			}
			properties.put("appId", appId);
			properties.put("type", type);
			// 如果有page字段就不更新page字段了
			if (!JSONUtils.isJsonHasKey(properties, "page")) {
				properties.put("page", page);
			}
			NavigatorDataManager.getInstance().push(properties);
			NavigatorDataManager.getInstance().print("onActivityNewIntent,79");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 销毁时删除注册的映射关系，删除附加的参数数据
	 * 
	 * @param appId
	 * @param activity
	 */
	public void onActivityDestroy(String appId, Activity activity) {
		try {
			// Without an activity, the one registered for appId is looked up; if found, its
			// records and mapping are removed now and its toString is kept, so the later destroy
			// call for that same instance is skipped once instead of removing records again, which
			// could hit ones registered under that appId since.
			if (activity == null) {
				activity = getActivityByAppId(appId);
				if (activity != null) {
					String activityHash = activity.toString();
					// 删除附加参数对象
					NavigatorDataManager.getInstance().removeAppId(appId);
					removeByAppId(appId);
					activityHashList.add(activityHash);
					LogUtils.i("applog", "------" + "activityHashList.add" + "," + activityHash);
				}
			} else {
				String activityHash = activity.toString();
				// 如果列表中该activity不存在，则需要删除
				if (activityHashList.contains(activityHash)) {
					activityHashList.remove(activityHash);
					LogUtils.i("applog", "------" + "activityHashList.remove" + "," + activityHash);
				} else {
					// 删除附加参数对象
					NavigatorDataManager.getInstance().removeAppId(appId);
					removeByAppId(appId);
				}
			}
			NavigatorDataManager.getInstance().print("onActivityDestroy,107");
			print();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// 已提前删除映射关系的activity标识
	List<String> activityHashList = new ArrayList<String>();
	// 标识页面的appId集合
	List<String> jumpAppIds;
	// 去重前的跳转页面appId集合
	List<String> oldJumpAppIds;
	// 备份的页面数据栈
	private Stack<JSONObject> oldStack;

	public void navActivity(final Activity mainActivity, final JSONObject param, final JSONObject jsonObject) {
		try {
			// Order matters: a record matching appId and page anywhere on the stack wins over a
			// top record that only shares the appId; anything else goes to HomeManager.
			if (containNavNode(jsonObject)) {
				actionStackStart(mainActivity, jsonObject);
			} else if (isNavNodeBundle(jsonObject)) {
				actionNavNodeBundle(jsonObject);
			} else {
				HomeManager.getInstance().sysSchemeAction(mainActivity, param,
						HomeManager.getInstance().getParseUriJsonByJson(mainActivity, param), false, null, "5");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * 判断要跳转的page是否与最后一个appId是否相同
	 * 
	 * @param jsonObject
	 */
	public boolean isNavNodeBundle(JSONObject jsonObject) {
		try {
			// False on an empty stack; only the appId of the top record is compared, not the page.
			if (NavigatorDataManager.getInstance().getStack().size() > 0) {
				// 如果两者相同者不跳转页面
				if ((NavigatorDataManager.getInstance().getStack()
						.get(NavigatorDataManager.getInstance().getStack().size() - 1).getString("appId"))
								.equals(jsonObject.getString("appId"))) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 进行页面的跳转
	 * 
	 * @param jsonObject
	 */
	public void actionNavNodeBundle(JSONObject jsonObject) {
		try {
			NavigatorDataManager.getInstance().push(jsonObject);
			// The record is pushed even when no activity is registered for appId or it is not an
			// INavigator.
			Activity activity = getActivityByAppId(jsonObject.getString("appId"));
			if (activity != null) {
				if(activity instanceof INavigator){
					((INavigator)activity).onNavigate(jsonObject);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开指定的页面
	 * 
	 * @param activity
	 * @return
	 */
	public boolean navActivity(Activity activity) {
		try {
			print();
			if (jumpAppIds != null && jumpAppIds.size() > 0) {
				try {
					// Each call brings forward only the head of jumpAppIds, reordering its
					// existing instance to the front with no animation and navType 1; the method
					// always returns false. If no activity is registered for that appId, getClass
					// throws and is caught, so nothing starts but the head is still consumed.
					Activity jumpActivity = getActivityByAppId(jumpAppIds.get(0));
					if (jumpAppIds.size() == 1) {
						jumpAppIds.remove(0);
					} else {
						jumpAppIds.remove(0);
					}

					// The main activity, when set, is the launch context instead of the one passed
					// in.
					if (CommonManager.getInstance().mainActivity != null) {
						activity = CommonManager.getInstance().mainActivity;
					}

					Class<? extends Activity> aClass = jumpActivity.getClass();
					Intent intent = new Intent(activity, aClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("navType", "1");
					activity.startActivity(intent);
					activity.overridePendingTransition(0,0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				actionStackEnd(activity);
			}
			NavigatorDataManager.getInstance().print("navActivity,162");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 判断栈内是否包含要跳转的页面数据
	 * 
	 * @param jsonObject
	 * @return
	 */
	public boolean containNavNode(JSONObject jsonObject) {
		try {
			// Searches every record, not only the top. A record missing appId or page throws,
			// which ends the search as false.
			for (int i = 0; i < NavigatorDataManager.getInstance().getStack().size(); i++) {
				JSONObject params = NavigatorDataManager.getInstance().getStack().get(i);
				if (params.getString("appId").equals(jsonObject.getString("appId"))) {
					// page忽略大小写对比
					if (params.getString("page").toLowerCase()
							.equals(jsonObject.getString("page").toLowerCase())) {
						return true;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 处理获取要跳转的页面集合及最前活动的页面
	 * 
	 * @param jsonObject
	 */
	public void actionStackStart(Activity activity, JSONObject jsonObject) {
		NavigatorDataManager.getInstance().print("actionStackStart,185");
		jumpAppIds = new ArrayList<String>();
		try {
			// The clone keeps the full old stack for the later steps while the live stack is
			// emptied and rebuilt from it.
			oldStack = (Stack<JSONObject>) NavigatorDataManager.getInstance().getStack().clone();
			NavigatorDataManager.getInstance().getStack().clear();
			int count = oldStack.size();
			// Finds the topmost matching record; if none matches, count stays at the full size and
			// the whole stack is rebuilt.
			for (int i = oldStack.size() - 1; i >= 0; i--) {
				JSONObject json = oldStack.get(i);
				// 从栈顶找到第一个符合条件的页面
				if (json.getString("appId").equals(jsonObject.getString("appId"))
						&& json.getString("page").toLowerCase()
								.equals(jsonObject.getString("page").toLowerCase())) {
					count = i + 1;
					break;
				}
			}

			for (int i = 0; i < count; i++) {
				JSONObject json = oldStack.get(i);
				// Only the record navigated to receives the incoming targetMsg.
				if (i == count - 1) {
					if (jsonObject != null) {
						if (JSONUtils.isJsonHasKey(jsonObject, "targetMsg")) {
							json.put("targetMsg", jsonObject.get("targetMsg"));
						}
					}
				}
				NavigatorDataManager.getInstance().push(json);
				if (!json.getString("appId").equals("HomeActivity")) {
					// Removing before adding keeps one copy of each appId at its last occurrence:
					// restored appIds Home, A, B, A give jumpAppIds [B, A].
					jumpAppIds.remove(json.getString("appId"));
					jumpAppIds.add(json.getString("appId"));
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The untrimmed list is kept for actionStackEnd, which finishes everything else and
		// notifies these.
		oldJumpAppIds = new ArrayList<String>(jumpAppIds);

		try {
			List<String> tempAppIds = new ArrayList<String>();
			for (int i = 0; i < oldStack.size(); i++) {
				JSONObject json = oldStack.get(i);
				if (!json.getString("appId").equals("HomeActivity")) {
					tempAppIds.remove(json.getString("appId"));
					tempAppIds.add(json.getString("appId"));
				}
			}
			// Drops leading jumpAppIds that already follow each other in tempAppIds from where the
			// first one sits, as those need no reordering. Example: old appIds Home, A, B, A, C
			// give tempAppIds [B, A, C]; with jumpAppIds [B, A], B matches index 0, sortAppIds(1)
			// then matches A, leaving nothing to bring forward.
			if (jumpAppIds.size() > 0) {
				String topAppId = jumpAppIds.get(0);
				for (int i = 0; i < tempAppIds.size(); i++) {
					if (topAppId.equals(tempAppIds.get(i))) {
						jumpAppIds.remove(0);
						if (i < tempAppIds.size() - 1) {
							sortAppIds(i + 1, tempAppIds);
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			navActivity(activity);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * 判断数组中的数据顺序是否相同
	 * 
	 * @param tempAppIds
	 */
	public void sortAppIds(int count, List<String> tempAppIds) {
		// Recursively removes the head of jumpAppIds while it equals tempAppIds at count,
		// advancing count by one; stops at the first mismatch or the end of tempAppIds.
		try {
			if (jumpAppIds.size() > 0) {
				if (jumpAppIds.get(0).equals(tempAppIds.get(count))) {
					jumpAppIds.remove(0);
					if (count < tempAppIds.size() - 1) {
						sortAppIds(count + 1, tempAppIds);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * 处理页面集合，重新排列，销毁页面栈内不包含的页面。
	 */
	public void actionStackEnd(Activity mainActivity) {
		try {
			// Finishes each registered activity whose appId is neither in oldJumpAppIds nor
			// HomeActivity; the pairs stay in activityMap here. Relies on actionStackStart having
			// set oldJumpAppIds, otherwise this loop ends at once on the null list.
			for (Object[] objects : getActivityMap()) {
				if (!oldJumpAppIds.contains(objects[0]) && !objects[0].equals("HomeActivity")) {
					try {
						((Activity) objects[1]).finish();
						((Activity) objects[1]).overridePendingTransition(0,0);
					} catch (Throwable e) {
						e.printStackTrace();
					}

				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			for (int i = 0; i < oldJumpAppIds.size(); i++) {
				// 完成了actiivity的重启
				try {
					// Each kept activity gets the latest record for its appId: the last one, the
					// target, through onNavigate and the rest through onDirect.
					if (getActivityByAppId(oldJumpAppIds.get(i)) instanceof INavigator) {
						INavigator webapp1Activity = (INavigator) getActivityByAppId(oldJumpAppIds.get(i));
						JSONObject jsonObject = NavigatorDataManager.getInstance().get(oldJumpAppIds.get(i));
						if (jsonObject != null) {
							if (i == oldJumpAppIds.size() - 1) {
								webapp1Activity.onNavigate(jsonObject);
							} else {
								webapp1Activity.onDirect(jsonObject);
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			// Resetting the shared state lets the next navigation start from actionStackStart
			// afresh.
			if (jumpAppIds != null) {
				jumpAppIds.clear();
				jumpAppIds = null;
			}

			if (oldJumpAppIds != null) {
				oldJumpAppIds.clear();
				oldJumpAppIds = null;
			}

			if (oldStack != null) {
				oldStack.clear();
				oldStack = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		NavigatorDataManager.getInstance().print("actionStackEnd,313");
	}

	public void print() {
	}
}
