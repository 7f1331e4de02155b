/*
 * Shows a screen for entering a bank card number and passes a number of acceptable length on to
 * VpayBankCardBind. A text watcher switches between two views as the length crosses the 15 to 23
 * character range. The next view checks that range again before it launches the next screen and
 * finishes this one. Leaving by the title-bar back view or the system back key cancels the result
 * and fires the pending VpayBankManager bind callback once. Lifecycle methods report page start
 * and end, and the two per-page UUIDs, to the bridge service.
 */
package com.bellelor.vpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.util.UUID;

public class VpayBankCardBindInputAccNo extends Activity{
	TextView cardbind_tv_14;
    TextView cardbind_tv_15;
    TextView common_titlebar_tv1;

    View common_iv_back;
	EditText cardbind_et_3;
	String maccNo = "";
	private String eventExtraInfo = null;
	

	private String uuid;
	private String uuid2;
	private boolean isFirstRender = false;
	
	/**
	 * Self-reference used as the Context inside anonymous listeners, where plain this would mean
	 * the listener.
	 */
	VpayBankCardBindInputAccNo vpayBankCardBindInputAccNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardbind_input_accno);
		vpayBankCardBindInputAccNo = this;
		beforeOnCreate();
        initView();
        initData();
        

        // Page name is "app_" plus the lower-cased brand id plus a suffix, so brand id "AB" gives
        // "app_abpvpay_addcard_1st"; onDestroy ends the same name.
        VpayBankManager.getInstance().getVpayBridgeService().TCAgentOnPageStart(vpayBankCardBindInputAccNo, "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_1st");
    	VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardBindInputAccNo,"app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_1st_load");
	}
	public void beforeOnCreate()
	{
		try
		{
			
			/**
			 * beforeOnCreate,生成本次Activity的page对应的uuid
			 */
			uuid = UUID.randomUUID().toString();
			uuid2 = UUID.randomUUID().toString();
			VpayBankManager.getInstance().getVpayBridgeService().beforeOnCreate(uuid,uuid2,this.getClass().getName());
			// Set only if the bridge call above did not throw; otherwise the first onResume
			// reports false.
			isFirstRender = true;
			
		}catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	private void initView() {
        cardbind_tv_14 = (TextView) findViewById(R.id.cardbind_tv_14);
        cardbind_et_3 = (EditText) findViewById(R.id.cardbind_et_3);
        common_iv_back =  findViewById(R.id.common_iv_back);
        cardbind_tv_15 = (TextView) findViewById(R.id.cardbind_tv_15);
        common_titlebar_tv1 = (TextView) findViewById(R.id.common_titlebar_tv1);
        
        common_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardBindInputAccNo,"app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_detail_back_click");
            	setResult(Activity.RESULT_CANCELED,null);
            	//返回时 设置cancel结果
        		try {
        			// The callback is called and then nulled, so it fires at most once even if
        			// both back paths run.
        			if( VpayBankManager.getInstance().mICardVpayBind!= null )
        			{
        				VpayBankManager.getInstance().mICardVpayBind.result("-102", "");
        				VpayBankManager.getInstance().mICardVpayBind = null;
        			}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            	VpayBankCardBindInputAccNo.this.finish();
            }
        });
        cardbind_tv_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	LogUtils.i("applog", "------cardbind_tv_15," );
            	maccNo = cardbind_et_3.getText().toString();
            	
        		// The length must be 15 to 23 characters, so a 16-digit number passes and a
        		// 14-digit one shows the toast.
        		if (maccNo != null && maccNo.length() > 14 && maccNo.length() < 24) {
        			// Disabling the view stops a second tap from starting VpayBankCardBind twice
        			// before finish() takes effect.
        			cardbind_tv_15.setEnabled(false);
        			VpayBankManager.getInstance().getVpayBridgeService().TCAgentONnEvent(vpayBankCardBindInputAccNo,"app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_detail_next_click");
        			gotoVpayBankCardBind();
        		} else {
        			Toast.makeText(vpayBankCardBindInputAccNo, "请输入正确的银行卡！",
        					Toast.LENGTH_SHORT).show();
        		}
            }
        });

        //卡号输入监听
        cardbind_et_3.addTextChangedListener(textWatcher);
    }
	/**
	 * Runs on each edit and shows cardbind_tv_15 only while the length is in the same 15 to 23
	 * range the click handler checks; otherwise it shows cardbind_tv_14.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			LogUtils.i("applog", "------onTextChanged," );
			
			try
			{
				maccNo = cardbind_et_3.getText().toString();
				if (maccNo != null && maccNo.length() > 14 && maccNo.length() < 24) {
					cardbind_tv_14.setVisibility(View.INVISIBLE);
					cardbind_tv_15.setVisibility(View.VISIBLE);
				}
				else
				{
					cardbind_tv_14.setVisibility(View.VISIBLE);
					cardbind_tv_15.setVisibility(View.INVISIBLE);
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	private void initData() {
        common_titlebar_tv1.setText("银行卡绑定");
        
        Intent intent = getIntent();
        if( intent != null  )
        {
        	eventExtraInfo = intent.getStringExtra("eventExtraInfo");
        	
        }
        // The value is stored even when the intent lacks the extra, in which case null is written
        // under the key.
        SmartStorageManager.setProperty("eventExtraInfo", eventExtraInfo, this);
        
        VpayBankManager.getInstance().initTitleView(vpayBankCardBindInputAccNo);
    
	}
	private void gotoVpayBankCardBind() {
		try {
			Intent intent = new Intent(vpayBankCardBindInputAccNo,
					VpayBankCardBind.class);
			intent.putExtra("maccNo", maccNo);
			
			startActivity(intent);
			// This screen is finished right away, so back from VpayBankCardBind does not return
			// here.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onBackPressed() {
		// Same cancel path as the title-bar back view: the cancel result and a one-time callback
		// with "-102", then the callback is cleared.
		setResult(Activity.RESULT_CANCELED,null);
		try {
			if( VpayBankManager.getInstance().mICardVpayBind!= null )
			{
				VpayBankManager.getInstance().mICardVpayBind.result("-102", "");
				VpayBankManager.getInstance().mICardVpayBind = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}
	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * afterOnResume,在onResume函数调用
		 */
		VpayBankManager.getInstance().getVpayBridgeService().afterOnResume(isFirstRender,uuid);
		// Only the first resume after creation reports true; later resumes report false.
		isFirstRender = false;
	}
	  @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data)
	    {
		  LogUtils.i("applog", "------onActivityResult------requestCode," + requestCode);
	        switch (requestCode)
	        {
	            case 0:
	            	try
	            	{
	            		// With null data this throws, the catch swallows it, and no result is set
	            		// and the activity is not finished.
	            		String code = data.getStringExtra("code");
			        	String msg = data.getStringExtra("msg");
			        	Intent mIntent = new Intent();
			        	mIntent.putExtra("code", code);
			        	mIntent.putExtra("msg", msg);
			        	// The code and msg extras are copied into a fresh RESULT_OK intent for
			        	// whoever started this screen; any request code other than 0 is ignored.
			        	setResult(Activity.RESULT_OK, mIntent);
			        	VpayBankCardBindInputAccNo.this.finish();	
	            	}catch(Exception e)
	            	{
	            		e.printStackTrace();
	            	}
	                
	                break;
	        }
	        super.onActivityResult(requestCode, resultCode, data);
	    }

	  @Override
	  protected void onDestroy()
	  {
		  super.onDestroy();
		  VpayBankManager.getInstance().getVpayBridgeService().TCAgentOnPageEnd(vpayBankCardBindInputAccNo, "app_"+VpayBankManager.getInstance().getBrandId().toLowerCase()+"pvpay_addcard_1st");
		  VpayBankManager.getInstance().getVpayBridgeService().afterOnDestroy(uuid2);
	  }
}
