/*
 * Shows the result of a bank card binding as a screen that waits five seconds, then asks
 * VpayBankManager for the outcome of the order passed in the launch extras. The network callback
 * turns the reply into a message for appQueryStatus_handler, which updates the screen on the main
 * thread. On success it may also load a coupon image and a tap action. Both finishing buttons
 * return the latest code and message held in resps, through setResult and through the manager's
 * one-shot mICardVpayBind callback. Lifecycle hooks report to the bridge service: beforeOnCreate
 * and afterOnResume use uuid, and afterOnDestroy uses uuid2.
 */
package com.bellelor.vpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class VpayBankBindDone extends Activity {
    ImageView cardbdone_iv_1, cardbdone_iv_2;
    RelativeLayout cardbdone_rt_3;
    TextView cardbdone_tv_1;
    TextView cardbdone_tv_2;
    TextView cardbdone_tv_5;
    View common_iv_back;

    TextView common_titlebar_tv1;
    /**
     * Self reference, so the anonymous listeners and handlers can pass the activity as a context
     * without writing VpayBankBindDone.this.
     */
    VpayBankBindDone vpayBankBindDone;

    private String uuid;
    /**
     * Set only after beforeOnCreate reaches the bridge without throwing. onResume reports it once
     * and then clears it.
     */
    private boolean isFirstRender = false;
    private String uuid2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardbdone);
        vpayBankBindDone = this;
        beforeOnCreate();
        // Default outcome returned if the user closes the screen before the query answers: code
        // "10000" with an empty message.
        resps = new String[] { "10000", "" };
        initView();
        initData();

    }

    /**
     * Runs after setContentView and before any view lookup. It creates two fresh ids: uuid is
     * later given to afterOnResume and uuid2 to afterOnDestroy.
     */
    public void beforeOnCreate(){
        try {
            uuid = UUID.randomUUID().toString();
            uuid2 = UUID.randomUUID().toString();
            VpayBankManager.getInstance().getVpayBridgeService().beforeOnCreate(uuid,uuid2,this.getClass().getName());
            // Only reached when the bridge call succeeds, so a failure here means the first
            // onResume reports false.
            isFirstRender = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        cardbdone_iv_1 = (ImageView) findViewById(R.id.cardbdone_iv_1);
        cardbdone_iv_2 = (ImageView) findViewById(R.id.cardbdone_iv_2);
        cardbdone_rt_3 = (RelativeLayout) findViewById(R.id.cardbdone_rt_3);
        cardbdone_tv_1 = (TextView) findViewById(R.id.cardbdone_tv_1);
        cardbdone_tv_5 = (TextView) findViewById(R.id.cardbdone_tv_5);
        cardbdone_tv_2 = (TextView) findViewById(R.id.cardbdone_tv_2);

        common_iv_back = findViewById(R.id.common_iv_back);

        common_titlebar_tv1 = (TextView) findViewById(R.id.common_titlebar_tv1);


        // Retry: logs the click, opens the card binding screen again and closes this one without
        // setting a result.
        findViewById(R.id.cardbdone_tv_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankBindDone,"app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_bandingfinish_finish_failed_retry_click");
                VpayBankManager.getInstance().gotoVpayBankCardBind(vpayBankBindDone);

                finish();
            }
        });

        // Give up: returns the current resps through both result paths. The body matches the
        // cardbdone_tv_2 handler except for the logged event name.
        findViewById(R.id.cardbdone_tv_7).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankBindDone,"app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_bandingfinish_finish_failed_giveup_click");

                Intent data = new Intent();
                data.putExtra("code", resps[0]);
                data.putExtra("msg", resps[1]);
                setResult(RESULT_OK, data);

                try {
                    // The manager callback is cleared after one call, so a later screen cannot
                    // deliver a second result through it.
                    if (VpayBankManager.getInstance().mICardVpayBind!=null){

                        VpayBankManager.getInstance().mICardVpayBind.result(resps[0],resps[1]);
                        VpayBankManager.getInstance().mICardVpayBind=null;
                    }

                }catch (Exception e){
                     e.printStackTrace();
                }


                finish();
            }
        });

        // Does nothing until a successful query has filled js_action from the response's
        // otherInfo.targetUrl.action.
        cardbdone_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(js_action != null){
                        LogUtils.i("applog", "------js_action,"+js_action.toString());
                        VpayBankManager.getInstance().getVpayBridgeService().sysSchemeAction(vpayBankBindDone, js_action);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });



        cardbdone_tv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankBindDone,"app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_bandingfinish_finish_click");

                Intent data = new Intent();
                data.putExtra("code", resps[0]);
                data.putExtra("msg", resps[1]);
                setResult(RESULT_OK, data);

                try {
                    if (VpayBankManager.getInstance().mICardVpayBind!=null){

                        VpayBankManager.getInstance().mICardVpayBind.result(resps[0],resps[1]);
                        VpayBankManager.getInstance().mICardVpayBind=null;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                finish();
            }
        });

        // initData later sets this view to INVISIBLE. That later call wins, so the view keeps its
        // space but stays hidden and can't be tapped.
        common_iv_back.setVisibility( View.GONE );
        common_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
    }

    private void initData() {
        common_titlebar_tv1.setText("银行卡绑定");
        common_iv_back.setVisibility(View.INVISIBLE);
        VpayBankManager.getInstance().initTitleView(vpayBankBindDone);




        try {

            // Schedules one query five seconds later. The order and time extras are read just
            // after this line, and the delay gives them time to be set before handle_done runs. If
            // the extras are missing, the exception is caught after the message is already queued,
            // and the query then runs with null ids.
            handler_done.sendEmptyMessageDelayed(0, 5 * 1000);
            Bundle b = getIntent().getExtras();
            morderId = b.getString("orderId");
            mtxnTime=b.getString("txnTime");


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The no-argument Handler binds to the looper of the creating thread. The activity is
     * constructed on the main thread, so messages run there.
     */
    private Handler handler_done = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                queryCardResult(morderId,mtxnTime);
            }
        }
    };
    /**
     * Filled from the launch extras in initData and read when handler_done fires.
     */
    String morderId;
    String mtxnTime;
    private void queryCardResult(String orderId,String txnTime) {


        // The two callbacks never touch views directly. They post to appQueryStatus_handler: what
        // 0 means bound, and 100000 means failed, with obj holding the text for the error tip.
        VpayBankManager.getInstance().queryCardResult(vpayBankBindDone,orderId, txnTime, new IHttpRep(){

            @Override
            public void onError(String[] err) {


                VpayBankManager.getInstance().printLog(vpayBankBindDone, "applog",
                        "queryCardResult服务器返回数据:" + err[0]);
                LogUtils.i("applog", "------queryCardResult,onError,"+err[0]+","+err[1]);

                // Replaces resps with the error pair, so the buttons return the error code and
                // message.
                resps = err;
                Message msg = new Message();
                msg.what = 100000;
                // A fixed label followed by the error code. getErrorTip turns this into the toast
                // text.
                msg.obj =  "错误码，"+ err[0];
                appQueryStatus_handler.sendMessage(msg);
            }
            public void onComplete(String response) {

                VpayBankManager.getInstance().printLog(vpayBankBindDone, "applog",
                        "queryCardResult服务器返回数据:" +response );
                LogUtils.i("applog", "------------queryCardResult,onComplete,"+response);
                // The HTTP reply is recorded as code "200" with the raw body, even when the parsed
                // status below reports a failed binding.
                resps[0] = "200";
                resps[1] = response;
                String[] result = VpayBankManager.getInstance().get_queryCardResult_result(vpayBankBindDone,response,2);

                LogUtils.i("applog", "------queryCardResult,onComplete-2,"+ Arrays.toString(result));

                // Only a parsed status of 0 counts as success. Any other status sends result[1] as
                // the failure text.
                if (Integer.valueOf(result[0]).intValue() == 0) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj =  response;
                    appQueryStatus_handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj = result[1];
                    appQueryStatus_handler.sendMessage(msg);
                }

            }
        });



    }


    private Handler appQueryStatus_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for both outcomes: the status text is shown and cardbdone_tv_5 is hidden.
            cardbdone_tv_1.setVisibility(View.VISIBLE);
            cardbdone_tv_5.setVisibility(View.INVISIBLE);
            int what = msg.what;
            switch (what) {
                case 0:
                    try {
                        // Read in onDestroy to choose which page name to end. It must match the
                        // page started below.
                        isBindSuccess = true;
                        cardbdone_tv_2.setVisibility(View.VISIBLE);
                        cardbdone_tv_1.setText(R.string.cardbdone_tv_6);

                        // Expected shape: "data" is a string holding a JSON array. Its first
                        // element may carry couponImage and an otherInfo string, whose
                        // targetUrl.action becomes js_action. A parse error leaves both fields
                        // unchanged, and the success view still shows because the image and
                        // analytics steps are in separate try blocks.
                        try{
                            String response = (String)msg.obj;

                            JSONObject cardJson = new JSONObject(response);
                            if (JSONUtils.isJsonHasKey(cardJson, "data")){
                                String data = cardJson.getString("data");
                                if (StringUtils.isNotEmpty(data)){
                                    JSONArray dataArray = new JSONArray(data);
                                    if (dataArray.length()>0){
                                        JSONObject dataJson = dataArray.getJSONObject(0);

                                        if (JSONUtils.isJsonHasKey(dataJson, "couponImage")){
                                             couponImage = dataJson.getString("couponImage");

                                        }
                                        if (JSONUtils.isJsonHasKey(dataJson, "otherInfo")){
                                            String otherInfo = dataJson.getString("otherInfo");
                                            JSONObject targetUrl = new JSONObject(otherInfo).getJSONObject("targetUrl");
                                            js_action = targetUrl.getJSONObject("action");

                                        }
                                    }
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            if (StringUtils.isNotEmpty(couponImage)){

                                // stretch the coupon image to screen width, keeping a 1125x264 aspect ratio
                                DisplayMetrics dm = new DisplayMetrics();
                                getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                                int screenWidth = dm.widthPixels;
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)cardbdone_iv_2.getLayoutParams();
                                layoutParams.width=screenWidth;
                                // For a 1080-pixel-wide screen the height is 1080 × 264 / 1125 =
                                // 253.44, which intValue truncates to 253.
                                double v = DoubleUtils.divisionForInt(264,1125);
                                double heiht = screenWidth*v;
                                layoutParams.height= Double.valueOf(heiht).intValue();

                                cardbdone_iv_2.setLayoutParams(layoutParams);
                                // Glide loads the image asynchronously into the resized view.
                                Glide.with(vpayBankBindDone).load(couponImage).into(cardbdone_iv_2);

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        try {
                            VpayBankManager.getInstance().getVpayBridgeService().TCAgentOnPageStart(vpayBankBindDone, "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_finishsuccess");
                            VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankBindDone, "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_finish_success_load");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    try {
                        isBindSuccess = false;
                        // Failure shows the cardbdone_rt_3 block and the failure icon.
                        // cardbdone_tv_2 stays as laid out, so the user leaves through the retry
                        // or give-up actions.
                        cardbdone_rt_3.setVisibility(View.VISIBLE);
                        cardbdone_tv_1.setText(R.string.cardbdone_tv_5);
                        cardbdone_iv_1.setImageResource(R.mipmap.vpay20200310_card_fail);
                        String s_msg = (String)msg.obj;
                        Toast.makeText(
                                vpayBankBindDone,
                                VpayBankManager.getInstance().getErrorTip(s_msg),
                                Toast.LENGTH_SHORT).show();


                        try {
                            VpayBankManager.getInstance().getVpayBridgeService().TCAgentOnPageStart(vpayBankBindDone, "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_finishfail");
                            VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankBindDone, "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_finish_failed_load");
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

            }

        }

    };

    /**
     * Written only by the success branch of appQueryStatus_handler. couponImage sizes and fills
     * cardbdone_iv_2, and js_action is run on its click.
     */
    String couponImage = null;
    JSONObject js_action = null;
    boolean isBindSuccess = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Passes true only on the first resume after a successful beforeOnCreate. Later resumes
        // report false.
        VpayBankManager.getInstance().getVpayBridgeService().afterOnResume(isFirstRender,uuid);
        isFirstRender = false;
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends whichever analytics page the result handler started. If the screen closes before
        // any result, it ends the failure page name.
        if (isBindSuccess){
            VpayBankManager.getInstance().getVpayBridgeService().TCAgentOnPageEnd(vpayBankBindDone, "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_finishsuccess");
        }else {
            VpayBankManager.getInstance().getVpayBridgeService().TCAgentOnPageEnd(vpayBankBindDone, "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_finishfail");
        }

        VpayBankManager.getInstance().getVpayBridgeService().afterOnDestroy(uuid2);
    }
    /**
     * Code and message pair returned to the caller. It is set in onCreate, replaced or overwritten
     * by the query callbacks, and read by the two finishing buttons.
     */
    String[] resps;
}
