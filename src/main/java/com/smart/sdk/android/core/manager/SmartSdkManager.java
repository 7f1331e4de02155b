/*
 * Process-wide holder for SDK settings. Callers get the single instance from getInstance, call
 * registSmartSdk to store the log flag, SSL flag, client key, secret and an optional bridge
 * service, and then read them back through the getters. writeSmartLog sends log requests to the
 * bridge, which falls back to SmartBridge2Service when none was registered. Until registration,
 * logging is off, SSL verification is on and both credentials are empty strings.
 */
package com.smart.sdk.android.core.manager;

import android.util.Log;

import com.smart.sdk.android.bridge.SmartBridge2Service;
import com.smart.sdk.android.bridge.SmartBridgeService;

import org.json.JSONObject;

/**
 * @desc 功能：SDK基础管理类
 *
 */
public class SmartSdkManager {

  private static SmartSdkManager oKHttpManager = null;

  private SmartBridgeService msmartBridgeService;
  private boolean misOpenLog = false; //是否开启日志
  private String mclient_key = "";
  private String mclient_sec = "";
  private boolean misSSLVerify = true; //是否进行SSL证书加密验证

  /**
   * Synchronized lazy creation makes concurrent first calls share one instance.
   */
  public static synchronized SmartSdkManager getInstance() {
    if (oKHttpManager == null) {
      oKHttpManager = new SmartSdkManager();
    }
    return oKHttpManager;
  }


  /**
   * 注册Smart聚合平台工具
   * @param isOpenLog 是否打印日志
   * @param isSSLVerify 是否进行SSL证书验证
   * @param client_key 秘钥
   * @param client_sec 安全码
   * @param vpayBridgeService 业务对象，可以为空，为空时取默认实现
   */
  public void registSmartSdk(boolean isOpenLog, boolean isSSLVerify, String client_key, String client_sec, SmartBridgeService vpayBridgeService) {

    if (isOpenLog) Log.i("applog", "------registSmartSdk,isOpenLog，" + isOpenLog);
    if (isOpenLog) Log.i("applog", "------registSmartSdk,client_key，" + client_key);
    // Only whether a secret exists is logged: a null secret prints null, and anything else is
    // masked.
    if (isOpenLog) Log.i("applog", "------registSmartSdk,client_sec，" + (client_sec == null ? null : "******"));

    this.misOpenLog = isOpenLog;
    this.misSSLVerify = isSSLVerify;
    mclient_key = client_key;
    mclient_sec = client_sec;
    msmartBridgeService = vpayBridgeService;
  }

  /**
   * 判断否开启日志
   * @return
   */
  public boolean isOpenLog(){
  return misOpenLog;
  }

  /**
   * 判断是否开启证书验证
   * @return
   */
  public boolean isSSLVerify(){
    return misSSLVerify;
  }

  /**
   * 取秘钥
   * @return
   */
  public String getClientKey(){
    return mclient_key;
  }

  public String getClientSec(){
    return mclient_sec;
  }

  /**
   * 取对接业务类
   * @return
   */
  public SmartBridgeService getSmartBridgeService(){
  // The default is created on first access and kept, so later calls return the same object until
  // registSmartSdk replaces it.
  if(msmartBridgeService == null){
  msmartBridgeService = new SmartBridge2Service();
  }
    return msmartBridgeService;
  }

  /**
   * 系统统一日志接口
   * @param sourceType
   * @param type
   * @param isSend
   */
  public void writeSmartLog(JSONObject sourceType, int type, boolean isSend){
    // Any exception from the bridge is caught and printed, so logging never throws to the caller.
    try {
      getSmartBridgeService().writeLog(sourceType, type, isSend);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
