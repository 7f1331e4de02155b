/*
 * Hosts the area-selection dialog and returns the chosen names to its caller. initDialog shows the
 * dialog and registers a listener that serializes the Content to JSON under the CITYSELECTED extra
 * with RESULT_OK. It then resizes the dialog window, and the dialog finishes this activity after
 * completion or cancel.
 */
package com.bellelor.android.cityselected;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.ui.MyBaseActivity;

public class CitySelectedActivity extends MyBaseActivity {
	
	public CItySelectedDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_selected);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorPublicStatusBar));
		initDialog();
		
	}
	
	private void initDialog() {
		dialog = new CItySelectedDialog(this);
		dialog.complete(new CItySelectedDialog.OnCompleteListener() {
			
			@Override
			public void onComplete(Content bean) {
				Intent returnedIntent = new Intent();  
				String json = GsonTools.createGsonString(bean);
				Log.e("complete", json);
				returnedIntent.putExtra("CITYSELECTED", json);
				
				setResult(RESULT_OK, returnedIntent);  
			}
		});
		dialog.show();
		// The window is resized after show() to the full display width and 68% of the display
		// height; for example, 1920 px tall gives (int)1305.6 = 1305.
		WindowManager windowManager = getWindowManager();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int width  = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		lp.width = width;
		lp.height = (int) (height*0.68);
		window.setAttributes(lp);
	}
 
	@Override
	public void onBackPressed() {
		// Closes both the dialog and the activity without setResult, so the caller receives
		// RESULT_CANCELED.
		dialog.dismiss();
		finish();
 
	}
}
