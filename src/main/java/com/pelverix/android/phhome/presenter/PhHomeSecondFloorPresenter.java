/*
 * Runs the home page's "second floor" panel, which shows either an ad (image plus optional Lottie)
 * or a lucky-drag game whose UI and prize draw come from network JSON. setData stores the ad and
 * game, starts the ad image load and, when the game has a JSON file, fetches the drag config.
 * Network and Glide callbacks never touch the panel directly for state changes; they call
 * notifyDataSetChanged with a type code, which wraps the work in an IHandlerExecute message for
 * AppHandler's handler, and handlerDataSetChanged then switches on that code. The fields
 * luckyDrag, luckyDraw, isLuckydrag and errMsg are shared between these callbacks and the click
 * and animation listeners.
 */
package com.pelverix.android.phhome.presenter;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tendcloud.tenddata.TCAgent;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpbiz.LotteryDrawBiz;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.manager.LuckyDragManager;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.LuckyDrag;
import com.pelverix.android.phhome.model.LuckyDraw;
import com.pelverix.android.phhome.model.LuckyGame;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.ui.HomeBaseActivity;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUtils;
import com.pelverix.android.phhome.view.secondfloor.PhHomeSecondFloorView;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONObject;

public class PhHomeSecondFloorPresenter implements IAdaptorPresenter {

	Activity mActivity;
	PhHomeSecondFloorView mPhHomeSecondFloorView;
	private AdNewLaunch secondFloor;
	private LuckyGame luckyGame;
	/**
	 * Fallback screen size, kept when PhHomeWindowManager throws in init; every layout calculation
	 * below scales from these two values.
	 */
	int mScreenWidth = 1080;
	int mScreenHeight = 1920;
	/**
	 * Decides which Lottie plays on tab selection and whether onActivityResume refreshes the draw
	 * buttons; set true only by handlerDataSetChanged case 1, and set false only when setData gets
	 * a null game.
	 */
	boolean isLuckydrag = false;
	/**
	 * Filled with the server message by lotteryDraw on a non-200 reply and shown by case 3; it is
	 * not cleared afterwards, so a later failure with a null reply shows the last server message
	 * instead of the built-in default.
	 */
	String errMsg = "";

	LuckyDrag luckyDrag;
	LuckyDraw luckyDraw;
	/**
	 * Guards init_luckydrag so its listeners are attached once; addAnimatorListener adds rather
	 * than replaces, so a second run would double every animation callback.
	 */
	private boolean isLuckydragInited = false;

	/**
	 * Registration runs in the constructor, so the presenter receives lifecycle calls and tab
	 * events before setData has supplied any content.
	 */
	public PhHomeSecondFloorPresenter(Activity activity, PhHomeSecondFloorView phHomeSecondFloorView) {
		mActivity = activity;
		this.mPhHomeSecondFloorView = phHomeSecondFloorView;
		init();
	}

	private void init() {
		try {
			// Each step sits in its own try block so a failure here still lets the presenter
			// register with the activity and the observer.
			mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
			mScreenHeight = PhHomeWindowManager.getInstance().getScreenHeight();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		try {
			if (mActivity instanceof HomeBaseActivity) {
				((HomeBaseActivity) mActivity).addAdaptorPresenter(this);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		initObserverAdaptor();
	}

	private void initObserverAdaptor() {
		try {
			// Only activities implementing IViewStates deliver tab events; with any other activity
			// playSecondFloorLottie is never triggered.
			if (mActivity instanceof IViewStates) {
				((IViewStates) mActivity).addViewStatesObserver(mViewStatesObserver);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Reacts only to TabFragment_Selected; selecting tab index 0 plays the panel's animation and
	 * sends the page-view events.
	 */
	IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {

		@Override
		public void notify(ViewObserverEvent event) {
			try {
				switch (event.getType()) {
					case TabFragment_Selected:
						try {
							if (event != null && event.getData() != null) {
								// The event data must be an Integer; any other type throws
								// ClassCastException, which the inner catch swallows, so nothing
								// plays.
								int index = (Integer) event.getData();
								if (index == 0) {
									playSecondFloorLottie();
								}
							}
						} catch (Throwable t) {
							t.printStackTrace();
						}
						break;
					default:
						break;
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}

		}
	};

	/**
	 * A game with an empty JSON file neither fetches a config nor changes isLuckydrag, so a
	 * previous drag state stays in force. initSecondFloor runs in every case, even when the drag
	 * UI will later hide the ad layout.
	 */
	public void setData(AdNewLaunch secondFloor, LuckyGame luckyGame) {
		try {
			this.secondFloor = secondFloor;
			this.luckyGame = luckyGame;
			if (luckyGame != null) {
				if (StringUtils.isNotEmpty(luckyGame.getJsonFile())) {
					luckyDrag_index_json(luckyGame.getJsonFile());
				}
			} else {
				isLuckydrag = false;
			}
			initSecondFloor();
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	/**
	 * Does nothing when no ad is set; each call replaces the ad layout's click listener rather
	 * than adding another.
	 */
	private void initSecondFloor() {
		try {
			if (this.secondFloor != null) {
				if (StringUtils.isNotEmpty(secondFloor.getPath())) {
					// The image is first loaded into a SimpleTarget only to read its intrinsic
					// size; the ImageView is filled later by case 0, after its layout params are
					// set.
					Glide.with(mActivity).load(secondFloor.getPath()).into(new SimpleTarget<Drawable>() {

						@Override
						public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
							try {
								if (resource != null) {
									int mDrawableWidth = resource.getIntrinsicWidth();
									int mDrawableHeight = resource.getIntrinsicHeight();
									RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPhHomeSecondFloorView.getHome_view1_iv_1().getLayoutParams();
									// Compares height-to-width ratios so the image covers the
									// screen. With a 1080x1920 screen (ratio about 1.78) and a
									// 750x1500 image (ratio 2.0), width becomes 1080 and height
									// 1080*1500/750 = 2160; a 1000x1000 image (ratio 1.0) instead
									// gets height 1920 and width 1920.
									if (DoubleUtils.divisionForInt(mDrawableHeight, mDrawableWidth) > DoubleUtils.divisionForInt(mScreenHeight, mScreenWidth)) {
										layoutParams.width = mScreenWidth;
										// Integer arithmetic, so the computed side is truncated,
										// not rounded.
										layoutParams.height = (layoutParams.width * mDrawableHeight) / mDrawableWidth;
									} else {
										layoutParams.height = mScreenHeight;
										layoutParams.width = (layoutParams.height * mDrawableWidth) / mDrawableHeight;
									}
									mPhHomeSecondFloorView.getHome_view1_iv_1().setLayoutParams(layoutParams);
								} else {
									// Without a drawable the view is stretched to the full screen
									// size.
									RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPhHomeSecondFloorView.getHome_view1_iv_1().getLayoutParams();
									layoutParams.height = mScreenHeight;
									layoutParams.width = mScreenWidth;
									mPhHomeSecondFloorView.getHome_view1_iv_1().setLayoutParams(layoutParams);
								}
								// Posts type 0, which loads the same path into the ImageView under
								// the new layout params.
								notifyDataSetChanged(0);
							} catch (Throwable t) {
								t.printStackTrace();
							}
						}
					});
				}

				if (StringUtils.isNotEmpty(secondFloor.getMediaPath())) {
					// The Lottie view stays visible only when a media path exists;
					// playSecondFloorLottie checks that visibility before playing.
					mPhHomeSecondFloorView.getHome_view1_lottieAnimation().setVisibility(View.VISIBLE);
					mPhHomeSecondFloorView.getHome_view1_lottieAnimation().useHardwareAcceleration(true);
					LottieUtil.loadLottieFromNet(mActivity, mPhHomeSecondFloorView.getHome_view1_lottieAnimation(), secondFloor.getMediaPath(), false, false, 0f);
				} else {
					mPhHomeSecondFloorView.getHome_view1_lottieAnimation().setVisibility(View.GONE);
				}
				mPhHomeSecondFloorView.getHome_view1_relativelayout().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Navigation happens before the analytics call, so a failing event cannot
						// block it.
						PhHome.gotoAdNewLaunch(mActivity, secondFloor);
						try {
							TCAgent.onEvent(mActivity, "app_phapp_homePage_secondfloororder_click",
									"app_phapp_homePage_secondfloororder_click",
									LuckyDragManager.getInstance().getTCMapUserCodeAndBanner(mActivity, secondFloor.getTitle(), PhHomeUtils.getPortalSource(secondFloor.getTpaction())));
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void playSecondFloorLottie() {

		try {
			// Drag mode plays the drag animation; when that animation ends its listener may start
			// the draw automatically (see init_luckydrag).
			if (isLuckydrag) {
				mPhHomeSecondFloorView.getlottieAnimation_drag().playAnimation();
			} else {
				if (mPhHomeSecondFloorView.getHome_view1_lottieAnimation().getVisibility() == View.VISIBLE) {
					mPhHomeSecondFloorView.getHome_view1_lottieAnimation().playAnimation();
					// Looping is switched off so the ad animation runs once per tab selection.
					mPhHomeSecondFloorView.getHome_view1_lottieAnimation().loop(false);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// 埋点 PV
		try {
			TCAgent.onEvent(mActivity, "app_phapp_homepage_upglide", null, PhHome.getTCMapUsercode(mActivity, ""));
			if (secondFloor != null) {
				// The ad-showing log is sent on every tab selection while an ad is set, even when
				// the drag UI has replaced the ad.
				HomeLoganManager.getInstance().LoganTypeAdShowing(secondFloor);
			}

			if (isLuckydrag) {
				LuckyDragManager.getInstance().LuckydragTCAgentPageLoad(mActivity);
				TCAgent.onEvent(mActivity, "app_phapp_secondfloor_page_load");
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * When AppHandler returns no handler the request is dropped silently. The type is captured
	 * when the message is built, and the activity's finishing state is checked only at execution
	 * time, so work queued before the activity finishes is skipped.
	 */
	public void notifyDataSetChanged(final int type) {
		try {
			Handler mHandler = AppHandler.getAppHandler();
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = AppHandlerType.HANDLEREXECUTE.getType();
				msg.obj = new IHandlerExecute() {
					@Override
					public void execute() {
						try {
							if (mActivity != null && !mActivity.isFinishing()) {
								handlerDataSetChanged(type);
							}
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}

				};
				mHandler.sendMessage(msg);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Type codes: 0 reloads the ad image, 1 switches to the drag game, 2 shows a draw result, 3
	 * shows a draw failure; any other code, such as the 10000 sent by luckyDrag_index_json, does
	 * nothing.
	 */
	public void handlerDataSetChanged(int this_type) {
		switch (this_type) {
			case 0:
				try {
					Glide.with(mActivity).load(secondFloor.getPath()).into(mPhHomeSecondFloorView.getHome_view1_iv_1());
				} catch (Throwable t) {
					t.printStackTrace();
				}
				break;
			case 1://如需要显示小刷子
				try {
					// The flag is set first so listeners and resume handling see drag mode;
					// init_luckydrag must run before refreshLuckyDragUI so the views already have
					// their handlers when they appear.
					isLuckydrag = true;
					init_luckydrag();
					refreshLuckyDragUI();
					LuckyDragManager.getInstance().setLuckyDrag(luckyDrag);
					// 判断 drawJson 是否需要更新
					if (LuckyDragManager.getInstance().isToUpdateDrawJson(mActivity, luckyDrag.getDragJson(), 1)) {
						luckyDrag_drawJosn(luckyDrag.getDragJson(), 1);
					}
					if (LuckyDragManager.getInstance().isToUpdateDrawJson(mActivity, luckyDrag.getDrawJson(), 2)) {
						luckyDrag_drawJosn(luckyDrag.getDrawJson(), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2://点击小刷子结果
				try {
					// The manager's draw data is updated with the user's phone before the result
					// UI is built from luckyDraw.
					JSONObject phone = UserAccountService.getInstance().getUser(mActivity);
					LuckyDragManager.getInstance().updateLuckyDrawData(mActivity, PhHomeUtils.getPhone(phone));
					refreshLuckyDrawUI();
					//下载分享图片
					LuckyDragManager.getInstance().downloadShareImg(mActivity, luckyDrag.getIcon());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					// Falls back to a built-in message when the server gave none.
					if (StringUtils.isEmpty(errMsg)) {
						errMsg = "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u5c1d\u8bd5\u786e\u8ba4\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e";
					}
					Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();
					// Clearing the result makes the share listeners log an empty coupon code until
					// a new draw succeeds.
					luckyDraw = null;
					// Only a running draw animation is stopped; the prize panel is then hidden,
					// and refreshLuckyDrawButton restores whichever panel the manager's state
					// calls for.
					if (mPhHomeSecondFloorView.getlottieAnimation_draw().isAnimating()) {
						mPhHomeSecondFloorView.getlottieAnimation_draw().cancelAnimation();
						mPhHomeSecondFloorView.getprize_rel().setVisibility(View.INVISIBLE);
					}
					refreshLuckyDrawButton();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Both outcomes build luckyDrag through the manager, from an empty string with mode 1 on error
	 * and from the response with mode 2 on success. The drag UI (type 1) is shown only when the
	 * result is non-null and has a draw JSON; otherwise type 10000 is posted, which
	 * handlerDataSetChanged ignores, so the ad stays in place.
	 */
	public void luckyDrag_index_json(String jsonFile) {
		LuckyDragManager.getInstance().luckyDrag_index(mActivity, jsonFile, new IHttpRep() {

			@Override
			public void onError(String[] args) {
				LogUtils.i("applog", "------luckyDrag_index_json,onError," + args[1]);
				luckyDrag = LuckyDragManager.getInstance().getLuckyDrag(mActivity, "", 1);
				if (luckyDrag != null) {
					if (luckyDrag != null && StringUtils.isNotEmpty(luckyDrag.getDrawJson())) {
						notifyDataSetChanged(1);
					} else {
						notifyDataSetChanged(10000);
					}
				} else {
					notifyDataSetChanged(10000);
				}
			}

			@Override
			public void onComplete(String result) {
				LogUtils.i("applog", "------luckyDrag_index_json,onComplete," + result);
				luckyDrag = LuckyDragManager.getInstance().getLuckyDrag(mActivity, result, 2);
				if (luckyDrag != null) {
					if (luckyDrag != null && StringUtils.isNotEmpty(luckyDrag.getDrawJson())) {
						notifyDataSetChanged(1);
					} else {
						notifyDataSetChanged(10000);
					}
				} else {
					notifyDataSetChanged(10000);
				}
			}

		});
	}

	/**
	 * Attaches the click and animation listeners for the drag UI. Listeners read luckyDrag and
	 * luckyDraw when they fire, not when attached, so later data is picked up.
	 */
	private void init_luckydrag() {
		if (isLuckydragInited) {
			return;
		}
		isLuckydragInited = true;
		try {
			mPhHomeSecondFloorView.getLucky_share_icon().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LuckyDragManager.getInstance().getSharePhoto(mActivity);
					// The coupon code is included only when a draw result is held; after a failure
					// or before any draw it is empty.
					if (luckyDraw != null) {
						TCAgent.onEvent(mActivity, "app_phcrm_result_share_click", null, LuckyDragManager.getInstance().getTCMapLoginstatusAndCouponId(mActivity, luckyDraw.getCouponCode()));
					} else {
						TCAgent.onEvent(mActivity, "app_phcrm_result_share_click", null, LuckyDragManager.getInstance().getTCMapLoginstatusAndCouponId(mActivity, ""));
					}
				}
			});

			mPhHomeSecondFloorView.getLuckg_drag_share_btn_img().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LuckyDragManager.getInstance().getSharePhoto(mActivity);
					if (luckyDraw != null) {
						TCAgent.onEvent(mActivity, "app_phcrm_again_shareagain_click", null, LuckyDragManager.getInstance().getTCMapCouponId(mActivity, luckyDraw.getCouponCode()));
					} else {
						TCAgent.onEvent(mActivity, "app_phcrm_again_shareagain_click", null, LuckyDragManager.getInstance().getTCMapCouponId(mActivity, ""));
					}
				}
			});

			mPhHomeSecondFloorView.getLuckg_drag_share_bg_img().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// A null luckyDrag or link throws inside the try and the tap does nothing.
						LuckyDragManager.getInstance().gotoPrizeButton(mActivity, luckyDrag.getShareDrawBgLink());
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			});

			mPhHomeSecondFloorView.getLuckg_drag_drawed_bg_img().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						LuckyDragManager.getInstance().gotoPrizeButton(mActivity, luckyDrag.getDrawedBgLink());
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			});

			mPhHomeSecondFloorView.getEndDragImg_iv().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// With coupons enabled the draw starts only when this image is tapped; the
						// drag animation's end listener covers the disabled case, so each game
						// uses exactly one of the two paths.
						if (luckyGame != null && luckyGame.isEnableCoupon()) {
							clickDraw();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			//点击抽奖动画监听器
			mPhHomeSecondFloorView.getlottieAnimation_draw().addAnimatorListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The prize panel becomes visible when the draw animation ends; clickDraw
					// hides it as INVISIBLE before playing.
					mPhHomeSecondFloorView.getprize_rel().setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});

			//进入抽奖结果页面动画监听器
			mPhHomeSecondFloorView.getlottieAnimation_drag().addAnimatorListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					try {
						// With coupons disabled the draw starts by itself once the drag animation
						// finishes, but only while drag mode is on.
						if (isLuckydrag && luckyGame != null && !luckyGame.isEnableCoupon()) {
							clickDraw();
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * A missing user code sends the user to login and stops, so no panel changes and no request
	 * are made. Otherwise the drag panel is swapped for the draw panel and the draw animation
	 * starts before the request, so the animation runs while the lottery call is in flight.
	 */
	private void clickDraw() {
		try {
			TCAgent.onEvent(mActivity, "app_phcrm_secondfloorluckdraw_wish_click", null, LuckyDragManager.getInstance().getTCMapLoginstatus(mActivity));
			JSONObject jsonObject = UserAccountService.getInstance().getUser(mActivity);
			String userToken = PhHomeUtils.getUserCode(jsonObject);
			if (StringUtils.isEmpty(userToken)) {
				//进入登录页面
				PhHome.getPhHomeService().gotoLogin(mActivity);
				return;
			}
			mPhHomeSecondFloorView.getlucky_drag_rel().setVisibility(View.GONE);
			mPhHomeSecondFloorView.getprize_rel().setVisibility(View.INVISIBLE);
			mPhHomeSecondFloorView.getlucky_draw_rel().setVisibility(View.VISIBLE);
			LuckyDragManager.getInstance().playLuckyDraw(mActivity, mPhHomeSecondFloorView.getlottieAnimation_draw());
			// Hardware acceleration is enabled after playLuckyDraw has been called on the view.
			mPhHomeSecondFloorView.getlottieAnimation_draw().useHardwareAcceleration(true);

			//调用抽奖接口
			lotteryDraw();

			try {
				if (luckyGame != null) {
					TCAgent.onEvent(mActivity, "app_phapp_secondfloor_buttom_click",
							null, LuckyDragManager.getInstance().getTCMapCidAdtitle(luckyGame.getId() + "", luckyGame.getTitle()));
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Switches the panel from the ad to the drag game. The background expects a hex colour without
	 * '#'; an invalid value makes Color.parseColor throw, and the catch then skips the rest of
	 * this setup.
	 */
	private void refreshLuckyDragUI() {
		try {
			if (luckyDrag == null) return;
			mPhHomeSecondFloorView.getHome_view1_relativelayout().setVisibility(View.GONE);
			mPhHomeSecondFloorView.getlucky_draw_main_bg_color_rel().setVisibility(View.VISIBLE);
			mPhHomeSecondFloorView.getlucky_draw_main_bg_color_rel().setBackgroundColor(Color.parseColor("#" + luckyDrag.getMainBgColor()));
			if (StringUtils.isNotEmpty(luckyDrag.getEndDragImg())) {
				Glide.with(mActivity).load(luckyDrag.getEndDragImg()).into(mPhHomeSecondFloorView.getEndDragImg_iv());
			}
			LuckyDragManager.getInstance().playLuckyDrag(mActivity, mPhHomeSecondFloorView.getlottieAnimation_drag());
			mPhHomeSecondFloorView.getlottieAnimation_drag().useHardwareAcceleration(true);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPhHomeSecondFloorView.getLuckg_drag_share_bg_img().getLayoutParams();
			// Share and drawn backgrounds take 10/12 of the screen width with a 316:407 shape; at
			// 1080 wide that is 900, and the height 900*407/316 ≈ 1159.2 truncates to 1159.
			layoutParams.width = Double.valueOf(mScreenWidth * DoubleUtils.divisionForInt(10, 12)).intValue();
			layoutParams.height = Double.valueOf(layoutParams.width * DoubleUtils.divisionForInt(407, 316)).intValue();
			mPhHomeSecondFloorView.getLuckg_drag_share_bg_img().setLayoutParams(layoutParams);
			// Both backgrounds receive the same params object, so they always share one size.
			mPhHomeSecondFloorView.getLuckg_drag_drawed_bg_img().setLayoutParams(layoutParams);

			Glide.with(mActivity).load(luckyDrag.getShareDrawImg()).into(mPhHomeSecondFloorView.getLuckg_drag_share_btn_img());
			Glide.with(mActivity).load(luckyDrag.getDrawedImg()).into(mPhHomeSecondFloorView.getluckg_drag_drawed_btn_img());
			Glide.with(mActivity).load(luckyDrag.getShareBgImg()).into(mPhHomeSecondFloorView.getLuckg_drag_share_bg_img());
			Glide.with(mActivity).load(luckyDrag.getDrawedBgImg()).into(mPhHomeSecondFloorView.getLuckg_drag_drawed_bg_img());

			if (StringUtils.isNotEmpty(luckyDrag.getEffectBgImg())) {
				mPhHomeSecondFloorView.getLucky_share_icon().setVisibility(View.VISIBLE);
				Glide.with(mActivity).load(luckyDrag.getEffectBgImg()).into(mPhHomeSecondFloorView.getLucky_share_icon());
			} else {
				mPhHomeSecondFloorView.getLucky_share_icon().setVisibility(View.INVISIBLE);
			}

			// Picks which panel is shown from the manager's current draw state.
			refreshLuckyDrawButton();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void refreshLuckyDrawButton() {
		try {
			int index = LuckyDragManager.getInstance().canLuckyDraw(mActivity);
			LogUtils.i("applog", "luckydrag--index = " + index);
			// State 1 shows the drag panel; state 2 shows the share panel with the share images;
			// any other value shows the share panel with the drawn images instead.
			if (index == 1) {
				mPhHomeSecondFloorView.getlucky_drag_rel().setVisibility(View.VISIBLE);
				mPhHomeSecondFloorView.getlucky_draw_rel().setVisibility(View.GONE);
				mPhHomeSecondFloorView.getlucky_share_rel().setVisibility(View.GONE);
			} else {
				if (index == 2) {
					mPhHomeSecondFloorView.getlucky_drag_rel().setVisibility(View.GONE);
					mPhHomeSecondFloorView.getlucky_draw_rel().setVisibility(View.GONE);
					mPhHomeSecondFloorView.getlucky_share_rel().setVisibility(View.VISIBLE);
					mPhHomeSecondFloorView.getLuckg_drag_share_btn_img().setVisibility(View.VISIBLE);
					mPhHomeSecondFloorView.getluckg_drag_drawed_btn_img().setVisibility(View.INVISIBLE);
					mPhHomeSecondFloorView.getLuckg_drag_share_bg_img().setVisibility(View.VISIBLE);
					mPhHomeSecondFloorView.getLuckg_drag_drawed_bg_img().setVisibility(View.GONE);
				} else {
					//3:当日摇已完成、4：全局摇已结束
					mPhHomeSecondFloorView.getlucky_drag_rel().setVisibility(View.GONE);
					mPhHomeSecondFloorView.getlucky_draw_rel().setVisibility(View.GONE);
					mPhHomeSecondFloorView.getlucky_share_rel().setVisibility(View.VISIBLE);
					mPhHomeSecondFloorView.getLuckg_drag_share_btn_img().setVisibility(View.INVISIBLE);
					mPhHomeSecondFloorView.getluckg_drag_drawed_btn_img().setVisibility(View.VISIBLE);
					mPhHomeSecondFloorView.getLuckg_drag_share_bg_img().setVisibility(View.GONE);
					mPhHomeSecondFloorView.getLuckg_drag_drawed_bg_img().setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Needs luckyDraw set, which lotteryDraw does before posting type 2. The prize image starts at
	 * 8/10 of the screen width with a 302:268 shape, so 1080 gives 864 by 864*268/302 ≈ 766.8,
	 * truncated to 766.
	 */
	private void refreshLuckyDrawUI() {
		try {
			TCAgent.onEvent(mActivity, "app_phcrm_result_page_load", null);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPhHomeSecondFloorView.getprizeBig_img().getLayoutParams();
			layoutParams.width = Double.valueOf(mScreenWidth * DoubleUtils.divisionForInt(8, 10)).intValue();
			layoutParams.height = Double.valueOf(layoutParams.width * DoubleUtils.divisionForInt(268, 302)).intValue();
			mPhHomeSecondFloorView.getprizeBig_img().setLayoutParams(layoutParams);

			if (StringUtils.isNotEmpty(luckyDraw.getPrizeBigImage())) {
				try {
					//自适应高度图片的宽高适应屏宽
					Glide.with(mActivity).load(luckyDraw.getPrizeBigImage()).apply(new RequestOptions().centerCrop())
							.into(new SimpleTarget<Drawable>() {
								@Override
								public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
									try {
										RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mPhHomeSecondFloorView.getprizeBig_img().getLayoutParams();
										// Once loaded the image spans the full screen width with
										// its own aspect ratio, in integer arithmetic: a 600x300
										// image on a 1080 screen becomes 1080x540.
										para.height = mScreenWidth * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
										para.width = mScreenWidth;
										mPhHomeSecondFloorView.getprizeBig_img().setImageDrawable(resource);
										mPhHomeSecondFloorView.getprizeBig_img().setLayoutParams(para);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (StringUtils.isNotEmpty(luckyDraw.getLottieUrl())) {
				try {
					LottieUtil.loadLottieFromNet(mActivity, mPhHomeSecondFloorView.getlottieAnimation_prize(), luckyDraw.getLottieUrl(), true, true);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

			// Reads luckyDraw when tapped, so the button follows the newest result; a prize link
			// is opened only when present, but the click event is always sent.
			mPhHomeSecondFloorView.getprizeBig_img().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (StringUtils.isNotEmpty(luckyDraw.getPrizeButton())) {
							LuckyDragManager.getInstance().gotoPrizeButton(mActivity, luckyDraw.getPrizeButton());
						}
						TCAgent.onEvent(mActivity, "app_phcrm_result_use_click", null, LuckyDragManager.getInstance().getTCMapLoginstatusAndCouponId(mActivity, luckyDraw.getCouponCode()));
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			});
			int index = LuckyDragManager.getInstance().canLuckyDraw(mActivity);
			// The share icon is hidden only in state 3; any other state shows it even if
			// refreshLuckyDragUI had hidden it for a missing effect image.
			if (index == 3) {
				mPhHomeSecondFloorView.getLucky_share_icon().setVisibility(View.GONE);
			} else {
				mPhHomeSecondFloorView.getLucky_share_icon().setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reuses the manager's luckyDrag_index download to fetch a JSON file and store it under the
	 * given slot; errors are ignored, so whatever was saved before stays in use.
	 */
	public void luckyDrag_drawJosn(final String drawJosn, final int index) {
		LuckyDragManager.getInstance().luckyDrag_index(mActivity, drawJosn, new IHttpRep() {

			@Override
			public void onError(String[] args) {

			}

			@Override
			public void onComplete(String result) {
				LuckyDragManager.getInstance().savedrawJson(mActivity, drawJosn, result, index);
			}

		});
	}

	public void lotteryDraw() {
		try {
			JSONObject jsonObject = UserAccountService.getInstance().getUser(mActivity);
			String userToken = PhHomeUtils.getToken(jsonObject);
			// Read before the token check, so a null luckyDrag throws here and the outer catch
			// ends the call without any request.
			String CampaignCode = luckyDrag.getDrawActivityId();
			if (StringUtils.isNotEmpty(userToken)) {
				LotteryDrawBiz lotteryDrawBiz = new LotteryDrawBiz();
				lotteryDrawBiz.getHttpApiModel(mActivity, userToken, CampaignCode, new IHttpCallback() {

					@Override
					public void callback(String errCode, Object object) {
						try {
							if (object != null) {
								// Only a non-null reply with code "200" is treated as a LuckyDraw;
								// any other non-null reply is used as the error text, and a null
								// reply posts type 3 with the current errMsg.
								if ("200".equals(errCode)) {
									luckyDraw = (LuckyDraw) object;
									notifyDataSetChanged(2);
								} else {
									// A non-200 reply that is not a String throws
									// ClassCastException here, which the catch swallows, so no
									// type 3 is posted.
									errMsg = (String) object;
									notifyDataSetChanged(3);
								}
							} else {
								notifyDataSetChanged(3);
							}
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				});
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Pause needs no work; state is refreshed on resume instead.
	 */
	@Override
	public void onActivityPause() {

	}

	/*
	 * 页面恢复时刷新抽奖按钮状态
	 */
	@Override
	public void onActivityResume() {
		// Re-reads the draw state on every resume while in drag mode, so the panels follow changes
		// made while the activity was paused, such as after the login screen opened by clickDraw.
		LogUtils.i("applog", "luckydrag--onActivityResume()");
		try {
			if (isLuckydrag) {
				refreshLuckyDrawButton();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	/**
	 * No work is needed when the view is attached.
	 */
	@Override
	public void onViewAttachedToWindow() {

	}

	/**
	 * No work is needed when the view is detached; listeners and loads started earlier are left as
	 * they are.
	 */
	@Override
	public void onViewDetachedFromWindow() {

	}

}
