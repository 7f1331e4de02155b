/*
 * Presents one theme ad in the service feed. A click on the view opens the most recently set ad
 * through PhHome. setData stores the ad, binds it to the view and tags the view with exposure JSON
 * from HomeLoganManager. Attaching to the window hands the stored ad to the view; detach, pause
 * and resume do nothing.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.view.View;

import com.pelverix.android.exposures.R;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.view.feeds.PhHomeServiceThemeAdView;

import org.json.JSONObject;

public class PhHomeServiceThemeAdPresenter implements IAdaptorPresenter {

	Activity  							mActivity;
	PhHomeServiceThemeAdView  			mPhHomeServiceThemeAdView;
	private AdNewLaunch  				mAdNewLaunch;
	
	public PhHomeServiceThemeAdPresenter(Activity activity,  PhHomeServiceThemeAdView phHomeServiceThemeAdView) {
		mActivity = activity;
		mPhHomeServiceThemeAdView = phHomeServiceThemeAdView;
		init();
	}

	private void init() {
		
		try {
			mPhHomeServiceThemeAdView.onItemClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the field at click time, so a click before setData passes null.
					PhHome.gotoAdNewLaunch(mActivity, mAdNewLaunch);
					 
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setData(AdNewLaunch adNewLaunch) {
		mAdNewLaunch = adNewLaunch;
		// This call sits outside the try, so a null ad reaches the view unchecked; getId then
		// throws inside the try, and no tag is set.
		mPhHomeServiceThemeAdView.setData(adNewLaunch);
		
		try {
			HomeLoganManager homeLoganManager = HomeLoganManager.getInstance();
			JSONObject data = homeLoganManager.formatExposureObj(adNewLaunch.getId(), adNewLaunch.getPositionId());
			// When formatting returns null, the view keeps any tag set by an earlier setData.
			if (data != null) {
				mPhHomeServiceThemeAdView.setTag(R.id.tag_exposure_native, data.toString());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onViewAttachedToWindow() {
		mPhHomeServiceThemeAdView.setViewAttached(mAdNewLaunch);
	}

	@Override
	public void onViewDetachedFromWindow() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityResume() {

	}

  
}
