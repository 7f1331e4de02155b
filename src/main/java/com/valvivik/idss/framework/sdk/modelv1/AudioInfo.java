package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Audio mode and per-stream maximum volumes; every value defaults to 0 until it is filled in.
 */
public class AudioInfo implements Serializable {
    public int mode;
    public int ringerMode;

    public int maxVolumeAccessibility;
    public int maxVolumeAlarm;
    public int maxVolumeDtmf;
    public int maxVolumeMusic;
    public int maxVolumeNotification;
    public int maxVolumeRing;
    public int maxVolumeSystm;
    public int maxVolumeVoiceCall;
    public java.util.List<AudioDeviceData> audioDevices = new java.util.ArrayList<AudioDeviceData>();
}
