/*
 * Builds and refreshes the service tab's recycler list. Construction adds a header and footer,
 * registers an observer on the activity and attaches an adapter over a shared item list. It then
 * puts the locally stored service model into PhHome and starts a two-stage request: a
 * ScopeVersionModel first, then the ServiceAppModel fetched with it. Each result is stored in
 * PhHome and flattened into list items, fixed sections 1 to 5 and then feeds. The new items are
 * swapped in on the UI thread, and an AppHandler message later refreshes the header and fix bar.
 * Scroll callbacks are forwarded to the activity as view-state events.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.adaptor.PhHomeServiceRecyclerAdaptor;
import com.pelverix.android.phhome.httpbiz.PhadServiceAppBiz;
import com.pelverix.android.phhome.httpbiz.PhadServiceAppIndexBiz;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.interfaces.IRecyclerViewListener;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.ViewObserverType;
import com.pelverix.android.phhome.model.fallsview.FallsItemViewModel;
import com.pelverix.android.phhome.model.http.ScopeVersionModel;
import com.pelverix.android.phhome.model.http.ServiceAppModel;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.android.phhome.utils.PhHomeFeedsDataUtils;
import com.pelverix.android.phhome.view.PhHomeServiceFooterView;
import com.pelverix.android.phhome.view.PhHomeServiceHeaderView;
import com.pelverix.android.phhome.view.PhHomeServiceRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PhHomeServiceRecyclerPresenter {
	
	/**
	 * Used both as a Context and as PhHomeV3Activity: every event sent from here casts to that
	 * type, so with any other Activity the cast throws and is caught, and the event is lost.
	 */
	Activity										mActivity;
    PhHomeServiceRecyclerView						mPhHomeServiceRecyclerView;
    
	PhHomeServiceHeaderView							phHomeServiceHeaderView;
	PhHomeServiceHeaderViewPresenter				phHomeServiceHeaderViewPresenter;
	PhHomeServiceFooterView							phHomeServiceFooterView;
	
	private PhHomeServiceRecyclerAdaptor            mAdapter;
	/**
	 * The same instance is handed to the adapter in initData and is only cleared and refilled in
	 * place, never reassigned, so the adapter keeps the list it was given.
	 */
	private List<FallsItemViewModel>                mFallsItemViewModelList = new ArrayList<>();
	
	public PhHomeServiceRecyclerPresenter(Activity activity, PhHomeServiceRecyclerView pPhHomeServiceRecyclerView) {
		mActivity = activity;
		mPhHomeServiceRecyclerView = pPhHomeServiceRecyclerView;
		// initViews must run first so that phHomeServiceHeaderViewPresenter exists before initData
		// registers the observer and starts requests whose callbacks call setData on it.
		init();
	}
	
	private void init(){
		initViews();
		initData();
	}
	
	/**
	 * CitySelect_RESULT restarts the two-stage fetch, both reach events clear isPullIconShow, and
	 * AbTest_Service_Refresh rebuilds the list from PhHome's current model; other event types are
	 * ignored.
	 */
	IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
			
			@Override
			public void notify(ViewObserverEvent event) {
				try {
					switch (event.getType()) {
						case CitySelect_RESULT:
							phadServiceAppIndexBizData();
							LogUtils.i("applog", "------onActivityResult, CitySelect_RESULT---Service");
							break;
						case Service_reachTop:
							isPullIconShow = false;
							break;
						case Service_reachBottom:
							isPullIconShow = false;
							break;
						 
						// The header is updated first, and the list is emptied and the adapter
						// told before refilling. A null model in PhHome throws at the first
						// getFixed1 call, which the inner catch swallows, leaving the list empty.
						case AbTest_Service_Refresh:
							try {
								phHomeServiceHeaderViewPresenter.setData(PhHome.getServiceAppModel());
								
								mFallsItemViewModelList.clear();
								mAdapter.notifyDataSetChanged();
								if(PhHome.getServiceAppModel().getFixed1() != null){
									mFallsItemViewModelList.addAll(PhHomeFeedsDataUtils.getHomeRvItemList(mActivity, PhHome.getServiceAppModel().getFixed1()));
								}
								
								if(PhHome.getServiceAppModel().getFixed2() != null){
									mFallsItemViewModelList.addAll(PhHomeFeedsDataUtils.getHomeRvItemList(mActivity, PhHome.getServiceAppModel().getFixed2()));
								}
								
								if(PhHome.getServiceAppModel().getFixed3() != null){
									mFallsItemViewModelList.addAll(PhHomeFeedsDataUtils.getHomeRvItemList(mActivity, PhHome.getServiceAppModel().getFixed3()));
								}
								
								if(PhHome.getServiceAppModel().getFixed4() != null){
									mFallsItemViewModelList.addAll(PhHomeFeedsDataUtils.getHomeRvItemList(mActivity, PhHome.getServiceAppModel().getFixed4()));
								}
								
								if(PhHome.getServiceAppModel().getFixed5() != null){
									mFallsItemViewModelList.addAll(PhHomeFeedsDataUtils.getHomeRvItemList(mActivity, PhHome.getServiceAppModel().getFixed5()));
								}
								
								if(PhHome.getServiceAppModel().getFeeds() != null){
									mFallsItemViewModelList.addAll(PhHomeFeedsDataUtils.getHomeRvItemListForFeeds(mActivity, PhHome.getServiceAppModel().getFeeds()));
								}
								// Example: if fixed1 yields 2 items, fixed3 yields 1 and feeds
								// yield 4, the list holds 7 and the range 0 to 7 is reported as
								// changed.
								mPhHomeServiceRecyclerView.notifyItemRangeChanged(0, mFallsItemViewModelList.size());
							} catch (Throwable e) {
								e.getMessage();
							}
							
							break;
						default:
		
							break;
					}
						
				} catch (Throwable e) {
					e.printStackTrace();
				}
		        
		    }
		};
	
	private void initObserverAdaptor() {
		try {
			// An activity that is not IViewStates never delivers city or AbTest events, so this
			// presenter then refreshes only through its own requests.
			if(mActivity instanceof IViewStates){
				IViewStates viewStates = (IViewStates)mActivity;
				viewStates.addViewStatesObserver(mViewStatesObserver);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void initViews(){
		try {
			phHomeServiceHeaderView = new PhHomeServiceHeaderView(mActivity);
			// The header presenter wraps the same header view that is added to the list, so later
			// setData calls change the visible header.
			phHomeServiceHeaderViewPresenter = new PhHomeServiceHeaderViewPresenter(mActivity,phHomeServiceHeaderView);
			mPhHomeServiceRecyclerView.addHeaderView(phHomeServiceHeaderView);
			
			phHomeServiceFooterView = new PhHomeServiceFooterView(mActivity);
			mPhHomeServiceRecyclerView.addFooterView(phHomeServiceFooterView);
		
			mPhHomeServiceRecyclerView.setRecyclerViewListener(recyclerViewListener);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each callback wraps scrollY in the matching Service_ event type and pushes it to the
	 * activity.
	 */
	IRecyclerViewListener recyclerViewListener = new IRecyclerViewListener() {
		
		@Override
		public void onScrollYChange(int scrollY) {
			try {
				ViewObserverEvent event = new ViewObserverEvent(ViewObserverType.Service_scrollY, scrollY);
				((PhHomeV3Activity)mActivity).notifyViewStates(event);
		        
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
        @Override
        public void onSCROLL_STATE_DRAGGING(int scrollY){
        	try {
				ViewObserverEvent event = new ViewObserverEvent(ViewObserverType.Service_SCROLL_STATE_DRAGGING, scrollY);
				((PhHomeV3Activity)mActivity).notifyViewStates(event);
		        
			} catch (Throwable e) {
				e.printStackTrace();
			}
        }
        
        @Override
        public void onSCROLL_STATE_IDLE(int scrollY) {
        	try {
				ViewObserverEvent event = new ViewObserverEvent(ViewObserverType.Service_SCROLL_STATE_IDLE, scrollY);
				((PhHomeV3Activity)mActivity).notifyViewStates(event);
		        
			} catch (Throwable e) {
				e.printStackTrace();
			}
        }
    };
	
	/**
	 * The observer is registered before any request starts. The adapter is attached while the list
	 * is still empty.
	 */
	private void initData(){
		initObserverAdaptor();
		mAdapter = new PhHomeServiceRecyclerAdaptor(mActivity, mFallsItemViewModelList);
		mPhHomeServiceRecyclerView.setRecyclerAdaptor(mAdapter);
		
		mAdapter.setListener(new PhHomeServiceRecyclerAdaptor.OnItemClickListener() {

        });
		
		try {
			PhadServiceAppBiz phadServiceAppBiz = new PhadServiceAppBiz();
			// PhHome holds the cached local model until a network response replaces it in
			// addServiceAppModelData.
			PhHome.setServiceAppModel(phadServiceAppBiz.getLocalHttpApiModel(mActivity));
			phadServiceAppIndexBizData();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * First stage. A null result ends the chain without a second request and without any event.
	 */
	private void phadServiceAppIndexBizData() {
	    try {
	        PhadServiceAppIndexBiz phadServiceAppIndexBiz = new PhadServiceAppIndexBiz();
	        phadServiceAppIndexBiz.getHttpApiModel(mActivity, true, new IHttpCallback() {
	            @Override
	            public void callback(String httpCode, Object object) {
	                if (object != null) {
	                    try {
	                    	// Any result type other than ScopeVersionModel throws here and is
	                    	// caught, so the second stage does not run.
	                    	ScopeVersionModel dataModel = (ScopeVersionModel)object;
	                        phadServiceAppBizData(dataModel);
	                    } catch (Throwable e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	        });
	        
	    } catch (Throwable e) {
	        e.printStackTrace();
	    }
	}

	/**
	 * Second stage, skipped entirely when the scope version is null.
	 */
	private void phadServiceAppBizData(ScopeVersionModel scopeVersionModel) {
		if (scopeVersionModel != null) {
			try {
				
				PhadServiceAppBiz phadServiceAppBiz = new PhadServiceAppBiz();
				phadServiceAppBiz.getHttpApiModel(mActivity, true, scopeVersionModel, new IHttpCallback() {

					@Override
					public void callback(String httpCode, Object object) {
						try {
							if (object != null) {
								ServiceAppModel dataModel = (ServiceAppModel)object;
								addServiceAppModelData(dataModel);
							}
							
							// Sent whether or not a model arrived, so the activity hears that this
							// request has finished either way.
							ViewObserverEvent event = new ViewObserverEvent(ViewObserverType.Http_ServiceAppBiz, null);
							((PhHomeV3Activity)mActivity).notifyViewStates(event);
							
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Storing into PhHome has its own try, so a failure there still lets the list be rebuilt. With
	 * a null dataModel, PhHome gets null and getFixed1 then throws into the second catch, so the
	 * shared list and adapter stay as they were.
	 */
	private void addServiceAppModelData(ServiceAppModel dataModel){
		try {
			PhHome.setServiceAppModel(dataModel);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			
			// Items are collected into a fresh local list, declared final so the Runnable can
			// capture it. The shared list is left untouched until the UI-thread swap.
			final List<FallsItemViewModel> items = new ArrayList<>();
			if(dataModel.getFixed1() != null){
				items.addAll(PhHomeFeedsDataUtils.getHomeRvItemList(mActivity, dataModel.getFixed1()));
			}
			
			if(dataModel.getFixed2() != null){
				items.addAll(PhHomeFeedsDataUtils.getHomeRvItemList(mActivity, dataModel.getFixed2()));
			}
			
			if(dataModel.getFixed3() != null){
				items.addAll(PhHomeFeedsDataUtils.getHomeRvItemList(mActivity, dataModel.getFixed3()));
			}
			
			if(dataModel.getFixed4() != null){
				items.addAll(PhHomeFeedsDataUtils.getHomeRvItemList(mActivity, dataModel.getFixed4()));
			}
			
			if(dataModel.getFixed5() != null){
				items.addAll(PhHomeFeedsDataUtils.getHomeRvItemList(mActivity, dataModel.getFixed5()));
			}
			
			if(dataModel.getFeeds() != null){
				items.addAll(PhHomeFeedsDataUtils.getHomeRvItemListForFeeds(mActivity, dataModel.getFeeds()));
			}
			// The adapter's list is changed and the adapter told of it together on the main thread;
			// the rest of the UI update is posted to the app handler, not run inline, so it takes
			// effect when AppHandler processes the message.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mFallsItemViewModelList.clear();
						mFallsItemViewModelList.addAll(items);
						mAdapter.notifyDataSetChanged();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
			notifyDataSetChanged();

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	// Posts the refresh to the app handler so it runs via vipHeadViewHandler
	public void notifyDataSetChanged(){
		try {
			Handler appHandler = AppHandler.getAppHandler();
			// With no app handler, no message is sent, so the header, fix bar and AbTest presenter
			// are not refreshed for this data.
			if (appHandler != null) {
				Message message = new Message();
				message.what = AppHandlerType.HANDLEREXECUTE.getType();
				message.obj = vipHeadViewHandler;
				appHandler.sendMessage(message);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts true and is set false by the reach top and reach bottom events; nothing in this class
	 * sets it back to true.
	 */
	boolean isPullIconShow = true;
	
	/**
	 * Runs when the posted message is handled. It does nothing if the activity is null or already
	 * finishing, so views of a closing activity are not touched.
	 */
	private IHandlerExecute vipHeadViewHandler = new IHandlerExecute() {
        @Override
        public void execute() {
        	 try {
                 if(mActivity != null) {
                     if(mActivity.isFinishing()) {
                         return;
                     }
                         
                     handlerDataSetChanged();
                 }
                     
             } catch(Throwable e) {
                 e.printStackTrace();
             }
        }
    };
    
	/**
	 * With a null model in PhHome, the header still receives null, then getFixBar throws and is
	 * caught, so neither fix bar event is sent.
	 */
	public void handlerDataSetChanged(){
		try {
			mAdapter.notifyDataSetChanged();
			phHomeServiceHeaderViewPresenter.setData(PhHome.getServiceAppModel());
			
			if(PhHome.getServiceAppModel().getFixBar() != null){
				ViewObserverEvent event = new ViewObserverEvent(ViewObserverType.FixBar_Show, null);
				((PhHomeV3Activity)mActivity).notifyViewStates(event);
			} else {
				ViewObserverEvent event = new ViewObserverEvent(ViewObserverType.FixBar_Gone, null);
				((PhHomeV3Activity)mActivity).notifyViewStates(event);
			}
			
			// A new PhHomeServiceAbTestPresenter is constructed on every refresh, and its
			// reference is not kept.
			new PhHomeServiceAbTestPresenter(mActivity);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
}
