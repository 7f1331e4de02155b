/*
 * Shows the request log stored under "KEY_VPAY_LOG" in SmartStorageManager, and a long press
 * copies the whole text to the clipboard. It reports the same lifecycle to the bridge service as
 * the card list: two UUIDs registered in beforeOnCreate, one passed to afterOnResume and the other
 * to afterOnDestroy.
 */
package com.bellelor.vpay.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;

import java.util.UUID;

/**
 * 日志
 */
public class VpayBankLog extends Activity{

	TextView common_tv_msg;
	TextView common_titlebar_tv2;
	View common_iv_back;
	TextView common_titlebar_tv1;
	VpayBankLog vpayBankLog;
	private String uuid;
	private String uuid2;
	private boolean isFirstRender = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banklog);
		vpayBankLog = this;
		beforeOnCreate();
		initView();
		initData();
	}
	
	/**
	 * A failure in the bridge call is caught so the screen still opens; isFirstRender only becomes
	 * true if the call returned normally.
	 */
	public void beforeOnCreate() {
        try {
            uuid = UUID.randomUUID().toString();
            uuid2 = UUID.randomUUID().toString();
            VpayBankManager.getInstance().getVpayBridgeService().beforeOnCreate(uuid, uuid2, this.getClass().getName());
            isFirstRender = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
	
	private void initView(){
		common_titlebar_tv2 = (TextView)findViewById(R.id.common_titlebar_tv2);
		common_tv_msg = (TextView)findViewById(R.id.common_tv_msg);
		common_iv_back = findViewById(R.id.common_iv_back);
		common_titlebar_tv1 = (TextView)findViewById(R.id.common_titlebar_tv1);
		// Copies whatever the text view currently shows; returning true consumes the long press so
		// no click follows it.
		common_tv_msg.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				try {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
					cmb.setText(common_tv_msg.getText());
					Toast.makeText(vpayBankLog, "日志已经复制到剪贴板", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initData(){
		common_titlebar_tv1.setText("请求日志");
		// The second title-bar view is hidden but still takes its space.
		common_titlebar_tv2.setVisibility(View.INVISIBLE);
		try {
			String bodyStr = SmartStorageManager.readProperty("KEY_VPAY_LOG", vpayBankLog);
				// When nothing is stored, the text view keeps the text from its layout.
				if(StringUtils.isNotEmpty(bodyStr))
					common_tv_msg.setText(bodyStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// isFirstRender is true only for the first resume after creation and false afterwards.
		VpayBankManager.getInstance().getVpayBridgeService().afterOnResume(isFirstRender, uuid);
        isFirstRender = false;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		VpayBankManager.getInstance().getVpayBridgeService().afterOnDestroy(uuid2);
	}
}
