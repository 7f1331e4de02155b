package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.githang.statusbar.StatusBarCompat;
import com.belderia.android.graphics.BitmapTools;
import com.belderia.android.lang.FileTools;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.ImageUtil;
import com.bellelor.android.superapp.utils.TestOfflineCode;
import com.bellelor.android.superapp.vo.BaseImageObj;
import com.bellelor.android.superapp.vo.HomeApp;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.widget.VerticalViewPager;
import com.bellelor.ph.services.LoganManager;
import com.bellelor.ph.utils.NetWorkStateUtil;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import java.util.Set;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi","ClickableViewAccessibility"})
public class NewHomeActivity2 extends FragmentActivity {
	NewHomeActivity2 homeActivity;

	VerticalViewPager home_main_pager_1;

	private ImageView home_view_me_iv_portrait;

	RelativeLayout home_me_rt_25;

	ImageView home_me_iv_snowsprayer;

	ImageView home_me_iv_fixbar;

	private Handler userPhotoHandler;

	HomeApp homeApp;

	boolean isGridview2Init = false;

	private Handler home_handler;

	private long exposureNativeTime=0l;

	public void gotoMycodeActivity(String code) {
		// Offline, the code screen opens only when a locally stored code exists for the user. If
		// userCode cannot be read, the lookup gets null.
		if (NetWorkStateUtil.isNetworkAvailable(homeActivity)) {
			Intent in = new Intent(homeActivity, MycodeActivity.class);
			in.putExtra("option", getMycodeOption(code));
			startActivity(in);
		} else {
			UserLogin userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
			String smartUserCode = null;
			try {
				smartUserCode = userLogin.getTpsu().getString("userCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String getCode = TestOfflineCode.getCurrentUserCode(smartUserCode, homeActivity);
			if (!TextUtils.isEmpty(getCode)) {
				Intent in = new Intent(homeActivity, NoNetWorkMyCodeActivity.class);
				in.putExtra("option", getMycodeOption(code));
				startActivity(in);
			} else {
				Toast.makeText(homeActivity, "离线会员码异常", Toast.LENGTH_LONG).show();
			}
		}
	}

	// Returns null if the JSON cannot be built, and that null is then passed as the "option"
	// extra.
	public String getMycodeOption(String code) {
		try {
			JSONObject json = new JSONObject();
			json.put("code", code);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void getUserPhoto(final String url) {
		if (url != null) {
			if (url.startsWith("http://")) {
			}
			if (url.startsWith("https://")) {
			}
		}
		String propertyPath = SmartStorageManager.readProperty(url, homeActivity);
		boolean hasProperty = propertyPath != null;
		if (hasProperty) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeFile(propertyPath, options);
			// A cached path whose file no longer decodes is dropped from storage, so the next call
			// downloads the image again. Nothing is shown on this call.
			if (bitmap == null) {
				SmartStorageManager.removeProperty(url, homeActivity);
			} else {
				if (!bitmap.isRecycled()) {
					setUserFace(bitmap);
				}
			}
		} else {
			final String target = FileTools.getExternalDir(homeActivity, "downloads", 0);
			// A random UUID name keeps each download from overwriting an earlier cached photo.
			final String fileName = UUID.randomUUID().toString() + ".jpg";
			final String targetFie = (target + "/" + fileName);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (StringUtils.isNotEmpty(url)) {
							Bitmap bitmap = ImageUtil.getHttpBitmap(url);
							if (bitmap != null) {
								try {
									ImageUtil.saveImg(bitmap, target, fileName, false);
									SmartStorageManager.persistProperty(url, targetFie, homeActivity);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The bitmap is still delivered when saving or persisting fails,
								// so the portrait shows without being cached. It goes through
								// userPhotoHandler with what=1 because this runs off the main
								// thread.
								Message message = new Message();
								BaseImageObj baseImageObj = new BaseImageObj();
								baseImageObj.setBitmap(bitmap);
								message.what = 1;
								message.obj = baseImageObj;
								userPhotoHandler.sendMessage(message);
							}

						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	private void setUserFace(Bitmap bitmap) {
		Bitmap _bitmap = BitmapTools.toFaceImage(bitmap);
		if (_bitmap != null) {
			if (!_bitmap.isRecycled()) {
				home_view_me_iv_portrait.setImageBitmap(_bitmap);
			}
		}

	}

	public  void setPagerCurrentItem(int index){
		// This skips a redundant smooth scroll when the pager is already on the requested page.
		if(home_main_pager_1.getCurrentItem()!=index){
			home_main_pager_1.setCurrentItem(index,true);
		}
		
	}

	private void setView2HeadAlpha(int top) {
		// The header block appears only once the scroll offset reaches 174 dp (getMeViewHeight).
		// Each time it is shown, a floating push is also requested.
		if (top < getMeViewHeight()) {
			home_me_rt_25.setVisibility(View.GONE);
		} else {
			home_me_rt_25.setVisibility(View.VISIBLE);
			LoganManager.getInstance().pushFloating(homeActivity);
		}

		// The status bar colour changes only on page index 1. One colour covers offsets from 0 up
		// to, but not including, 92 dp, and the other covers every other offset, including
		// negative ones.
		if (home_main_pager_1.getCurrentItem() == 1) {
			// status bar colour depends on how far the page has been scrolled
			if (top >= 0 && top < DeviceUtils.dip2px(homeActivity, 92)) {
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(2131034220));
			} else {
				StatusBarCompat.setStatusBarColor(this, getResources().getColor(2131034279));
			}
		}
	}

	private int getMeViewHeight() {
		return DeviceUtils.dip2px(homeActivity, 174);
	}


	private void setGridview2Init(int top) {
		try {
			if (!isGridview2Init) {
				int position = DeviceUtils.dip2px(homeActivity, 2);
				if (top > position) {
					// The flag is set before the message is posted, so message 10001 goes out at
					// most once per activity instance.
					isGridview2Init = true;
					home_handler.sendEmptyMessageDelayed(10001, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 曝光会自动记录
	 * @param isNow 是否立即提交到服务端
	 */
	public void exposureNativeViewData(boolean isNow,Set<String> goods_positionMap){
		try {
			if(goods_positionMap!=null){
				LoganManager.getInstance().exposureNativeViewData(homeActivity, goods_positionMap);
				return;
			}
			
			if(isNow){
				exposureNativeViewData();
			}else{
				long nowTime=System.currentTimeMillis();
				if((nowTime-exposureNativeTime)>1000){
					exposureNativeViewData();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 曝光被使用
	 */
	public void exposureNativeViewData(){
		try {
			// The timestamp is taken before the fetch, so the 1000 ms throttle runs from the
			// attempt even when nothing comes back or the fetch throws.
			exposureNativeTime=System.currentTimeMillis();
			Set<String> goods_positionMap=LoganManager.getInstance().exposureNativeViewData(homeActivity);
			if (goods_positionMap != null && goods_positionMap.size() > 0) {
				Message msg = new Message();
				msg.what = 10014;
				msg.obj = goods_positionMap;
				// A non-empty set is posted back as message 10014 one second later, instead of
				// being handled in this call.
				home_handler.sendMessageDelayed(msg, 1*1000);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// Each view shows only when both its flag and show are true. The fixbar slides in from the
	// left and the snow sprayer from the right.
	private void isShowFixbar(boolean show) {
		try {
			if (hasFixbar) {
				if (show) {
					home_me_iv_fixbar.setVisibility(View.VISIBLE);
					home_me_iv_fixbar.setAnimation(AnimationUtils.makeInAnimation(homeActivity, true));
				} else {
					home_me_iv_fixbar.setVisibility(View.GONE);
				}
			} else {
				home_me_iv_fixbar.setVisibility(View.GONE);
			}

			if (hasSnow) {
				if (show) {
					home_me_iv_snowsprayer.setVisibility(View.VISIBLE);
					home_me_iv_snowsprayer.setAnimation(AnimationUtils.makeInAnimation(homeActivity, false));
				} else {
					home_me_iv_snowsprayer.setVisibility(View.GONE);
				}
			} else {
				home_me_iv_snowsprayer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean hasFixbar = false;
	boolean hasSnow = false;

	public void clearUser() {
		LoginManager.getInstance().clearUser(homeActivity);
		// The UI is refreshed straight away so it reflects the cleared login.
		refreshUser();
	}

	private Handler home_merger_v_Handler;

	public void home_merger_v() {
		// A successful response signals home_merger_v_Handler. Failure falls back to the cached
		// merger (mode 1) and signals home_merger_json_Handler instead. 0 means data is ready and
		// 100000 means none is available.
		HomeManager.getInstance().home_merger_vV2(homeActivity, 3000, 3000, new IHttpRep() {
			@Override
			public void onError(String msg[]) {
				LogUtils.i("applog", "home_merger_v------onError," + msg[1]);
				String json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1, "");
				if (json != null && json != "") {
					LogUtils.i("applog", "home_merger_v------onError-2," + json);
					HomeManager.getInstance().setHomeMerger(HomeManager.getInstance().gethome_merger(homeActivity, json));
					Message msg0 = new Message();
					msg0.what = 0;
					home_merger_json_Handler.sendMessage(msg0);
				} else {
					Message msg0 = new Message();
					msg0.what = 100000;
					home_merger_json_Handler.sendMessage(msg0);
				}
			}

			@Override
			public void onComplete(String body) {
				LogUtils.i("applog", "home_merger_v------------onComplete," + body);
				if (!TextUtils.isEmpty(body)) {
					homeApp = HomeManager.getInstance().getHomeApp(homeActivity, body);
					if (homeApp != null) {
						Message msg0 = new Message();
						msg0.what = 0;
						home_merger_v_Handler.sendMessage(msg0);
					} else {
						Message msg0 = new Message();
						msg0.what = 100000;
						home_merger_v_Handler.sendMessage(msg0);
					}
				} else {
					Message msg0 = new Message();
					msg0.what = 100000;
					home_merger_v_Handler.sendMessage(msg0);
				}

			}
		});
	}

	private Handler home_merger_json_Handler;

	private Handler timerSendcodeHandler;

	// This only signals that cached data exists. Unlike the network callbacks, it does not call
	// setHomeMerger.
	public void local_home_merger() {
		final String json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1, "");
		if (json != null && json != "") {
			Message msg0 = new Message();
			msg0.what = 0;
			home_merger_json_Handler.sendMessage(msg0);
		}
	}

	public void home_merger_json() {
		HomeManager.getInstance().home_merger_jsonV2(homeActivity, homeApp, 3000, 3000, new IHttpRep() {
			@Override
			public void onError(String msg[]) {
				LogUtils.i("applog", "home_merger_json------onError," + msg[1]);
				String json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1, "");
				LogUtils.i("applog", "home_merger_json------onError-2," + json);
				if (json != null && json != "") {
					HomeManager.getInstance().setHomeMerger(HomeManager.getInstance().gethome_merger(homeActivity, json));
					Message msg0 = new Message();
					msg0.what = 0;
					home_merger_json_Handler.sendMessage(msg0);
				} else {
					Message msg0 = new Message();
					msg0.what = 100000;
					home_merger_json_Handler.sendMessage(msg0);
				}
			}

			@Override
			public void onComplete(String body) {
				LogUtils.i("applog", "home_merger_json------------onComplete," + body);
				// This reads homeApp.getVersion(), so homeApp must already be set, for example by
				// a successful home_merger_v.
				String json = HomeManager.getInstance().gethome_mergerJson(homeActivity, body, 2, homeApp.getVersion());
				LogUtils.i("applog", "home_merger_json------------onComplete-2," + json);
				if (json != null && json != "") {
					HomeManager.getInstance().setHomeMerger(HomeManager.getInstance().gethome_merger(homeActivity, json));
					Message msg0 = new Message();
					msg0.what = 0;
					home_merger_json_Handler.sendMessage(msg0);
				} else {
					// When the fresh body yields no merger, the cached merger is used before
					// reporting 100000.
					final String _json = HomeManager.getInstance().gethome_mergerJson(homeActivity, null, 1, "");
					if (_json != null && _json != "") {
						HomeManager.getInstance().setHomeMerger(HomeManager.getInstance().gethome_merger(homeActivity, _json));
						Message msg0 = new Message();
						msg0.what = 0;
						home_merger_json_Handler.sendMessage(msg0);
					} else {
						Message msg0 = new Message();
						msg0.what = 100000;
						home_merger_json_Handler.sendMessage(msg0);
					}
				}
			}
		});
	}

	private void homeDialog() {
		try {
			if (StringUtils.isNotEmpty(HomeManager.getInstance().splash_addurl)) {
				// The delay is longer (2000 ms versus 400 ms) when a splash ad URL is set.
				timerSendcodeHandler.sendEmptyMessageDelayed(0, 2000);
			} else {
				timerSendcodeHandler.sendEmptyMessageDelayed(0, 400);
			}
		} catch (Throwable e) {
			e.getMessage();
		}
	}

}
