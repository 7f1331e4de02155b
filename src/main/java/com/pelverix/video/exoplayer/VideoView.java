package com.pelverix.video.exoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

import com.pelverix.video.interfaces.VideoViewListener;

/**
 * Video view used by the home banner and the full-screen video page, on the platform's
 * android.widget.VideoView. It reports to a VideoViewListener with ExoPlayer-style states
 * (2 buffering, 3 ready, 4 ended).
 */
public class VideoView extends android.widget.VideoView {

    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    private VideoViewListener listener;
    private boolean paused;
    private boolean repeat;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads uri and reports to listener.
     *
     * @param autoPlay     start as soon as it is prepared
     * @param muted        play without sound
     * @param repeat       loop at the end
     * @param requestFocus ask for audio focus (only when not muted)
     */
    public void start(Uri uri, boolean autoPlay, final boolean muted, boolean repeat, boolean requestFocus,
                      VideoViewListener videoViewListener) {
        this.listener = videoViewListener;
        this.repeat = repeat;
        this.paused = !autoPlay;
        abandonAudioFocus();
        focusChangeListener = null;
        if (requestFocus && !muted) {
            focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (listener != null) {
                        listener.onAudioFocusChange(focusChange);
                    }
                }
            };
            requestAudioFocus();
        }
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(VideoView.this.repeat);
                if (muted) {
                    mp.setVolume(0f, 0f);
                }
                if (listener != null) {
                    listener.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
                    listener.onPlayerStateChanged(STATE_READY);
                }
                if (!paused) {
                    VideoView.super.start();
                }
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                abandonAudioFocus();
                if (listener != null) {
                    listener.onPlayerStateChanged(STATE_ENDED);
                }
            }
        });
        if (listener != null) {
            listener.onPlayerStateChanged(STATE_BUFFERING);
        }
        setVideoURI(uri);
    }

    /** Pauses (true) or resumes (false) playback. */
    public void setPausedModifier(boolean paused) {
        this.paused = paused;
        if (paused) {
            if (isPlaying()) {
                pause();
            }
            abandonAudioFocus();
        } else if (!isPlaying()) {
            requestAudioFocus();
            super.start();
        }
        if (listener != null && getDuration() > 0) {
            listener.progressChanged(getCurrentPosition() / 1000.0,
                    getDuration() * getBufferPercentage() / 100000.0, getDuration() / 1000.0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        abandonAudioFocus();
    }

    private void requestAudioFocus() {
        if (focusChangeListener == null) {
            return;
        }
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void abandonAudioFocus() {
        if (focusChangeListener == null) {
            return;
        }
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(focusChangeListener);
        }
    }
}
