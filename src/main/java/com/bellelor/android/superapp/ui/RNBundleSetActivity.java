/*
 * Debug settings screen whose buttons save a React Native debug app id, open other debug screens,
 * start a test deep link, query device advertising ids, run a verification dialog and copy logger
 * counters to the clipboard. onCreate wires every button in initView, then initData fills the
 * saved app id and hides two views. Click handlers and the id callback share the activity field;
 * callback results reach the screen through a Handler so the Toast runs on the thread that built
 * it. Each handler swallows and prints its own exceptions, so one failing button never closes the
 * screen.
 */
package com.bellelor.android.superapp.ui;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.supplier.IdSupplier;
import com.githang.statusbar.StatusBarCompat;
import com.belderia.android.lang.DeviceTools;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.GTManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.loggerStore.LoggerStore;

import java.util.Map;

import org.json.JSONObject;

public class RNBundleSetActivity extends BaseActivity {
    /**
     * Same object as this, kept so anonymous listeners can pass the activity as a Context without
     * writing RNBundleSetActivity.this.
     */
    RNBundleSetActivity activity;
    EditText login_verify_hpone_et1;

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main looper; OnSupport may run on another thread, and routing the text here lets the Toast
     * be shown on the main thread. The message's what value is not read.
     */
    private Handler CallFromReflect_Handler = new Handler() {
        @Override
        public void handleMessage (Message msg){
            try {
                String ret = (String) msg.obj;
                Toast.makeText(activity, ret, Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rnbundle_set);
        StatusBarCompat.setStatusBarColor(this , getResources().getColor(R.color.bg_1a293a));
        // Must be set before initView, because every listener and initData use this field.
        activity = this;
        initView();
        // Runs after initView because it writes into the EditText that initView looks up.
        initData();

    }

    private void initView() {
        login_verify_hpone_et1 = findViewById(R.id.login_verify_hpone_et1);
        findViewById(R.id.btn_downloadBundle1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String appId = login_verify_hpone_et1.getText().toString();
                // Blank input is rejected with a short Toast and nothing is stored.
                if( StringUtils.isNotEmpty( appId ) ){
                    // Stored under the same key that initData reads back, so the value reappears
                    // on the next launch of this screen; the Toast says a restart is needed for it
                    // to apply.
                    SmartStorageManager.persistProperty("KEY_RN_DEGUGAPPID" , appId ,activity);
                    Toast.makeText(activity, "设置成功,请重启APP才生效", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(activity, "appid不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.img_btn_left_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_updatebase).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent intent = new Intent(activity, RNBundleInfoActivity.class);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.VisualTestBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    JSONObject uri = new JSONObject();
                    // A fixed scheme URL with an empty body object is parsed first and the parsed
                    // form is then handed to sysSchemeAction together with the raw uri.
                    uri.put("url","phapplinkurl://t1/testList");
                    JSONObject body = new JSONObject();
                    uri.put("body", body);
                    JSONObject paserjson = HomeManager.getInstance().getParseUriJson(uri,activity);
                    HomeManager.getInstance().sysSchemeAction(activity,uri,paserjson,false,null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.btn_get_idvalue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    IIdentifierListener identifierListener = new IIdentifierListener() {
                        @Override
                        public void OnSupport(boolean isSupported, IdSupplier _supplier) {
                            String OAID = "" , VAID = "", AAID = "" ;
                            if (_supplier != null) {
                                // a failure keeps the ids read before it and leaves the rest empty
                                try{
                                    OAID = _supplier.getOAID();
                                    VAID = _supplier.getVAID();
                                    AAID = _supplier.getAAID();
                                }catch (Throwable e){
                                    e.printStackTrace();
                                }
                            }
                            String info = "support:" + (isSupported ? "true" : "false") + "\n" +
                                    "OAID: " + OAID + "\n" +
                                    "VAID: " + VAID + "\n" +
                                    "AAID: " + AAID + "\n" ;

                            Message message = new Message();
                            message.obj = info;
                            message.what = 100000;
                            // Sent rather than shown directly, because this callback may not run
                            // on the main thread.
                            CallFromReflect_Handler.sendMessage( message );

                            LogUtils.i("applog", "------CallFromReflect,idstext,"+info);
                        }
                    };
                    // The int result is only logged; the ids arrive later through
                    // identifierListener.
                    int res = CommonManager.getInstance().CallFromReflect(activity , identifierListener );
                    LogUtils.i("applog", "------CallFromReflect,id,"+res);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.btn_mz_idvalue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Reads the OAID synchronously from the SDK object and shows it in a Toast; a
                    // null from getMzSiteSDK throws and is caught below.
                    String OAID =  CommonManager.getInstance().getMzSiteSDK(activity).getOaid();
                    LogUtils.i("applog", "------getMzSiteSDK,getOaid,"+OAID);
                    Toast.makeText(activity, "OAID: " + OAID, Toast.LENGTH_SHORT).show();
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.btn_cacheforsp).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent intent = new Intent(activity, CacheForSpActivity.class);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.btn_geeTest).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // initGT is called on every click, before startCustomVerify, so the verifier
                    // is set up before the dialog starts; both results only write a log line.
                    GTManager.getInstance().initGT( activity );
                    GTManager.getInstance().startCustomVerify( activity , 1, new GTManager.IGTDialogResult() {
                        @Override
                        public void success(Map<String, String> validateParams, JSONObject fallbackParams, JSONObject response) {
                            LogUtils.i("applog","------success,startCustomVerify");
                        }
                        @Override
                        public void fail() {
                            LogUtils.i("applog","------fail,startCustomVerify");
                        }
                    } );
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.btn_copyLogQuque).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Collects the write queue size, local count, upload count and device token
                    // into one text, which is both shown in a Toast and copied.
                    StringBuffer sbf = new StringBuffer();
                    sbf.append( "本地缓存:"+ LoggerStore.getWriteLogQueueSize() );
                    sbf.append( "\n" );
                    sbf.append( "本地已记录:"+ LoggerStore.getLocalCount() );
                    sbf.append( "\n" );
                    sbf.append( "上传记录:"+ LoggerStore.getAllUpCount() );
                    sbf.append( "\n" );
                    sbf.append( "deviceId:"+ DeviceTools.getDeviceToken(activity) );
                    sbf.append( "\n" );
                    sbf.append( "信息已经复制到剪贴板!");
                    Toast.makeText(activity, sbf.toString() , Toast.LENGTH_LONG).show();
                    // 获取系统剪贴板
                    ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                    // Uses the plain-text setText of the android.content ClipboardManager,
                    // replacing whatever the clipboard held.
                    clipboard.setText( sbf.toString() );
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void initData() {
        try {
            // Reads the value saved by the first button; when none is stored the EditText keeps
            // its layout text.
            String appId = SmartStorageManager.readProperty("KEY_RN_DEGUGAPPID" , activity);
            if( StringUtils.isNotEmpty( appId )){
                login_verify_hpone_et1.setText(appId);
            }

            // Looked up by a raw numeric id instead of an R constant and hidden.
            findViewById(2131232060).setVisibility( View.GONE );

            // Hides the save button even though initView already gave it a listener, so its click
            // path is only reachable while the button is visible.
            findViewById(R.id.btn_downloadBundle1).setVisibility( View.GONE );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only calls through to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only calls through to the base class.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }



}
