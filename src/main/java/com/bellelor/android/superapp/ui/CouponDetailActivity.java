/*
 * Shows one coupon passed in as a JSON string under the "coupon" intent extra, after CouponManager
 * turns that JSON into a Coupon. It fills the detail, description, end date and price views, and
 * shows the small picture either at once or when imageViewHandler receives it. Tapping the picture
 * opens ImageShowActivity on the large picture. The tppids value picks the bottom text and button,
 * and the button may run a home-screen action through HomeManager. isActive is set before the data
 * is loaded and cleared in onDestroy, so late image messages are dropped.
 */
package com.bellelor.android.superapp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CouponManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.ActionParam;
import com.bellelor.android.superapp.vo.BaseImageObj;
import com.bellelor.android.superapp.vo.Coupon;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.mos.atmobile.uiwidget.ImageShowActivity;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponDetailActivity extends BaseActivity{
    CouponDetailActivity couponDetailActivity;
    
    private boolean isActive = false;
    
    IDownloadManager downloadMgr = null;
    
    Coupon coupon;
    ImageView coupon_detail_iv_1;
    TextView coupon_detail_tv_3;
    LinearLayout coupon_rl_3;
    TextView coupon_tv_14;
    TextView coupon_tv_11;
    TextView coupon_tv_13;
    TextView coupon_tv_15;
    Button coupon_bt_1;
    
    private Integer coupWidth;
    private Integer coupHeight;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_detail_activity);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.mapSelectedColor));
		couponDetailActivity = this;
		// isActive must already be true here because initData passes it to loadDownImage and
		// imageViewHandler checks it.
		isActive = true;
		downloadMgr = (com.hp.belderia.service.IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		initView();
		initData();
    }

    private void initView() {
    	findViewById(R.id.common_iv_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
    	coupon_detail_iv_1 = (ImageView) findViewById(R.id.coupon_detail_iv_1);
    	coupon_detail_iv_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					// With no coupon or no large picture there is nothing to enlarge, so the tap
					// does nothing.
					if(coupon == null || coupon.getPicLarge() == null)
						return;
					String picLarge = coupon.getPicLarge();
					if(picLarge != null){
						if(!picLarge.startsWith("http://") || !picLarge.startsWith("https://")){
						}
					}

					// The viewer option ends up as
					// {"curr":1,"files":[{"title":"","url":picLarge}]}, a list of one file with
					// that file selected.
					JSONObject dataJson = new JSONObject();
					dataJson.put("curr", 1);
					JSONArray fileArray = new JSONArray();
					JSONObject fileJson = new JSONObject();
					fileJson.put("title", "");
					fileJson.put("url", picLarge);
					fileArray.put(fileJson);
					dataJson.put("files", fileArray);
					gotoImageShowActivity(dataJson.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    	coupon_detail_tv_3 = (TextView) findViewById(R.id.coupon_detail_tv_3);
    	
    	coupon_rl_3 = (LinearLayout) findViewById(R.id.coupon_rl_3);
    	coupon_tv_14 = (TextView) findViewById(R.id.coupon_tv_14);
    	coupon_tv_11 = (TextView) findViewById(R.id.coupon_tv_11);
    	coupon_tv_13 = (TextView) findViewById(R.id.coupon_tv_13);
    	// The coupon panel is sized from the lazily cached width and height that getCoupWidth and
    	// getCoupHeight compute from 252 and 141.
    	CouponManager.getInstance().setLinearLayoutLayoutParams(coupon_rl_3, getCoupWidth(), getCoupHeight());
    	coupon_tv_15 = (TextView) findViewById(R.id.coupon_tv_15);
    	coupon_bt_1 = (Button) findViewById(R.id.coupon_bt_1);
	}
	
	private void initData() {
		try {
			Bundle bundle = this.getIntent().getExtras();
			LogUtils.i("applog", "------bundle,"+bundle.getString("coupon"));
			// A missing "coupon" extra or malformed JSON throws here, and the outer catch leaves
			// every view at its layout default.
			JSONObject couponJson = new JSONObject(bundle.getString("coupon"));
			coupon = CouponManager.getInstance().getCoupon(couponJson);
			
			if(coupon.getDetail() != null)
				coupon_detail_tv_3.setText(coupon.getDetail());
			
			if(coupon != null && coupon.getDesc() != null){
				// the coupon code is only shown to a logged-in user
				String couponCode = "";
				try {
					UserLogin login = LoginManager.getInstance().geUserLogin(baseActivity);
					if(login != null 
							&& login.getToken() != null 
							&& Utils.isStringNotBlank(coupon.getCode())){
						couponCode = coupon.getCode();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The code and description are joined with no separator, so code "A1" and
				// description "off" show as "A1off". If the login lookup throws, couponCode stays
				// empty and only the description is shown.
				coupon_tv_11.setText(couponCode + coupon.getDesc());
			}
			
			Bitmap couImage = null;
			if(coupon != null && coupon.getPicSuAppSmall() != null){
				// A returned bitmap is shown right away. imageViewHandler is also passed in and
				// sets any bitmap it later receives in a what == 1 message.
				couImage = CouponManager.getInstance().loadDownImage(couponDetailActivity, downloadMgr, isActive, null, null, coupon.getPicSuAppSmall(), 0, null, imageViewHandler);
				if(couImage != null)
					coupon_detail_iv_1.setImageBitmap(couImage);
			}
			
			if(coupon != null && coupon.getEnd() != null){
				String strEnd = Utils.formatDateForCoup(coupon.getEnd());
				coupon_tv_14.setText(strEnd);
			}
			
			// The price is shown through String.valueOf, the same way whether or not the other
			// fields were present.
			coupon_tv_13.setText(String.valueOf(coupon.getPrice()));
			if(coupon != null && coupon.getTppids() != null){
				// A branch is taken only when tppids has length 1 and isCouponPid matches 11, 12
				// or 13. Any other value leaves coupon_tv_15 and coupon_bt_1 as the layout defines
				// them.
				if(coupon.getTppids().length() == 1 
						&& CouponManager.getInstance().isCouponPid(coupon.getTppids(), 11)){
					coupon_tv_15.setText("");
					// INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
					coupon_bt_1.setVisibility(View.INVISIBLE);
				}else if(coupon.getTppids().length() == 1 
						&& CouponManager.getInstance().isCouponPid(coupon.getTppids(), 12)){
					coupon_tv_15.setText(R.string.coupon1);
					coupon_bt_1.setVisibility(View.VISIBLE);
					coupon_bt_1.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                    try {
		                        // The action comes from the home data's Mwos entry. When getAction
		                        // returns null, the tap does nothing.
		                        JSONObject action = HomeManager.getInstance().getAction(HomeManager.getInstance().home.getMwos());
		                        if (action != null) {
		                        	HomeManager.getInstance().sysAction(CouponDetailActivity.this.baseActivity, action, new ActionParam(false,"详情",1));
		                        }
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    }
		                }
		            });
				}else if(coupon.getTppids().length() == 1 
						&& CouponManager.getInstance().isCouponPid(coupon.getTppids(), 13)){
					coupon_tv_15.setText(R.string.coupon3);
					coupon_bt_1.setVisibility(View.VISIBLE);
					coupon_bt_1.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                    try {
		                        // Same flow as the 12 case, but it uses the home data's
		                        // sAppPreorder entry and passes 2 instead of 1 in the ActionParam.
		                        JSONObject action = HomeManager.getInstance().getAction(HomeManager.getInstance().home.getsAppPreorder());
		                        if (action != null) {
		                        	HomeManager.getInstance().sysAction(CouponDetailActivity.this.baseActivity, action, new ActionParam(false,"详情",2));
		                        }
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    }
		                }
		            });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * The JSON string is passed through unchanged as the viewer's "option" extra.
     */
    public void gotoImageShowActivity(String option){
    	Intent intent = new Intent(couponDetailActivity, ImageShowActivity.class);
        intent.putExtra("option", option);
        startActivity(intent);
    }
    
	private Handler imageViewHandler = new Handler() {
	
	@Override
	public void handleMessage(Message msg) {
	    if (isActive) {
	        if (msg.what == 1) {
	                try {
	                    BaseImageObj obj = (BaseImageObj) msg.obj;
	                    if (obj.getBitmap() != null){
	                    	coupon_detail_iv_1.setImageBitmap(obj.getBitmap());
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	    }
	};
	
	/**
	 * The width is computed once and cached, and it is computed again only while the cached value
	 * is null or 0, as is the height below.
	 */
	public Integer getCoupWidth() {
        if(coupWidth == null || coupWidth == 0)
			coupWidth = Utils.getNormalPX(252, couponDetailActivity);
		return coupWidth;
	}

	public Integer getCoupHeight() {
		if(coupHeight == null || coupHeight == 0)
			coupHeight = Utils.getNormalPX(141, couponDetailActivity);
		return coupHeight;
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
		// Clearing the flag makes imageViewHandler drop image messages that arrive after the
		// screen is gone.
		isActive = false;
	}
}
