/*
 * Records one usage session as an ordered list of page visits in a serializable form. Instances
 * come only from newUsageProfile. newTrack is called on each page change and end when the session
 * finishes, and both are synchronized on the profile. The first and last track times are transient
 * and serve only the timing done while tracking.
 */
package com.bellelor.ph.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class UsageProfile implements Serializable{
    /**
     * Transient, so after deserialization both read 0, and a newTrack call on a profile that
     * already has tracks then throws.
     */
    private transient long firstTrackTime ;
       private transient long lastTrackTime ;
       private String deviceId;
       private String uid;
       private String appId; 
       private String appVer;
       private String containerVer;
       private ArrayList<Track> tracks;
       private String exitPageId;
       private long startTime;
       private long duration;
       private UsageProfile() {};
       public synchronized void newTrack(String pageId)
       {
           Track t = new Track();
           t.pageId = pageId;
           // A lastTrackTime of 0 marks the first visit; tracks already present in that state are
           // inconsistent and rejected.
           if(this.lastTrackTime == 0) {
               if(this.tracks.size() > 0) {
                   throw new IllegalArgumentException("Should never happen");
               }
               long currentTime = System.currentTimeMillis();
               this.firstTrackTime = currentTime;
               this.startTime = currentTime;
               this.lastTrackTime = currentTime;
               t.orderNo = 0;
               
           } else {
               Track prevTrack = this.tracks.get(this.tracks.size() - 1);
               long currentTime = System.currentTimeMillis();
               // Closes the previous visit: a first track at 1000 ms and this call at 1500 ms give
               // it duration 500 and the new track orderNo 1.
               prevTrack.duration = currentTime - this.lastTrackTime;
               t.orderNo = prevTrack.orderNo + 1;
               this.lastTrackTime = currentTime;
           }
           this.tracks.add(t);       
       }
       
       public synchronized void end() {
           if(this.tracks.size() == 0) {
               return;
           }
           long currentTime = System.currentTimeMillis();
           Track prevTrack = this.tracks.get(this.tracks.size() - 1);
           // Can run more than once; each call recomputes from lastTrackTime, so a later end
           // lengthens the last track and the total. With tracks at 1000 and 1500 and end at 2100,
           // the last duration is 600 and the total is 1100.
           prevTrack.duration = currentTime - this.lastTrackTime;
           this.duration = currentTime - this.firstTrackTime;
           this.exitPageId = prevTrack.pageId;
       }
       public static UsageProfile newUsageProfile(String uid, String appId, String deviceId, String appVer, String containerVer)
       {
           UsageProfile profile = new UsageProfile();
           profile.uid = uid;
           profile.appId = appId;
           profile.deviceId = deviceId;
           profile.appVer = appVer;
           profile.containerVer = containerVer;
           profile.tracks = new ArrayList<Track>();
           profile.startTime = 0;
           profile.duration = 0;
           profile.lastTrackTime = 0;
           profile.firstTrackTime = 0;
           return profile;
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
    public static class Track {
           int orderNo;
           String pageId;
           long duration;
    }
      
}
