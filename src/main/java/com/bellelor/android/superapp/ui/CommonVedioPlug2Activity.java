/*
 * A full-screen video player screen. onCreate tints the status bar, looks up the download service
 * and marks the activity active. It then wires the views and a VedioPlayer that draws to the
 * SurfaceView and drives the seek bar. initData reads an "option" JSON extra for the video URL and
 * title, and starts playback 200 ms later. The play and pause images swap visibility and call the
 * player on background threads. The seek bar listener turns its position into a time to seek to.
 * onDestroy marks the activity inactive and destroys the player.
 */
package com.bellelor.android.superapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.utils.VedioPlayer;
import com.bellelor.android.superapp.vo.BaseMP3Obj;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

/**
 * 视频播放
 *
 */

public class CommonVedioPlug2Activity extends BaseActivity {
    
    /**
     * This refers to the activity itself. Anonymous classes and the handler pass it to playUrl as
     * the Context.
     */
    CommonVedioPlug2Activity kidsPlayVedioActivity;
    ImageView common_vedioplug_iv_1,common_vedioplug_iv_2;
    TextView common_iv_back,common_vedioplug_tv_11,common_vedioplug_tv_13,
    		common_tv_tittle;
    RelativeLayout common_rl_bottombar,common_rl_titlebar;
    private SeekBar skbProgress;
    private VedioPlayer vedioPlayer;
    /**
     * This is true from onCreate until onDestroy. handler_mp4 ignores messages while it is false.
     */
    private boolean isActive=false;
	private SurfaceView surfaceView;
	IDownloadManager downloadMgr =null;
	
	String moveURL=null;
	String moveTitle=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_vedioplug2);

        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.themecolor));
        kidsPlayVedioActivity=this;
        // The service is found by the name "DOWNLOAD_SERVICE" in the service locator and cast to
        // IDownloadManager.
        downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
        isActive=true;



        initView();
        initData();
    }


    /**
     * 初始化view
     */
    private void initView() {

        common_tv_tittle = (TextView)findViewById(R.id.common_tv_tittle);
        common_rl_titlebar = (RelativeLayout)findViewById(R.id.common_rl_titlebar);
        common_rl_bottombar = (RelativeLayout)findViewById(R.id.common_rl_bottombar);
        // An alpha of 100 out of 255 makes both bars about 39% opaque over the video.
        common_rl_titlebar.getBackground().setAlpha(100);
        common_rl_bottombar.getBackground().setAlpha(100);

        common_iv_back=(TextView) findViewById(R.id.common_iv_back);
        // This view works as the back button and also shows the remaining time, which the progress
        // callback writes into it.
        common_iv_back.getBackground().setAlpha(100);
        common_iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	finish();
            }
        });
        
        
        
      //backImg
        ImageView backImg = (ImageView) findViewById(R.id.common_back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });

        
        // Image 1 is the play button and image 2 is the pause button. goplay() and pause() make
        // exactly one of them visible at a time.
        common_vedioplug_iv_1=(ImageView) findViewById(R.id.common_vedioplug_iv_1);
        common_vedioplug_iv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goplay();
            }
        });


        common_vedioplug_iv_2=(ImageView) findViewById(R.id.common_vedioplug_iv_2);
        common_vedioplug_iv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               pause();
            }
        });

        skbProgress = (SeekBar)findViewById(R.id.common_vedioplug_sb_12);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        // The player draws on the SurfaceView, updates skbProgress, and reports progress through
        // this listener.
        vedioPlayer = new VedioPlayer(surfaceView,skbProgress, new VedioPlayer.ProgressListener() {

            @Override
            public void progress(int progress, int totalDuration) {
                try
                { 
                   if(null!=vedioPlayer )
                   {
                       common_iv_back.setText(vedioPlayer.getLeftMusicTime(progress, totalDuration));
                       // At a progress of 95 or more, the screen shows the play button again and
                       // resets the seek bar to 0. Playing again then starts from the reset state.
                       if(progress>=95)
                       {
                           common_vedioplug_iv_1.setVisibility(View.VISIBLE);
                           common_vedioplug_iv_2.setVisibility(View.GONE);
                           
                           skbProgress.setProgress(0); 
                       }
                   }
               }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompletion() {
            }
        });

        common_vedioplug_tv_11=(TextView) findViewById(R.id.common_vedioplug_tv_11);
        common_vedioplug_tv_13=(TextView) findViewById(R.id.common_vedioplug_tv_13);
    }

    private void pause()
    {

       // The buttons are swapped on the UI thread at once, before the pause call, so the switch
       // shows even if the pause throws.
       LogUtils.i("applog", "------pause,"); 
        if(null!=vedioPlayer )
        {
            common_vedioplug_iv_1.setVisibility(View.VISIBLE);
            common_vedioplug_iv_2.setVisibility(View.GONE);
            // The player call runs on a new thread so the UI thread is not held. Any exception,
            // including a player that has been set to null, is printed.
            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        vedioPlayer.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start(); 
            
        }
        
    }

    private void goplay()
    {

        LogUtils.i("applog", "------goplay,"); 
        if(null!=vedioPlayer )
        {
            common_vedioplug_iv_1.setVisibility(View.GONE);
            common_vedioplug_iv_2.setVisibility(View.VISIBLE);
            // This mirrors pause(): the buttons are swapped first, then play() runs on a new
            // thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        vedioPlayer.play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start(); 
        }
    }


    /**
     * 初始化数据
     */
    private void initData()
    {
        try {

        	// A missing extras bundle throws here. The outer catch prints it, and playback never
        	// starts.
        	String infojson= getIntent().getExtras().getString("option");

            // A null or empty option string skips parsing, and moveURL stays null.
            if(infojson!=null && !infojson.isEmpty())
            {
                JSONObject jsonObject=new JSONObject(infojson);
                // Each key is read only when Utils.isJsonHasKey finds it. A missing title keeps
                // the layout's title text.
                if(Utils.isJsonHasKey(jsonObject, "moveURL"))
                {
                	moveURL=jsonObject.getString("moveURL");
                    
                }
                if(Utils.isJsonHasKey(jsonObject, "moveTitle"))
                {
                	moveTitle=jsonObject.getString("moveTitle");
                    common_tv_tittle.setText(moveTitle);
                }

            }
            // Playback is scheduled only for a URL that Utils.isStringNotBlank accepts. It runs
            // 200 ms later on the main thread, after onCreate has returned.
            if(Utils.isStringNotBlank(moveURL))
            {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        play(moveURL);  
                    }
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler handler_mp4 = new Handler() {
            public void handleMessage(Message msg) {
                // Only what == 1 is handled, with a BaseMP3Obj in msg.obj. Messages are dropped
                // after onDestroy has cleared isActive.
                if(isActive && msg.what == 1) {
                    //异步播放
                    try {
                        BaseMP3Obj obj;
                        obj = (BaseMP3Obj) msg.obj;
                        if (null != vedioPlayer) {
                                vedioPlayer.playUrl(kidsPlayVedioActivity, obj.url);
                            }
                        
                    } 
                    catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        };




    /**
     * 播放视频
     */
    private void play(String tourl)
    {
        try
        {
            // All three branches pass the URL unchanged to playUrl, so asset paths, http and https
            // addresses, and any other string are treated the same. Failures are printed.
            if(null!=tourl && tourl.startsWith("file:///android_asset/"))
            {
                vedioPlayer.playUrl(kidsPlayVedioActivity, tourl);  
            }else if(null!=tourl && (tourl.startsWith("http://")|| tourl.startsWith("https://")))
            {
                vedioPlayer.playUrl(kidsPlayVedioActivity, tourl);  
            }else
            {
                vedioPlayer.playUrl(kidsPlayVedioActivity, tourl);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * The seek bar position is turned into a target time. The player moves there only when the
     * user releases the bar.
     */
    private class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progressParam,
                boolean fromUser) {
            // When the progress value has changed
            if(null!=vedioPlayer)
            {
               // Scales the bar position to the video's duration. For a 200000 ms video at
               // position 50 of a maximum of 100, progress becomes 100000.
               progress = (int)((long)(vedioPlayer.mediaPlayer.getDuration()*progressParam)/seekBar.getMax());
               // Field 11 shows the full length from getMusicTime(). Field 13 shows the time that
               // matches the bar's current position.
               common_vedioplug_tv_11.setText(vedioPlayer.getMusicTime());
               common_vedioplug_tv_13.setText(vedioPlayer.getCurrntMusicTime(progressParam,skbProgress.getMax()));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // This seeks to the last target computed in onProgressChanged.
            vedioPlayer.mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isActive is cleared first, so handler_mp4 ignores later messages. The player is then
        // destroyed and set to null, so the progress callback and the button handlers skip it.
        isActive=false;

        if(null!=vedioPlayer )
        {
            vedioPlayer.destroy(); 
            vedioPlayer=null;
        }
    }

}
