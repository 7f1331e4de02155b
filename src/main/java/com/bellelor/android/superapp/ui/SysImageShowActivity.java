/*
 * Shows one image with a caption, both described by a JSON option extra, and lets the user open
 * the image in the full-screen viewer, save it to the photo album, or leave. onCreate sets the
 * layout and status bar color and fetches the UI and download services from the BeldeRia service
 * locator. It then runs initView, which wires the three click handlers, and initData, which parses
 * the extra and loads the picture. The picture reaches the screen through setADImage, called
 * either directly with a bitmap returned by CouponManager or from imageViewHandler. setADImage
 * also stores the bitmap in mbitmap, which only the save handler reads.
 */
package com.bellelor.android.superapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.belderia.android.graphics.BitmapTools;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CouponManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.BaseImageObj;
import com.bellelor.mos.atmobile.uiwidget.ImageShowActivity;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysImageShowActivity extends BaseActivity {
	TextView coupon_main_tv1;
	ImageView iv_1;

	String name;
	String pic;

	/**
	 * Download service passed to CouponManager when initData loads the picture.
	 */
	IDownloadManager downloadMgr;
	IUIManager uiManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_imageshow_activity);
		StatusBarCompat.setStatusBarColor(this,
				getResources().getColor(R.color.superapp_bg_color));
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator()
				.lookupService("UI_SERVICE");
		downloadMgr =(IDownloadManager)BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		initView();
		initData();
	}

	private void initView() {
		coupon_main_tv1 = (TextView) findViewById(R.id.coupon_main_tv1);

		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Builds {"curr":1,"files":[{"title":"","url":pic}]} for the viewer; nothing
					// happens while pic is null or empty, for example before initData has read it.
					String imgField = pic;
					if(imgField!=null &&!imgField.equals("")){
						 if(imgField!=null&&!imgField.startsWith("http://")&&!imgField.startsWith("https://"))
							 imgField = pic;

						 JSONObject options = new JSONObject();
						 options.put("curr", 1);
						 JSONArray files = new JSONArray();
						 JSONObject file = new JSONObject();
						 file.put("title","");
						 file.put("url",imgField);
						 files.put(file);
						 options.put("files",files);
						 gotoImageShowActivity(options.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// дҝқеӯҳеӣҫзүҮеҲ°зӣёеҶҢ
		findViewById(R.id.yun_main_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Saving needs a bitmap already shown by setADImage; without one the
							// tap does nothing, not even the vibration.
							if(mbitmap!=null){
								Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
								vibrator.vibrate(500);
								BeldeRia.singleton()
										.getServiceLocator();
								// The boolean from photoToAlbum picks which of the two toasts is
								// shown.
								if (BitmapTools.photoToAlbum(baseActivity, mbitmap))
									Toast.makeText(baseActivity, "\u56fe\u7247\u5df2\u7ecf\u4fdd\u5b58\u5230\u624b\u673a\u76f8\u518c",
											Toast.LENGTH_SHORT).show();
								else
									Toast.makeText(baseActivity, "\u56fe\u7247\u4fdd\u5b58\u5230\u624b\u673a\u76f8\u518c\u5931\u8d25",
											Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// иҝ”еӣһ
		findViewById(R.id.yun_main_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}

	/**
	 * Created without a Looper, so it binds to the thread that builds the activity, the main
	 * thread, and may touch views in handleMessage.
	 */
	private Handler imageViewHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Messages that arrive while the activity is not active are dropped; isActive comes
			// from BaseActivity.
			if (!isActive)
				return;
			switch (msg.what) {
			// Message code 1 carries a BaseImageObj; a null bitmap inside it is ignored.
			case 1:
				try {
					BaseImageObj baseImageObj = (BaseImageObj) msg.obj;
					if (baseImageObj.getBitmap() != null) {
						setADImage(baseImageObj.getBitmap());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	private void initData() {
		try {
			// name,pic
			Bundle extras = getIntent().getExtras();
			// The option extra is JSON with name and pic keys; getString throws when either key is
			// missing, which jumps to the catch and also skips initNonces.
			String imgOption = extras.getString("option");
			if(imgOption != null && !imgOption.equals("")){
				JSONObject options = new JSONObject(imgOption);
				name = options.getString("name");
				// A blank name leaves the caption the layout already has.
				if(Utils.isStringNotBlank(name))
					coupon_main_tv1.setText(name);
				pic = options.getString("pic");
				LogUtils.i("applog", "------pic,"+pic);
				Bitmap bitmap;
				if(Utils.isStringNotBlank( pic)){
					// The loader gets the pic address, the isActive flag and imageViewHandler; a
					// bitmap returned here is shown at once.
					bitmap = CouponManager.getInstance().loadDownImage(baseActivity, downloadMgr, isActive, null, null, pic, 0, null, imageViewHandler);
					if(bitmap!=null) setADImage(bitmap);
				}
				 
			}
			// Reached only when nothing above threw; an absent or empty option string still gets
			// here, but a missing extras bundle does not.
			LoginManager.getInstance().initNonces();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** еҪ“еүҚжҳҫзӨәзҡ„еӣҫзүҮ */
	Bitmap mbitmap;

	public void setADImage(Bitmap bitmap) {
		// Stored before the layout change, so the save button acts on the image most recently
		// passed here.
		mbitmap = bitmap;
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// жҢүеұҸе№•е®ҪеәҰзӯүжҜ”зј©ж”ҫ
		int viewWidth = dm.widthPixels;
		// The cast requires iv_1 to sit in a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_1
				.getLayoutParams();
		// Keeps the bitmap's aspect ratio at full screen width: for a 1080-pixel screen and a
		// 600x400 bitmap, 1080*400/600 gives 720, and multiplying before dividing keeps integer
		// division from losing precision.
		layoutParams.height = viewWidth * bitmap.getHeight() / bitmap.getWidth();
		layoutParams.width = viewWidth;
		iv_1.setImageBitmap(bitmap);
		iv_1.setLayoutParams(layoutParams);
	
	}

	/**
	 * жү“ејҖеӨ§еӣҫжөҸи§ҲйЎөйқў
	 * 
	 * @param imgOption
	 *            еӣҫзүҮеҸӮж•°зҡ„JSONеӯ—з¬ҰдёІ
	 */
	public void gotoImageShowActivity(String imgOption) {
		Intent it = new Intent(baseActivity, ImageShowActivity.class);
		// Uses the same option key that initData reads, carrying the viewer JSON built in the
		// image click handler.
		it.putExtra("option", imgOption);
		startActivity(it);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
