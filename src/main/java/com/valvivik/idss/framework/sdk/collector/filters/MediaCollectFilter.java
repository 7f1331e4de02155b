/*
 * Gathers audio and media-codec details of the device into the _0120MediaInfo record from
 * SensorCache's summaryInfo, then hands control to the next filter. doFilter fills the record from
 * AudioManager: the device list with its sign, the call and ringer modes, the routing and mute
 * flags, the maximum volume of each stream and the output properties. It then adds a digest of the
 * MediaCodecList entries, stores the record with putInfo and passes it to the callback. Each API
 * group is gated on the SDK level it needs, so on older releases those fields keep the values the
 * record already had. Any exception stops the rest of the collection and is reported, and the
 * chain still runs.
 */
package com.valvivik.idss.framework.sdk.collector.filters;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.common.util.MD5Util;
import com.valvivik.idss.framework.sdk.modelv2._0120MediaInfo;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.h.SensorCache;

public class MediaCollectFilter extends FilterReceiver
{

    public MediaCollectFilter()
    {
        super(MediaCollectFilter.class.getCanonicalName());
    }

    /**
     * The return value is always whatever filterChain.runFilters returns for the same start index,
     * so the result of the collection never becomes this filter's result directly.
     */
    @Override
    public boolean doFilter(int start, MsecContext msecContext, FilterChain filterChain, ReportCallback callback)
    {
        try
        {
            // Reports the current thread together with a freshly created Throwable, whose stack
            // trace shows how this filter was reached, before any collection starts.
            callback.reportThrowable(this.clsName, Thread.currentThread(), new Throwable());

            // 状态查询相关
            // int MODE_NORMAL：处于正常模式
            // int MODE_RINGTONE：处于响铃状态
            // int MODE_IN_CALL：处于通话状态
            // int MODE_IN_COMMUNICATION：处于通信状态，就是调用Voip等通信软件的状态
            // int MODE_INVALID：不可用状态
            AudioManager audioManager = (AudioManager) msecContext.context.getSystemService(Context.AUDIO_SERVICE);
            // All writes below go into the record that getField returns; any field this run does
            // not set keeps the value it already had.
            _0120MediaInfo info = SensorCache.getInstance(msecContext).summaryInfo.getField(_0120MediaInfo.class);

            // Without an AudioManager every audio field is skipped, but codec collection below
            // still runs.
            if (audioManager != null)
            {
                // getDevices exists from API 23 (M); on older releases the device list and its
                // sign are not touched.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    AudioDeviceInfo[] ds = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                    // Cleared before refilling so the list holds only the devices returned by this
                    // call and does not grow across runs.
                    info.audioDeviceInfos.clear();

                    for (int i = 0; i < ds.length; i++)
                    {
                        _0120MediaInfo.AudioDeviceInfo _mediaInfo = new _0120MediaInfo.AudioDeviceInfo();

                        AudioDeviceInfo _ds = ds[i];

                        _mediaInfo.channelCounts = _ds.getChannelCounts();
                        _mediaInfo.channelIndexMasks = _ds.getChannelIndexMasks();
                        _mediaInfo.channelMasks = _ds.getChannelMasks();
                        _mediaInfo.encodings = _ds.getEncodings();
                        _mediaInfo.id = _ds.getId();
                        _mediaInfo.productName = _ds.getProductName().toString();
                        _mediaInfo.sampleRates = _ds.getSampleRates();
                        _mediaInfo.type = _ds.getType();
                        _mediaInfo.isSink = _ds.isSink();
                        _mediaInfo.isSource = _ds.isSource();

                        // The sign is overwritten on every pass, so after the loop it is the MD5
                        // of the JSON of the last device only; with zero devices it keeps its
                        // previous value.
                        info.audioDeviceInfoSign = MD5Util.encode(msecContext, JSON.toJSONString(_mediaInfo), true);

                        info.audioDeviceInfos.add(_mediaInfo);
                    }
                }

                info.mode = audioManager.getMode();

                info.ringerMode = audioManager.getRingerMode();

                info.bluetoothScoAvailableOffCall = audioManager.isBluetoothScoAvailableOffCall();

                info.bluetoothScoOn = audioManager.isBluetoothScoOn();
                info.microphoneMute = audioManager.isMicrophoneMute();
                info.musicActive = audioManager.isMusicActive();
                info.speakerphoneOn = audioManager.isSpeakerphoneOn();

                // isVolumeFixed needs API 21 (LOLLIPOP).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    info.volumeFixed = audioManager.isVolumeFixed();
                }

                info.bluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
                info.wiredHeadsetOn = audioManager.isWiredHeadsetOn();

                // isStreamMute needs API 23; USE_DEFAULT_STREAM_TYPE asks about the default stream
                // instead of a named one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    info.streamMute = audioManager.isStreamMute(AudioManager.USE_DEFAULT_STREAM_TYPE);
                }

                // 音频流类型相关
                // int STREAM_ACCESSIBILITY：系统辅助功能相关，用于对屏幕阅读器等辅助功能的使用
                // int STREAM_ALARM：闹钟，闹钟的声音
                // int STREAM_DTMF：双音多频，也就是我们按动拨号键的声音
                // int STREAM_MUSIC：音乐，音乐等多媒体的声音
                // int STREAM_NOTIFICATION：通知，消息声音
                // int STREAM_RING：电话铃声
                // int STREAM_SYSTEM：系统的声音
                // int STREAM_VOICE_CALL：电话的声音，进行通话的声音
                // int USE_DEFAULT_STREAM_TYPE：使用默认的音频流
                int maxVolumeAccessibility;
                // Only the accessibility stream is guarded: if its lookup throws, -1 is stored and
                // collection goes on, while a failure in any of the seven unguarded calls below
                // jumps to the outer catch.
                try
                {
                    maxVolumeAccessibility = audioManager.getStreamMaxVolume(AudioManager.STREAM_ACCESSIBILITY);
                } catch (Exception e)
                {
                    maxVolumeAccessibility = -1;
                }

                info.maxVolumeAccessibility = maxVolumeAccessibility;
                info.maxVolumeMusic = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                info.maxVolumeNotification = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                info.maxVolumeRing = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                info.maxVolumeSystem = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                info.maxVolumeAlarm = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                info.maxVolumeDtmf = audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF);
                info.maxVolumeVoiceCall = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

                // getProperty needs API 17 and returns strings; the two primary-output values are
                // read outside the inner try, so a failure there ends the whole collection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    // 主输出流的采样率
                    info.property.primaryOutputSamplingRate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                    // 主输出流每个缓冲区的帧数
                    info.property.primaryOutputFrameCount = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);

                    // Failures while reading these three capability properties are ignored; any of
                    // the three not yet assigned when the exception occurs keeps its previous
                    // value, and collection continues.
                    try
                    {
                        info.property.config_supportMicNearUltrasound = audioManager.getProperty(AudioManager.PROPERTY_SUPPORT_MIC_NEAR_ULTRASOUND);
                        info.property.config_supportSpeakerNearUltrasound = audioManager.getProperty(AudioManager.PROPERTY_SUPPORT_SPEAKER_NEAR_ULTRASOUND);
                        info.property.config_supportAudioSourceUnprocessed = audioManager.getProperty(AudioManager.PROPERTY_SUPPORT_AUDIO_SOURCE_UNPROCESSED);
                    } catch (Exception e)
                    {
                        // do nothing
                    }
                }
            }

            // getCodecCount and getCodecInfoAt need API 16 (JELLY_BEAN); this part runs even when
            // no AudioManager was found.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                // 获取设备支持的编解码器数量信息
                info.mediaCodecCount = MediaCodecList.getCodecCount();
                // Each codec becomes one JSON object holding its supported MIME types, encoder
                // flag and name, added in index order, so the digest depends on both content and
                // order; for example two codecs give a two-element array whose serialized text is
                // hashed once.
                JSONArray codecInfoArray = new JSONArray();
                JSONObject codecInfoObject;

                //获取编解码器列表信息
                for (int i = 0; i < info.mediaCodecCount; i++)
                {
                    MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                    codecInfoObject = new JSONObject();
                    codecInfoObject.put("supportedTypes", codecInfo.getSupportedTypes());
                    codecInfoObject.put("isEncoder", codecInfo.isEncoder());
                    codecInfoObject.put("name", codecInfo.getName());
                    codecInfoArray.add(codecInfoObject);
                }

                // 计算MD5摘要
                info.mediaCodecHash = MD5Util.encode(msecContext, codecInfoArray.toJSONString(), true);
            }

            {
                // Set to -1 on every run; no count is taken in this method.
                info.musicFileCount = -1;
            }

            // Stored under the record's own name before it is reported, so the cache and the
            // callback receive the same object reference.
            SensorCache.getInstance(msecContext).putInfo(info.name, info);

            callback.reportInfo(this.clsName, info);
        } catch (Exception e)
        {
            // Any failure above skips the remaining fields as well as storing and reporting; it is
            // reported, then passed with the same start index to the base class's exception
            // handling.
            callback.reportException(this.clsName, e);
            super.doExceptionFilter(msecContext, start, e, callback);
        }

        // Reached after success and after a caught failure alike, so a collection error does not
        // stop the chain here.
        return filterChain.runFilters(start, msecContext, filterChain, callback);
    }

    private static final Uri URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
}
