/*
 * Shows either the wallet agreement or the privacy policy text in one screen, chosen by the
 * "pageType" intent extra. onCreate runs three steps in order: beforeOnCreate registers two fresh
 * random ids with the bridge service, initView binds the views and click listeners, and initData
 * picks the page, sets the title and starts one HTTP request. The response comes back through an
 * IHttpRep callback and is posted to a Handler, which writes it into cardbind_tv_11. onResume and
 * onDestroy close the pair opened in beforeOnCreate by reporting uuid and uuid2 back to the bridge
 * service.
 */
package com.bellelor.vpay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.UUID;

public class VpayPrivacy extends Activity {

    TextView cardbind_tv_11;
    TextView common_titlebar_tv2;
    View common_iv_back;
    TextView cardbind_tv_7;
    TextView common_titlebar_tv1;
	/**
	 * Set to true only when beforeOnCreate finishes without throwing. onResume clears it, so only
	 * the first resume reports true.
	 */
	private boolean isFirstRender = false;
	/**
	 * Passed to afterOnResume. uuid2 goes to afterOnDestroy instead, and both are generated once
	 * per activity instance.
	 */
	private String uuid;
	private String uuid2;
	/**
	 * Set to this activity in onCreate so the anonymous listeners and HTTP callbacks can hand the
	 * activity to the manager.
	 */
	VpayPrivacy vpayBankCardBind;
	String mmobile = "";
	String mssoToken = "";
	/**
	 * Defaults to 1, the privacy page, and becomes 2 only when the extra is exactly "2".
	 */
	int i_pageType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		// Must be assigned before initData, because initData passes this field to the manager's
		// request methods at once.
		vpayBankCardBind = this;
		beforeOnCreate();
		initView();
		initData();
	}

	public void beforeOnCreate(){
		try{
			uuid = UUID.randomUUID().toString();
			uuid2 = UUID.randomUUID().toString();
			// If the bridge call throws, the throwable is only printed and isFirstRender stays
			// false, so the first onResume reports false.
			VpayBankManager.getInstance().getVpayBridgeService().beforeOnCreate(uuid,uuid2, this.getClass().getName());
			isFirstRender = true;
		}catch (Throwable e){
			e.printStackTrace();
		}
	}
	private void initView(){
        cardbind_tv_11 = (TextView) findViewById(R.id.cardbind_tv_11);
        common_titlebar_tv2 = (TextView) findViewById(R.id.common_titlebar_tv2);
        common_iv_back = findViewById(R.id.common_iv_back);
        cardbind_tv_7 = (TextView) findViewById(R.id.cardbind_tv_7);
        common_titlebar_tv1 = (TextView) findViewById(R.id.common_titlebar_tv1);

        common_titlebar_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VpayBankManager.getInstance().gotoVpayBankLog(vpayBankCardBind);
            }
        });

        common_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Event name is "app_" + lowercased brand id + suffix. For example, brand "ABC" on
                // page 2 gives "app_abcpvpay_addcard_terms_back_load".
                if(i_pageType==2) {
                    VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardBind, "app_" + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_addcard_terms_back_load");
                }else {
                    VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardBind, "app_" + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_addcard_private_back_load");
                }
                finish();
            }
        });

        // Same event pattern as the back button, with the "ok" suffixes. Both buttons just finish
        // without setting a result.
        cardbind_tv_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.i("applog","------cardbind_tv_7,");
                if(i_pageType==2) {
                    VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardBind, "app_" + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_addcard_terms_ok_load");
                }else {
                    VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardBind, "app_" + VpayBankManager.getInstance().getBrandId().toLowerCase() + "pvpay_addcard_private_ok_load");
                }
                finish();
            }
        });

	}
    /**
     * Created with the no-arg constructor while the activity is being built, so it binds to that
     * thread's looper. setText then runs there, whatever thread delivered the HTTP callback.
     */
    private Handler bind_vpayagreement = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 is handled, and a failed cast of msg.obj is caught and printed.
            if(msg.what==0) {
                try {
                    String str = (String) msg.obj;
                    cardbind_tv_11.setText(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Same as bind_vpayagreement and writes into the same TextView; only the page type decides
     * which one receives a response.
     */
    private Handler bind_vpayprivacy = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0) {
                try {
                    String str = (String) msg.obj;
                    cardbind_tv_11.setText(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


	private void initData(){
	    try {
            String pageType = getIntent().getStringExtra("pageType");
            // isNotEmpty is checked first, so equals is never reached with null. "2" gives 2,
            // while "1", "3" or a missing extra keep 1.
            if (StringUtils.isNotEmpty(pageType)&&pageType.equals("2")){
                i_pageType=Integer.valueOf(pageType);
            }
            if(i_pageType==2) {
                common_titlebar_tv1.setText("神钱包使用协议");
                vpayagreement();
            }else {
                common_titlebar_tv1.setText("隐私政策");
                vpayprivacy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Read outside the try, so these are filled even when the page setup above throws.
        mmobile = VpayBankManager.getInstance().getMobile();
        mssoToken = VpayBankManager.getInstance().getSsoToken();

        VpayBankManager.getInstance().initTitleView(vpayBankCardBind);
    }
    private void vpayagreement() {
        VpayBankManager.getInstance().vpayagreement(vpayBankCardBind, new IHttpRep() {
            @Override
            public void onError(String[] error) {
                LogUtils.i("applog", "------vpayagreement,onError," + error[0] + "," + error[1]);
            }

            @Override
            public void onComplete(String response) {
                LogUtils.i("applog", "------------vpayagreement,onComplete," + response);
                // Wraps the response as what = 0 so the handler's check accepts it.
                Message msg = new Message();
                msg.what=0;
                msg.obj=response;
                bind_vpayagreement.sendMessage(msg);
            }
        });
    }

    private void vpayprivacy() {
        VpayBankManager.getInstance().vpayprivacy(vpayBankCardBind, new IHttpRep() {
            @Override
            public void onError(String[] error) {
                LogUtils.i("applog", "------vpayprivacy,onError," + error[0] + "," + error[1]);
            }

            @Override
            public void onComplete(String response) {
                LogUtils.i("applog", "------------vpayprivacy,onComplete," + response);
                Message msg = new Message();
                msg.what=0;
                msg.obj=response;
                bind_vpayprivacy.sendMessage(msg);
            }
        });
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Passes the flag, then clears it. The first resume sends true, and a resume after
		// returning from another screen sends false.
		VpayBankManager.getInstance().getVpayBridgeService().afterOnResume(isFirstRender, uuid);
		isFirstRender = false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// uuid2 closes the pair started in beforeOnCreate.
		VpayBankManager.getInstance().getVpayBridgeService().afterOnDestroy(uuid2);
	}
}
