/*
 * Touch listener on the grid's horizontal scroll container that records, per component position,
 * the largest horizontal scroll offset seen during drags in LoganManager's shared
 * homeComponentMap.
 */
package com.bellelor.android.superapp.ui.v2;

import android.view.MotionEvent;
import android.view.View;

import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;

class HomeGrid2ItemViewScrollTracker implements View.OnTouchListener{
	HomeGrid2ItemView owner;

	HomeGrid2ItemViewScrollTracker(HomeGrid2ItemView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only moves are sampled, so offsets reached after the finger lifts, as in a fling, are
		// not recorded.
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			try {
				int scrollX = view.getScrollX();
				// remember the furthest horizontal scroll for this component
				if ((LoganManager.getInstance().scrollObj.homeComponentMap.get(owner.mposition) == null)
						|| LoganManager.getInstance().scrollObj.homeComponentMap.get(owner.mposition) < scrollX) {
					LoganManager.getInstance().scrollObj.homeComponentMap.put(owner.mposition, scrollX);
				}
				LogUtils.i("applog", "------scrollX," + event.getAction() + "," + scrollX);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	
		// Returning false leaves the event unconsumed, so the container still scrolls.
		return false;
	}
	
}
