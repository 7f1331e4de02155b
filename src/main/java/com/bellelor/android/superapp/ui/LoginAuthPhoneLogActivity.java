/*
 * Displays a read-only diagnostics screen for one-click phone login. It shows the feature switch
 * value from app config, three stored responses read by fixed keys, and two device identifiers.
 * The values are read once in onCreate and never refreshed, and the back button only finishes the
 * activity.
 */
package com.bellelor.android.superapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belderia.android.lang.DeviceTools;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.storage.SmartStorageManager;

public class LoginAuthPhoneLogActivity extends BaseActivity {
	/**
	 * Assigned in onCreate before initView runs, because initView uses it as the Context for every
	 * lookup.
	 */
	static LoginAuthPhoneLogActivity loginAuthPhoneLogActivity;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginAuthPhoneLogActivity = this;
		setContentView(R.layout.login_authphone_log);
		initView();

    }


    TextView txt_title,appconfigswitch,initstate, cardno, token, deviceId, deviceId2;
    private void initView(){
		// A single try wraps all the lookups, so the first exception leaves the remaining labels
		// unset and is only printed.
		try{
			findViewById(R.id.btn_login_authphone_log_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			txt_title = (TextView) findViewById(R.id.txt_title);
			appconfigswitch  = (TextView) findViewById(R.id.appconfigswitch );
			initstate  = (TextView) findViewById(R.id.initstate );
			cardno  = (TextView) findViewById(R.id.cardno );
			token = (TextView) findViewById(R.id.token );
			deviceId  = (TextView) findViewById(R.id.deviceId );
			deviceId2 = (TextView) findViewById(R.id.deviceId2 );

			txt_title.setText("德诚一键登录");
			// Reads the "oneclickLogin_DC" entry from the map returned by getAppconfigSwitchMap.
			// Because the result is string-concatenated, a null result appears as the text "null".
			appconfigswitch.setText("一键登录开关："+ HomeManager.getInstance().getAppConfigKeyValue3(loginAuthPhoneLogActivity,HomeManager.getInstance().getAppconfigSwitchMap(loginAuthPhoneLogActivity,"",1),"oneclickLogin_DC"));
			// The three LOGIN_AUTH_PHONE_RESP keys are read from SmartStorageManager and shown
			// unchanged after their labels.
			initstate.setText("初始化状态："+SmartStorageManager.readProperty("LOGIN_AUTH_PHONE_RESP1",loginAuthPhoneLogActivity));
			cardno.setText("取号："+SmartStorageManager.readProperty("LOGIN_AUTH_PHONE_RESP2",loginAuthPhoneLogActivity));
			token.setText("一键登录token："+SmartStorageManager.readProperty("LOGIN_AUTH_PHONE_RESP3",loginAuthPhoneLogActivity));
			deviceId .setText("deviceId："+ DeviceTools.getDeviceToken(loginAuthPhoneLogActivity));
			deviceId2.setText("deviceId2："+ HomeManager.getInstance().getDeviceIdTemp());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only delegates to the base class, so returning to this screen does not re-read the values
	 * set in initView.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
