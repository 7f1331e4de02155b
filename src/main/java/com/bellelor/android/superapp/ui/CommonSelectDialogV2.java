/*
 * A second two-button dialog with an optional close icon, built on ProgressDialog. There are two
 * static show() overloads: one leaves the icon hidden and the other takes a flag for it. onCreate
 * inflates the layout, wires the two buttons and the icon in initView, and then applies the texts
 * and the icon visibility in initData. A button tap calls its ISelectDialog method and then
 * dismisses. The icon dismisses without calling either method. Both constructors overwrite the
 * shared static field with the new instance.
 */
package com.bellelor.android.superapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelor.android.superapp.R;
import com.pelverix.android.common2.lang.StringUtils;

/***
 * 公共的选择提示对话框
 */
public class CommonSelectDialogV2 extends ProgressDialog {
    
    /**
     * Shared across all instances and overwritten by each constructor, so it always holds
     * the newest dialog.
     */
    private static CommonSelectDialogV2 mdialog;
    Context mcontext;
    Button login_dialog_bt1, login_dialog_bt2;
    TextView home_msg_tv2,home_msg_tv3;
    String title,msg,first,second;
    ISelectDialog iSelectDialog;
    ImageView common_close_img;
    boolean isShowCloseIcon;
    
 /**
  * isShowCloseIcon keeps its default of false here, so initData hides the close icon.
  */
 public CommonSelectDialogV2(Context context, int theme,String title,String msg,String first,String second,ISelectDialog iSelectDialog) {
     super(context, theme);
     mcontext=context;
     this.title=title;
     this.msg=msg;
     this.first=first;
     this.second=second;
     this.iSelectDialog=iSelectDialog;
     mdialog=this;
 }
    
    /**
     * The same as the other constructor, but the caller chooses whether the close icon is shown.
     */
    public CommonSelectDialogV2(Context context, int theme,String title,String msg,String first,String second,ISelectDialog iSelectDialog,boolean isShowCloseIcon) {
        super(context, theme);
        mcontext=context;
        this.title=title;
        this.msg=msg;
        this.first=first;
        this.second=second;
        this.iSelectDialog=iSelectDialog;
        this.isShowCloseIcon=isShowCloseIcon;
        mdialog=this;
    }
    
    

    /**
     * The layout must be set before initView, and initView before initData, because initData uses
     * the views that initView looked up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_select_dialogv2);
        
        initView();
        initData();
    }
    
    /***
     * 初始化view
     */
    public void initView() {
        
        home_msg_tv2=(TextView) findViewById(R.id.home_msg_tv2);
        home_msg_tv3=(TextView) findViewById(R.id.home_msg_tv3);
        
        login_dialog_bt1=(Button) findViewById(R.id.login_dialog_bt1);
        // The callback runs first, then stop() dismisses the dialog.
        login_dialog_bt1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                iSelectDialog.first();
                stop();
            }
        });
        
        
        
        login_dialog_bt2=(Button) findViewById(R.id.login_dialog_bt2);
        login_dialog_bt2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                iSelectDialog.second();
                stop();
            }
        });
        
        common_close_img=(ImageView)findViewById(R.id.common_close_img);
        // The close icon only dismisses the dialog. Neither first() nor second() is called, so the
        // caller gets no notice of this choice.
        common_close_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stop();
			}
		});
    
    }
    
    
    
    /**
     * Texts are applied only when StringUtils.isNotEmpty accepts them; otherwise the layout's
     * defaults stay. The close icon is set to VISIBLE or GONE. GONE also removes the space it
     * would take in the layout.
     */
    public void initData() {
        if(StringUtils.isNotEmpty(title))
            home_msg_tv2.setText(title);
        if(StringUtils.isNotEmpty(msg))
            home_msg_tv3.setText(msg);
        if(StringUtils.isNotEmpty(first))
            login_dialog_bt1.setText(first);
        if(StringUtils.isNotEmpty(second))
            login_dialog_bt2.setText(second);
        if(isShowCloseIcon) {
        	common_close_img.setVisibility(View.VISIBLE);
        }else {
        	common_close_img.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * Unlike a check on isShowing(), this dismisses every time. Repeated calls reach dismiss(),
     * which swallows any failure.
     */
    public synchronized void stop(){
        dismiss();
    }
    
    
    /**
     * This overload uses the seven-argument constructor, so the close icon stays hidden.
     */
    public  static CommonSelectDialogV2 show(Context context, boolean cancelable,String title,String msg,String first,String second,ISelectDialog iSelectDialog){  
        CommonSelectDialogV2 dialog = new CommonSelectDialogV2(context,R.style.CommonSelectDialog,title,msg,first,second,iSelectDialog);
        dialog.setCancelable(cancelable);  
        dialog.show(); 
        // Clearing these flags and asking for a visible soft input state lets the dialog take
        // focus and show the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;  
    } ;
    
    
    /**
     * Note the argument order: isShowCloseIcon comes right after cancelable and before the texts.
     */
    public  static CommonSelectDialogV2 show(Context context, boolean cancelable,boolean isShowCloseIcon,String title,String msg,String first,String second,ISelectDialog iSelectDialog){  
        CommonSelectDialogV2 dialog = new CommonSelectDialogV2(context,R.style.CommonSelectDialog,title,msg,first,second,iSelectDialog,isShowCloseIcon);
        dialog.setCancelable(cancelable);  
        dialog.show(); 
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;  
    } ;
    
    
    
    /***
     * dismiss
     */
    public void dismiss()
    {
        // This catches Throwable, so errors as well as exceptions from the platform dismiss are
        // printed and never reach callers.
        try{
            super.dismiss();
        }catch(Throwable e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * first() is called from button 1 and second() from button 2. The close icon calls neither.
     */
    public interface ISelectDialog
    {
        void first();
        void second();
    }
}
