package com.pelverix.video.interfaces;

/**
 * Events of com.pelverix.video.exoplayer.VideoView. Player states follow ExoPlayer's numbering:
 * 1 idle, 2 buffering, 3 ready, 4 ended.
 */
public interface VideoViewListener {
    /**
     * VideoView sends only 2, 3 and 4; 1 never comes from it.
     */
    void onPlayerStateChanged(int playbackState);

    void onVideoSizeChanged(int width, int height);

    void onAudioFocusChange(int focusChange);

    /** Position, buffered position and duration, in seconds. */
    void progressChanged(double seconds, double buffered, double length);
}
