package com.bellelor.android.superapp.ui;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belderia.android.lang.DateTools;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.AdNewLaunch;
import com.bellelor.android.superapp.vo.Delivery;
import com.bellelor.android.superapp.vo.FloatbarPreTableOrdering;
import com.bellelor.android.superapp.vo.FloatbarQueueing;
import com.bellelor.android.superapp.vo.FloatbarTableOrdering;
import com.bellelor.android.superapp.vo.Preorder;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class NewHomeActivity2 extends FragmentActivity{
	
	int mScreenWidth;
	NewHomeActivity2 homeActivity;
	Map<String, String> appConfigSwitchMap;
	//列表消息
	private List<Object> floatbarList;
	//浮动图标消息		
	private Preorder preorderOrder;
	private Delivery deliveryOrder;
	private FloatbarTableOrdering  floatbarTableOrdering;
	private FloatbarQueueing floatbarQueueingOrder;
	private AdNewLaunch ad_floatingbar;
	boolean hasHomeEvaluate;
	private FloatbarPreTableOrdering floatbarPreTableOrdering; 
	// 得到列表中对应每项的View对象，其中的每个子控件都可以通过传进来的position进行获得相应的数据，以进行相应的处理
	private View getDetailView(final int position) {
		
		View mConvertView = null;
		try {
			if(floatbarList.get(position) instanceof Preorder) {
				mConvertView = LayoutInflater.from(homeActivity).inflate(
						2131361921, null);
								
				RelativeLayout mContent=(RelativeLayout)mConvertView.findViewById(2131231486);
				RelativeLayout.LayoutParams mContentParams=(RelativeLayout.LayoutParams) mContent.getLayoutParams();
				// Card width is 335/360 of the screen width, truncated to int; for example a 1080
				// px screen gives 1080 * 335 / 360 = 1005 px. This assumes divisionForInt returns
				// the fractional quotient rather than an integer one, which would give 0.
				mContentParams.width=Double.valueOf(mScreenWidth*
						DoubleTools.divisionForInt(335, 360)).intValue();				
				mContent.setLayoutParams(mContentParams);
				
				ImageView mClose = (ImageView)mConvertView.findViewById(2131231472);
				TextView mStatus = (TextView)mConvertView.findViewById(2131231478);
				TextView mStoreName = (TextView)mConvertView.findViewById(2131231474);
				LinearLayout mBottomTipsGroup = (LinearLayout)mConvertView.findViewById(2131231272);
				RelativeLayout mTakeOutNo_layout = (RelativeLayout)mConvertView.findViewById(2131232133);
				TextView mPreorder_no = (TextView)mConvertView.findViewById(2131231477);				
				try {
                    // A booking type of 0 hides the close icon; any other value shows it.
                    int mBookingType = preorderOrder.getBookingType(); 
                    if (mBookingType == 0) {   	
                         mClose.setVisibility(View.GONE);
                    }else{     
                   	mClose.setVisibility(View.VISIBLE);
                    } 
                	mStatus.setText(preorderOrder.getStatusName());
                	mStoreName.setText(preorderOrder.getDescription());
                	// The take-food number row is shown only when the number is non-null and
                	// non-empty; otherwise the row is removed from layout with GONE.
                	if(preorderOrder.getTakeFoodNo() != null&&!preorderOrder.getTakeFoodNo().equals("")){
                		mTakeOutNo_layout.setVisibility(View.VISIBLE);
                    	mPreorder_no.setText(preorderOrder.getTakeFoodNo());
                	}else{
                		mTakeOutNo_layout.setVisibility(View.GONE);
                	}                           	
				}catch(Exception e) {
					e.printStackTrace();
				}	
				
				//浮标点击监听
				mConvertView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						try {
							// The order page opens only when the URL is not blank, but the click
							// is still reported to analytics either way.
							if(Utils.isStringNotBlank(preorderOrder.getOrderURL())) {
								HomeManager.getInstance().floatingBarOnclick(homeActivity, preorderOrder.getOrderURL());
							}										
                            TCAgent.onEvent(homeActivity, "app_ph_floatingbar_takeout_click","app_ph_floatingbar_takeout_click",HomeManager.getInstance().getTCMapUsercode(homeActivity));
                            // Logging is wrapped in its own Throwable catch so a logging failure
                            // cannot stop the click handling or reach the outer catch.
                            try {
                            	LoganManager.getInstance().clickFloatingMessage("preorder");
                            } catch (Throwable e) {
                            	e.getMessage();
                            }
						}catch(Exception e) {
							e.printStackTrace();
						}					
					}
				});
                // The "shown" event is sent each time the view is built, so rebuilding the list
                // reports it again.
                try {                	
                	LoganManager.getInstance().pushFloatingMessage("preorder");	
                } catch (Throwable e) {
                	e.getMessage();
                } 
					
			}else if(floatbarList.get(position) instanceof Delivery) {     //外卖、自提订单
				
				mConvertView = LayoutInflater.from(homeActivity).inflate(
						2131361920, null);
				RelativeLayout mContent=(RelativeLayout)mConvertView.findViewById(2131231486);
				RelativeLayout.LayoutParams mContentParams=(RelativeLayout.LayoutParams) mContent.getLayoutParams();
				mContentParams.width=Double.valueOf(mScreenWidth*
						DoubleTools.divisionForInt(335, 360)).intValue();				
				mContent.setLayoutParams(mContentParams);
				ImageView mClose = (ImageView)mConvertView.findViewById(2131231472);
				TextView mStatus = (TextView)mConvertView.findViewById(2131231478);
				TextView mStoreName = (TextView)mConvertView.findViewById(2131231474);
				LinearLayout mBottomTipsGroup = (LinearLayout)mConvertView.findViewById(2131231271);
				RelativeLayout mPromiseTime_layout = (RelativeLayout)mConvertView.findViewById(2131232133);
				TextView mDelivery_no = (TextView)mConvertView.findViewById(2131231477);
				
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");       
					SimpleDateFormat sdfDate = new SimpleDateFormat("MM月dd日");
                    int mBookingType = deliveryOrder.getBookingType(); 
                    if (mBookingType == 0) {   	
                         mClose.setVisibility(View.GONE);
                    }else{     
                   	mClose.setVisibility(View.VISIBLE);
                    }             
                    mStatus.setText(deliveryOrder.getStatusName());
                    	// When the promise date equals today's date string, only the time is
                    	// shown; otherwise the date is reformatted as month and day. This needs
                    	// getPromiseDate to use the same format as DateTools.getDataYMD and to be
                    	// non-null, or the outer catch skips the rest of this block.
                    	if(deliveryOrder.getPromiseDate().equals(DateTools.getDataYMD()))
                    		mDelivery_no.setText(deliveryOrder.getPromiseTime());
                    	else{
                    		try{
                    			// If the date cannot be parsed, the exception is caught here and
                    			// the number text keeps its layout default.
                    			mDelivery_no.setText(sdfDate.format(DateTools.dateToStamp(deliveryOrder.getPromiseDate(), DateTools.YMD)));
                    		}catch(Exception e) {
            					e.printStackTrace();
            				}                    		
                    	}
				}catch(Exception e) {
					e.printStackTrace();
				}						
				//浮标点击监听
				mConvertView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						try {
							if(Utils.isStringNotBlank(deliveryOrder.getOrderURL())) {
								HomeManager.getInstance().floatingBarOnclick(homeActivity, deliveryOrder.getOrderURL());
							}
                            TCAgent.onEvent(homeActivity, "app_ph_floatingbar_delivery_click","app_ph_floatingbar_delivery_click",HomeManager.getInstance().getTCMapUsercode(homeActivity));

                            try {
                            	LoganManager.getInstance().clickFloatingMessage("delivery");
                            } catch (Throwable e) {
                            	e.getMessage();
                            }

						}catch(Exception e) {
							e.printStackTrace();
						}					
					}
				});
				
                try {                	
                	LoganManager.getInstance().pushFloatingMessage("delivery");
                } catch (Throwable e) {
                	e.getMessage();
                } 
			
			
			}else if(floatbarList.get(position) instanceof FloatbarTableOrdering) {   //扫码单
				
				// Table ordering and queueing share the same layout and view ids, so changing that
				// layout affects both cards.
				mConvertView = LayoutInflater.from(homeActivity).inflate(
						2131361922, null);
				RelativeLayout mContent=(RelativeLayout)mConvertView.findViewById(2131231486);
				RelativeLayout.LayoutParams mContentParams=(RelativeLayout.LayoutParams) mContent.getLayoutParams();
				mContentParams.width=Double.valueOf(mScreenWidth*
						DoubleTools.divisionForInt(335, 360)).intValue();				
				mContent.setLayoutParams(mContentParams);
				
				TextView mStatus = (TextView)mConvertView.findViewById(2131231478);
				TextView mStoreName = (TextView)mConvertView.findViewById(2131231474);
				TextView mOrderingText = (TextView)mConvertView.findViewById(2131231475);
				TextView mTableNameText = (TextView)mConvertView.findViewById(2131231476);
				TextView mTableName = (TextView)mConvertView.findViewById(2131231477);
								
				try {                                           
                	mStatus.setText(floatbarTableOrdering.getStatusName());
                	mStoreName.setText(floatbarTableOrdering.getDesc());
                	mTableName.setText(floatbarTableOrdering.getTableNo());
                	// The two labels are set from string resources here, because the shared layout
                	// does not fix them for this card type.
                	mOrderingText.setText(getResources().getString(2131624294));
                	mTableNameText.setText(getResources().getString(2131624283));
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				//浮标点击监听
				mConvertView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						try {
							if(Utils.isStringNotBlank(floatbarTableOrdering.getOrderURL())) {
								HomeManager.getInstance().floatingBarOnclick(homeActivity, floatbarTableOrdering.getOrderURL());
							}
                            TCAgent.onEvent(homeActivity, "app_ph_floatingbar_scan_click","app_ph_floatingbar_scan_click",HomeManager.getInstance().getTCMapUsercode(homeActivity));

                            try {
                            	LoganManager.getInstance().clickFloatingMessage("tableOrdering");
                            } catch (Throwable e) {
                            	e.getMessage();
                            }

						}catch(Exception e) {
							e.printStackTrace();
						}					
					}
				});
				
                try {                	
                	LoganManager.getInstance().pushFloatingMessage("tableOrdering");	
                } catch (Throwable e) {
                	e.getMessage();
                } 
					
			}else if(floatbarList.get(position) instanceof FloatbarQueueing) {
				
				mConvertView = LayoutInflater.from(homeActivity).inflate(
						2131361922, null);
				RelativeLayout mContent=(RelativeLayout)mConvertView.findViewById(2131231486);
				RelativeLayout.LayoutParams mContentParams=(RelativeLayout.LayoutParams) mContent.getLayoutParams();
				mContentParams.width=Double.valueOf(mScreenWidth*
						DoubleTools.divisionForInt(335, 360)).intValue();				
				mContent.setLayoutParams(mContentParams);
				
				TextView mStatus = (TextView)mConvertView.findViewById(2131231478);
				TextView mStoreName = (TextView)mConvertView.findViewById(2131231474);
				TextView mTableName = (TextView)mConvertView.findViewById(2131231477);
								
				try {                                           
                	mStatus.setText(floatbarQueueingOrder.getStatusName());
                	mStoreName.setText(floatbarQueueingOrder.getStoreName());
                	mTableName.setText(floatbarQueueingOrder.getTableNo());
				} catch(Exception e) {
					e.printStackTrace();
				}
				//浮标点击监听
				mConvertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							if(Utils.isStringNotBlank(floatbarQueueingOrder.getOrderLink())) {
								HomeManager.getInstance().floatingBarOnclick(homeActivity,floatbarQueueingOrder.getOrderLink());
							}
                            TCAgent.onEvent(homeActivity, "app_ph_floatingbar_queue_click","app_ph_floatingbar_queue_click",HomeManager.getInstance().getTCMapUsercode(homeActivity));

                            try {
                            	LoganManager.getInstance().clickFloatingMessage("queueing");
                            } catch (Throwable e) {
                            	e.getMessage();
                            }

						}catch(Exception e) {
							e.printStackTrace();
						}						
					}
				});
                try {                	
                	LoganManager.getInstance().pushFloatingMessage("queueing");	
                } catch (Throwable e) {
                	e.getMessage();
                } 
					
			}else if(floatbarList.get(position) instanceof FloatbarPreTableOrdering) {
				
				mConvertView = LayoutInflater.from(homeActivity).inflate(
						2131361923, null);
				RelativeLayout mContent=(RelativeLayout)mConvertView.findViewById(2131231486);
				RelativeLayout.LayoutParams mContentParams=(RelativeLayout.LayoutParams) mContent.getLayoutParams();
				mContentParams.width=Double.valueOf(mScreenWidth*
						DoubleTools.divisionForInt(335, 360)).intValue();				
				mContent.setLayoutParams(mContentParams);
				
				TextView preTableOrderingName = (TextView)mConvertView.findViewById(2131231481);
								
				try {                                           
					// The store name is joined into a fixed Chinese label; a null name would
					// appear as the text "null".
					preTableOrderingName.setText("预约餐厅："+floatbarPreTableOrdering.getStoreName()+"(堂食)");
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				//浮标点击监听
				mConvertView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						try {
							if(Utils.isStringNotBlank(floatbarPreTableOrdering.getOrderURL())) {
								HomeManager.getInstance().floatingBarOnclick(homeActivity, floatbarPreTableOrdering.getOrderURL());
							}										

                            try {
                            	LoganManager.getInstance().clickFloatingMessage("preTableOrdering");
                            } catch (Throwable e) {
                            	e.getMessage();
                            }
						}catch(Exception e) {
							e.printStackTrace();
						}					
					}
				});
				
                try {                	
                	LoganManager.getInstance().pushFloatingMessage("preTableOrdering");	
                } catch (Throwable e) {
                	e.getMessage();
                } 
					
			}else if(floatbarList.get(position) instanceof AdNewLaunch){
				
				mConvertView = LayoutInflater.from(homeActivity).inflate(
						2131361924, null);
				RelativeLayout mContent=(RelativeLayout)mConvertView.findViewById(2131231486);
				RelativeLayout.LayoutParams mContentParams=(RelativeLayout.LayoutParams) mContent.getLayoutParams();
				mContentParams.width=Double.valueOf(mScreenWidth*
						DoubleTools.divisionForInt(335, 360)).intValue();	
				// The ad card keeps an 80:380 aspect ratio based on the computed width; for
				// example a 1005 px width gives 1005 * 80 / 380 = 211 px height.
				mContentParams.height=Double.valueOf(mContentParams.width*
						DoubleTools.divisionForInt(80, 380)).intValue();
				mContent.setLayoutParams(mContentParams);
				ImageView ad_image=(ImageView) mConvertView.findViewById(2131231473);
				
				try {					
					// A non-empty remote path is preferred; otherwise the default icon id is
					// loaded. The placeholder shows while the image loads, and the source image is
					// cached on disk.
					Glide.with(homeActivity).load(StringUtils.isNotEmpty(ad_floatingbar.getPath())?ad_floatingbar.getPath():ad_floatingbar.getDifaultIconId()).placeholder(2131165785)
			              .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ad_image);
				}catch(Exception e) {
		    		e.printStackTrace();
		    	}	
				
				mConvertView.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						try {							
							HomeManager.getInstance().gotoAdNewLaunch(homeActivity,ad_floatingbar);						
						}catch(Exception e) {
							e.printStackTrace();
						}					
					}
				});
                try {                	
                	// The ad exposure is logged whenever the card is built, and any failure is
                	// printed instead of being rethrown.
                	LoganManager.getInstance().LoganTypeAdShowing(ad_floatingbar);	
                } catch (Throwable e) {
                	e.printStackTrace();
                } 
			}
					
		} catch (Exception e) {
			
		}		
		return mConvertView;
	}
	
	/**
	 * 调用jpush方法
	 * @param msg
	 */
	public void jpushShowMsg(String msg){
		try{
			LogUtils.i("applog", "------jpushShowMsg," + msg);
			if(Utils.isStringNotBlank(msg)){
				JSONObject ob = new JSONObject(msg);
				if(Utils.isJsonHasKey(ob, "action")){
					String action = ob.getString("action");
					// The "action" value is itself a JSON string, so it is parsed a second time.
					JSONObject actionJson = new JSONObject(action);
					try{
						Integer type= HomeManager.getInstance().getActionType(actionJson);
						// Only type 0 enters the evaluation path; a null or non-zero type runs the
						// action directly.
						if(type != null && type == 0){
							
							// When the "app_ges" switch is off, a type-0 action does nothing at
							// all. Unlike the else branch, it is not executed.
							if(HomeManager.getInstance().getAppConfigKeyValue(homeActivity, appConfigSwitchMap, "app_ges")) {
								String uuid = HomeManager.getInstance().getActionUuid(actionJson);
								String url = HomeManager.getInstance().getActionUrl(actionJson);
								// The H5 evaluation needs both the H5 setting and a non-empty URL;
								// otherwise it falls back to the in-app evaluation check.
								if(HomeManager.getInstance().isUseH5ges(homeActivity)&&StringUtils.isNotEmpty(url)){
									//H5评价
									if(HomeManager.getInstance().isOpenEvaluate(homeActivity, uuid))
										HomeManager.getInstance().openLocalContainerDialog(homeActivity, url,uuid);
									
								}else{
									
									//如果是app的评价
									String brandCode_gms = HomeManager.getInstance().getActionBrandCode(actionJson);
									String planType_gms = HomeManager.getInstance().getActionPlanType(actionJson);
									String channel_gms = HomeManager.getInstance().getActionChannel(actionJson);
									// All four fields must be non-empty to show an in-app
									// evaluation dialog; if any is missing, the action is executed
									// instead.
									if(StringUtils.isNotEmpty(uuid)&&StringUtils.isNotEmpty(brandCode_gms)&&StringUtils.isNotEmpty(planType_gms)&&StringUtils.isNotEmpty(channel_gms)){
										if(HomeManager.getInstance().isShowedEvaluate(homeActivity, uuid)){
											hasHomeEvaluate =true;
											// A brand code other than the three listed sets
											// hasHomeEvaluate but opens no dialog.
											if(brandCode_gms.equals("PH_DELIVERY"))
												openHomeEvaluate2Dialog( uuid,brandCode_gms,planType_gms,channel_gms);
											else if(brandCode_gms.equals("PH_STORE")||brandCode_gms.equals("PH_TAKEOUT")){
												openHomeEvaluateDialog( uuid,brandCode_gms,planType_gms,channel_gms);
											}
										}
									}else{
										//执行action
										HomeManager.getInstance().sysSchemeAction(homeActivity, actionJson, new JSONObject(), false, null);
									}
								}
								
							}			
							
						}else{
							//执行action
							HomeManager.getInstance().sysSchemeAction(homeActivity, actionJson, new JSONObject(), false, null);
						}
					}catch(Exception e){
						e.printStackTrace();
						// If evaluation handling throws, the action is still executed, so a push
						// is not lost because of a parse or lookup error.
						HomeManager.getInstance().sysSchemeAction(homeActivity, actionJson, new JSONObject(), false, null);
					}
				}else if(Utils.isJsonHasKey(ob, "info")){
					String info = ob.getString("info");
					JSONObject infoJson = new JSONObject(info);
					JSONObject msgJson = infoJson.getJSONObject("msg");
					// The message is stored before the broadcast so that a receiver can also read
					// it from CommonManager.
					CommonManager.getInstance().vpayPushMsg = msgJson;
					// Receivers of this broadcast get the message as a JSON string under the "msg"
					// extra.
					Intent intent = new Intent("ACTION_JPUSH_RN");
					intent.putExtra("msg", msgJson.toString());
					sendBroadcast(intent);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
