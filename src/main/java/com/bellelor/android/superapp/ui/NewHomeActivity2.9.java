package com.bellelor.android.superapp.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LuckyDragManager;
import com.bellelor.android.superapp.vo.LuckyDrag;
import com.bellelor.android.superapp.vo.LuckyDraw;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.android.superapp.widget.YumLottieAnimationView;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class NewHomeActivity2 extends FragmentActivity {

	AlertDialog.Builder builder;
	int skip;
	/**
	 * 首页主页新手指引图
	 */
	private Handler home_noviceGuidance_Handler;
	ImageView home_tip_img1,home_tip_img2,home_tip_img3;
	RelativeLayout home_tips_view;

	// If the guide was already shown, it goes straight to homeDialog(). Otherwise the guide
	// pictures are requested, and the result reaches the handler as a Message: what=0 with the
	// JSONObject in obj on success, and what=100000 on a network error, an empty response, or when
	// no pictures could be parsed.
	public void home_noviceGuidance(){
		if(HomeManager.getInstance().hasShowedHomeTips(homeActivity)){
			homeDialog();
		}
		else {
			HomeManager.getInstance().home_noviceGuidance(homeActivity, new IHttpRep() {

				@Override
				public void onError(String[] params) {
					// params[1] is read without a length check, so onError expects an array of at
					// least two entries.
					LogUtils.i("applog", "home_noviceGuidance------onError,"+params[1]);
					Message message=new Message();
					message.what=100000;
					home_noviceGuidance_Handler.sendMessage(message);
				}

				@Override
				public void onComplete(String json) {
					LogUtils.i("applog", "home_noviceGuidance------------onComplete,"+json);

					if(!TextUtils.isEmpty(json)){
						JSONObject js_pics=HomeManager.getInstance().getNoviceGuidance(homeActivity,json);
						if(js_pics!=null){
							Message message=new Message();
							message.what=0;
							message.obj=js_pics;
							home_noviceGuidance_Handler.sendMessage(message);
						}
						else {
							Message message=new Message();
							message.what=100000;
							home_noviceGuidance_Handler.sendMessage(message);
						}
					}else {
						Message message=new Message();
						message.what=100000;
						home_noviceGuidance_Handler.sendMessage(message);
					}

				}			
			});
		}
	}

	// Shows the three-step novice guide over the home page, only while KEY_HOMEV5_TIPS_NEW is
	// still empty. Stepping past the last image or tapping skip stores "true" in that key, so the
	// guide never appears again and homeDialog() runs next.
	private void home_TipsFresh(JSONObject json_pics){

		try {
			try {
				// The counter starts at 1 for the first image; the image click handlers move it to
				// 2 and 3, and the skip handler reads it to choose which skip event to report.
				skip=1;
				home_tips_view=(RelativeLayout) findViewById(R.id.home_tips_view);

				home_tip_img1=(ImageView) findViewById(R.id.home_tip_img1);
				home_tip_img2=(ImageView) findViewById(R.id.home_tip_img2);
				home_tip_img3=(ImageView) findViewById(R.id.home_tip_img3);
				TextView home_tips_end_img=(TextView) findViewById(R.id.home_tips_end_img);

				String tip1=SmartStorageManager.getProperty("KEY_HOMEV5_TIPS_NEW", homeActivity);
				// An empty stored value means the guide has not been finished or skipped yet. Any
				// stored value, not only "true", hides the overlay.
				if(StringUtils.isEmpty(tip1)){
					home_tips_view.setVisibility(View.VISIBLE);
					// The empty listener makes the full-screen overlay consume taps, so touches do
					// not reach the home page below it.
					home_tips_view.setOnClickListener(new View.OnClickListener() {

						//拦截点击，防止穿透到下层
						@Override
						public void onClick(View v) {

						}
					});

					// Each picture loads only when its key is present; otherwise the view keeps
					// what the layout gives it. A failed load falls back to a bundled drawable.
					if(JSONUtils.isJsonHasKey(json_pics, "Pic1")){
						Glide.with(homeActivity)
						.load(json_pics.getString("Pic1"))
						.error(R.drawable.tip_img1)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_tip_img1);
					}
					if(JSONUtils.isJsonHasKey(json_pics, "Pic2")){
						Glide.with(homeActivity)
						.load(json_pics.getString("Pic2"))
						.error(R.drawable.tip_img2)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_tip_img2);
					}
					if(JSONUtils.isJsonHasKey(json_pics, "Pic3")){
						Glide.with(homeActivity)
						.load(json_pics.getString("Pic3"))
						.error(R.drawable.tip_img2)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_tip_img3);
					}
					home_tip_img1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							home_tip_img1.setVisibility(View.GONE);
							home_tip_img2.setVisibility(View.VISIBLE);
							TCAgent.onEvent(homeActivity, "noviceguidance_know1_click", null);
							skip=2;
						}
					});

					home_tip_img2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							home_tip_img1.setVisibility(View.GONE);
							home_tip_img2.setVisibility(View.GONE);
							home_tip_img3.setVisibility(View.VISIBLE);
							TCAgent.onEvent(homeActivity, "noviceguidance_know2_click", null);
							skip=3;
						}
					});

					home_tip_img3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Finishing the last step and skipping both hide the overlay, store
							// the flag and open homeDialog(), so either path leaves the same
							// state.
							home_tips_view.setVisibility(View.GONE);	
							SmartStorageManager.setProperty("KEY_HOMEV5_TIPS_NEW", "true", homeActivity);
							homeDialog();			
							TCAgent.onEvent(homeActivity, "noviceguidance_know3_click", null);
						}
					});

					home_tips_end_img.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								home_tips_view.setVisibility(View.GONE);	
								SmartStorageManager.setProperty("KEY_HOMEV5_TIPS_NEW", "true", homeActivity);
								homeDialog();
								// skip is still 1 until the first image is tapped; any value other
								// than 1 or 2 is reported as a skip on the third step.
								if(skip==1){
									TCAgent.onEvent(homeActivity, "noviceguidance_skip1_click", null);
								}
								else if(skip==2){
									TCAgent.onEvent(homeActivity, "noviceguidance_skip2_click", null);
								}
								else {
									TCAgent.onEvent(homeActivity, "noviceguidance_skip3_click", null);
								}
							} catch (Throwable e) {
								e.getMessage();
							}

						}
					});

				}else {
					home_tips_view.setVisibility(View.GONE);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			e.getMessage();
		}

	}

	// Fetches the home page flow for the given tag and hands the raw response to HomeManager.
	// Errors are only logged, so a failed request leaves the current flow unchanged.
	public void home_homePage_flow(final String str_tag){
		HomeManager.getInstance().get_homePage_flow(homeActivity, str_tag,new IHttpRep() {

			@Override
			public void onError(String[] params) {
				LogUtils.i("applog", "home_homepage_flow------onError,"+params[1]);

			}

			@Override
			public void onComplete(String json) {
				LogUtils.i("applog", "home_homepage_flow------------onComplete,"+json);
				HomeManager.getInstance().getHomePageFlowJson(homeActivity,json,str_tag);

			}			
		});

	}

	private Handler luckyDrag_index_json_Handler;
	// Loads the lucky-drag data and reports to the handler: what=0 when a LuckyDrag with a
	// non-empty draw JSON is available, and what=100000 otherwise.
	public void luckyDrag_index_json(String lottoryType){

		LuckyDragManager.getInstance().luckyDrag_index(homeActivity, 
				lottoryType,new IHttpRep() {

			@Override
			public void onError(String[] params) {
				LogUtils.i("applog", "------luckyDrag_index_json,onError,"+params[1]);
				// On a network error, getLuckyDrag is called with an empty json and mode 1, and
				// the result is still used when it carries draw JSON. A successful response uses
				// mode 2 with the fresh json.
				luckyDrag=LuckyDragManager.getInstance().getLuckyDrag(homeActivity, "", 1);

				if(luckyDrag!=null){
					// The null check is repeated here, so only the draw-JSON test changes the
					// outcome.
					if(luckyDrag!=null&&StringUtils.isNotEmpty(luckyDrag.getDrawJson())){
						Message message=new Message();
						message.what=0;
						luckyDrag_index_json_Handler.sendMessage(message);
					}
					else {
						Message message=new Message();
						message.what=100000;
						luckyDrag_index_json_Handler.sendMessage(message);
					}
				}
				else {
					Message message=new Message();
					message.what=100000;
					luckyDrag_index_json_Handler.sendMessage(message);
				}
			}

			@Override
			public void onComplete(String json) {
				LogUtils.i("applog", "------luckyDrag_index_json,onComplete,"+json);
				luckyDrag=LuckyDragManager.getInstance().getLuckyDrag(homeActivity, json,2);

				if(luckyDrag!=null){
					if(luckyDrag!=null&&StringUtils.isNotEmpty(luckyDrag.getDrawJson())){
						Message message=new Message();
						message.what=0;
						luckyDrag_index_json_Handler.sendMessage(message);
					}
					else {
						Message message=new Message();
						message.what=100000;
						luckyDrag_index_json_Handler.sendMessage(message);
					}
				}
				else {
					Message message=new Message();
					message.what=100000;
					luckyDrag_index_json_Handler.sendMessage(message);
				}

			}
		});
	}

	LuckyDrag luckyDrag;
	LuckyDraw luckyDraw;

	int mScreenWidth;

	private View view_01;
	//抽奖
	RelativeLayout lucky_drag_rel,lucky_draw_rel;
	YumLottieAnimationView lottieAnimation_drag;
	YumLottieAnimationView lottieAnimation_draw;
	ImageView endDragImg_iv;
	RelativeLayout prize_rel;
	ImageView prizeBig_img;
	YumLottieAnimationView lottieAnimation_prize;
	ImageView lucky_share_icon;
	RelativeLayout lucky_share_rel;
	//抽奖前，抽奖后
	ImageView luckg_drag_share_btn_img;
	ImageView luckg_drag_drawed_btn_img;
	ImageView luckg_drag_share_bg_img;
	ImageView luckg_drag_drawed_bg_img;
	ImageView effectBg_iv;

	private static UserLogin userLogin;
	NewHomeActivity2 homeActivity;
	// Wires up the lucky-drag page inside view_01, which must already be inflated when this runs.
	// Any exception during setup is caught and printed, which can leave later views unassigned.
	private void initView1_luckydrag(){

		try {
			TCAgent.onEvent(homeActivity, "app_phapp_secondfloor_page_load");

			view_01.findViewById(R.id.luckg_drag_backImg).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The back button returns the pager to item 1 before any tracking, so a
					// failure in the tracking code still does not keep the user on this page.
					setPagerCurrentItem(1);
					// The "again back" event is sent only when canLuckyDraw returns 2, with an
					// empty coupon id when no draw result exists yet.
					if(LuckyDragManager.getInstance().canLuckyDraw(homeActivity)==2){
						if(luckyDraw!=null){
							TCAgent.onEvent(homeActivity, "app_phcrm_again_back_click", null, 
									LuckyDragManager.getInstance().getTCMapCouponId(homeActivity,luckyDraw.getCouponCode()));
						}
						else {
							TCAgent.onEvent(homeActivity, "app_phcrm_again_back_click", null, 
									LuckyDragManager.getInstance().getTCMapCouponId(homeActivity,""));

						}			
					}

					try {
						if(HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame()!=null){
							TCAgent.onEvent(homeActivity, "app_phapp_secondfloor_back_click",null,
									HomeManager.getInstance().getTCMapKeyValue("cid", 
											HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame().getId()+""));			
						}
					} catch (Throwable e) {
						e.printStackTrace();

					}

				}
			});

			lucky_drag_rel=(RelativeLayout) view_01.findViewById(R.id.lucky_drag_rel);
			endDragImg_iv=(ImageView) view_01.findViewById(R.id.endDragImg);

			lottieAnimation_drag=(YumLottieAnimationView) view_01.findViewById(R.id.lottieAnimation_drag);
			
			lucky_draw_rel=(RelativeLayout) view_01.findViewById(R.id.lucky_draw_rel);
			effectBg_iv=(ImageView) view_01.findViewById(R.id.effectBg_iv);
			lottieAnimation_draw=(YumLottieAnimationView) view_01.findViewById(R.id.lottieAnimation_draw);

			prize_rel=(RelativeLayout) view_01.findViewById(R.id.prize_rel);
			prizeBig_img=(ImageView) view_01.findViewById(R.id.prizeBig_img);			
			
			lottieAnimation_prize=(YumLottieAnimationView) view_01.findViewById(R.id.lottieAnimation_prize);

			lucky_share_icon=(ImageView) view_01.findViewById(R.id.lucky_share_icon);
			lucky_share_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LuckyDragManager.getInstance().getSharePhoto(homeActivity);
					if(luckyDraw!=null){
						TCAgent.onEvent(homeActivity, "app_phcrm_result_share_click", null, 
								LuckyDragManager.getInstance().getTCMapLoginstatusAndCouponId(homeActivity,userLogin,luckyDraw.getCouponCode()));	
					}
					else {
						TCAgent.onEvent(homeActivity, "app_phcrm_result_share_click", null, 
								LuckyDragManager.getInstance().getTCMapLoginstatusAndCouponId(homeActivity,userLogin,""));	
					}

				}
			});
			lucky_share_rel=(RelativeLayout) view_01.findViewById(R.id.lucky_share_rel);

			luckg_drag_share_btn_img=(ImageView) view_01.findViewById(R.id.luckg_drag_share_btn_img);
			luckg_drag_drawed_btn_img=(ImageView) view_01.findViewById(R.id.luckg_drag_drawed_btn_img);
			luckg_drag_share_bg_img=(ImageView) view_01.findViewById(R.id.luckg_drag_share_bg_img);
			luckg_drag_drawed_bg_img=(ImageView) view_01.findViewById(R.id.luckg_drag_drawed_bg_img);

			luckg_drag_share_btn_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LuckyDragManager.getInstance().getSharePhoto(homeActivity);
					if(luckyDraw!=null){
						TCAgent.onEvent(homeActivity, "app_phcrm_again_shareagain_click", null, 
								LuckyDragManager.getInstance().getTCMapCouponId(homeActivity,luckyDraw.getCouponCode()));
					}
					else {
						TCAgent.onEvent(homeActivity, "app_phcrm_again_shareagain_click", null, 
								LuckyDragManager.getInstance().getTCMapCouponId(homeActivity,""));

					}			
				}
			});

			luckg_drag_share_bg_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// luckyDrag may still be null when this is clicked; the catch keeps a
						// NullPointerException from escaping the click handler.
						LuckyDragManager.getInstance().gotoPrizeButton(homeActivity,luckyDrag.getShareDrawBgLink());
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});

			luckg_drag_drawed_bg_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						LuckyDragManager.getInstance().gotoPrizeButton(homeActivity,luckyDrag.getDrawedBgLink());
					} catch (Throwable e) {
						e.printStackTrace();
					}	
				}
			});

			endDragImg_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						TCAgent.onEvent(homeActivity, "app_phcrm_secondfloorluckdraw_wish_click", null,
								LuckyDragManager.getInstance().getTCMapLoginstatus(homeActivity,userLogin));					
						// A guest is sent to login and the draw does not start. The wish-click
						// event has already been sent with the login status before this check.
						if(userLogin==null){
							CommonManager.getInstance().gotoLogin(homeActivity);
							return;
						}

						// prize_rel is made INVISIBLE rather than GONE, so it keeps its layout
						// space while the draw animation plays. The listener below shows it when
						// the animation ends.
						lucky_drag_rel.setVisibility(View.GONE);
						prize_rel.setVisibility(View.INVISIBLE);
						lucky_draw_rel.setVisibility(View.VISIBLE);
						LuckyDragManager.getInstance().playLuckyDraw(homeActivity, lottieAnimation_draw);
						lottieAnimation_draw.useHardwareAcceleration(true);
						
						lotteryDraw();					
						
						try {
							if(HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame()!=null){
								TCAgent.onEvent(homeActivity, "app_phapp_secondfloor_buttom_click",null,
										LuckyDragManager.getInstance().getTCMapCidAdtitle(HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame().getId()+"",
												HomeManager.getInstance().getHomeMerger(homeActivity).getLuckyGame().getTitle()));	
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}						
				}


			});

			lottieAnimation_draw.addAnimatorListener(new Animator.AnimatorListener() {
	            @Override
	            public void onAnimationStart(Animator animation) {
	            }

	            @Override
	            public void onAnimationRepeat(Animator animation) {
	            }

	            @Override
	            public void onAnimationEnd(Animator animation) {
	                // Fires on a natural end only. A cancelled draw animation leaves the prize
	                // hidden.
	                prize_rel.setVisibility(View.VISIBLE);
	            }

	            @Override
	            public void onAnimationCancel(Animator animation) {
	            }
	        });

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	//刷新抽奖页面
	private void refreshLuckyDragUI(){

		try {
			if(luckyDrag==null){
				return;
			}

			view_01.findViewById(R.id.home_top_relative).setVisibility(View.GONE);				
			view_01.findViewById(R.id.home_bottom_relative).setVisibility(View.GONE);
			view_01.findViewById(R.id.home_intro_points_view).setVisibility(View.GONE);
			
			view_01.findViewById(R.id.luckg_drag_bg_view).setVisibility(View.VISIBLE);
			// getMainBgColor must be a hex colour without the leading '#'. If parseColor rejects
			// it, the catch below skips every later step, including refreshLuckyDrawButton().
			view_01.findViewById(R.id.luckg_drag_bg_view).setBackgroundColor(Color.parseColor("#"+luckyDrag.getMainBgColor()));

			if(StringUtils.isNotEmpty(luckyDrag.getEndDragImg())){
				Glide.with(homeActivity)
				.load(luckyDrag.getEndDragImg())
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(endDragImg_iv);
			}
			LuckyDragManager.getInstance().playLuckyDrag(homeActivity, lottieAnimation_drag);
			lottieAnimation_drag.useHardwareAcceleration(true);
			RelativeLayout.LayoutParams layoutParams1_layoutParams= (RelativeLayout.LayoutParams) luckg_drag_share_bg_img.getLayoutParams();
			// The background image width is 10/12 of the screen and its height keeps a 407:316
			// ratio. For example, at 1080 px width: 900 px wide and about 1159 px high.
			layoutParams1_layoutParams.width=Double.valueOf(mScreenWidth*DoubleTools.divisionForInt(10, 12)).intValue();
			layoutParams1_layoutParams.height=Double.valueOf(layoutParams1_layoutParams.width*DoubleTools.divisionForInt(407, 316)).intValue();

			luckg_drag_share_bg_img.setLayoutParams(layoutParams1_layoutParams);
			// Both background images share one LayoutParams object, so a later change to one
			// changes the other too.
			luckg_drag_drawed_bg_img.setLayoutParams(layoutParams1_layoutParams);

			Glide.with(homeActivity)
			.load(luckyDrag.getShareDrawImg())
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.into(luckg_drag_share_btn_img);
			Glide.with(homeActivity)
			.load(luckyDrag.getDrawedImg())
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.into(luckg_drag_drawed_btn_img);
			Glide.with(homeActivity)
			.load(luckyDrag.getShareBgImg())
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.into(luckg_drag_share_bg_img);
			Glide.with(homeActivity)
			.load(luckyDrag.getDrawedBgImg())
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.into(luckg_drag_drawed_bg_img);
			// The share icon is visible only when an effect image is set. INVISIBLE keeps its
			// space in the layout.
			if(StringUtils.isNotEmpty(luckyDrag.getEffectBgImg())){
				lucky_share_icon.setVisibility(View.VISIBLE);
				Glide.with(homeActivity)
				.load(luckyDrag.getEffectBgImg())
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(lucky_share_icon);
			}
			else {
				lucky_share_icon.setVisibility(View.INVISIBLE);
			}

			
			refreshLuckyDrawButton();	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
