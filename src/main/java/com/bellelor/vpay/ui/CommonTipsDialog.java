/*
 * Shows a tips dialog with a title, a message, one action button and a close icon; both the button
 * and the icon send an analytics event before the dialog closes. show() builds the dialog with the
 * caller's strings and callback and displays it. onCreate then inflates the layout and runs
 * initView() before initData(), which puts only the non-empty strings into the views that initView
 * found. The action button calls the callback's first() and then stop(), while the close icon only
 * stops. Dismissal goes through the overridden dismiss(), which catches exceptions.
 */
package com.bellelor.vpay.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.common2.lang.StringUtils;

public class CommonTipsDialog extends ProgressDialog
{
    /**
     * Holds the last constructed tips dialog; stop() dismisses the instance it is called on.
     */
    private static CommonTipsDialog mdialog = null;
    Button common_dialog_bt1;
    Context mcontext;
    String title;
    String msg;
    String first;
    ISelectDialog iSelectDialog;
    /**
     * size is the theme resource id handed to ProgressDialog; the strings are only stored here and
     * are applied in initData() once the views exist.
     */
    public CommonTipsDialog(Context context, int size, String titleStr, String msgStr, String firstStr, ISelectDialog iSopcial)
    {
        super(context, size);
        mcontext = context;
        title = titleStr;
        msg = msgStr;
        first = firstStr;
        iSelectDialog = iSopcial;
        mdialog = this;
    }
    TextView cardbind_tv_18;
    TextView cardbind_tv_19;
    /**
     * Single callback, run only by the action button; the close icon does not call it.
     */
    public interface ISelectDialog{
        void first();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_tips);
        initView();
        initData();
    }
    public void initView(){
        cardbind_tv_18 = (TextView) findViewById(R.id.cardbind_tv_18);
        cardbind_tv_19 = (TextView) findViewById(R.id.cardbind_tv_19);
        common_dialog_bt1 = (Button) findViewById(R.id.common_dialog_bt1);
        common_dialog_bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name joins "app_", the lowercased brand id and a fixed suffix; for
                // example, brand "ABC" gives "app_abcpvpay_addcard_detail_different_change_click".
                VpayBankManager.getInstance().getVpayBridgeService()
                        .TCAgentONnEvent(mcontext, "app_"
                                + VpayBankManager.getInstance().getBrandId().toLowerCase()
                                + "pvpay_addcard_detail_different_change_click");
                // The callback runs before stop(), while the dialog is still showing.
                iSelectDialog.first();
                stop();
            }
        });
        common_close_img = (ImageView)findViewById(R.id.common_close_img);
        common_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VpayBankManager.getInstance().getVpayBridgeService()
                        .TCAgentONnEvent(mcontext, "app_"
                                + VpayBankManager.getInstance().getBrandId().toLowerCase()
                                + "pvpay_addcard_detail_different_close_click");
                stop();
            }
        });
    }

    ImageView common_close_img;
    public void initData(){
        try{
            // A null or empty string leaves the layout's own text in place for that view.
            if(StringUtils.isNotEmpty(title)){
                cardbind_tv_18.setText(title);
            }
            if(StringUtils.isNotEmpty(msg)){
                cardbind_tv_19.setText(msg);
            }
            if(StringUtils.isNotEmpty(first)){
                common_dialog_bt1.setText(first);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Dismisses this instance rather than the static mdialog field.
     */
    public synchronized void stop()
    {
        dismiss();
    }

    public static CommonTipsDialog show(Context activity, boolean flag, String title, String msg,String first, CommonTipsDialog.ISelectDialog iSopcial)
    {
        CommonTipsDialog dialog = new CommonTipsDialog(activity, R.style.dialog_user_social,title, msg, first,iSopcial);
        // flag decides whether the back key can cancel the dialog.
        dialog.setCancelable(flag);
        dialog.show();

        // Applied after show() so that the window is in place; clearing the flags lets the window
        // take focus and the input method, and the keyboard is requested as visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    /**
     * Exceptions from the platform dismiss are printed instead of reaching the click handlers or
     * other callers of stop().
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
