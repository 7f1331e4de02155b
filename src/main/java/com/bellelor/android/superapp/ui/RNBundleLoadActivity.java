/*
 * Makes opening a React Native screen wait until its code-push bundle is loaded. initData reads
 * the bundle code, deployment key, JSON parameters and navigation type from the intent extras,
 * resolves the key by code when the code is main, and starts doUpdateCheck. Codepush.loadBundle
 * reports back through an IUpdateBundle. On success it passes the loaded key to gotoRNActivity,
 * which opens the screen and finishes this one; on failure it stops the busy dialog and reveals a
 * layout whose query button reruns the check. initView has to run before initData because the
 * check uses that layout.
 */
package com.bellelor.android.superapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.ReactNativeManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.codepush.Codepush;
import com.pelverix.codepush.interfaces.IUpdateBundle;
import com.pelverix.codepush.model.UpdateObj;

public class RNBundleLoadActivity extends BaseActivity{
	/**
	 * Bundle code from the extras; main selects the main React Native screen and a key looked up
	 * by code.
	 */
	String rnCode=null;
	/**
	 * Key compared with the success callback's code in gotoRNActivity.
	 */
	String mdeploymentKey=null;
	String jsonPara=null;
    String navType=null;
	RNBundleLoadActivity rNBundleLoadActivity;
	IUIManager uiManager;
	RelativeLayout rnbundle_load_rt1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rnbundle_load);
		StatusBarCompat.setStatusBarColor(RNBundleLoadActivity.this,getResources().getColor(R.color.red_h5_light));
		rNBundleLoadActivity=this;
		// The UI service must be fetched before initData, since the check starts there and its
		// callbacks use the busy dialog.
		uiManager = (IUIManager)BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		initView();
		initData();
	}
	
	private void initView() {
		rnbundle_load_rt1=(RelativeLayout) findViewById(R.id.rnbundle_load_rt1);
		findViewById(R.id.rnbundle_load_qurey).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doUpdateCheck();
                    }
                });
		 
		View.OnClickListener listener = new View.OnClickListener() {

		        @Override
		        public void onClick(View v) {
		            switch (v.getId()) {
		                case R.id.title_btn_left:
		                    finish();
		                    break;
                        default:
                            break;
		            }

		        }
		    };
		findViewById(R.id.title_btn_left).setOnClickListener(listener);
	}
	
	public void initData() {
		try {
			rnCode = getIntent().getExtras().getString("rnCode");
			// Any code other than main takes the deployment key from the extras; main ignores any
			// passed key and asks Codepush for the one mapped to that code.
			if (!StringUtils.isNotEmpty(rnCode) || !rnCode.equals("main")) {
				mdeploymentKey = getIntent().getExtras().getString(
						"deploymentKey");
				jsonPara = getIntent().getExtras().getString(
						"jsonPara");
	            navType = getIntent().getExtras().getString(
	                    "navType");
			}else {
				jsonPara = getIntent().getExtras().getString(
						"jsonPara");
	            navType = getIntent().getExtras().getString(
	                    "navType");
				mdeploymentKey = Codepush
						.getDeploymentKeyByCode(rNBundleLoadActivity,
								rnCode);
			}
            doUpdateCheck();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void doUpdateCheck(){
		try {
			// Hidden at the start of each check and shown again only by a failed load, so the
			// retry control appears only after a failure.
			rnbundle_load_rt1.setVisibility(View.INVISIBLE);
			// Developer-support mode loads with true and shows no busy dialog; otherwise loading
			// needs a non-empty key, and with an empty key nothing loads and the retry layout
			// stays hidden.
			if (HomeManager.getInstance().isUseDeveloperSupport(rNBundleLoadActivity, rnCode)) {
				UpdateObj mUpdateObj = new UpdateObj(mdeploymentKey,
						new IUpdateBundle() {
							@Override
							public void progress(long mTotalBytes,
									long mReceivedBytes) {
								
							}

							@Override
							public void success(String code) {
								gotoRNActivity(code);
							}

							@Override
							public void fail() {
								// A failure closes the dialog and shows the retry layout; progress
								// reports are ignored.
								uiManager.stopBusyDialog(getApplicationContext());
								rnbundle_load_rt1.setVisibility(View.VISIBLE);
							}
						});
				Codepush.loadBundle(rNBundleLoadActivity, true, mUpdateObj);
			}else {
				if(StringUtils.isNotEmpty(mdeploymentKey)){
					rNBundleLoadActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							uiManager.showBusyDialog(rNBundleLoadActivity, "数据加载中...", null);
						}
					});
						UpdateObj mUpdateObj = new UpdateObj(mdeploymentKey, new IUpdateBundle() {
							@Override
							public void progress(long mTotalBytes,
									long mReceivedBytes) {

							}

							@Override
							public void success(String code) {
								gotoRNActivity(code);
							}

							@Override
							public void fail() {
								uiManager.stopBusyDialog(getApplicationContext());
								rnbundle_load_rt1.setVisibility(View.VISIBLE);
							}
						});
						Codepush.loadBundle(rNBundleLoadActivity, false,mUpdateObj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	public void gotoRNActivity(String code){
		try {
			// Only a success whose code equals the expected deployment key opens a screen; any
			// other code leaves this activity and its busy dialog as they are.
			if (StringUtils.isNotEmpty(rnCode) && rnCode.equals("main")) {
				if (StringUtils.isNotEmpty(code)&&code.equals(mdeploymentKey)) {
					uiManager.stopBusyDialog(getApplicationContext());
					// The screen is opened from the main activity when CommonManager holds one,
					// and from this activity otherwise.
					if(CommonManager.getInstance().mainActivity!=null){
						ReactNativeManager.getInstance().openMainRNActivity(CommonManager.getInstance().mainActivity, jsonPara,navType);
					}else {
						ReactNativeManager.getInstance().openMainRNActivity(rNBundleLoadActivity, jsonPara,navType);
					}
					// Zero animations make the switch from loader to React Native screen
					// immediate, and finish keeps the loader off the back stack.
					overridePendingTransition(0, 0);
					finish();
				}
			}else{
				if (StringUtils.isNotEmpty(code)&&code.equals(mdeploymentKey)) {
					uiManager.stopBusyDialog(getApplicationContext());
					if (CommonManager.getInstance().mainActivity != null) {
						ReactNativeManager.getInstance().openRNActivity(CommonManager.getInstance().mainActivity,rnCode, jsonPara,
								navType);
					} else {
						ReactNativeManager.getInstance().openRNActivity(rNBundleLoadActivity, rnCode, jsonPara, navType);
					}
					overridePendingTransition(0, 0);
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    }
	
	@Override
	public void onDestroy() {
		try {
			// Clears the inherited isActive flag before teardown; any Throwable from teardown is
			// printed, not rethrown.
			isActive=false;
			super.onDestroy();
			overridePendingTransition(0, 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
