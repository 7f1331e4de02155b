/*
 * A reusable two-button confirmation dialog built on ProgressDialog. The static show() method
 * builds it with the title, message, button labels and a callback, then shows it and lets it take
 * focus. The views exist only after onCreate, so initView wires them first and initData then fills
 * in the texts. Each button calls its ISelectDialog method and then dismisses the dialog. The
 * constructor records the instance in a shared static field, and dismiss clears that field only
 * when it still points to this instance.
 */
package com.bellelor.android.superapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.utils.Utils;

/*** 
 * 公共的选择提示对话框
 */
public class CommonSelectDialog extends ProgressDialog {
	
	/**
	 * Holds the most recently constructed instance until it is dismissed; stop() dismisses the
	 * dialog it is called on.
	 */
	private static CommonSelectDialog mdialog; 
    Context mcontext;
    Button login_dialog_bt1, login_dialog_bt2;
    TextView home_msg_tv2,home_msg_tv3;
    String title,msg,first,second;
    ISelectDialog iSelectDialog;

    /**
     * Only stores the texts and the callback here, because the views are not built until onCreate.
     * It also records this instance as the shared static dialog.
     */
    public CommonSelectDialog(Context context, int theme,String title,String msg,String first,String second,ISelectDialog iSelectDialog) {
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
     * The layout must be set before initView looks up views, and initView must run before
     * initData, because initData writes into the views it found.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_select_dialog);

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
        // The callback runs before stop(), so it executes while the dialog is still showing.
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
    
        
    }
    
    
    
    public Button getLogin_dialog_bt1() {
        return login_dialog_bt1;
    }



    /**
     * Each text replaces the layout's default only when Utils.isStringNotBlank accepts it. A null
     * or blank argument leaves the layout's own text in place.
     */
    public void initData() {
    	if(Utils.isStringNotBlank(title))
    		home_msg_tv2.setText(title);
    	if(Utils.isStringNotBlank(msg))
    		home_msg_tv3.setText(msg);
    	if(Utils.isStringNotBlank(first))
    		login_dialog_bt1.setText(first);
    	if(Utils.isStringNotBlank(second))
    		login_dialog_bt2.setText(second);
    }
    
    
    /**
     * This only dismisses a dialog that is still showing, so a second button tap or a repeated
     * call does nothing.
     */
    public synchronized void stop(){
        if(isShowing())
        {
            dismiss();
        }
    }
    
    
    /**
     * Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM, and asking for a visible soft input
     * state, lets the dialog window take focus and bring up the keyboard.
     */
    public  static CommonSelectDialog show(Context context, boolean cancelable,String title,String msg,String first,String second,ISelectDialog iSelectDialog){  
        CommonSelectDialog dialog = new CommonSelectDialog(context,R.style.CommonSelectDialog,title,msg,first,second,iSelectDialog);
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
        // The static field is cleared only if it still points here. Dismissing an older dialog
        // therefore keeps the reference to a newer one.
        if(mdialog==this)
            mdialog=null;
        // Any exception from the platform dismiss is caught and printed, so callers of stop() and
        // dismiss() never see it.
        try{
        	super.dismiss();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * first() is called from button 1 and second() from button 2. Each is followed by a dismiss.
     */
    public interface ISelectDialog
    {
        void first();
        void second();
    }
}
