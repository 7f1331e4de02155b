/*
 * A full-width share chooser dialog built on ProgressDialog. The static show() method builds it,
 * shows it, and then widens its window to the display width. Each target in the layout calls one
 * ISocialDialog method and then dismisses the dialog. The close area calls cancel(). The scene
 * value passed in decides which targets appear: scene 5 shows only the mini-program share.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bellelor.android.superapp.R;

/***
 * 公共的分享对话框
 */
public class CommonSocialDialog extends ProgressDialog {
    
    /**
     * Shared static reference to the social dialog built last; stop() dismisses its own dialog.
     */
    private static CommonSocialDialog mdialog;
    private Context mcontext;
    ISocialDialog iSocialDialog;
    /**
     * The default of 1 is always replaced by the constructor. Only the value 5 changes the layout
     * in initView.
     */
    int scene=1;

    /**
     * The constructor also records this instance in the shared static field.
     */
    public CommonSocialDialog(Context context, int theme,ISocialDialog iSocialDialog,int scene) {
        super(context, theme);
        mcontext=context;
        mdialog=this;
        this.iSocialDialog=iSocialDialog;
        this.scene=scene;
    }
    
    
    /**
     * The layout must be inflated before initView looks up the share targets.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_social_dialog);
        
        initView();
        initData();
    }
    
    /***
     * 初始化view
     */
    public void initView() {
    	// Closing calls cancel() before dismissing, so the caller learns that nothing was chosen.
    	RelativeLayout close_lay=(RelativeLayout) findViewById(R.id.hup_close_lay);
    	close_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iSocialDialog.cancel();
				stop();
			}
		});
        
    	// Each share target follows the same pattern: call its callback, then dismiss.
    	RelativeLayout wechat_social_lay=(RelativeLayout) findViewById(R.id.wechat_social_lay);
    	wechat_social_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iSocialDialog.shareToWechatSession();
				stop();
			}
		});
        
        RelativeLayout wechat_moment_social_lay=(RelativeLayout) findViewById(R.id.wechat_moment_social_lay);
        wechat_moment_social_lay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	iSocialDialog.shareToWechatMoment();
                stop();
            }
        });
    
        RelativeLayout sina_social_lay=(RelativeLayout) findViewById(R.id.sina_social_lay);
        sina_social_lay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	iSocialDialog.shareToSina();
                stop();
            }
        });
        
        
      //微信分享带参数的小程序
        RelativeLayout wechat_small_social_lay=(RelativeLayout) findViewById(R.id.wechat_small_social_lay);
        
        // With scene 5, the three standard targets become INVISIBLE, so they keep their space, and
        // the mini-program target is shown. Any other scene leaves the visibility set in the
        // layout file.
        if(scene==5) {
        	wechat_social_lay.setVisibility(View.INVISIBLE);
        	wechat_moment_social_lay.setVisibility(View.INVISIBLE);
        	sina_social_lay.setVisibility(View.INVISIBLE);
        	wechat_small_social_lay.setVisibility(View.VISIBLE);
        }
        
        // This listener is attached for every scene. A tap on it only happens when the layout or
        // scene 5 makes the target visible.
        wechat_small_social_lay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	iSocialDialog.shareToWechatSmall();
                stop();
            }
        });
        
    }
    
    
    
    /**
     * Nothing is loaded here, since all behaviour is set up in initView.
     */
    public void initData() {
    }
    
    
    /**
     * This dismisses on every call, and dismiss() swallows any failure from repeated calls.
     */
    public synchronized void stop(){
        dismiss();
    }
    
    
    /**
     * The method takes an Activity rather than a Context because it needs getWindowManager() to
     * read the display size.
     */
    public  static CommonSocialDialog show(Activity context, boolean cancelable,ISocialDialog iSocialDialog,int scene){  
        CommonSocialDialog dialog = new CommonSocialDialog(context,2131690044,iSocialDialog,scene);
        
        dialog.setCancelable(cancelable);  
        dialog.show(); 
        
        // The window width is set after show(). For a display 1080 pixels wide, p.width becomes
        // 1080 × 1 = 1080.
        Display d = context.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth() * 1; //宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(p);
        
        // Clearing these flags and asking for a visible soft input state lets the dialog window
        // take focus and show the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;  
    } ;
    
    
    /***
     * dismiss
     */
    public void dismiss()
    {
        // Exceptions from the platform dismiss are printed and not passed on to callers.
        try{
            super.dismiss();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Each method matches one tappable area in the layout. cancel() matches the close area.
     */
    public interface ISocialDialog
    {
        void shareToWechatSession();
        void shareToWechatMoment();
        void shareToSina();
        
        void shareToWechatSmall();
        
        void cancel();
        
    }
}
