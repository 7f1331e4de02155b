/*
 * Shows a promotional popup image described by a JSON body, using HomeManager to read the picture
 * URL, action URL and H5 body from it. The image comes from a stored local path when
 * SmartStorageManager has one for the URL. Otherwise CouponManager downloads it through the
 * download service from the BeldeRia service locator and delivers it to imageDownHandler. Tapping
 * the first image opens the H5 body in a container and closes the popup, and the second image only
 * closes it. initData also records the opened H5 body with saveOpenGES.
 */
package com.bellelor.android.superapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CouponManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.vo.BaseImageObj;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class HomeGesPopupDialog extends ProgressDialog{
	private static HomeGesPopupDialog mdialog =null;
	Context mcontext;
	ImageView home_gespopup_iv_1,home_gespopup_iv_2;
	JSONObject mbody;
	
	/**
	 * This placeholder width is used only until onCreate reads the real display width. Image sizes
	 * are 70% of it.
	 */
	int mScreenWidth = 1080;
	IDownloadManager downloadMgr = null;
	
	public HomeGesPopupDialog(Context _context,int theme,JSONObject _body) {
		super(_context, theme);
		mcontext = _context;
		mbody = _body;
		mdialog = this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home_gespopup_dialog);
		DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		
		// The lookup must happen before initData, which passes downloadMgr to the image loader.
		downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		
		initView();
		initData();
	}
	
	public void initView(){
		home_gespopup_iv_1 = ((ImageView)findViewById(R.id.home_gespopup_iv_1));
		home_gespopup_iv_1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(android.view.View v) {
				try{
					if(mcontext!=null){
						// The container title is taken from the action URL and URL-decoded as
						// UTF-8 when it is not empty. For example, "a%20b" becomes "a b".
						String urlStr =HomeManager.getInstance().getBodyActionUrl(mbody);
						String title =HomeManager.getInstance().getUrlTitle(urlStr);
						if(StringUtils.isNotEmpty(title)){
							title = URLDecoder.decode(title,"UTF-8");
			    		}
						HomeManager.getInstance().openSysContainer(mcontext, HomeManager.getInstance().getBodyActionBodyH5(mbody),null,title,false,null);
				
						stop();
					}
						
				}catch(Exception ex){
					ex.printStackTrace();
				}			
			}			
		});	
		home_gespopup_iv_2 = ((ImageView)findViewById(R.id.home_gespopup_iv_2));
		home_gespopup_iv_2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(android.view.View v) {
				try{
					if(mcontext!=null){
						stop();
					}
						
				}catch(Exception ex){
					ex.printStackTrace();
				}			
			}			
		});	
	}
	public void initData(){
		try{
			String httpURL = HomeManager.getInstance().getBodyPic(mbody);
			LogUtils.i("applog", "------httpURL,"+httpURL);
			if(StringUtils.isNotEmpty(httpURL)){
				String fileURL=SmartStorageManager.readProperty(httpURL, mcontext);
				LogUtils.i("applog", "------fileURL,"+fileURL);
				// An empty stored path means the image is not available locally, so it is
				// downloaded and arrives later through imageDownHandler.
				if(!StringUtils.isNotEmpty(fileURL)){
					CouponManager.getInstance().loadDownImage(mcontext, downloadMgr, true, null, null, httpURL,0,null, imageDownHandler);
				}else{
					// The bitmap is decoded at 70% of the screen width, for example 756 pixels on
					// a 1080-pixel screen.
					Bitmap bitmap= BitmapUtils.getBitmapByWidth(fileURL,(int)( mScreenWidth*0.7));
					setImage(bitmap);
				}
			}
			// This runs whether or not a picture URL exists, but it is skipped if an earlier step
			// throws.
			HomeManager.getInstance().saveOpenGES(mcontext, HomeManager.getInstance().getBodyActionBodyH5(mbody));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Only message code 1 is handled, and its obj is expected to be a BaseImageObj carrying the
	 * downloaded bitmap.
	 */
	private Handler imageDownHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(HomeGesPopupDialog.mdialog != null){
				int state = msg.what;
	        	try{
					switch (state) {
					case 1:
						LogUtils.i("applog", "------imageDownHandler,");
						Bitmap bitmap=((BaseImageObj)msg.obj).getBitmap();
						setImage(bitmap);
						break;
					}
	        	}catch(Exception ex){
	        		ex.printStackTrace();
	        	}
			}
		};
	};

	/**
	 * Keeps the image's aspect ratio using integer arithmetic. The width is cast first, then
	 * multiplied by the bitmap height and divided by its width. For example, 756 and a 600×800
	 * bitmap give 756×800/600 = 1008. A null bitmap leaves the view unchanged. The parent of the
	 * view must use LinearLayout parameters.
	 */
	private void setImage(Bitmap _bitmap){
		try{
			if(_bitmap!=null){
				LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) home_gespopup_iv_1.getLayoutParams();
				layoutParams.width=(int)( mScreenWidth*0.7);
				layoutParams.height=(int)( mScreenWidth*0.7)*_bitmap.getHeight()/_bitmap.getWidth();
				home_gespopup_iv_1.setImageBitmap(_bitmap);
				home_gespopup_iv_1.setLayoutParams(layoutParams);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}	
	}
	
	public synchronized void stop(){
		// Requires a non-null context.
		if(mcontext!=null){
			dismiss();
		}	
	}

	/**
	 * Unlike the survey dialog, this keeps the theme's window size and animation. It only clears
	 * the focus flags and asks for the soft keyboard to be visible.
	 */
	public static HomeGesPopupDialog show(Context context,boolean cancelable,JSONObject _body){
		HomeGesPopupDialog d = new HomeGesPopupDialog(context,R.style.yum_loading,_body);
		d.setCancelable(cancelable);
		d.show();

		d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		return d;
	}
	 
	 @Override
    public void dismiss() {
     	try {
     		super.dismiss();
     	} catch (Exception ex) {
     		ex.printStackTrace();
     	}
    }
}
