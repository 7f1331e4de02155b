/*
 * Plays the video whose URL comes in the "playUrl" extra, with a button that switches the screen
 * between portrait and landscape. The player reports the video size through a callback, and
 * changeVideoSize then fits the VideoView inside the screen at the video's aspect ratio. That size
 * is kept in playWidth/playHeight so onConfigurationChanged can redo the fit after a rotation. The
 * player is stopped in onDestroy.
 */
package com.pelverix.android.phhome.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelverix.android.common2.IObject;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.manager.VideoPlayerManager;
import com.pelverix.android.phhomes.R;
import com.pelverix.video.exoplayer.VideoView;

public class PlayVideoV3Activity extends HomeBaseActivity implements IViewStates {
    RelativeLayout homev3_view_vdieo_root;
    VideoView homev5_video_surfaceView;
    boolean isActive = false;
    /**
     * Tracks which orientation the change button last requested; true means landscape.
     */
    boolean isFull = false;
    int widthPixels;
    int heightPixels;
    ImageView homev3_view_video_change_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phhome_homev3_video_activity);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The sizes are stored in portrait order (short side as width), and changeVideoSize swaps
        // them for landscape.
        widthPixels = Math.min(dm.widthPixels, dm.heightPixels);
        heightPixels = Math.max(dm.widthPixels, dm.heightPixels);
        initView();
        initData();
    }

    private void initView() {
        homev3_view_vdieo_root = (RelativeLayout) findViewById(R.id.homev3_view_vdieo_root);
        homev5_video_surfaceView = (VideoView) findViewById(R.id.homev3_view_video_surfaceView);
        homev3_view_video_change_img = (ImageView) findViewById(R.id.homev3_view_video_change_img);
        findViewById(R.id.homev3_view_video_close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayVideoV3Activity.this.finish();
            }
        });
        // Each tap flips isFull and the requested orientation, and turns the icon by 90 degrees
        // over 500 ms, clockwise for landscape and counter-clockwise for portrait.
        homev3_view_video_change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!isFull) {
                        isFull = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        Animator animator = ObjectAnimator.ofFloat(homev3_view_video_change_img, "rotation", new float[] { 0f, 90f }).setDuration(500);
                        animator.start();
                    } else {
                        isFull = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        Animator animator = ObjectAnimator.ofFloat(homev3_view_video_change_img, "rotation", new float[] { 0f, -90f }).setDuration(500);
                        animator.start();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initData() {
        try {
            // Stays empty when the intent has no extras; getStringExtra returns null when the
            // extras lack the key.
            String playurl = "";
            if (getIntent().getExtras() != null) {
                playurl = getIntent().getStringExtra("playUrl");
            }

            homev3_view_vdieo_root.setVisibility(View.VISIBLE);

            VideoPlayerManager.getInstance().bytebancePlay(mActivity, playurl, false, false, homev5_video_surfaceView, new IObject() {
                @Override
                public void callback(Object data) {
                    try {
                        // The callback's data is an Object[]: an event name at index 0 and, for
                        // onVideoSizeChanged, the width at 1 and the height at 2. Any other event
                        // is ignored.
                        Object[] objects = (Object[]) data;
                        if (objects[0] != null && (String.valueOf(objects[0])).equals("onVideoSizeChanged")) {
                            playWidth = (int) objects[1];
                            playHeight = (int) objects[2];
                            changeVideoSize(playWidth, playHeight);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    int playWidth;
    int playHeight;

    /**
     * Non-zero after a resize, which blocks further resizes until onConfigurationChanged resets it
     * for the new orientation.
     */
    int videoWidth_ = 0;

    /*
     * 改变视频显示的大小
     */
    public void changeVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth_ != 0) {
            return;
        }
        try {
            videoWidth_ = videoWidth;
            LogUtils.i("applog", "------live--changeVideoSize()--videoWidth=" + videoWidth + "  videoHeight=" + videoHeight);
            float actualVideoWidth = videoWidth;
            float actualVideoHeight = videoHeight;
            float scale = 0;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                scale = Math.max(actualVideoWidth / widthPixels, actualVideoHeight / heightPixels);
            } else {
                // In landscape the stored portrait sizes are swapped, so the video width is
                // compared with the long side.
                scale = Math.max(actualVideoWidth / heightPixels, actualVideoHeight / widthPixels);
            }
            actualVideoWidth = (float) Math.ceil(actualVideoWidth / scale);
            actualVideoHeight = (float) Math.ceil(actualVideoHeight / scale);
            int FrameWidth = (int) actualVideoWidth;
            int FrameHeight = (int) actualVideoHeight;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameWidth, FrameHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            homev5_video_surfaceView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LogUtils.e("applog", "------live-onConfigurationChanged_ORIENTATION_LANDSCAPE");
                // Clears the guard so changeVideoSize lays the view out again for the new
                // orientation, using the last size the player reported.
                videoWidth_ = 0;
                if (playHeight != 0 && playHeight != 0) {
                    changeVideoSize(playWidth, playHeight);
                }
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                LogUtils.e("applog", "------live-onConfigurationChanged_ORIENTATION_PORTRAIT");
                videoWidth_ = 0;
                if (playHeight != 0 && playHeight != 0) {
                    changeVideoSize(playWidth, playHeight);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            isActive = false;
            // Stops the shared player so playback does not continue after the activity is gone.
            VideoPlayerManager.getInstance().stopPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns true, so the default key handling is
        // skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
