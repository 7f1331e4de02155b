/*
 * Plays a video URL in a VideoView the caller passes in, through one shared, lazily created
 * instance, and forwards player events to an IObject callback the caller also passes in.
 * bytebancePlay stores the view and the callback, starts playback with an inline listener, then
 * unpauses the view. stopPlay later pauses and hides whichever view was stored last.
 */
package com.pelverix.android.phhome.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.pelverix.android.common2.IObject;
import com.pelverix.android.log.LogUtils;
import com.pelverix.video.exoplayer.VideoView;
import com.pelverix.video.interfaces.VideoViewListener;

@SuppressLint("NewApi")
public class VideoPlayerManager {
    /**
     * Holds the last view passed to bytebancePlay and is never reset to null, so calling stopPlay
     * twice repeats the pause and hide on the same view.
     */
    VideoView mSurfaceView;
    boolean onPause = false;

    /**
     * Creation and lookup both run under the class lock, so concurrent first calls still leave
     * exactly one instance in videoPlayerManager.
     */
    public synchronized static VideoPlayerManager getInstance() {
        if (videoPlayerManager == null) {
            videoPlayerManager = new VideoPlayerManager();
        }
        return videoPlayerManager;
    }
    /**
     * Replaced on every play call. The listeners read this field when an event fires, so events
     * from an earlier playback reach the newest callback.
     */
    IObject mIObject;

    /**
     * 播放视频
     *
     * @param url
     */
    public synchronized void bytebancePlay(final android.content.Context mContext, String url, boolean isMute, boolean loop, final VideoView surfaceView, IObject paramIObject) {
        // The view and callback are stored before anything can throw, so stopPlay can still reach
        // the view if start fails. Any Throwable, such as a NullPointerException from a null
        // surfaceView or url, is printed and swallowed.
        try {
            mIObject = paramIObject;
            mSurfaceView = surfaceView;
            LogUtils.i("applog", "------live--bytebancePlay()--url=" + url);

            LogUtils.i("applog", "------live--bytebancePlay()--开始播放");
            Uri uri = Uri.parse(url);
            LogUtils.i("applog", "------live--bytebancePlay()--w=" + surfaceView.getWidth() + ";h=" + surfaceView.getHeight());
            surfaceView.start(uri, true, isMute, loop, false, new VideoViewListener() {
                @Override
                public void onPlayerStateChanged(int playbackState) {
                    LogUtils.i("applog", "------live--onPlayerStateChanged()--playbackState=" + playbackState);
                    // 3: player ready
                    if (playbackState == 3) {
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                    if (mIObject != null) {
                        mIObject.callback(new Object[]{"onPlayerStateChanged"});

                    }
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    LogUtils.i("applog", "------live--onVideoSizeChanged()--width=" + width + "；height=" + height);
                    if (mIObject != null) {
                        // The payload is the event name followed by the new size: a 1280x720 video
                        // sends {"onVideoSizeChanged", 1280, 720}. The other two events send only
                        // their name, and the audio focusChange value is logged but not forwarded.
                        mIObject.callback(new Object[]{"onVideoSizeChanged", width, height});
                    }
                }

                @Override
                public void onAudioFocusChange(int focusChange) {
                    LogUtils.i("applog", "------live--onAudioFocusChange()--focusChange=" + focusChange);
                    if (mIObject != null) {
                        mIObject.callback(new Object[]{"onAudioFocusChange"});

                    }
                }

                @Override
                public void progressChanged(double seconds, double buffered, double length) {

                }
            });
            surfaceView.setPausedModifier(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放视频
     */
    public synchronized void stopPlay() {
        try {
            if (mSurfaceView != null) {
                mSurfaceView.setPausedModifier(true);
                mSurfaceView.setVisibility(View.GONE);
                LogUtils.i("applog", "------live--bytebancePlay()--释放播放器");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static VideoPlayerManager videoPlayerManager;
}
