/*
 * Plays one video named by a JSON "option" intent extra, whose moveURL goes to a VedioPlayer bound
 * to a SurfaceView and a SeekBar and whose moveTitle fills the title bar. The play and pause image
 * buttons swap visibility with each other and call the player on a new background thread. The
 * player reports progress back through a ProgressListener that updates the remaining-time text,
 * while SeekBarChangeEvent turns the bar position into a point on the player's duration and seeks
 * there on release. onDestroy clears isActive and releases the player, and handler_mp4, the
 * progress callback and onProgressChanged check one of these before touching the player.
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

public class CommonVedioPlugActivity extends BaseActivity{
	CommonVedioPlugActivity kidsPlayVedioActivity;
	
	private boolean isActive = false;
	
	IDownloadManager downloadMgr = null;
	TextView common_iv_back;
	RelativeLayout common_rl_titlebar;
	RelativeLayout common_rl_bottombar;
	TextView common_tv_tittle;
	ImageView common_vedioplug_iv_1;
	ImageView common_vedioplug_iv_2;
	TextView common_vedioplug_tv_11;
	TextView common_vedioplug_tv_13;

	String moveURL = null;
	String moveTitle = null;
	
	private SurfaceView surfaceView;
	private SeekBar skbProgress; // 拖动条	
	private VedioPlayer vedioPlayer;
	
	/**
	 * A message with what == 1 must carry a BaseMP3Obj whose url is played; any other message, or
	 * any message arriving after onDestroy has cleared isActive, is ignored.
	 */
	private Handler handler_mp4 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isActive) {
				if (msg.what == 1) {
					try {
						BaseMP3Obj obj = (BaseMP3Obj) msg.obj;
						if(vedioPlayer != null)
							vedioPlayer.playUrl(kidsPlayVedioActivity, obj.url);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}

	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.common_vedioplug_activity);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.mapSelectedColor));
		// This self reference is the context later handed to playUrl from anonymous classes and
		// handlers.
		kidsPlayVedioActivity = this;
		downloadMgr = (com.hp.belderia.service.IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		isActive = true;
		// initView has to come first because initData writes the title into common_tv_tittle and
		// play needs vedioPlayer to exist.
		initView();
		initData();
    }

	private void initView() {
		common_tv_tittle = (TextView) findViewById(R.id.common_tv_tittle);
		common_rl_titlebar = (RelativeLayout) findViewById(R.id.common_rl_titlebar);
		common_rl_bottombar = (RelativeLayout) findViewById(R.id.common_rl_bottombar);
		// Drawable alpha runs 0 to 255, so 100 leaves the title bar, bottom bar and back button
		// backgrounds partly see-through over the video.
		common_rl_titlebar.getBackground().setAlpha(100);
		common_rl_bottombar.getBackground().setAlpha(100);
		
		common_iv_back = (TextView) findViewById(R.id.common_iv_back);
		common_iv_back.getBackground().setAlpha(100);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		ImageView common_iv_back_back = (ImageView) findViewById(R.id.common_iv_back_back);
		common_iv_back_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		common_vedioplug_iv_1 = (ImageView) findViewById(R.id.common_vedioplug_iv_1);
		common_vedioplug_iv_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				goplay();
			}
		});
		common_vedioplug_iv_2 = (ImageView) findViewById(R.id.common_vedioplug_iv_2);
		common_vedioplug_iv_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pause();
			}
		});
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());// 为进度条绑定事件监听
        
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// The player gets the surface to draw on and the seek bar to drive; its progress callback
		// below is the only place the remaining-time text is refreshed.
		vedioPlayer = new VedioPlayer(surfaceView, skbProgress, new VedioPlayer.ProgressListener() {

			@Override
			public void onCompletion() {
			}

			@Override
			public void progress(int progress, int max) {
				try {
					if(vedioPlayer != null){
						// The back TextView doubles as the remaining-time label, taking the text
						// getLeftMusicTime builds from progress and max.
						common_iv_back.setText(vedioPlayer.getLeftMusicTime(progress, max));
						
						// near the end: show the play button again and rewind the bar
						if (progress >= 95) {
							common_vedioplug_iv_1.setVisibility(View.VISIBLE);
							common_vedioplug_iv_2.setVisibility(View.GONE);
							skbProgress.setProgress(0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
		common_vedioplug_tv_11 = (TextView) findViewById(R.id.common_vedioplug_tv_11);
		common_vedioplug_tv_13 = (TextView) findViewById(R.id.common_vedioplug_tv_13);
	}

	private void pause(){
		LogUtils.i("applog", "------pause,");
		if (vedioPlayer != null) {
			// The buttons are swapped at once on the UI thread, before the player call, so the
			// pause image hides and the play image shows even while the pause is still running on
			// the worker thread.
			common_vedioplug_iv_1.setVisibility(View.VISIBLE);
			common_vedioplug_iv_2.setVisibility(View.GONE);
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
	
	private void goplay(){
		LogUtils.i("applog", "------goplay,");
		if (vedioPlayer != null) {
			// Mirror of pause: the play image hides and the pause image shows before the
			// background thread starts play().
			common_vedioplug_iv_1.setVisibility(View.GONE);
			common_vedioplug_iv_2.setVisibility(View.VISIBLE);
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
	
	private void initData() {
		try {
			// If the intent has no extras or the option string is not valid JSON, the exception
			// lands in the catch below, and the title stays empty and nothing is played.
			Bundle bundle = this.getIntent().getExtras();
			String option = bundle.getString("option");
			if(null != option && !option.isEmpty()){
				JSONObject json = new JSONObject(option);
				if(Utils.isJsonHasKey(json, "moveURL"))
					moveURL = json.getString("moveURL");
				if(Utils.isJsonHasKey(json, "moveTitle")){
					moveTitle = json.getString("moveTitle");
					common_tv_tittle.setText(moveTitle);
				}
			}

			// Playback starts 200 ms after onCreate through a Handler on the main thread, so it
			// runs after the layout and the player set up in initView.
			if(Utils.isStringNotBlank(moveURL)){
				// 播放音频需要使用Handle
				new Handler().postDelayed(new Runnable(){    
				    public void run() {    
				        play(moveURL);
				    }    
				}, 200);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void play(String tourl) {
		try {
			if(tourl != null && tourl.startsWith("file:///android_asset/")){
				vedioPlayer.playUrl(kidsPlayVedioActivity, tourl);
			}else if(tourl != null && (tourl.startsWith("http://") 
							|| tourl.startsWith("https://"))){
				vedioPlayer.playUrl(kidsPlayVedioActivity, tourl);
			}else{
				vedioPlayer.playUrl(kidsPlayVedioActivity, tourl);
			}
		} catch (Exception e) {
			e.printStackTrace();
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
		isActive = false;
		if(vedioPlayer != null){
			vedioPlayer.destroy();
			vedioPlayer = null;
		}
	}
	
	
	private class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Holds the target seek position in the player's duration units, not the bar's 0..max
		 * value that the parameter of the same name carries.
		 */
		int progress;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Nothing is read from the player once it is gone, as after onDestroy.
			if (vedioPlayer != null) {
				// Scales the bar position onto the media duration: position 50 on a bar with max
				// 100 and a duration of 200000 stores 50 * 200000 / 100 = 100000.
				this.progress = (int) ((progress * vedioPlayer.mediaPlayer
						.getDuration()) / seekBar.getMax());
				// tv_11 receives the text from the player's getMusicTime, while tv_13 receives the
				// text getCurrntMusicTime derives from the current bar position and the bar's max.
				common_vedioplug_tv_11.setText(vedioPlayer.getMusicTime());
				common_vedioplug_tv_13.setText(vedioPlayer
						.getCurrntMusicTime(progress, skbProgress.getMax()));
			}
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// 滚动结束后,应当更新开始播放
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks only when the drag ends, using the position most recently stored by
			// onProgressChanged.
			vedioPlayer.mediaPlayer.seekTo(progress);
		}
	}
}
