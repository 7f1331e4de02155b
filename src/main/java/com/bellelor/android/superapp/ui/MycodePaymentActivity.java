/*
 * Screen of payment shortcuts. The back view closes it. The three buttons open the Alipay app,
 * start WeChat through a service looked up by name, or run the action attached to the stored
 * home's balance entry. Each button's failures are contained in its own handler, so a failed tap
 * leaves the screen open.
 */
package com.bellelor.android.superapp.ui;

import android.os.Bundle;
import android.view.View;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.vo.ActionParam;
import com.bellelor.android.superapp.vo.Home;
import com.pelverix.android.common2.core.activity.BaseActivity;

import org.json.JSONObject;

public class MycodePaymentActivity extends BaseActivity  {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycode_paymentway);
		StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.color_theme));
		// Runs after setContentView, because it looks up views by id.
		initView();
		initData();
	}
	
	private void initView(){
		View back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				finish();
			}
		});
		findViewById(R.id.mycode_paymentway_zfb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds an Alipay API client for the application context with a fixed app id,
				// then opens the Alipay app.
				APAPIFactory.createZFBApi(MycodePaymentActivity.this.getApplicationContext(), "YOUR_ALIPAY_APP_ID",
						false).openZFBApp();
			}
		});
		findViewById(R.id.mycode_paymentway_wxzf).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any failure, such as a null lookup result or a service of another type, is
				// caught and printed, so the tap does nothing.
				try {
					((TencentWeiXinService)BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE")).startApp();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.mycode_paymentway_ye).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
				// Reads the stored Home, takes the action JSON from its balance and runs it
				// through sysAction with a details title. A null action does nothing, and any
				// exception, such as a null Home, is printed.
				Home currHome = HomeManager.getInstance().getHome(baseActivity);
				JSONObject action = HomeManager.getInstance().getAction(currHome.getBalance());
				if(action!=null) {
					HomeManager.getInstance().sysAction(baseActivity, action, new ActionParam(false,"详情"));
				}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initData(){
	}
}
