/*
 * A VideoView listener that makes the view visible and focuses it once the player reports the
 * ready state. It only logs size and audio-focus changes, ignores progress, and forwards nothing
 * to any callback.
 */
package com.pelverix.android.phhome.manager;

import android.view.View;

import com.pelverix.android.log.LogUtils;
import com.pelverix.video.exoplayer.VideoView;
import com.pelverix.video.interfaces.VideoViewListener;

class VideoPlayerManagerShowWhenReady implements VideoViewListener {
    /**
     * Must be assigned before the ready state arrives, because onPlayerStateChanged then uses it
     * without a null check.
     */
    VideoView surfaceView;

    @Override
    public void progressChanged(double seconds, double buffered, double length) {

    }

    @Override
    public void onPlayerStateChanged(int playbackState) {
        LogUtils.i("applog", "------live--onPlayerStateChanged()--playbackState=" + playbackState);
        // 3: player ready
        if (playbackState == 3) {
            surfaceView.setVisibility(View.VISIBLE);
            surfaceView.requestFocus();
            LogUtils.i("applog", "------live--videoVIew showing");
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        LogUtils.i("applog", "------live--onVideoSizeChanged()--width=" + width + "；height=" + height);

    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtils.i("applog", "------live--onAudioFocusChange()--focusChange=" + focusChange);

    }
}
