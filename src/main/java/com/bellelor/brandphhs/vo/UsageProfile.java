/*
 * Records one session's page visits as an ordered list of tracks, each with a page id, a running
 * index and the time spent on that page. Instances come only from newUsageProfile. newTrack is
 * called on each page entry, and end is called when the session closes; end fills in the last
 * track's duration, the total duration and the exit page. Both mutators are synchronized, but the
 * getters are not.
 */
package com.bellelor.brandphhs.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class UsageProfile implements Serializable {
	
	public static class Track implements Serializable {
		
		String pageId;
		int index;
		long duration;
	}
	
	private UsageProfile() {}
	
	private ArrayList<Track>  tracks;
	private long      startTime;
	private String    deviceId;
	private String    appId;
	private String    appVer;
	private String    containerVer;
	private String    uid;
	private long      duration;
	private String    exitPageId;
	
	/**
	 * These fields are not serialized, so a deserialized profile comes back with both at 0.
	 */
	private transient long lastTrackTime;
	private transient long sessionStartTime;
	
	/**
	 * The first call starts the session clock, and each later call closes the previous track.
	 * Example: A at 1000 ms, then B at 1300 gives A.duration 300 and B.index 1.
	 */
	public synchronized void newTrack(String pageId) {
		Track t = new Track();
		t.pageId = pageId;
		if (lastTrackTime == 0) {
			if (tracks.size() > 0) {
				throw new IllegalArgumentException("Should never happen");
			}
			
			lastTrackTime = System.currentTimeMillis();
			sessionStartTime = lastTrackTime;
			t.index = 0;
		} else {
			Track last = tracks.get(tracks.size() - 1);
			long now = System.currentTimeMillis();
			last.duration = now - lastTrackTime;
			t.index = last.index + 1;
			lastTrackTime = now;
		}
		
		tracks.add(t);
	}
	
	/**
	 * Continuing that example, end at 1800 gives B.duration 500, duration 800 and exitPageId B.
	 * With no tracks, end changes nothing.
	 */
	public synchronized void end() {
		int size = tracks.size();
		if (size == 0) {
			return;
		}
		long now = System.currentTimeMillis();
		Track last = tracks.get(tracks.size() - 1);
		last.duration = now - lastTrackTime;
		duration = now - sessionStartTime;
		exitPageId = last.pageId;
	}

	public ArrayList<Track> getTracks() {
		return tracks;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppVer() {
		return appVer;
	}

	public String getContainerVer() {
		return containerVer;
	}

	public String getUid() {
		return uid;
	}

	public long getDuration() {
		return duration;
	}

	public String getExitPageId() {
		return exitPageId;
	}
	
	public static UsageProfile newUsageProfile(String uid, String appId, String deviceId, String appVer, String containerVer) {
		UsageProfile u = new UsageProfile();
		u.uid = uid;
		u.appId = appId;
		u.deviceId = deviceId;
		u.appVer = appVer;
		u.containerVer = containerVer;
		u.tracks = new ArrayList<Track>();
		// startTime is not changed anywhere else in this class.
		u.startTime = 0;
		u.duration = 0;
		u.lastTrackTime = 0;
		u.sessionStartTime = 0;
		return u;
	}
	
}
