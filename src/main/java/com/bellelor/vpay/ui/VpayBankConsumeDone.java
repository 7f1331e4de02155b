/*
 * Waits for the outcome of a bank payment whose transaction number "tn" is read from the JSON in
 * the launching intent's "msg" extra, and shows a success, waiting or failure panel. A background
 * countdown thread posts one message per second to timerSendcodeHandler, which shows the remaining
 * seconds and, at zero, calls appQueryStatus. The HTTP callback of that query posts code 0, 20 or
 * 100000 to appQueryStatus_handler, which picks the panel using queryCout. If the first query
 * finds the payment still pending, a 20-second countdown leads to a second query, whose answer is
 * final. A push broadcast carrying the same tn with respCode "00" can show success earlier, and
 * either close button hands resps back to the caller.
 */
package com.bellelor.vpay.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.widget.CountDownView;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;
import java.util.UUID;

import org.json.JSONObject;

public class VpayBankConsumeDone extends Activity {
    TextView consumedone_tv_35;
    TextView consumedone_tv_34;
    TextView consumedone_tv_33;
    TextView consumedone_tv_32;
    TextView consumedone_tv_8;
    TextView consumedone_tv_6;
    TextView consumedone_tv_5;
    TextView consumedone_tv_3;
    TextView consumedone_tv_2;
    TextView common_titlebar_tv1;
    View consumedone_v_3;
    View common_iv_back;
    CountDownView consumedone_iv_5;
    CountDownView consumedone_iv_6;
    ImageView consumedone_iv_4;
    RelativeLayout consumedone_rt_2;
    RelativeLayout consumedone_rt_3;
    RelativeLayout consumedone_rt_4;
    RelativeLayout consumedone_rt_5;
    /**
     * Reference to this activity, passed as the Context to the manager, to Toast and to the bridge
     * service.
     */
    VpayBankConsumeDone vpayBankCardBDone;
    /**
     * True from onCreate until onDestroy; the countdown thread and timerSendcodeHandler both check
     * it so that nothing runs or updates the views after destruction.
     */
    boolean isActive;
    /**
     * The countdown thread currently running, if any; it is set to null once its count reaches
     * zero and a query fires.
     */
    Thread timerSendcode;
    /**
     * Transaction number from the launch intent; it stays null if the extras, the JSON or its "tn"
     * key are missing.
     */
    String mtn;
    /**
     * Code and message returned to the caller; they start as "-1" and an empty string, become the
     * errors array on a failed request, and become "200" plus the response body on any completed
     * one.
     */
    String[] resps;
    private String uuid;
    private String uuid2;
    private boolean isFirstRender = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumedone);
        vpayBankCardBDone = this;
        beforeOnCreate();
        isActive =true;
        resps=new String[]{"-1",""};
        initView();
        initData();
    }
    /**
     * Creates two random ids and registers the screen with the bridge service; uuid is later
     * passed to afterOnResume and uuid2 to afterOnDestroy. isFirstRender becomes true only if the
     * bridge call did not throw.
     */
    public void beforeOnCreate() {
        try {
            uuid = UUID.randomUUID().toString();
            uuid2 = UUID.randomUUID().toString();
            VpayBankManager.getInstance().getVpayBridgeService().beforeOnCreate(uuid,uuid2,getClass().getName());
            isFirstRender=true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * A what of 0 starts a status query for mtn; every other code is ignored.
     */
    private Handler handler_done=new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    appQueryStatus(mtn);
                    break;
                default:
                    break;
            }
        }
    };
    private void initView(){
        consumedone_iv_6=(CountDownView)findViewById(R.id.consumedone_iv_6);
        consumedone_iv_5=(CountDownView)findViewById(R.id.consumedone_iv_5);
        consumedone_tv_32=(TextView)findViewById(R.id.consumedone_tv_32);
        consumedone_rt_2=(RelativeLayout)findViewById(R.id.consumedone_rt_2);
        consumedone_tv_6=(TextView)findViewById(R.id.consumedone_tv_6);
        consumedone_v_3=findViewById(R.id.consumedone_v_3);
        consumedone_iv_4=(ImageView)findViewById(R.id.consumedone_iv_4);
        consumedone_tv_35=(TextView)findViewById(R.id.consumedone_tv_35);
        consumedone_tv_34=(TextView)findViewById(R.id.consumedone_tv_34);

        consumedone_rt_5=(RelativeLayout)findViewById(R.id.consumedone_rt_5);
        consumedone_rt_3=(RelativeLayout)findViewById(R.id.consumedone_rt_3);
        consumedone_rt_4=(RelativeLayout)findViewById(R.id.consumedone_rt_4);
        consumedone_tv_33=(TextView)findViewById(R.id.consumedone_tv_33);

        consumedone_tv_8=(TextView)findViewById(R.id.consumedone_tv_8);
        consumedone_tv_3=(TextView)findViewById(R.id.consumedone_tv_3);
        consumedone_tv_2=(TextView)findViewById(R.id.consumedone_tv_2);
        consumedone_tv_5=(TextView)findViewById(R.id.consumedone_tv_5);
        common_iv_back=findViewById(R.id.common_iv_back);
        common_titlebar_tv1=(TextView)findViewById(R.id.common_titlebar_tv1);
        // Both close buttons return the current resps with RESULT_OK whatever the outcome, so a
        // tap before any query has answered returns code "-1".
        consumedone_tv_35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("code", resps[0]);
                intent.putExtra("msg", resps[1]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        consumedone_tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("code", resps[0]);
                intent.putExtra("msg", resps[1]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // initData later sets this view to INVISIBLE, so the back button keeps its layout space
        // but is never shown.
        common_iv_back.setVisibility(View.GONE);
        common_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        common_titlebar_tv1.setText("等待支付结果");
        common_iv_back.setVisibility(View.INVISIBLE);
        VpayBankManager.getInstance().initTitleView(vpayBankCardBDone);
        try {
            // If the extras or "msg" are missing or not JSON, the outer catch leaves mtn null and
            // the countdown still starts.
            Bundle bundle=getIntent().getExtras();
            String results=bundle.getString("msg");
            JSONObject jsonObject = new JSONObject(results);
            try {
                mtn=jsonObject.getString("tn");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The thread posts 10, 9 … 0 with a one-second sleep after each post, so the first
            // query fires about 10 seconds after the screen opens.
            timerSendcode(10);
            consumedone_iv_5.start();
            consumedone_iv_6.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver is registered only after the countdown has started, so a push can end the
        // wait before the first query.
        initReceiver();
        // The event name puts the lower-cased brand id into a fixed page-load key.
        VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardBDone,"app_" + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_cashier_extendto30s_pageload");
    }
    /**
     * Number of queries started. The waiting and failure branches of appQueryStatus_handler act
     * only when it is 1 or 2, and the success branch ignores it.
     */
    int  queryCout=0;
    String mresponse="";
    /**
     * Increments queryCout before sending the request, so the handler sees the number of the
     * attempt being answered. It hides all three result panels and shows the spinner
     * consumedone_iv_4 while the request runs.
     */
    private void appQueryStatus(String mbanktn) {
        queryCout++;
        consumedone_rt_3.setVisibility(View.GONE);
        consumedone_rt_4.setVisibility(View.GONE);
        consumedone_rt_5.setVisibility(View.GONE);
        consumedone_iv_4.setVisibility(View.VISIBLE);

        VpayBankManager.getInstance().appQueryStatus(vpayBankCardBDone, mbanktn, new IHttpRep() {
            @Override
            public void onError(String[] errors) {
                VpayBankManager.getInstance().printLog(vpayBankCardBDone, "applog", "appQueryStatus服务器返回数据:" + errors[0]);
                LogUtils.i("applog", "------appQueryStatus," + "onError" + "," + errors[0] + "," + errors[1]);
                // On a failed request the errors array replaces resps, so its first two entries
                // become the code and message returned to the caller.
                resps = errors;
                Message msg = new Message();
                msg.what = 100000;
                msg.obj = "错误码，" + errors[0];
                appQueryStatus_handler.sendMessage(msg);
            }
            @Override
            public void onComplete(String response) {
                try {
                    VpayBankManager.getInstance().printLog(vpayBankCardBDone, "applog", "appQueryStatus服务器返回数据:" + response);
                    LogUtils.i("applog", "------------appQueryStatus,onComplete," + response);
                    // resps is set before parsing, so even if parsing below throws, the caller
                    // still gets "200" and the raw body.
                    resps[0] = "200";
                    resps[1] = response;
                    String[] tenpayresults = VpayBankManager.getInstance().get_appQueryStatus_result(vpayBankCardBDone, response, 2);
                    LogUtils.i("applog", "------appQueryStatus,onComplete-2," + Arrays.toString(tenpayresults));
                    // A query result of "00" forwards the whole response as code 0; the handler
                    // parses it again and decides on success from origRespCode, not from this
                    // value.
                    if (tenpayresults[0].equals("00")) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = response;
                        appQueryStatus_handler.sendMessage(msg);
                    } else if (tenpayresults[0].equals("00")
                            || tenpayresults[0].equals("0001")
                            || tenpayresults[0].equals("0011")
                            || tenpayresults[0].equals("0091")
                            || tenpayresults[0].equals("0092")
                            || tenpayresults[0].equals("0093")
                            || tenpayresults[0].equals("0080")
                            || tenpayresults[0].equals("0090")
                            || tenpayresults[0].equals("0050")) {
                        // The listed result codes count as a definite failure; the second element
                        // of the parsed result is sent as the text for the error tip.
                        Message msg = new Message();
                        msg.what = 100000;
                        msg.obj = tenpayresults[1];
                        appQueryStatus_handler.sendMessage(msg);
                    } else {
                        // Any other code is treated as still pending (code 20), which in the
                        // handler leads either to a second countdown or to the final failure.
                        Message msg = new Message();
                        msg.what = 20;
                        msg.obj = response;
                        appQueryStatus_handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that cannot be parsed is reported as a failure, with the raw body
                    // as the message.
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj = response;
                    appQueryStatus_handler.sendMessage(msg);
                }
            }
        });
    }
    /**
     * Created on the UI thread in a field initializer, so this handler runs on the main looper and
     * may touch views posted from the network callback. It first hides the spinner and then
     * branches on the code set in appQueryStatus.
     */
    private Handler appQueryStatus_handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            consumedone_iv_4.setVisibility(View.GONE);
            int what=msg.what;
            switch(what) {
                case 0:
                    try {
                        mresponse=(String)msg.obj;
                        JSONObject jsonObject=new JSONObject(mresponse);
                        // If origRespCode is missing, getString throws and the catch below shows
                        // failure. A value of "00" fills the three amount texts from getPaySum,
                        // stops the countdown and shows the success panel consumedone_rt_3.
                        if(StringUtils.isNotEmpty(jsonObject.getString("origRespCode"))&&jsonObject.getString("origRespCode").equals("00")) {
                            String[] paySum=VpayBankManager.getInstance().getPaySum(jsonObject);
                            consumedone_tv_5.setText(paySum[0]);
                            consumedone_tv_3.setText(paySum[1]);
                            consumedone_tv_8.setText(paySum[2]);
                            if(timerSendcode!=null) {
                                timerSendcode.interrupt();
                            }
                            consumedone_rt_3.setVisibility(View.VISIBLE);
                            consumedone_rt_4.setVisibility(View.GONE);
                            consumedone_rt_5.setVisibility(View.GONE);
                            consumedone_iv_4.setVisibility(View.GONE);
                            common_titlebar_tv1.setText("支付成功");
                            // The third amount and its row, divider and label appear only when
                            // getPaySum did not return the text "¥null" for it.
                            if(!paySum[2].equals("¥null")) {
                                consumedone_v_3.setVisibility(View.VISIBLE);
                                consumedone_tv_6.setVisibility(View.VISIBLE);
                                consumedone_rt_2.setVisibility(View.VISIBLE);
                            }
                        } else if(StringUtils.isNotEmpty(jsonObject.getString("origRespCode"))&&
                                (jsonObject.getString("origRespCode").equals("03")
                                        ||jsonObject.getString("origRespCode").equals("04")
                                        ||jsonObject.getString("origRespCode").equals("05")
                                        ||jsonObject.getString("origRespCode").equals("34"))) {
                            // Codes 03, 04, 05 and 34 mean the payment is not settled yet. The
                            // first attempt starts a 20-second countdown and shows the waiting
                            // panel consumedone_rt_4, while the second attempt shows the failure
                            // panel with a tip built from the response.
                            if(queryCout==1) {
                                timerSendcode(20);
                                consumedone_rt_3.setVisibility(View.GONE);
                                consumedone_rt_4.setVisibility(View.VISIBLE);
                                consumedone_rt_5.setVisibility(View.GONE);
                                consumedone_iv_4.setVisibility(View.GONE);
                                consumedone_tv_32.setText("正在努力获取支付结果，请不要离开");
                            } else if (queryCout == 2) {
                                if(timerSendcode!=null) {
                                    timerSendcode.interrupt();
                                }
                                Toast.makeText(VpayBankConsumeDone.this.vpayBankCardBDone,VpayBankManager.getInstance().getPayErrorTip(mresponse),Toast.LENGTH_SHORT).show();
                                consumedone_rt_3.setVisibility(View.GONE);
                                consumedone_rt_4.setVisibility(View.GONE);
                                consumedone_rt_5.setVisibility(View.VISIBLE);
                                consumedone_iv_4.setVisibility(View.GONE);
                                common_titlebar_tv1.setText("支付失败");
                            }
                        } else {
                            // Any other origRespCode is a failure on the first or second attempt,
                            // and the tip is built from the stored response.
                            if(queryCout==1||queryCout==2) {
                                if(timerSendcode!=null) {
                                    timerSendcode.interrupt();
                                }
                                Toast.makeText(VpayBankConsumeDone.this.vpayBankCardBDone,VpayBankManager.getInstance().getPayErrorTip(mresponse),Toast.LENGTH_SHORT).show();
                                consumedone_rt_3.setVisibility(View.GONE);
                                consumedone_rt_4.setVisibility(View.GONE);
                                consumedone_rt_5.setVisibility(View.VISIBLE);
                                consumedone_iv_4.setVisibility(View.GONE);
                                consumedone_tv_34.setText("支付失败");
                                common_titlebar_tv1.setText("支付失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A JSON error while reading the success response is also shown as a
                        // failure if the attempt count is 1 or 2.
                        if(queryCout==1||queryCout==2) {
                            if(timerSendcode!=null) {
                                timerSendcode.interrupt();
                            }
                            Toast.makeText(VpayBankConsumeDone.this.vpayBankCardBDone,VpayBankManager.getInstance().getPayErrorTip(mresponse),Toast.LENGTH_SHORT).show();
                            consumedone_rt_3.setVisibility(View.GONE);
                            consumedone_rt_4.setVisibility(View.GONE);
                            consumedone_rt_5.setVisibility(View.VISIBLE);
                            consumedone_iv_4.setVisibility(View.GONE);
                            common_titlebar_tv1.setText("支付失败");
                        }
                    }
                    break;
                // Same waiting logic as the pending origRespCodes above. A first attempt gets a
                // 20-second countdown, and a second attempt takes its error tip from msg.obj.
                case 20:
                        try {
                            if(queryCout==1) {
                                timerSendcode(20);
                                consumedone_rt_3.setVisibility(View.GONE);
                                consumedone_rt_4.setVisibility(View.VISIBLE);
                                consumedone_rt_5.setVisibility(View.GONE);
                                consumedone_iv_4.setVisibility(View.GONE);
                                consumedone_tv_32.setText("正在努力获取支付结果，请不要离开");
                            } else if(queryCout==2) {
                                if(timerSendcode!=null) {
                                    timerSendcode.interrupt();
                                }
                                String msm=(String)msg.obj;
                                Toast.makeText(VpayBankConsumeDone.this.vpayBankCardBDone,VpayBankManager.getInstance().getPayErrorTip(msm),Toast.LENGTH_SHORT).show();
                                consumedone_rt_3.setVisibility(View.GONE);
                                consumedone_rt_4.setVisibility(View.GONE);
                                consumedone_rt_5.setVisibility(View.VISIBLE);
                                consumedone_iv_4.setVisibility(View.GONE);
                                common_titlebar_tv1.setText("支付失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    break;
                // Definite failure, reported from request errors, from the listed result codes and
                // from parse errors. It stops any countdown and shows the failure panel with a tip
                // built from msg.obj.
                case 100000:
                    try {
                        if(queryCout==1||queryCout==2) {
                            if(timerSendcode!=null) {
                                timerSendcode.interrupt();
                            }
                            String msm=(String)msg.obj;
                            Toast.makeText(VpayBankConsumeDone.this.vpayBankCardBDone,VpayBankManager.getInstance().getPayErrorTip(msm),Toast.LENGTH_SHORT).show();
                            consumedone_rt_3.setVisibility(View.GONE);
                            consumedone_rt_4.setVisibility(View.GONE);
                            consumedone_rt_5.setVisibility(View.VISIBLE);
                            consumedone_iv_4.setVisibility(View.GONE);
                            common_titlebar_tv1.setText("支付失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Receives one tick per second from the countdown thread and drops every tick once isActive is
     * false. A tick of 0 starts a query; other values are shown as "Ns" in consumedone_tv_33.
     */
    private Handler timerSendcodeHandler=new Handler() {
        public void handleMessage(Message msg) {
            if(isActive) {
                switch (msg.what) {
                    case 0:
                        try{
                            int cout=(Integer)msg.obj;
                            // Clearing the reference after the final tick means later interrupt
                            // calls skip a thread that has already finished its loop.
                            if(cout==0) {
                                appQueryStatus(mtn);
                                timerSendcode=null;
                            } else {
                                consumedone_tv_33.setText(cout+"s");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Starts a countdown of totalSec seconds on a new thread. An older thread is interrupted
     * first, and it ends at its next sleep, because the InterruptedException is caught below.
     * Example: 20 posts 20, 19 … 0, that is 21 ticks, with 0 arriving after about 20 seconds.
     */
    public void timerSendcode(final int totalSec){
        try {
            if(timerSendcode!=null) {
                timerSendcode.interrupt();
            }
            timerSendcode=new Thread(new Runnable(){
                @Override
                public void run() {
                    try {
                        if(isActive) {
                            // isActive is checked before each tick, so after onDestroy the loop
                            // ends within at most one sleep.
                            for(int i=totalSec;i>=0;i--){
                                if(!isActive) {
                                    break;
                                }
                                Message message=new Message();
                                message.what=0;
                                message.obj=i;
                                timerSendcodeHandler.sendMessage(message);
                                Thread.sleep(1000);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            timerSendcode.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Push receiver that can report success without waiting for polling; it is removed in
     * onDestroy.
     */
    BroadcastReceiver mCommandReceiver ;
    public void initReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_JPUSH_RN");
        mCommandReceiver =new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if(intent.getAction().equals("ACTION_JPUSH_RN")) {
                        try {
                            String msg=intent.getStringExtra("msg");
                            LogUtils.i("applog", "------------ACTION_JPUSH_RN,msg," + msg);
                            JSONObject jsonObject=new JSONObject(msg);
                            String content=jsonObject.getString("content");
                            JSONObject jsonObjectContent=new JSONObject(content);
                            // The "content" field is itself a JSON string. A push is used only if
                            // that content has "traceTime" and its "tn" equals mtn; optString
                            // returns an empty string for a missing key, so a null mtn never
                            // matches.
                            if(JSONUtils.isJsonHasKey(new JSONObject(content), "traceTime") && jsonObjectContent.optString("tn").equals(mtn)) {
                                // Only respCode "00" is handled. It sets resps and shows the same
                                // success views as the polling path, and any other respCode is
                                // ignored, so polling carries on.
                                if(StringUtils.isNotEmpty(jsonObjectContent.getString("respCode")) && jsonObjectContent.getString("respCode").equals("00")) {
                                    resps[0] = "200";
                                    resps[1] = content;
                                    String[] paySum = VpayBankManager.getInstance().getPaySum(jsonObjectContent);
                                    consumedone_tv_5.setText(paySum[0]);
                                    consumedone_tv_3.setText(paySum[1]);
                                    consumedone_tv_8.setText(paySum[2]);
                                    if (timerSendcode != null) {
                                        timerSendcode.interrupt();
                                    }
                                    consumedone_rt_3.setVisibility(View.VISIBLE);
                                    consumedone_rt_4.setVisibility(View.GONE);
                                    consumedone_rt_5.setVisibility(View.GONE);
                                    consumedone_iv_4.setVisibility(View.GONE);
                                    common_titlebar_tv1.setText("支付成功");
                                    if (!paySum[2].equals("¥null")) {
                                        consumedone_v_3.setVisibility(View.VISIBLE);
                                        consumedone_tv_6.setVisibility(View.VISIBLE);
                                        consumedone_rt_2.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        BaseActivityManager.registerAppReceiver(this, mCommandReceiver, filter);
    }
    /**
     * isFirstRender is true only on the first resume after beforeOnCreate succeeded, and it is
     * cleared here so later resumes report false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        VpayBankManager.getInstance().getVpayBridgeService().afterOnResume(isFirstRender,uuid);
        isFirstRender=false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isActive stops the countdown loop and makes timerSendcodeHandler drop pending
        // ticks, so no query starts after destruction.
        isActive=false;
        if(mCommandReceiver!=null) {
            unregisterReceiver(mCommandReceiver);
        }
        VpayBankManager.getInstance().getVpayBridgeService().afterOnDestroy(uuid2);
    }
    // Back is ignored while the payment result is pending.
    @Override
    public void onBackPressed() {
    }
}
