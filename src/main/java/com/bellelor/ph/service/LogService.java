/*
 * Queues log records for upload: each public method builds a destination URL from the server, the
 * configured context path and a fixed endpoint, stores the record in the local database, then
 * posts message code 1 to a handler running on a dedicated HandlerThread. sendPendingLogs reads
 * every stored record, posts it as JSON and deletes it only after an "ok" status, so unsent
 * records stay stored for a later pass. onCreate must run before any other method, since it
 * creates the store and the handler they use.
 */
package com.bellelor.ph.service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.hp.belderia.BeldeRiaUtils;
import com.bellelor.ph.AppConfig;
import com.bellelor.ph.dao.LocalLogDao;
import com.bellelor.ph.db.DatabaseHelper;
import com.bellelor.ph.util.HttpRequest;
import com.bellelor.ph.util.NetworkUtil;
import com.bellelor.ph.vo.LocalLog;

import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LogService extends Service {
	
	private static final String TAG = LogService.class.getSimpleName();
	
	/**
	 * Created with the field, so onBind hands out the same binder for the service's whole life.
	 */
	private LogServiceBinder binder = new LogServiceBinderImpl(this);
	
    private LocalLogDao logStore;
    
    private LogHandler handler;
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        
        // The store is built before the handler, so logStore is already set by the time the
        // background handler exists.
        DatabaseHelper localStore = new DatabaseHelper(this);
        logStore = new LocalLogDao(localStore);
        
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new LogHandler(this, thread.getLooper());
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	// Quitting the looper ends the background thread; messages still queued are discarded,
    	// while their records stay in the database.
    	handler.getLooper().quit();
    }
 
    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

	public void logUser(String server, String logData) {
		LocalLog log = new LocalLog();
		// With server "S" and context path "/ctx" the destination is "S/ctx/mas/mobile/logUser";
		// the other three methods differ only in the last segment.
		log.setLogDest(server + AppConfig.getInstance().getContextPath() + "/mas/mobile/logUser");
		log.setLogString(logData);
		log.setLogTime(new Date().getTime());
		
		log = (LocalLog)this.logStore.save(log);
		
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	public void postLog(String server, String logData) {
		LocalLog log = new LocalLog();
		log.setLogDest(server + AppConfig.getInstance().getContextPath() + "/mas/mobile/postLog");
		log.setLogString(logData);
		log.setLogTime(new Date().getTime());
		
		log = (LocalLog)this.logStore.save(log);
		
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	public void postUsageProfile(String server, String logData) {
		LocalLog log = new LocalLog();
		log.setLogDest(server + AppConfig.getInstance().getContextPath() + "/mas/mobile/postUsageProfile");
		log.setLogString(logData);
		log.setLogTime(new Date().getTime());
		
		log = (LocalLog)this.logStore.save(log);
		
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	public void logEvent(String server, String logData) {
		LocalLog log = new LocalLog();
		log.setLogDest(server + AppConfig.getInstance().getContextPath() + "/mas/mobile/logEvent");
		log.setLogString(logData);
		log.setLogTime(new Date().getTime());
		
		log = (LocalLog)this.logStore.save(log);
		
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	private static Logger getLogger() {
		return Logger.getLogger(TAG);
	}

	// Sends every stored log and removes those the server acknowledged with status "ok"
	final void sendPendingLogs()
	{
		try {
			// A -1 network type returns before reading the store, so records wait for a later
			// call.
			if (NetworkUtil.getNetworkType(this) == -1) {
				return;
			}
			
	        ArrayList<LocalLog> arrayListLog = logStore.findAll();
	        if (arrayListLog == null) {
	        	return;
	        }

			for (LocalLog log : arrayListLog) {
				HttpRequest client = new HttpRequest("log " + log.getId(), log.getLogDest());
				client.setBody(log.getLogString());
				String result = client.post(this, "application/json",  BeldeRiaUtils.getPath(log.getLogDest()), log.getLogString());
				if (!TextUtils.isEmpty(result)) {
					JSONTokener jsonParser = new JSONTokener(result);
					// A non-object reply or a missing status throws, and the catch below then
					// skips the remaining records, which stay stored.
					JSONObject json = (JSONObject)jsonParser.nextValue();
					if (json.getString("status").equals("ok")) {
						this.logStore.delete(log);
					}
				}
			}
		} catch (Exception e) {
			LogService.getLogger().warn(e.toString(), e);
		}
	}
}
