/*
 * Reads audio configuration from AudioManager into one reused AudioInfo and caches it under
 * "audioInfo". This covers the audio mode, ringer mode and the maximum volume of each stream type.
 * On API 23 (M) and above it also covers every input and output device. Each device's product name
 * is also written as a numbered risk factor and as a device fingerprint entry. From the
 * accessibility stream onward, each maximum-volume lookup has its own try, so one failure leaves
 * just that field at its previous value and the rest still runs.
 */
package com.calreto.sdk.collector;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import cn.securitystack.stee.STEE;

import com.valvivik.idss.framework.sdk.modelv1.AudioDeviceData;
import com.valvivik.idss.framework.sdk.modelv1.AudioInfo;
import com.calreto.sdk.common.Logger;
import com.calreto.sdk.manager.CacheManager;

public class AudioInfoCollector extends AbstractCollector {

    private AudioManager audioManager;
    private static AudioInfoCollector audioInfoCollector;
    private AudioInfo audioInfo = new AudioInfo();

    /**
     * Creates the shared instance on the first call; later calls ignore their context argument.
     */
    public static AudioInfoCollector INSTANCE(Context context){
        if (audioInfoCollector == null){
            audioInfoCollector = new AudioInfoCollector(context);
        }
        return audioInfoCollector;
    }

    public AudioInfoCollector(Context context){
        super(context);
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void after() {
        super.after();
    }

    @Override
    public void before() {
        super.before();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void register(Application application) {
        super.register(application);
    }

    /**
     * Nothing is registered by this collector, so there is nothing to undo and no log line is
     * written.
     */
    @Override
    public void remove() {
    }

    @Override
    @STEE
    public void start() {
        before();
        try {

            // Devices are appended in the loop below, so the list is emptied first; the scalar
            // fields are just overwritten.
            audioInfo.audioDevices.clear();
            audioInfo.mode = audioManager.getMode();
            audioInfo.ringerMode = audioManager.getRingerMode();

            // Alarm and DTMF have no guard of their own. If either throws, the outer catch skips
            // everything after it, including the device list and the cache put.
            audioInfo.maxVolumeAlarm = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            audioInfo.maxVolumeDtmf = audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF);

            try {
                audioInfo.maxVolumeAccessibility = audioManager.getStreamMaxVolume(AudioManager.STREAM_ACCESSIBILITY);
            } catch (Exception e) {
            }

            try {
                audioInfo.maxVolumeMusic = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
            }

            try {
                audioInfo.maxVolumeNotification = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            } catch (Exception e) {
            }

            try {
                audioInfo.maxVolumeRing = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            } catch (Exception e) {
            }

            try {
                audioInfo.maxVolumeSystm = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            } catch (Exception e) {
            }

            try {
                audioInfo.maxVolumeVoiceCall = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            } catch (Exception e) {
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                // Index i becomes the suffix of the risk-factor key, giving audioDevice_0,
                // audioDevice_1 and so on, in the order getDevices returns them.
                for (int i = 0; i < audioDevices.length; i++) {
                    AudioDeviceData ad = new AudioDeviceData();
                    AudioDeviceInfo ad2 = audioDevices[i];
                    ad.channelCounts = ad2.getChannelCounts();
                    ad.channelIndexMasks = ad2.getChannelIndexMasks();
                    ad.channelMasks = ad2.getChannelMasks();
                    ad.encodings = ad2.getEncodings();
                    ad.id = ad2.getId();
                    // getProductName() returns a CharSequence, which is turned into a String
                    // before it is stored.
                    ad.productName = ad2.getProductName().toString();
                    ad.sampleRates = ad2.getSampleRates();
                    ad.type = ad2.getType();
                    ad.isSink = ad2.isSink();
                    ad.isSource = ad2.isSource();
                    CacheManager.INSTANCE(context).putRiskFactor(String.format("audioDevice_%d", i), ad.productName);
                    // Every device uses this one fixed fingerprint key, unlike the indexed
                    // risk-factor keys above; how repeated puts to one key combine is up to
                    // CacheManager.
                    CacheManager.INSTANCE(context).putDeviceFingerPrint("audioDeviceProductName", ad.productName);
                    audioInfo.audioDevices.add(ad);
                }
            }
            // Cached only when the whole read succeeded; after() below runs either way.
            CacheManager.INSTANCE(context).put("audioInfo", audioInfo);
            super.start();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        after();
    }
}
