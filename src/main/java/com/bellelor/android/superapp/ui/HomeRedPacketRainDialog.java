/*
 * Shows a full-width promotional screen for the home activity record held by HomeManager, either
 * as a network Lottie animation or as a still or GIF image scaled to the screen width. onCreate
 * sizes the window, records the screen size and starts TCAgent page tracking, then initView wires
 * the click targets and initData picks the display mode. Tapping the content opens the promotion
 * and closes the screen; the back button, the end of the animation or a 4-second timer close it
 * with RESULT_OK. Two Handlers carry image sizes and the timeout back onto this screen.
 */
package com.bellelor.android.superapp.ui;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.LottieUtil;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

public class HomeRedPacketRainDialog extends Activity {
	Activity mcontext;
	boolean isActive;
    /**
     * Fallback screen size used when reading the display metrics throws; onCreate overwrites both
     * with the real pixel counts.
     */
    int mScreenWidth = 1080;
    int mScreenHeight = 1920;
    ImageView common_iv_back;
    /**
     * Static, so the last fetched login outlives this instance.
     */
    private static UserLogin userLogin;
    YumLottieAnimationView lottieAnimationView_home_redpacket;
    ImageView home_redpacket_iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		isActive = true;

		setContentView(R.layout.home_redpacket_rain);
		try {
			// If any step in this block throws, the steps after it are skipped, so userLogin may
			// stay unset and the 1080x1920 defaults remain.
			getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			userLogin = LoginManager.getInstance().geUserLogin(mcontext);
			mScreenWidth = metrics.widthPixels;
			mScreenHeight = metrics.heightPixels;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		TCAgent.onPageStart(mcontext, "app_phapp_gif_page_load");
		initView();
		initData();
	}

	public void initView() {
		lottieAnimationView_home_redpacket=(YumLottieAnimationView)findViewById(R.id.lottieAnimationView_home_redpacket);
		lottieAnimationView_home_redpacket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Opens the promotion from the current home activity record; a failure is only
				// logged and the screen still finishes, without setResult, so the caller gets
				// RESULT_CANCELED.
				try {
					HomeManager.getInstance().gotoAdNewLaunch(mcontext,HomeManager.getInstance().getHomeMerger(mcontext).getHpActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		});
		//播放完
		lottieAnimationView_home_redpacket.addAnimatorListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				setResult(RESULT_OK);
				finish();
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		home_redpacket_iv=(ImageView) findViewById(R.id.home_redpacket_iv);
		home_redpacket_iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				try {
					// Same navigation as the animation tap, with a click event recorded first.
					TCAgent.onEvent(mcontext, "app_phapp_gif_picture_click","app_phapp_homePage_popup_click");
					HomeManager.getInstance().gotoAdNewLaunch(mcontext,HomeManager.getInstance().getHomeMerger(mcontext).getHpActivity());
				}catch (Exception e){
					e.printStackTrace();
				}
				finish();
			}
		});
		common_iv_back=(ImageView) findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				TCAgent.onEvent(mcontext, "app_phapp_gif_close_click","app_phapp_gif_close_click");
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	public void initData() {
		try{
			// With no activity record nothing is loaded, no timer is scheduled and no id is saved;
			// the screen then closes only through a click.
			if(HomeManager.getInstance().getHomeMerger(mcontext).getHpActivity()!=null) {
				// A non-empty following action takes priority and is loaded as a network Lottie
				// source with no timeout, so the screen closes on animation end or a click.
				if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(mcontext).getHpActivity().getFollowingAction())) {
					lottieAnimationView_home_redpacket.setVisibility(View.VISIBLE);
					home_redpacket_iv.setVisibility(View.GONE);

					LottieUtil.loadLottieFromNet(mcontext, lottieAnimationView_home_redpacket, HomeManager.getInstance().getHomeMerger(mcontext).getHpActivity().getFollowingAction(), true, false);
				}else if (StringUtils.isNotEmpty(HomeManager.getInstance().getHomeMerger(mcontext).getHpActivity().getPath())) {
					lottieAnimationView_home_redpacket.setVisibility(View.INVISIBLE);
					home_redpacket_iv.setVisibility(View.VISIBLE);

					String path=HomeManager.getInstance().getHomeMerger(mcontext).getHpActivity().getPath();
					// The last three characters choose the branch, case-sensitively, so a path
					// ending in GIF takes the static-image branch. A path shorter than three
					// characters throws into the outer catch, skipping the timer and the id save.
					String path_type=path.substring(path.length()-3,path.length());
					if(StringUtils.isNotEmpty(path_type)&&path_type.equals("gif")){
						// For GIFs this first load only measures the drawable; its size goes to
						// splashDownHandler, which sizes the view and loads the path again into
						// home_redpacket_iv. If measuring throws, message 2 loads it unsized.
						Glide.with(mcontext).load(HomeManager.getInstance().getHomeMerger(mcontext).getHpActivity().getPath()).into(new SimpleTarget<Drawable>() {
									   public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
										   try {
											   int iconwidth=resource.getIntrinsicWidth();
											   int iconheigth=resource.getIntrinsicHeight();

											   Message message = new Message();
											   message.arg1 =iconwidth;
											   message.arg2 =iconheigth;
											   message.what = 1;
											   splashDownHandler.sendMessage(message);
											   LogUtils.i("applog","------red_packet_rain,onResourceReady()="+iconwidth+":"+iconheigth);
										   } catch (Throwable e) {
											   e.printStackTrace();
											   splashDownHandler.sendEmptyMessage(2);
										   }
									   }
								   });
					}else{
						// Other images load straight into the view; the listener resizes it on
						// arrival and returns false so Glide still sets the drawable itself.
						Glide.with(mcontext).load(HomeManager.getInstance().getHomeMerger(mcontext).getHpActivity().getPath()).listener(new RequestListener<Drawable>() {
							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								try {
									int iconwidth=resource.getIntrinsicWidth();
									int iconheigth=resource.getIntrinsicHeight();
									RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) home_redpacket_iv
											.getLayoutParams();
									// 宽度撑满屏幕
									layoutParams.width = mScreenWidth;
									// 获取图片原始的高宽比例
									double scale = DoubleTools.divisionForInt(iconheigth, iconwidth);
									// 取得对图片高宽缩放适应屏幕之后的高度
									double dHeight = layoutParams.width * scale;
									// 再将图片从高度取整并赋值给高度参数
									layoutParams.height = Double.valueOf(dHeight).intValue();
									home_redpacket_iv.setLayoutParams(layoutParams);
								} catch (Throwable e) {
									e.printStackTrace();
								}

								return false;
							}

							@Override
							public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								return false;
							}
						    }).into(home_redpacket_iv);

					}

					// Both image branches close 4000 ms later with RESULT_OK, whether or not the
					// image loaded.
					timerSendcodeHandler.sendEmptyMessageDelayed(0, 4000);
				}else{
					// Neither an action nor a path: close at once.
					setResult(RESULT_OK);
					finish();
				}
				//保存id
				HomeManager.getInstance().saveRedPacketRainId(mcontext,""+HomeManager.getInstance().getHomeMerger(mcontext).getHpActivity().getId());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * what 1 carries the GIF width in arg1 and height in arg2; what 2 means measuring failed.
	 * Messages arriving after onDestroy are dropped by the isActive check.
	 */
	private Handler splashDownHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {
					case 1:
						int picwidth = msg.arg1;
						int picheigth = msg.arg2;
						try {

							// Example: a 540x960 GIF gives a height/width ratio of about 1.78, so
							// on a 1080-pixel-wide screen the view becomes 1080x1920.
							RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) home_redpacket_iv
									.getLayoutParams();
							// 宽度撑满屏幕
							layoutParams.width = mScreenWidth;
							// 获取图片原始的高宽比例
							double scale = DoubleTools.divisionForInt(picheigth, picwidth);
							// 取得对图片高宽缩放适应屏幕之后的高度
							double dHeight = layoutParams.width * scale;
							// 再将图片从高度取整并赋值给高度参数
							layoutParams.height = Double.valueOf(dHeight).intValue();
							home_redpacket_iv.setLayoutParams(layoutParams);


							// The view is sized before this second load, so the GIF is drawn into
							// its final bounds.
							Glide.with(mcontext).load(HomeManager.getInstance().getHomeMerger(mcontext).getHpActivity().getPath()).into(home_redpacket_iv);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
						case 2:
						try {
							Glide.with(mcontext).load(HomeManager.getInstance().getHomeMerger(mcontext).getHpActivity().getPath()).into(home_redpacket_iv);
						} catch (Throwable e) {
							e.printStackTrace();
						}
						break;
				}
			}
		}

	};

	/**
	 * Only what 0 is handled; it ends the screen with RESULT_OK once the 4-second delay set in
	 * initData expires.
	 */
	private Handler timerSendcodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					try {
						setResult(RESULT_OK);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();

	}


	public void onWindowFocusChanged(boolean paramBoolean) {
		super.onWindowFocusChanged(paramBoolean);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Cleared so a pending size message no longer touches the views.
			isActive = false;
			TCAgent.onPageEnd(mcontext, "app_phapp_gif_page_load");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
