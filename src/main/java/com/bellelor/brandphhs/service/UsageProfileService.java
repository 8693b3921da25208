package com.bellelor.brandphhs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bellelor.brandphhs.vo.UsageProfile;

public class UsageProfileService extends Service {
	
	private UsageProfileServiceRemote.UsageProfileServiceStub binder = new UsageProfileServiceBinder(this);
	
	private UsageProfile profile = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Tracks a page in the current usage profile.
	 * This method must be called after startProfile has been called
	 * @param pageName The Cordova page URL
	 */
	public synchronized void trackPage(String pageName){
		if(this.profile == null) {
			throw new IllegalArgumentException("Shoud be reset before trackPage");
		}
		
		this.profile.newTrack(pageName);
	}

	/**
	 * Starts a new usage profile for a session
	 * @param session
	 * @param landingPage The entry page Cordova URL
	 */
	public synchronized void startProfile(String session, String userId, String landingPage, String landingPageTitle, String sessionCount){
		this.profile = UsageProfile.newUsageProfile(session, userId, landingPage, landingPageTitle, sessionCount);
	}

	/**
	 * Ends the current profile and returns it as JSON, or null when there is no profile or no exit page
	 */
	public synchronized String endProfile(){
		String json = null;
		if(this.profile != null) {
			this.profile.end();
			if(!TextUtils.isEmpty(profile.getExitPageId())) {
				json = new Gson().toJson(this.profile);
			}
		}
		this.profile = null;
		return json;
	}
	
	
}
