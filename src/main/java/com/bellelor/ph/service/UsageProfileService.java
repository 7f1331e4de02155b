/*
 * Holds one usage profile at a time: startProfile replaces any current one, trackPage adds pages
 * to it, and endProfile closes it, returns Gson JSON only when an exit page id is set, and always
 * clears it.
 */
package com.bellelor.ph.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bellelor.ph.vo.UsageProfile;

public class UsageProfileService extends Service {
	
	private UsageProfileServiceBinder binder = new UsageProfileServiceBinderImpl(this);
	
	private UsageProfile profile = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	public void trackPage(String page) {
		if (profile == null) {
			// Calling trackPage before startProfile, or after endProfile, fails here.
			throw new IllegalArgumentException("Shoud be reset before trackPage");
		}
		profile.newTrack(page);
	}
	
	public void startProfile(String userName, String uuid, String osVersion, String appVersion, String startPage) {
		profile = UsageProfile.newUsageProfile(userName, uuid, osVersion, appVersion, startPage);
	}
	
	public String endProfile() {
		String result = null;
		if (profile != null) {
			profile.end();
			if (!TextUtils.isEmpty(profile.getExitPageId())) {
				Gson gson = new Gson();
				result = gson.toJson(profile);
			}
		}
		profile = null;
		return result;
	}
}
