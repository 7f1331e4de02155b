/*
 * Handles a tap on one small banner: the item position picks the banner from the component's small
 * list, HomeManager opens it, and a TCAgent event is sent.
 */
package com.bellelor.android.superapp.ui.v2;

import android.view.View;
import android.widget.AdapterView;

import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.phhome.model.AdNewLaunch;

class HomeGrid2ItemViewSmallBannerClick implements AdapterView.OnItemClickListener {
	HomeGrid2ItemView owner;

	HomeGrid2ItemViewSmallBannerClick(HomeGrid2ItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		try {
			if (owner.mhomeMerger != null && owner.mhomeMerger.getHomePageComponent() != null) {
				AdNewLaunch smallBanner = owner.mhomeMerger.getHomePageComponent().get(owner.mposition).getSmall()
						.get(position);
				HomeManager.getInstance().gotoAdNewLaunch(owner.mContext, smallBanner);
				try {
							// The event name embeds the one-based component number, so mposition 1
							// gives app_phapp_homepage_hotsmall2_click, while position + 1 numbers
							// the banner in the map.
							TCAgent.onEvent(owner.mContext, "app_phapp_homepage_hotsmall" + (owner.mposition + 1) + "_click", null,
									HomeManager.getInstance().getTCMapNumberBannerName(position + 1, smallBanner.getTitle(),
											HomeManager.getInstance().getPortalSource(owner.mContext, smallBanner.getTpaction())));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
