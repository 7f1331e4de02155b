/*
 * Collects analytics events, turns each one into a URL-encoded query string of device and app
 * fields, and posts it to the tracking server from background threads. The constructor stores the
 * app key and channel id, starts a HandlerThread and builds MzSDKHandler. The handler's
 * constructor takes mStartLock and starts a thread that sends the launch event right away;
 * handleMessage waits on that lock until startUpdates releases it. MESSAGE_DOACTIVITE then reloads
 * stored events into an in-memory normal list and failed list and starts two 15-second timers,
 * which hand batches of at most 30 events to EventTask threads. A successful send deletes the
 * stored copy. A failed normal event moves to the failed store, and failed events are retried
 * under a daily try counter inside an expiry window.
 */
package com.tordevel.sitesdk.analysis;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tordevel.sitesdk.analysis.EventManager.EventState;
import com.tordevel.sitesdk.api.MzSiteSDK;
import com.tordevel.sitesdk.conf.HttpConfig;
import com.tordevel.sitesdk.conf.remote.SdkConfigUpdateUtil;
import com.tordevel.sitesdk.conf.remote.bean.SDKUtil;
import com.tordevel.sitesdk.device.DeviceInfoUtil;
import com.tordevel.sitesdk.util.CommonUtil;
import com.tordevel.sitesdk.util.HttpURLRequest;
import com.tordevel.sitesdk.util.LOG;
import com.tordevel.sitesdk.util.ManagerUtils;
import com.tordevel.sitesdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * 类描述：SDK核心算法类
 **/
public class MzSiteCore {

	// 上下文
	private Context mContext = null;
	// 存储管理者
	private StoreManager mStoreManager = null;
	
	// 发送事件管理类
	private EventManager mEventManager = null;
	/**
	 * Site identifier used as the tid field of every payload; buildEventData returns an empty
	 * string when it fails DeviceInfoUtil.isNumeric, and the event is then dropped.
	 */
	private String mToken;
	
	// SDK主线程
	private MzSDKHandler MZHandler;
	
	// SDK处理系统默认事件：激活和初始化
	public enum SysEvent {
		
		// 激活
		JICEACTIVE("activate"),
		
		// 初始化
		JICEAPPSTART("init"),
		
		// 推送展示
		JICESHOWPUSH("showpush"),
		// 页面访问事件
		PAGEVIEW("pageview");
		
		/**
		 * Wire name of the event, sent as the t field.
		 */
		private String value;
		private SysEvent(String value) {
			this.value = value;
		}
		
		/**
		 * Returns the wire name rather than the constant name, so JICEAPPSTART yields "init",
		 * which buildEventData compares against.
		 */
		@Override
		public String toString() {
			return String.valueOf(this.value);
		}
	}
	
	private boolean isMZPushOnTestMode = false;
	
	private MzSiteSDK mzSiteSDKAPI;
	
	/**
	 * Any failure during setup is swallowed, which can leave MZHandler null; the public methods
	 * then throw inside their own try blocks and do nothing.
	 */
	public MzSiteCore(Context mContext, String token,String fixedCid, boolean isOldUser_flag, MzSiteSDK mzSiteSDKAPI) {
		try {
			this.mzSiteSDKAPI = mzSiteSDKAPI;
			
			this.mContext = mContext;
			this.mToken = token;
			// Both managers are shared singletons keyed on the context, so every MzSiteCore reads
			// and writes the same event store.
			mStoreManager = StoreManager.getInstance(mContext);
			mEventManager = EventManager.getInstance(mContext);
			mStoreManager.setAppKey(token);
			
			// 获取渠道信息
			String cid = mStoreManager.getChannelId();
			// A channel id already stored wins over fixedCid; fixedCid is persisted only on the
			// first run that has none stored, so a later change to fixedCid has no effect.
			if (TextUtils.isEmpty(cid)) {
				// 缓存中没有，再从SDK初始化参数获取
				if (!TextUtils.isEmpty(fixedCid)) {
					mStoreManager.setChannelId(fixedCid);
					HttpConfig.setChannelId(fixedCid);
				}
			} else {
				HttpConfig.setChannelId(cid);
			}
			
			// The handler's looper comes from this thread, so handleMessage and everything it
			// calls run off the caller's thread.
			HandlerThread handlerSDK = new HandlerThread(MzSiteCore.class.getCanonicalName());
			handlerSDK.setPriority(Thread.MAX_PRIORITY);
			handlerSDK.start();
			
			/**
			 * 每次SDK启动，提前获取adid
			 */
			DeviceInfoUtil.getAdid(mContext);
			
			// 启动SDK的核心处理线程
			MZHandler = new MzSDKHandler(mContext, isOldUser_flag, handlerSDK.getLooper());
		} catch (Throwable e) {
			// Exceptions are only printed, so a constructor failure never reaches the host app.
			e.printStackTrace();
		}
	}
	
	/**
	 * 解锁核心线程并加载本地事件
	 */
	public void startUpdates() {
		// Must run on the thread that built this object, because a ReentrantLock can only be
		// unlocked by the thread holding it; from any other thread unlock throws, the throw is
		// printed, and the handler thread stays blocked on every message.
		try {
			// The unlock must come before the message is sent so that handleMessage can take the
			// lock; each call reloads stored events and schedules another pair of timer tasks, so
			// calling this twice duplicates list entries and polling.
			MZHandler.startUnlock();
			Message msg = MZHandler.obtainMessage(MESSAGE_DOACTIVITE);
			MZHandler.sendMessage(msg);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加开发者自定义事件
	 */
	public void addTackEvent(Bundle obj) {
		try {
			// The Bundle is read by handlerCustomEvent on the handler thread; messages queued
			// before startUpdates wait there and are not lost.
			Message msg = MZHandler.obtainMessage(MESSAGE_CUSTOMEVENT);
			msg.obj = obj;
			MZHandler.sendMessage(msg);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Message codes for handleMessage; a code with no case is ignored.
	 */
	private static final int MESSAGE_DOACTIVITE = 0x100;	// 激活事件和初始化事件统一入口
	private static final int MESSAGE_CUSTOMEVENT = 0x101;	// 开发者自定义事件
	
	private static final int MESSAGE_USERPROFILE = 0x102;	// 用户画像
	
	private static final int MESSAGE_TESTPUSH = 0x103;		// 测试服务器响应
	
	/**
	 * Owns the two in-memory queues, their send counters and the timers, and runs message handling
	 * on the SDK looper while EventTask threads do the network I/O.
	 */
	private class MzSDKHandler extends Handler {
		
		//当前计时器
		private Timer normalTimer = null;		// 本地缓存事件发送
		/**
		 * Two separate timers, so a slow pass over one queue does not delay the other queue's
		 * schedule.
		 */
		private Timer failedTimer = null;		// 失败事件发送
		/**
		 * Handed to handlerTaskQueue as the busy check; a null task skips that check.
		 */
		private EventTask mNormalTask = null;
		private EventTask mFailedTask = null;
		
		// 2个队列
		private List<Pair<String, String>> normalEvents = null;
		/**
		 * Each entry is (query string, expire string) where the expire string is
		 * "createdMillis#endOfDayMillis#tryCount"; both lists are synchronized because timer
		 * threads, task threads and the handler thread touch them.
		 */
		private List<Pair<String, String>> failedEvents = null;
		
		/**
		 * Events still pending in the running batch for each queue; a new batch starts only once
		 * this is back to zero, and freeStack lowers it by one per processed event.
		 */
		private volatile int normalCount = 0;
		private volatile int failedCount = 0;

		/**
		 * Held from construction until startUnlock, so handleMessage waits for the host to call
		 * startUpdates.
		 */
		private final Lock mStartLock;
		private Context mContext = null;
		
		private boolean isExistCid = false;
		/**
		 * Sent as inst on the system init event; set to "1" by initSysEvent on a first launch and
		 * otherwise left at "0".
		 */
		private String isInstall = "0";	// 是否首次激活
		public MzSDKHandler(Context context, boolean isOldUser_flag, Looper looper) {
			super(looper);
			this.mContext = context;
			normalTimer = new Timer();
			if (failedTimer == null) {
				failedTimer = new Timer();
			}
			// Each list is wrapped so single calls such as add or remove are atomic; iteration
			// happens only over copies made by splitMaxConcurrentEventlist.
			normalEvents = Collections.synchronizedList(new ArrayList<Pair<String, String>>());
			failedEvents = Collections.synchronizedList(new ArrayList<Pair<String, String>>());
			
			mStartLock = new ReentrantLock();
			// Taken on the constructing thread; see startUpdates for the matching unlock.
			mStartLock.lock();
			
			// 录入系统默认事件
			initSysEvent(isOldUser_flag);
			
			Log.d("MzSiteSDK","系统事件启动");
		}
		
		/** 初始化系统默认的事件：激活和初始化事件 */
		private void initSysEvent(final boolean isOldUser_flag) {
			// The launch event bypasses the queues and the start lock: it is sent from its own
			// thread as soon as the handler exists.
			try {
				synchronized (MzSiteCore.this) {
					// A plain thread is used so that the one-second wait and the network call
					// block neither the caller nor the looper.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								SysEvent launchEvent;
								boolean isAstart = false;// 默认已经首次启动
								// A device already marked ACTIVED sends init with inst 0;
								// otherwise init is sent with inst 1 after a one-second pause.
								if (mStoreManager.getActiveState() == StoreManager.ActiveState.ACTIVED) {
									launchEvent = SysEvent.JICEAPPSTART;
									LOG.d("MzSiteSDK", "非首次启动");
									isAstart = true;
								} else {
									LOG.d("MzSiteSDK", "第一次启动");
									if (isOldUser_flag) {
										launchEvent = SysEvent.JICEAPPSTART;
									} else {
										launchEvent = SysEvent.JICEAPPSTART;
									}
									// Set before buildEventData runs, so the inst field of this
									// payload reads "1".
									isInstall = "1";
									isAstart = false;
									try {
										LOG.d("MzSiteSDK", "开始等待");
										TimeUnit.SECONDS.sleep(1);
										LOG.d("MzSiteSDK", "结束等待");
									} catch (Throwable e) {
										e.printStackTrace();
									}
								}

								// Expire string for the event is built now, in the form
								// "now#endOfToday#0", and is stored only if the send fails.
								String ext = encodeEventExpire(System.currentTimeMillis());
								String eventlabel = launchEvent.toString();
								String jsonData = "";
								// Extra data set on MzSiteSDK.jsonObject is attached only when it
								// holds exactly 4 keys; otherwise the event carries no extension
								// fields.
								if(MzSiteSDK.jsonObject!=null && MzSiteSDK.jsonObject.length() == 4){
									jsonData = buildEventData(eventlabel, MzSiteSDK.jsonObject.toString() , true, "0");
								}else{
									jsonData = buildEventData(eventlabel, null /* 系统事件无其他扩展参数 */, true, "0");
								}
								// An empty payload (for example an invalid site id) returns before
								// ACTIVED is set, so the next start counts as a first launch
								// again.
								if (TextUtils.isEmpty(jsonData)) {
									return;
								}
								LOG.d("MzSiteSDK", jsonData);
								Pair<String, String> initPair = new Pair<String, String>(jsonData, ext);
								// Sent synchronously on this thread; a failure is persisted
								// straight to the FAILED store and reaches the failed list only
								// when initLocalEvent next loads the store.
								boolean executeResponse = HttpURLRequest.performRequest(HttpConfig.getTrackServerURL(), initPair.first, HttpConfig.getSSLSocketFactory());
								LOG.d("MzSiteSDK", "发包结果：" + executeResponse);
								debug("init SysEvent : " + ManagerUtils.string2MD5(initPair.first) + "[" + initPair.second + "]  response:" + executeResponse);
								if (!executeResponse) {
									mEventManager.saveEvent2Store(EventManager.EventState.FAILED, initPair.first, initPair.second);
								}
								// ACTIVED is recorded after the first send attempt whether or not
								// it succeeded, so inst=1 is sent at most once from this path.
								if (!isAstart) {
									mStoreManager.setActiveState(StoreManager.ActiveState.ACTIVED);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					});
					thread.start();
				}
			} catch (Throwable e) {
				debug("init sys event failed");
			}
		}
		
		/**
		 * 启动队列轮询
		 */
		private void startTaskQueue(boolean isFristRun) {
			// Normal queue is polled after 1 s and failed queue after 3 s, then both every 15 s;
			// each tick only tries to start a batch, and handlerTaskQueue decides whether one
			// runs.
			try {
				/** 遍历正常队列 */
				normalTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						handlerTaskQueue(mNormalTask, EventState.NORMAL);
					}
				}, 1000, 15 * 1000);

				/** 遍历失败队列 */
				failedTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						handlerTaskQueue(mFailedTask, EventState.FAILED);
					}
				}, 3 * 1000, 15 * 1000);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Starts at most one upload batch for the given queue, skipping the tick when a batch is
		 * still counting down, the network is off, Wi-Fi is required but absent, or the queue is
		 * empty.
		 */
		private void handlerTaskQueue(EventTask eventTask, EventState eventState) {
			// Locking the class serializes both timer threads and the handler thread, so the
			// checks and the counter set in EventTask's constructor cannot interleave.
			synchronized (MzSDKHandler.class) {
				try {
					// Any thread state other than TERMINATED counts as busy, including a task
					// created but not yet started.
					if (eventTask != null && (eventTask.getState() == Thread.State.NEW || eventTask.isAlive() || eventTask.getState() != Thread.State.TERMINATED)) {
						
						debug("************************thread working return:" + eventTask.getState() + "************************");
						// 当前线程正在工作
						return;
					}
					
					if (!HttpURLRequest.isNetWorkEnabled(mContext)) {
						debug("************************no network return************************");
						return;
					} else if (HttpConfig.getEventSendCondition() && !ManagerUtils.isWifi(mContext)) {
						// The remote send condition restricts uploads to Wi-Fi; the events stay
						// queued and are retried on a later tick.
						debug("************************send condition is WIFI only return************************");
						return;
					}
					
					if (eventState == EventState.NORMAL) {
						if (normalEvents.isEmpty()) {
							return;
						}
						// A nonzero count means the previous batch has not freed every event yet,
						// even if its thread has ended.
						if (normalCount > 0) {
							return;
						}
					} else {
						if (failedEvents.isEmpty()) {
							return;
						}
						if (failedCount > 0) {
							return;
						}
					}
					
					// 初始化有效队列
					List<Pair<String, String>> events2Execute = (eventState == EventState.NORMAL) ? splitMaxConcurrentEventlist(normalEvents) : splitMaxConcurrentEventlist(failedEvents);
					
					// 任务关联上传线程
					eventTask = new EventTask(eventState, events2Execute);
					// The batch is a copy, so the task's index loop is unaffected when executeTask
					// removes the same pairs from the shared lists.
					eventTask.start();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		
		// 限制单次异步任务最大执行数为30条
		private List<Pair<String, String>> splitMaxConcurrentEventlist(List<Pair<String, String>> eventList) {
			// Copies at most the first 30 entries: 45 queued events give a 30-element batch, and
			// the other 15 wait for a later tick; 12 queued give all 12.
			List<Pair<String, String>> resultList = null;
			try {
				resultList = eventList != null && eventList.size() > 30 ? new ArrayList<Pair<String, String>>(eventList.subList(0, 30)) : new ArrayList<Pair<String, String>>(eventList);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return resultList;
		}
		
		public void startUnlock() {
			try {
				// Throws IllegalMonitorStateException if this thread does not hold mStartLock; the
				// throw is caught and printed.
				mStartLock.unlock();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Blocks until startUnlock has run; later messages lock and unlock in turn, so only
			// one message is handled at a time.
			mStartLock.lock();	// SDK启动确认
			try {
				switch (msg.what) {
					case MESSAGE_DOACTIVITE:	// 加载本地事件并启动轮询
						initLocalEvent();	// 初始化本地数据
						break;
					case MESSAGE_CUSTOMEVENT:
						handlerCustomEvent((Bundle) msg.obj);
						break;
					case MESSAGE_USERPROFILE:// 用户画像
						handlerUserProfile((JSONObject)msg.obj);
						break;
				}
			} catch (Throwable e) {
			}
			mStartLock.unlock();
		}
		
		// 加载用户画像属性集合
		@SuppressWarnings("unchecked")
		private void handlerUserProfile(JSONObject userObject) {
			// Merges a profile JSON with the stored one: the same id merges non-empty values into
			// the stored object, a different id replaces it.
			try {
				String localUserProfile = mStoreManager.getUserIdentifiers();
				// With nothing stored, the incoming object is saved as is.
				if (TextUtils.isEmpty(localUserProfile)) {
					mStoreManager.setUserIdentifiers(userObject.toString());
				} else {
					String newUserID = userObject.getString("id");
					String localUserID = "";
					JSONObject localUserObject = null;
					
					try {
						// A stored profile that fails to parse is cleared and localUserID stays
						// empty, so a non-empty new id takes the replace branch.
						localUserObject = new JSONObject(localUserProfile);
						localUserID = localUserObject.getString("id");
					} catch (Throwable e){
						e.printStackTrace();
						mStoreManager.clearUserIdentifiers();
					}
					
					// 用户ID是否改变
					if (localUserID.equals(newUserID)) {
						// New keys overwrite stored ones; a value whose string form is empty
						// leaves the stored value in place.
						Iterator<String> iterator = userObject.keys();
						while (iterator.hasNext()) {
							String key = iterator.next();
							String value = String.valueOf(userObject.get(key));
							if (!TextUtils.isEmpty(value)) {
								localUserObject.put(key, value);
							}
						}
						mStoreManager.setUserIdentifiers(localUserObject.toString());
					} else {
						// Clears before saving so that nothing of the previous user's stored
						// profile is carried into the new one.
						mStoreManager.clearUserIdentifiers();
						mStoreManager.setUserIdentifiers(userObject.toString());
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Builds and persists a developer event, adds it to the normal list, and then tries to
		 * start a batch right away instead of waiting for the timer.
		 */
		private void handlerCustomEvent(Bundle bundle){
			try {
				Log.i("MzSiteSDK","处理开发者自定义的事件");
				// Bundle key "t" becomes the event label, "eventlabel" is parsed as the JSON
				// extension, and "eventtype" selects the parameter set; a missing "eventlabel"
				// falls back to "defaultlabel", which does not parse as JSON, so buildEventData
				// returns "" and the event is neither stored nor queued.
				String jsonData = buildEventData(bundle.getString("t", ""),bundle.getString("eventlabel", "defaultlabel"), false,bundle.getString("eventtype",""));
				String ext = encodeEventExpire(System.currentTimeMillis());
				// The event is stored before it is queued, so it survives a restart even if the
				// send never happens.
				if (!TextUtils.isEmpty(jsonData)) {
					mEventManager.saveEvent2Store(EventManager.EventState.NORMAL, jsonData, ext);
					normalEvents.add(new Pair<String, String>(jsonData, ext));
				}
				handlerTaskQueue(mNormalTask, EventState.NORMAL);
			} catch (Throwable e) {
			}
		}
		
		/**
		 * 加载本地缓存事件
		 */
		private void initLocalEvent() {
			// Loads every stored event of both states into memory; this must happen before polling
			// starts, or the timers would find empty lists.
			try {
				// 加入正常队列
				Map<String, String> normaleventMap = mEventManager.getAllEvents(EventState.NORMAL);
				// Entries with an empty event or expire are logged but still added; the failed
				// path later rewrites or drops them in judgeEventHasExpired.
				if (normaleventMap != null) {
					for (Map.Entry<String, String> entry : normaleventMap.entrySet()) {
						String event = entry.getKey();
						String expire = entry.getValue();
						if (TextUtils.isEmpty(event) || TextUtils.isEmpty(expire)) {
							debug("initLocalEvent->normalsets expire:" + expire + "   event:" + event);
						}
						normalEvents.add(new Pair<String, String>(event, expire));
					}
				}

				// 加入失败队列
				Map<String, String> errorsets = mEventManager.getAllEvents(EventState.FAILED);
				if (errorsets != null) {
					for (Map.Entry<String, String> entry : errorsets.entrySet()) {
						String event = entry.getKey();
						String expire = entry.getValue();
						if (TextUtils.isEmpty(event) || TextUtils.isEmpty(expire)) {
							debug("initLocalEvent->failedsets expire:" + expire + "   event:" + event);
						}
						failedEvents.add(new Pair<String, String>(event, expire));
					}
				}
				debug("initLocalEvent finished   normalist:" + normalEvents.size() + "  failedlist:" + failedEvents.size());

				// 启动轮询
				startTaskQueue(true);
			} catch (Throwable e) {
				debug("load cache event to list failed:");
			}
		}
		
		/**
		 * Builds the expire string "createdMillis#endOfTodayMillis#0", where end of today is the
		 * current local date at 23:59:59 and the tail is the retry count; a failure returns
		 * whatever was appended so far.
		 */
		private String encodeEventExpire(long upperTime){
			StringBuffer expireBuffer = new StringBuffer();
			try {
				Calendar mCurrentDay = Calendar.getInstance();
				// Only the hour, minute and second are reset; the millisecond field keeps its
				// current value.
				mCurrentDay.set(mCurrentDay.get(Calendar.YEAR), mCurrentDay.get(Calendar.MONTH),mCurrentDay.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
				long endOfDay = mCurrentDay.getTimeInMillis();
				expireBuffer.append(String.valueOf(upperTime));
				expireBuffer.append("#");
				expireBuffer.append(String.valueOf(endOfDay));
				expireBuffer.append("#");
				expireBuffer.append("0");
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			return expireBuffer.toString();
		}
		
		/**
		 * Assembles the query string key by key, URL-encoding every value through
		 * CommonUtil.encodingUTF8; an exception part way through returns the fields built so far
		 * rather than "".
		 */
		private String buildEventData(String eventlabel, String extendData, boolean isSysEvent, String eventType) {
			StringBuffer encodeData = new StringBuffer();
			
			try {
				JSONObject extendJSON = null;
				// The extension string must be a JSON object; a parse failure jumps to the outer
				// catch before anything is appended, so the result is "".
				if (!TextUtils.isEmpty(extendData)) {
					extendJSON = new JSONObject(extendData);
				}
				String cid = HttpConfig.getChannelId();

				// Site ids containing "-" are sent as they are; others get the "dc-" prefix, so a
				// token of "123" becomes tid=dc-123 (encoded).
				if(DeviceInfoUtil.isNumeric(mToken)){
					if(mToken.contains("-")){
						encodeData.append("tid");
						encodeData.append("=");
						encodeData.append(CommonUtil.encodingUTF8(mToken));
					} else {
						encodeData.append("tid");
						encodeData.append("=");
						encodeData.append(CommonUtil.encodingUTF8("dc" + "-" + mToken).trim());
					}
				} else {
					LOG.e("MzSiteSDK", "站点ID非法，请检查输入的ID是否正确！");
					return "";
				}
				try {
					// Refreshes the static SDKUtil arguments from the remote config; these decide
					// below whether imei, adid and oaid are sent and how long failed events are
					// kept.
					SDKUtil.parseSDK(SdkConfigUpdateUtil.getSdk(mContext));
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
				// A developer event labelled "init" always carries inst=0, unlike the system init,
				// which carries isInstall.
				if ("init".equals(eventlabel) && !isSysEvent) {// 开发者自定义的配置
					encodeData.append("&");
					encodeData.append("t");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8(eventlabel));
					
					encodeData.append("&");
					encodeData.append("inst");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8("0"));
				} else {// 系统配置和自定义事件
					encodeData.append("&");
					encodeData.append("t");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8(eventlabel));
				}
				
				if(isSysEvent && eventlabel.equals(SysEvent.JICEAPPSTART.toString())){
					encodeData.append("&");
					encodeData.append("inst");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8(isInstall));
				}
				
				// lt字段
				encodeData.append("&");
				encodeData.append("lt");
				encodeData.append("=");
				encodeData.append(CommonUtil.encodingUTF8("3"));
				// 业务参数dt
				if (extendJSON != null && !TextUtils.isEmpty(extendJSON.toString())) {
					// The dt value from the extension is sent for every event type when present.
					String ProcessCoding = extendJSON.optString("dt");
					if (!TextUtils.isEmpty(ProcessCoding)) {
						encodeData.append("&");
						encodeData.append("dt");
						encodeData.append("=");
						encodeData.append(CommonUtil.encodingUTF8(ProcessCoding));
					}
				}
				// ni is 0 only for the labels "pageview" and "event", and 1 for every other label,
				// including the system init.
				if ("pageview".equals(eventlabel) || "event".equals(eventlabel)) {
					encodeData.append("&");
					encodeData.append("ni");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8("0"));
				} else {
					encodeData.append("&");
					encodeData.append("ni");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8("1"));
				}
				// 分辨率
				encodeData.append("&");
				encodeData.append("sr");
				encodeData.append("=");
				encodeData.append(CommonUtil.encodingUTF8(DeviceInfoUtil.getScreenPixels(mContext)));
				
				// 语言环境
				encodeData.append("&");
				encodeData.append("ul");
				encodeData.append("=");
				encodeData.append(CommonUtil.encodingUTF8("" + DeviceInfoUtil.getLocale()));
				
				// IMEI码：按远程配置决定是否上传
				String imei = DeviceInfoUtil.getImei(mContext);
				// IMEI is sent unless the remote config explicitly marks it not required; a
				// missing config entry counts as required.
				if (!TextUtils.isEmpty(imei)) {
					if (SDKUtil.imei_argument == null || SDKUtil.imei_argument.isRequired) {
						encodeData.append("&");
						encodeData.append("imei");
						encodeData.append("=");
						encodeData.append(CommonUtil.encodingUTF8(imei));
					} else {
						LOG.i("MzSiteSDK", "远程配置：IMEI是否上传:"+SDKUtil.imei_argument.isRequired);
					}
				}
				//处理ADID
				try{
					// adid and oaid use the same rule as IMEI, each in its own try so that a
					// failure drops only that field.
					String adid = DeviceInfoUtil.getAdid(mContext);
					if(!TextUtils.isEmpty(adid)){
						if(SDKUtil.adid_argument == null ||  SDKUtil.adid_argument.isRequired ){
							encodeData.append("&");
							encodeData.append("adid");
							encodeData.append("=");
							encodeData.append(CommonUtil.encodingUTF8(adid));
						}
					}
				} catch (Throwable e){
					LOG.i("MzSiteSDK", "ADID拼接数据异常:"+e.getMessage());
				}
				
				//处理OAID
				try{
					String oaid = DeviceInfoUtil.getOaid(mContext);
					LOG.i("MzSiteSDK", "开始拼接OAID");
					if(!TextUtils.isEmpty(oaid)){
						if(SDKUtil.oaid_argument == null ||  SDKUtil.oaid_argument.isRequired ){
							encodeData.append("&");
							encodeData.append("oaid");
							encodeData.append("=");
							encodeData.append(CommonUtil.encodingUTF8(oaid));
						}
					}
				} catch (Throwable e){
					LOG.i("MzSiteSDK", "OAID拼接数据异常:"+e.getMessage());
				}
				
				// 该设备生成的缓存ID
				String cache_id = DeviceInfoUtil.generateCid(mContext);
				// Device-generated cache id, distinct from the channel id sent below as pkid.
				if (!TextUtils.isEmpty(cache_id)) {
					encodeData.append("&");
					encodeData.append("cid");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8(cache_id));
				}
				
				// 渠道标识
				if (!TextUtils.isEmpty(cid)) {
					// Channel id read from HttpConfig at the start of the method, as set by the
					// constructor.
					encodeData.append("&");
					encodeData.append("pkid");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8(cid));
				}

				// 手机品牌
				String brand = DeviceInfoUtil.getFactoryBrandName();
				if (!TextUtils.isEmpty(brand)) {
					encodeData.append("&");
					encodeData.append("brand");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8(brand));
				}
				// 手机型号
				String model = DeviceInfoUtil.getDevice();
				if (!TextUtils.isEmpty(model)) {
					encodeData.append("&");
					encodeData.append("mdm");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8(model));
				}
				// 应用版本号
				String versionName = DeviceInfoUtil.getAppVersion(mContext);
				if (!TextUtils.isEmpty(versionName)) {
					encodeData.append("&");
					encodeData.append("appv");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8(versionName));
				}
				
				// 应用操作系统
				String os = "android";
				if (!TextUtils.isEmpty(os)) {
					encodeData.append("&");
					encodeData.append("mo");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8(os));
				}
				// 手机操作系统版本
				String osVer = DeviceInfoUtil.getOSVersion();
				if (!TextUtils.isEmpty(osVer)) {
					encodeData.append("&");
					encodeData.append("mov");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8(osVer));
				}

				// 网络类型
				String netType = DeviceInfoUtil.getCurrentNetType(mContext);
				if (!TextUtils.isEmpty(netType)) {
					encodeData.append("&");
					encodeData.append("net");
					encodeData.append("=");
					encodeData.append(CommonUtil.encodingUTF8(netType));
				}

				if (extendJSON != null && !TextUtils.isEmpty(extendJSON.toString())) {
					// 第一维度参数
					if ("4".equals(eventType)) {
						// Event type "4" adds up to four named dimensions, ec, ea, el and ev, each
						// skipped when empty.
						String ec = extendJSON.optString("ec");
						if (!TextUtils.isEmpty(ec)) {
							encodeData.append("&");
							encodeData.append("ec");
							encodeData.append("=");
							encodeData.append(CommonUtil.encodingUTF8(ec));
						}

						String ea = extendJSON.optString("ea");
						if (!TextUtils.isEmpty(ea)) {
							encodeData.append("&");
							encodeData.append("ea");
							encodeData.append("=");
							encodeData.append(CommonUtil.encodingUTF8(ea));
						}

						String el = extendJSON.optString("el");
						if (!TextUtils.isEmpty(el)) {
							encodeData.append("&");
							encodeData.append("el");
							encodeData.append("=");
							encodeData.append(CommonUtil.encodingUTF8(el));
						}

						String ev = extendJSON.optString("ev");
						if (!TextUtils.isEmpty(ev)) {
							encodeData.append("&");
							encodeData.append("ev");
							encodeData.append("=");
							encodeData.append(CommonUtil.encodingUTF8(ev));
						}
					}

					// 第二三维度参数
					if ("5".equals(eventType)) {
						// For event type "5", keys are bucketed by the substrings cd, cm, cal and
						// cav; one key matching several substrings lands in each matching bucket.
						List<String> cmList = new LinkedList<String>();
						List<String> cdList = new LinkedList<String>();
						List<String> calList = new LinkedList<String>();
						List<String> cavList = new LinkedList<String>();

						Iterator<String> iterator = extendJSON.keys();
						String key;
						String paramValue;
						while (iterator.hasNext()) { // 判断key
							key = iterator.next();
							paramValue = extendJSON.optString(key);

							// Stored as "key,value" so the lists sort by key, for example cd1
							// before cd2, but also cd10 before cd2.
							if (key.contains("cd")) {
								cdList.add(key + "," + paramValue);
							}

							if (key.contains("cm")) {
								cmList.add(key + "," + paramValue);
							}

							if (key.contains("cal")) {
								calList.add(key + "," + paramValue);
							}

							if (key.contains("cav")) {
								cavList.add(key + "," + paramValue);
							}
						}
						// A type-5 event with no matching key returns "", and the caller then
						// drops the event.
						if (cmList.size() <= 0 && cdList.size() <= 0 && calList.size() <= 0 && cavList.size() <= 0) {
							LOG.e("MzSiteSDK", "高级事件参数维度不能全部为空，请检查传入参数!!!");
							return "";
						}
						if (cdList.size() > 0) {
							// Sorting fixes the emit order; every cd field comes before every cm
							// field, then caid, cal and cav.
							Collections.sort(cdList);
							int i;
							for (i = 0; i < cdList.size(); i++) {
								// A value that contains a comma splits into more than two parts
								// and is skipped; for example "cd1,a,b" gives 3 parts and emits
								// nothing.
								String[] cdArray = cdList.get(i).split(",");
								if (cdArray.length == 2 && !TextUtils.isEmpty(cdArray[1])) {
									encodeData.append("&");
									encodeData.append(cdArray[0]);
									encodeData.append("=");
									encodeData.append(CommonUtil.encodingUTF8(cdArray[1]));
								}
							}
						}

						if (cmList.size() > 0) {
							Collections.sort(cmList);
							int i;
							for (i = 0; i < cmList.size(); i++) {
								String[] cdArray = cmList.get(i).split(",");
								if (cdArray.length == 2 && !TextUtils.isEmpty(cdArray[1])) {
									encodeData.append("&");
									encodeData.append(cdArray[0]);
									encodeData.append("=");
									encodeData.append(CommonUtil.encodingUTF8(cdArray[1]));
								}
							}
						}

						// caid is emitted between the cm and cal groups and only for type-5
						// events.
						String caid = extendJSON.optString("caid");
						if (!TextUtils.isEmpty(caid)) {
							encodeData.append("&");
							encodeData.append("caid");
							encodeData.append("=");
							encodeData.append(CommonUtil.encodingUTF8(caid));
						}

						if (calList.size() > 0) {
							Collections.sort(calList);
							int i;
							for (i = 0; i < calList.size(); i++) {
								String[] cdArray = calList.get(i).split(",");
								if (cdArray.length == 2 && !TextUtils.isEmpty(cdArray[1])) {
									encodeData.append("&");
									encodeData.append(cdArray[0]);
									encodeData.append("=");
									encodeData.append(CommonUtil.encodingUTF8(cdArray[1]));
								}
							}
						}

						if (cavList.size() > 0) {
							Collections.sort(cavList);
							int i;
							for (i = 0; i < cavList.size(); i++) {
								String[] cdArray = cavList.get(i).split(",");
								if (cdArray.length == 2 && !TextUtils.isEmpty(cdArray[1])) {
									encodeData.append("&");
									encodeData.append(cdArray[0]);
									encodeData.append("=");
									encodeData.append(CommonUtil.encodingUTF8(cdArray[1]));
								}
							}
						}
					}
				}

				// add mzc, mzs, sc and dpl
				if (extendJSON != null) {
					// mzc, mzs, sc and dpl are copied for every event type that has an extension,
					// in the JSON's key order.
					try {
						Iterator<String> iterator = extendJSON.keys();
						String key;
						String paramValue;
						while (iterator.hasNext()) {
							key = iterator.next();
							if (StringUtil.isTheSame("mzc", key) || StringUtil.isTheSame("mzs", key) || StringUtil.isTheSame("sc", key) || StringUtil.isTheSame("dpl", key)) {
								paramValue = extendJSON.optString(key);
								encodeData.append("&");
								encodeData.append(key);
								encodeData.append("=");
								encodeData.append(CommonUtil.encodingUTF8(paramValue));
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}

				// 添加时间戳（秒）
				long upperTime = System.currentTimeMillis() / 1000;
				// z is whole seconds: 1700000000123 ms becomes 1700000000.
				encodeData.append("&");
				encodeData.append("z");
				encodeData.append("=");
				encodeData.append(CommonUtil.encodingUTF8("" + upperTime));
				
				// 添加sdk版本号
				encodeData.append("&");
				encodeData.append("sdkv");
				encodeData.append("=");
				encodeData.append(CommonUtil.encodingUTF8("yum_1.1.0"));
			} catch (Throwable e) {
				e.printStackTrace();
				Log.i("MzSiteSDK","拼接数据异常:"+e.getMessage());
			}
			// Callers treat an empty result as "do not send".
			return encodeData.toString();
		}
		
		/**
		 * Log helper that tags each message with the calling thread id, so handler, timer and task
		 * threads can be told apart.
		 */
		private void debug(String msg) {
			try {
				LOG.d("MzSiteSDK", msg + " (Thread " + Thread.currentThread().getId() + ")");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		private void debugE(String msg) {
			try {
				LOG.d("MzSiteSDK", msg + " (Thread " + Thread.currentThread().getId() + ")");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 数据发送任务线程
		 * 
		 */
		private class EventTask extends Thread {
			/**
			 * Stop flag checked before each event in run; set only by the isInterrupted override.
			 */
			private boolean isInterupted = false;
			private final EventState mEventState;
			private final List<Pair<String, String>> eventList;
			
			private Object syncObjcet = null;
			
			/**
			 * Creating a task sets the queue's pending counter to the batch size, for example 30,
			 * before the thread starts; handlerTaskQueue then refuses new batches until freeStack
			 * brings it back to 0.
			 */
			public EventTask(EventState mEventState, List<Pair<String, String>> eventList) {
				super();
				this.mEventState = mEventState;
				this.eventList = eventList;
				
				final int count = eventList.size();
				if (mEventState == EventState.NORMAL) {
					normalCount = count;
				} else {
					failedCount = count;
				}

				isInterupted = false;
				syncObjcet = new Object();
			}
			
			/**
			 * This check has side effects: calling it sets the stop flag, empties the batch and
			 * zeroes both counters before the thread's real interrupt status is returned.
			 */
			@Override
			public boolean isInterrupted() {
				isInterupted = true;
				eventList.clear();
				resetStack();
				return super.isInterrupted();
			}
			
			/**
			 * Sends the batch in order; normal events go straight to executeTask, while failed
			 * events first pass the expiry and daily-limit checks.
			 */
			@Override
			public void run() {
				debug("execute:[" + Thread.currentThread().getId() + "]  allist:" + eventList.size() + "  failcount:" + failedCount + "  normalcount:" + normalCount);
				try {
					// executeTask locks the same object again, which Java monitors allow for the
					// thread that already holds it.
					synchronized (syncObjcet) {
						Pair<String, String> currentPair;
						// The batch size is read on every pass, so clearing eventList ends the
						// loop.
						for (int i = 0; i < eventList.size(); i++) {
							currentPair = eventList.get(i);
							if (isInterupted) {
								resetStack();
								debug("EventTask:" + Thread.currentThread() + " has interupted!");
								return;
							}
							debug("prepare to judge and excute task:" + i + "  " + ManagerUtils.string2MD5(currentPair.first) + " [" + currentPair.second + "]  on Queue:" + mEventState);
							if (mEventState == EventState.NORMAL) {
								executeTask(currentPair);
							} else {// 时间窗口处理
								judgeEventHasExpired(currentPair);
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			
			/**
			 * Lowers the pending counter once per finished event; every path through
			 * judgeEventHasExpired and executeTask calls it once, so a 30-event batch returns the
			 * count to 0.
			 */
			private void freeStack() {
				try {
					if (mEventState == EventState.NORMAL) {
						normalCount--;
					} else {
						failedCount--;
					}
				
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			
			private int debugCount() {
				return mEventState == EventState.NORMAL ? normalCount : failedCount;
			}
			
			/**
			 * Zeroes both queues' counters, not only this task's, which lets either queue start a
			 * new batch on its next tick.
			 */
			private void resetStack() {
				normalCount = 0;
				failedCount = 0;
			}
			
			/** 判断事件是否上传无效，或校验数据完整性 */
			private void judgeEventHasExpired(Pair<String, String> currentPair) {
				// Expire strings are "created#endOfDay#tryCount"; fewer than three parts, or an
				// empty event, counts as malformed.
				try {
					String expire = currentPair.second;
					String[] expiressplit = expire.split("#");
					// A malformed record is replaced by an error record with a fresh expire string
					// so it can still be sent; if the event is not a JSON object, the JSONObject
					// constructor throws and the catch drops the record from both list and store.
					if (TextUtils.isEmpty(currentPair.first) || expiressplit == null || expiressplit.length < 3) {
						try {
							debug("judgeEventHasExpired expire legal format:" + expire + "   event:" + currentPair.first);
							JSONObject errorlog;
							if (TextUtils.isEmpty(currentPair.first)) {
								errorlog = new JSONObject();
								errorlog.put("errormsg", "judgeEventHasExpired event legal format:" + currentPair.first);
							} else {
								errorlog = new JSONObject(currentPair.first);
								errorlog.put("errormsg", "judgeEventHasExpired expire legal format:" + currentPair.second);
							}
							
							// The old copy is removed from store and list before the replacement
							// is saved, so the record is not sent twice.
							mEventManager.deleteEvent(EventState.FAILED, currentPair.first);
							failedEvents.remove(currentPair);

							String newExpire = encodeEventExpire(System.currentTimeMillis());
							currentPair = new Pair<String, String>(errorlog.toString(), newExpire);
							mEventManager.saveEvent2Store(EventState.FAILED, errorlog.toString(), newExpire);
							failedEvents.add(currentPair);
							
							// The fresh split lets the checks below go on with the replacement's
							// values (try count 0).
							expiressplit = newExpire.split("#");
						} catch (Throwable e) {
							e.printStackTrace();
							failedEvents.remove(currentPair);
							mEventManager.deleteEvent(EventState.FAILED, currentPair.first);
							freeStack();
							return;
						}
					}
					
					// A non-numeric part throws here; the outer catch frees the counter and leaves
					// the record in place.
					long upperTime = Long.valueOf(expiressplit[0]);
					long endofDayTime = Long.valueOf(expiressplit[1]);
					int tryCount = Integer.valueOf(expiressplit[2]);
					long current = System.currentTimeMillis();

					/** 判断是否在时间窗口，默认7天，可由远程配置的天数覆盖 */
					long expireMills = 7L * 24 * 60 * 60 * 1000;
					// Remote maxday replaces the 7-day window (604800000 ms); "3" gives 3 ×
					// 86400000 = 259200000 ms, and a value that is not a number keeps 7 days.
					if (SDKUtil.maxday_argument != null) {
						try {
							int searchDay = Integer.parseInt(SDKUtil.maxday_argument.value);
							expireMills = searchDay * 24L * 60 * 60 * 1000;
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					// Records older than the window are deleted for good, using the created time
					// in the first part of the expire string.
					if ((upperTime + expireMills) <= current) {
						debugE("this record:" + ManagerUtils.string2MD5(currentPair.first) + "[" + currentPair.second + "] has invalided,delete it");
						failedEvents.remove(currentPair);
						mEventManager.deleteEvent(mEventState, currentPair.first);
						freeStack();
						return;
					}
					
					// Ten or more tries means the daily limit has been reached.
					if (tryCount >= 10) {// 1天内超过次数，移到明天再试
						// Still on the same day: the record leaves the memory list but stays in
						// the store, so it comes back only when initLocalEvent reloads the store.
						if (current <= endofDayTime) {// 没过
							failedEvents.remove(currentPair);
							freeStack();
							debugE("has failed one day limit,this record:" + ManagerUtils.string2MD5(currentPair.first) + "[" + currentPair.second + "]  will not execute,until next day:" + failedEvents.size());
							return;
						} else {// 已经过了一天，重置尝试次数
							// A new day: the limit resets with the end of today and a try count of
							// 1, and the created time is kept so the expiry window is still
							// counted from the first save.
							Calendar mCurrentDay = Calendar.getInstance();
							mCurrentDay.set(mCurrentDay.get(Calendar.YEAR), mCurrentDay.get(Calendar.MONTH), mCurrentDay.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
							long endOfDay = mCurrentDay.getTimeInMillis();
							StringBuffer expireBuffer = new StringBuffer();
							expireBuffer.append(String.valueOf(upperTime));
							expireBuffer.append("#");
							expireBuffer.append(String.valueOf(endOfDay));
							expireBuffer.append("#");
							expireBuffer.append("1");
							mEventManager.saveEvent2Store(mEventState, currentPair.first, expireBuffer.toString());
							failedEvents.remove(currentPair);
							Pair<String, String> newPair = new Pair<String, String>(currentPair.first, expireBuffer.toString());
							failedEvents.add(newPair);
							// Only the rewritten pair is sent; freeStack is then called once,
							// inside executeTask.
							executeTask(newPair);
						}
					} else {
						// Under the limit, the record is sent with its current expire string, and
						// executeTask raises the count if the send fails.
						executeTask(currentPair);
					}
				} catch (Throwable e) {
					freeStack();
					e.printStackTrace();
				}
			}
			
			/**
			 * Sends one event and updates store and lists by result; it always ends with
			 * freeStack, even after an exception.
			 */
			private synchronized void executeTask(Pair<String, String> currentPair) {
				try {
					synchronized (syncObjcet) {
						boolean executeResponse = HttpURLRequest.performRequest(HttpConfig.getTrackServerURL(), currentPair.first, HttpConfig.getSSLSocketFactory());
						debug(mEventState + " task:" + ManagerUtils.string2MD5(currentPair.first) + "[" + currentPair.second + "]  index:" + debugCount() + "  response:" + executeResponse);
						// Success removes the event by its query string from the store for this
						// queue's state and by pair equality from the matching memory list.
						if (executeResponse) {
							// 上传成功，删除数据即可
							mEventManager.deleteEvent(mEventState, currentPair.first);
							if (mEventState == EventState.NORMAL) {
								normalEvents.remove(currentPair);
							} else {
								failedEvents.remove(currentPair);
							}
							LOG.i("MzSiteSDK", "event:" + ManagerUtils.string2MD5(currentPair.first) + " uploaded success.");
						} else {
							LOG.w("MZCoreSDK", "event:" + ManagerUtils.string2MD5(currentPair.first) + " uploaded failed!");
							if (TextUtils.isEmpty(currentPair.first) || TextUtils.isEmpty(currentPair.second)) {
								debug("executeTask failed expire:" + currentPair.second + "   event:" + currentPair.first);
							}
							
							// A failed normal event is moved to the FAILED state in the store and
							// to the failed list with the same expire string, whose try count is
							// still 0.
							if (mEventState == EventState.NORMAL) {
								// 先添加到本地失败队列中
								mEventManager.deleteEvent(EventState.NORMAL, currentPair.first);
								mEventManager.saveEvent2Store(EventState.FAILED, currentPair.first, currentPair.second);
								// 再移除内存队列
								normalEvents.remove(currentPair);
								failedEvents.add(currentPair);
								debug(mEventState + "  task:" + ManagerUtils.string2MD5(currentPair.first) + "[" + currentPair.second + "]  index:" + debugCount() + " flush failed, remove from normal list and cache to fail list");
							} else {// modify time
								String expire = currentPair.second;
								String[] expiressplit = expire.split("#");
								if (expiressplit != null && expiressplit.length > 2) {
									int tryCount = Integer.valueOf(expiressplit[2]);
									tryCount += 1;// try one times
									// Try counts up to 10 are saved back; for example "t#e#9"
									// fails and becomes "t#e#10", which judgeEventHasExpired then
									// holds back for the rest of the day.
									if (tryCount <= 10) {
										failedEvents.remove(currentPair);
										StringBuffer newExpire = new StringBuffer();
										newExpire.append(expiressplit[0]);
										newExpire.append("#");
										newExpire.append(expiressplit[1]);
										newExpire.append("#");
										newExpire.append(String.valueOf(tryCount));
										mEventManager.saveEvent2Store(mEventState, currentPair.first, newExpire.toString());
										Pair<String, String> newPair = new Pair<String, String>(currentPair.first, newExpire.toString());
										failedEvents.add(newPair);
										debug(mEventState + "  task:" + ManagerUtils.string2MD5(currentPair.first) + "[" + currentPair.second + "]  index:" + debugCount() + " flush failed,update expire data:" + newExpire.toString() + "  filelistCount:" + failedEvents.size());
									} else {// 超过10次，今天不再尝试
										// Past 10, the record leaves only the memory list and the
										// stored count is not changed.
										failedEvents.remove(currentPair);
										debug(mEventState + "  task:" + ManagerUtils.string2MD5(currentPair.first) + "[" + currentPair.second + "]  index:" + debugCount() + " has beyond current day limit,today don`t try send :" + failedEvents.size());
									}
								} else {
									// An expire string with fewer than three parts is dropped from
									// memory only; its stored copy remains.
									failedEvents.remove(currentPair);
									debug(mEventState + "  task:" + ManagerUtils.string2MD5(currentPair.first) + "[" + currentPair.second + "]  index:" + debugCount() + " invalid data format");
									debug("executeTask failed invalid data format:" + currentPair.second + "   event:" + currentPair.first);
								}
							}
						}
					} 
				} catch (Throwable e) {
					LOG.e("MzSiteSDK", "upload Throwable:" + e.getMessage());
				}
				// Runs after success, failure or exception alike, so the batch counter always
				// reaches zero once every event has been handled.
				freeStack();
			}
		}
	}
	
}
