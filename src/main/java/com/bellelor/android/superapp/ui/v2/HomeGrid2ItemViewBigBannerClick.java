/*
 * Handles a tap on a component's large banner. It opens the banner through
 * HomeManager.gotoAdNewLaunch, then reports a click to TCAgent with the one-based component
 * number, the banner title and its portal source.
 */
package com.bellelor.android.superapp.ui.v2;

import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.phhome.model.AdNewLaunch;

class HomeGrid2ItemViewBigBannerClick implements View.OnClickListener {
	HomeGrid2ItemView owner;

	HomeGrid2ItemViewBigBannerClick(HomeGrid2ItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			if (owner.mhomeMerger != null && owner.mhomeMerger.getHomePageComponent() != null) {
				AdNewLaunch bigADs = owner.mhomeMerger.getHomePageComponent().get(owner.mposition).getLarge();
				HomeManager.getInstance().gotoAdNewLaunch(owner.mContext, bigADs);
				// Reporting has its own try, so a failure there is printed after navigation has
				// already started; mposition 0 is reported as 1.
				try {
							TCAgent.onEvent(owner.mContext, "app_phapp_homepage_hotbig_click", null,
									HomeManager.getInstance().getTCMapNumberBannerName(owner.mposition + 1, bigADs.getTitle(),
											HomeManager.getInstance().getPortalSource(owner.mContext, bigADs.getTpaction())));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
