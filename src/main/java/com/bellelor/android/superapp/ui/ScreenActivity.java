/*
 * Measures the root layout when the window focus changes and saves its size as JSON under
 * KEY_SCREEN_DIMENSIONS. It returns the same JSON as the "dimensions" extra with RESULT_OK. Every
 * outcome then finishes the activity with no transition animation.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.bellelor.android.superapp.R;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

/**
 * 获取屏幕尺寸的Activity
 */
public class ScreenActivity extends Activity {

	ScreenActivity			screenActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_screen);

		screenActivity = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		try {
			super.onWindowFocusChanged(hasFocus);

			RelativeLayout v = (RelativeLayout) findViewById(R.id.main);
			JSONObject jo = new JSONObject();

			int height = v.getHeight();
			// A zero height means no usable size yet, so result code 0 goes back with an empty
			// Intent.
			if (height == 0) {
				this.setResult(0, new Intent());

			} else {

				// A 1080 by 1920 layout gives {"width":1080,"height":1920}.
				jo.put("width", v.getWidth());
				jo.put("height", height);

				SmartStorageManager.setProperty("KEY_SCREEN_DIMENSIONS", jo.toString(), screenActivity);

				// 屏幕尺寸结果返回
				Intent data = new Intent();
				data.putExtra("dimensions", jo.toString());
				this.setResult(RESULT_OK, data);
			}

			LogUtils.i("applog", "------ScreenActivity," + jo.toString());

		} catch (Throwable t) {
			t.printStackTrace();
			this.setResult(0, new Intent());

		}

		finish();
		overridePendingTransition(0, 0);

	}

}
