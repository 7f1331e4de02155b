/*
 * Receives links opened from outside the app, reads the action query parameter and routes it
 * either to the running main activity through HomeManager or to the splash screen through
 * CommonManager, then closes itself.
 */
package com.bellelor.android.superapp.ui;

import android.net.Uri;
import android.os.Bundle;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.log.LogUtils;

public class LinkBaseActivity extends BaseActivity {
	LinkBaseActivity linkBaseActivity;

	String pageiconsph_action = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link);
		this.linkBaseActivity = this;
		initView();
		initData();
	}

	public void initData(){
		try {
			Uri data = getIntent().getData();
			if (data != null) {
				try {
					//解析你接受的数据
					pageiconsph_action = data.getQueryParameter("action");
					LogUtils.i("applog", "------scheme,action,linkBaseActivity," + pageiconsph_action);
					if (CommonManager.getInstance().mainActivity != null) {//存在首页页面直接打开指定页面否直接去欢迎页
						HomeManager.getInstance().thirdOPenAction(CommonManager.getInstance().mainActivity,pageiconsph_action, data.toString());
					}else{
						CommonManager.getInstance().gotoSplash(linkBaseActivity, data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Finishes whether or not a URI arrived, so this activity does not stay on screen
			// after routing.
			this.finish();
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
		super.onDestroy();
	}

	private void initView() {
	}
}
