/*
 * Plays a video into a SurfaceView through MediaPlayer and mirrors progress onto a SeekBar and a
 * ProgressListener. The MediaPlayer is created in surfaceCreated, so play, playUrl and pause need
 * the surface to exist first; playUrl loads and prepares a source, and onPrepared starts it when
 * it has video dimensions. A Timer ticks every second on its own thread and, while playing and the
 * bar isn't being dragged, posts to a Handler that updates bar and listener on the thread that
 * built this object. destroy cancels the timer and releases the player.
 */
package com.bellelor.android.superapp.utils;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VedioPlayer implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,SurfaceHolder.Callback {
	/**
	 * Stays null until surfaceCreated runs; it is public, so callers may also drive it directly.
	 */
	public MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private int videoWidth;
	private int videoHeight;
    private Timer mTimer = new Timer();
    private SeekBar skbProgress;
    ProgressListener progressListener;

    //每1秒执行一次
    TimerTask mTimerTask=new TimerTask() {
        @Override
        public void run() {
            if(mediaPlayer==null)
                return;
            // Skipping ticks while the bar is pressed keeps the timer from pulling the thumb away
            // from the user's drag.
            if(mediaPlayer.isPlaying()&&skbProgress.isPressed()==false){//播放并且不拖动
                handleProgress.sendEmptyMessage(0);
            }
        }
    };
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper and
     * touches the SeekBar and listener there rather than on the timer thread.
     */
    Handler handleProgress=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int position=mediaPlayer.getCurrentPosition();
            int duration=mediaPlayer.getDuration();

            // A zero or negative duration, as before preparation finishes, skips the update and
            // avoids dividing by zero.
            if(duration>0){
            	// Scales position into the bar's range, e.g. max 100, position 30000 ms and
            	// duration 120000 ms give 25.
            	long pos=skbProgress.getMax()*position/duration;
            	skbProgress.setProgress((int)pos);
            	progressListener.progress((int) pos,skbProgress.getMax());
            }
        }
    };

	/**
	 * Registers for surface callbacks and starts the one-second timer at once; the player itself
	 * arrives later in surfaceCreated.
	 */
	public VedioPlayer(SurfaceView surfaceView,SeekBar sb,ProgressListener listener){
		this.skbProgress=sb;
		this.progressListener=listener;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置缓冲
		//设置Video影片以SurfaceHolder播放
        mTimer.schedule(mTimerTask, 0, 1000);
	}
	public void play(){
		mediaPlayer.start();
	}
	/*
	 * 支持网络地址或 file:///android_asset/ 开头的本地资源
	 */
	public void playUrl(Activity activity,String videoUrl) {
		try {
			// reset returns the player to its idle state so a new data source can be set even if
			// one was loaded before.
			mediaPlayer.reset();
			if (videoUrl != null && videoUrl.startsWith("file:///android_asset/")) {
				{
					String f = videoUrl.replace("file:///android_asset/", "");
					AssetFileDescriptor fileDescriptor = activity.getAssets().openFd(f);
					mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
							fileDescriptor.getLength());
				}

			} else {
				mediaPlayer.setDataSource(videoUrl);

			}
			// prepare blocks until the source is ready and then triggers onPrepared, which starts
			// playback; errors here are only printed and leave the player unprepared.
			mediaPlayer.prepare();// 准备资源
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	// 暂停
	public void pause() {
		mediaPlayer.pause();
	}
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		Log.e("mediaPlayer", "surface changed");

	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		try {
			// A surface made again (the screen came back) keeps the player it already has, so no
			// player is left unreleased and the loaded video stays.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);

		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
		Log.e("mediaPlayer", "surface created");

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.e("mediaPlayer", "surface destroyed");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		// Sources without video report 0 width or height and are not started automatically.
		if (videoHeight != 0 && videoWidth != 0) {
			mp.start();
		}
		Log.e("mediaPlayer", "onPrepared");
	}

	/**
	 * Registered as the player's completion listener in surfaceCreated.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		progressListener.onCompletion();
	}


	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent is used directly as the secondary progress, so it lines up with playback only
		// when the bar's max is 100; the computed play percentage is only logged.
		skbProgress.setSecondaryProgress(percent);
		int currentProgress = skbProgress.getMax()
				* mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
		Log.e(currentProgress + "% play", percent + "% buffer");
	}
	/**
	 * Seconds left at progress out of max: duration*(max-progress)/(max*1000), e.g. duration 10000
	 * ms, progress 30 and max 100 give 7, returned with a localized suffix. A max of 0 throws
	 * inside the try and returns an empty string.
	 */
	public String getLeftMusicTime(int progress,int max){
		
		 try {
			if(mediaPlayer!=null){
				int totalSecond =
						mediaPlayer.getDuration()*(max-progress)/(max*1000); 
				String retStr = " "+totalSecond+" 跳过";
				
				 return retStr ;
			}
			
		} catch (Exception e) {
			  e.printStackTrace();
		}
		return "";
	}
	/**
	 * Formats the total duration as zero-padded mm:ss, e.g. 125000 ms becomes "02:05"; minutes are
	 * not folded into hours, and an empty string comes back when there is no player.
	 */
	public String getMusicTime(){
		
		 try {
			if(mediaPlayer!=null){
				int totalSecond = mediaPlayer.getDuration()/1000;
				String retStr = "";
				String tmp = ""+(totalSecond/60);
				if(tmp.length()==1)
					tmp="0"+tmp;
				retStr = tmp+":";
				tmp = ""+(totalSecond%60);
				if(tmp.length()==1)
					tmp="0"+tmp;
				retStr +=tmp;
				return retStr ;
			}
			
		} catch (Exception e) {
			  e.printStackTrace();
		}
		return "";
	}
	/**
	 * Same mm:ss layout for the time at progress out of max, e.g. duration 200000 ms, progress 50
	 * and max 100 give 100 s, "01:40".
	 */
	public String getCurrntMusicTime(int progress,int max){
		
		 try {
			if(mediaPlayer!=null){
				int totalSecond =
						mediaPlayer.getDuration()*progress/(max*1000); 
				String retStr = "";
				String tmp = ""+(totalSecond/60);
				if(tmp.length()==1)
					tmp="0"+tmp;
				retStr = tmp+":";
				tmp = ""+(totalSecond%60);
				if(tmp.length()==1)
					tmp="0"+tmp;
				retStr +=tmp;
				return retStr ;
			}
			
		} catch (Exception e) {
			  e.printStackTrace();
		}
		return "";
	}
	public void destroy(){
		try {
			// Cancelling first stops further ticks from posting updates against a player that is
			// about to be released.
			mTimer.cancel();
			if(mediaPlayer!=null){
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * progress receives the scaled position and the bar's max on each Handler update; onCompletion
	 * is called when playback ends.
	 */
	public interface ProgressListener{
		public void progress(int progress,int max);
		public void onCompletion();
	}
}
