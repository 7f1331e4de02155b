/*
 * Shows a splash advertisement, either an image or a video, before handing off to the home screen.
 * onCreate reads a stored action JSON and a media URL from SmartStorageManager; with no action it
 * goes straight home, otherwise it wires taps on the image, the skip label and the video. Image
 * loading posts message 1 or 2 to mHandler, which then calls setProgress; video playback posts
 * message 3 and goes home when playback completes. The isActive flag is shared by the UI thread
 * and the countdown thread and gates both handlers and the countdown; stop() clears it.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.utils.ImageCompressUtil;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.SPUtils;
import com.bellelor.android.superapp.vo.ActionParam;
import com.bellelor.android.superapp.widget.FullScreenVideoView;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏广告画面，显示图片或视频
 */
public class NewSplashProgressDialog extends Activity {

	private String tag = "NewSplashProgressDialog";
	/**
	 * Static reference to the running instance, set in onCreate and passed as the Context to the
	 * storage, login and action calls.
	 */
	private static NewSplashProgressDialog newSplashProgressDialog;
    /**
     * Reset to true in onCreate and set to false only by stop().
     */
    private boolean isActive = true;
    
	private String  action;
    private TextView splash_tv_3;
    private FullScreenVideoView splash_vv;
    private ImageView ph_splash2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.i("applog", "------NewSplashProgressDialog,onCreate_");
		
		//Video
		setContentView(R.layout.activity_splash1);		
		
		//设置状态栏颜色
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.yum_title));
		
		//初始化变量
		isActive = true;
		
		//初始化控件信息
		newSplashProgressDialog = this;
		SPUtils.put(this, "SHOWVIDEO", true);
		// The stored action is parsed as JSON on each tap, not here, so malformed JSON only fails
		// inside the click handlers.
		action =  SmartStorageManager.readProperty("KEY_SPLASH_ACTION", newSplashProgressDialog);
		// gotoMain finishes the activity and onCreate returns, so the views below are not set
		// up.
		if (action == null) {
			//没找到跳过信息直接进入主页
			gotoMain();
			return;
		}
		// Views are looked up only once an action exists, so every listener below can rely on
		// action being non-null.
		splash_tv_3 = (TextView) findViewById(R.id.splash_tv_3);
		ph_splash2 = (ImageView) findViewById(R.id.ph_splash2);
		splash_vv = (FullScreenVideoView) findViewById(R.id.splash_vv);
		
		ph_splash2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// 清除Handler定时任务和计时器
					mHandler.removeCallbacksAndMessages(null);
					mHandler_tv_3.removeCallbacksAndMessages(null);
					
					//跳到详情画面不需要登录
					HomeManager.getInstance().sysAction(newSplashProgressDialog, new JSONObject(action),
							new ActionParam(false, "详情", 2));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// 设置背景透明度
		splash_tv_3.getBackground().setAlpha(100);
		
		splash_tv_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// stop() runs first so the countdown thread returns at its next isActive check
					// instead of calling gotoMain a second time.
					stop();
					gotoMain();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		//设置点击事件
		splash_vv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					// Every touch is consumed, but only ACTION_UP acts, so one tap triggers one
					// navigation.
					if (event.getAction() != MotionEvent.ACTION_UP) return true;
					//已点击，视频暂停
					splash_vv.pause();
					
					// 如果未登录，跳到登录画面
					if (LoginManager.getInstance().geUserLogin(newSplashProgressDialog) == null) {
						// The splash is not finished here, so it stays below the login screen.
						gotoLogin();
					} else {
						// 如果已登录，跳入详情画面
						HomeManager.getInstance().sysAction(newSplashProgressDialog, new JSONObject(action),
								new ActionParam(false, "详情", 2));
						// After the logged-in action is dispatched, the splash closes so back does
						// not return to it.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}
		});
		
		//获取url地址
		String splashUrl =  SmartStorageManager.readProperty("KEY_SPL_ADDURL", this);
		// With no URL, no handler message is sent, so no countdown starts and only the skip label
		// leads on.
		if(splashUrl==null){
			return;
		}
		
		// The checks run in order, so a URL containing both "jpg" and "mp4" is shown as an image,
		// and one containing neither shows nothing and starts no timer.
		if(splashUrl.contains("jpg")){
			//显示图片
			ph_splash2.setVisibility(View.VISIBLE);
			splash_vv.setVisibility(View.GONE);
			getSplashImage(splashUrl);

		}else if(splashUrl.contains("mp4")){
			//显示视频
			ph_splash2.setVisibility(View.GONE);
			splash_vv.setVisibility(View.VISIBLE);
			getVideoUrl(splashUrl);
		}
	}
	
    /**
	 * 启动登录画面
	 */
	public void gotoLogin() {
		Intent intent = new Intent(newSplashProgressDialog, LoginVerify2Activity.class);
		startActivity(intent);
	}

    private void gotoMain(){
    	//启动主页
		PhHome.gotoHome(this, null, true);
		
		// 结束闪屏画面
		finish();
    }
	
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (isActive) {
                switch (msg.what) {
                    // A loaded bitmap is shown, then the timed countdown starts.
                    case 1:
                    	try {
                			//获取图片并显示
                            ImageObj imageObj = (ImageObj)msg.obj;
                            setADImage(imageObj.getBitmap());
                    	} catch (Exception e) {
                			e.printStackTrace();
                		}
                        //开始倒计时
                        setProgress(true,false);
                        break;
                    // setProgress(false,false) starts a thread that does nothing, so no countdown
                    // runs.
                    case 2:
                        //没有图片，不启动倒计时
                        setProgress(false,false);
                        break;
                    // Video mode shows the skip text without a number.
                    case 3:
                    	//显示跳过文字，用于跳过功能
                        setProgress(false,true);
                    	break;
                }

            }
        }
    };
    
    
    private Handler mHandler_tv_3 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (isActive) {
                switch (msg.what) {
                    case 0:
                        Integer i = (Integer) msg.obj;
                        // Shows the skip text followed by the seconds remaining, such as "跳过 2".
                        splash_tv_3.setText("跳过 "+i);
                        break;
                }
            }
        }
    };
	
	private void getVideoUrl(String  splashUrl){
		
		//显示跳过文字
        mHandler.sendEmptyMessage(3);
        
        splash_vv.setVideoPath(splashUrl);
        splash_vv.start();
        //播放结束后进入主页
        splash_vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                gotoMain();
            }
        });
	}
	
    /**
     * The countdown thread and both handlers see the change at their next check.
     */
    public synchronized void stop()
    {
        isActive = false;
    }
	
	public void setProgress(final boolean setADFlag,final boolean setSkipFlag) {
        // The countdown runs on a worker thread; its label updates go through
        // mHandler_tv_3 to reach the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
            	if(setADFlag){
            		
            		//显示广告图片时的跳过倒计时
                    try {
                    	// Example: the label shows 3 at once, then 2 after 2.5 s, then 1 after
                    	// another 1 s; after a further 1 s gotoMain runs and 0 is sent, 4.5 s in
                    	// total.
                    	mHandler_tv_3.sendMessage(mHandler_tv_3.obtainMessage(0, Integer.valueOf(3)));
                        //从3走到0
                        for (int i = 2; i >= 0; i--) {
                            // Checked before and after each sleep, so stop() halts the countdown
                            // at the next check, not during a sleep.
                            if(!isActive) return;
                            
                            //第一次停留时间较长，实际为2.5秒
                            if(i==2){
                                Thread.sleep(2500);
                            }else{
                            	Thread.sleep(1000);
                            }

                            if(!isActive) return;

                            //最后倒计时执行完后，启动主页
                            if(i==0){
                            	gotoMain();
                            }
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = new Integer(i);
                            LogUtils.i("applog", "------SplashProgressDialog,i="+i);
                            mHandler_tv_3.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Whether the countdown ends normally or throws, isActive ends false, so
                        // later handler messages are ignored.
                        stop();
                    }
            		
            	}else if(setSkipFlag){
            		//视频模式下只显示跳过，不倒计时
                    try {
                    	splash_tv_3.setText("跳过 ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            	}
            }
        }).start();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	
    @Override
	protected void onDestroy() {
		super.onDestroy();
    }
	
	/**
     * 显示广告图片
     * @param bitmap
     */
    public void setADImage(Bitmap bitmap){
    	
        DisplayMetrics outMetrics= new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        ph_splash2.setImageBitmap(bitmap);
    }
    
    /**
     * Carries the decoded bitmap in Message.obj from getSplashImage to message 1 of mHandler.
     */
    class ImageObj{
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
	
	/**
	 * 获取图片
	 * @param fileURL
	 */
	private void getSplashImage(String fileURL){
		LogUtils.i("applog", "------fileURL,"+fileURL);
		// A null URL sends message 2, which starts no countdown.
		if(fileURL==null){
			LogUtils.i("applog", "------fileURL==null,");
            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
		}else{	
	        DisplayMetrics outMetrics= new DisplayMetrics();
	        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			// Decodes the image scaled to the screen width in pixels, on the calling thread, which
			// is the UI thread when called from onCreate.
			Bitmap bitmap_1= ImageCompressUtil.getBitmapByWidth(fileURL, outMetrics.widthPixels);
			if(bitmap_1!=null){
				LogUtils.i("applog", "------bitmap_1!=null,");
                Message msg = new Message();
                ImageObj imageObj = new ImageObj();//封装图片到obj上面
                imageObj.setBitmap(bitmap_1);
                msg.what = 1;
                msg.obj = imageObj;
                // Message 1 shows the image and starts the countdown.
                mHandler.sendMessage(msg);
			}else{
				LogUtils.i("applog", "------bitmap_1==null,");
                Message msg = new Message();
                msg.what = 2;
                // A failed decode sends message 2, so the screen stays without an image or a
                // timer.
                mHandler.sendMessage(msg);
			}
		}
	}
}
