package com.valvivik.idss.framework.sdk.modelv2;

import com.valvivik.idss.framework.sdk.modelv1.AudioDeviceData;
import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

/**
 * 媒体信息（MediaCollectFilter）：音频设备、音频状态、各音量上限、音频属性与编解码器
 */
public class _0120MediaInfo extends AbstractInfo implements Serializable {

    public _0120MediaInfo(String name) {
        super(name);
    }

    public List<AudioDeviceInfo> audioDeviceInfos = new ArrayList<AudioDeviceInfo>();
    /**
     * This is a separate string and is not recomputed when audioDeviceInfos changes.
     */
    public String audioDeviceInfoSign;

    public int mode;
    public int ringerMode;
    public boolean bluetoothScoAvailableOffCall;
    public boolean bluetoothScoOn;
    public boolean microphoneMute;
    public boolean musicActive;
    public boolean speakerphoneOn;
    public boolean volumeFixed;
    public boolean bluetoothA2dpOn;
    public boolean wiredHeadsetOn;
    public boolean streamMute;

    /**
     * The maximum volumes stay 0 until read, and that cannot be told apart from a real 0.
     */
    public int maxVolumeAccessibility;
    public int maxVolumeMusic;
    public int maxVolumeNotification;
    public int maxVolumeRing;
    public int maxVolumeSystem;
    public int maxVolumeAlarm;
    public int maxVolumeDtmf;
    public int maxVolumeVoiceCall;

    public Property property = new Property();

    public int mediaCodecCount;
    public String mediaCodecHash;
    public int musicFileCount;

    /**
     * 一个音频设备，字段同 modelv1.AudioDeviceData
     */
    public static class AudioDeviceInfo extends AudioDeviceData {
    }

    /**
     * AudioManager.getProperty 的值
     */
    public static class Property implements Serializable {
        /**
         * The values stay as the raw strings from AudioManager.getProperty, which are null where
         * the property is unsupported.
         */
        public String primaryOutputSamplingRate;
        public String primaryOutputFrameCount;
        public String config_supportMicNearUltrasound;
        public String config_supportSpeakerNearUltrasound;
        public String config_supportAudioSourceUnprocessed;
    }
}
