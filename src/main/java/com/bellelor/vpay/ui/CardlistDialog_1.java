/*
 * Shows a full-width dialog of actions for one bank card: cancel, unbind, or make it the default.
 * The static show() builds the dialog with the caller's callback and card, displays it, then
 * widens and focuses its window. onCreate inflates the layout and runs initView() before
 * initData(), because initData uses the views that initView looks up. Each action button first
 * calls the callback, passing the card for unbind and set-default, and then calls stop() to close
 * the dialog.
 */
package com.bellelor.vpay.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.vo.BankCard;
import com.pelverix.android.common2.lang.StringUtils;

/**
 * 功 能： 银行卡操作对话框
 */
public class CardlistDialog_1 extends ProgressDialog
{
    /**
     * Set by the constructor to the most recently constructed instance; this is the dialog that
     * stop() dismisses.
     */
    private static CardlistDialog_1 mdialog = null;

    private Context mcontext;
    RelativeLayout  dialog_cardlist_rt_6;
    BankCard mbankCard;
    TextView dialog_cardlist_tv_2;
    ICardlistDialog_1 miSocialDialog;
    /**
     * size is handed to ProgressDialog as the theme resource id; show() passes
     * R.style.dialog_user_social.
     */
    public CardlistDialog_1(Context context, int size, ICardlistDialog_1 iSopcial, BankCard bankCard)
    {
        super(context, size);
        mcontext = context;
        mdialog = this;
        miSocialDialog = iSopcial;
        mbankCard =bankCard;
    }
    /**
     * Receives the user's choice; stop() follows every handler call, so implementations need not
     * dismiss the dialog themselves.
     */
    public interface ICardlistDialog_1{
        void cancel();
        void unBind(BankCard bankCard);
        void setDefault(BankCard bankCard);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cardlist_1);
        initView();
        initData();
    }
    public void initView(){
        dialog_cardlist_tv_2 = (TextView) findViewById(R.id.dialog_cardlist_tv_2);
        RelativeLayout cancel = (RelativeLayout) findViewById(R.id.dialog_cardlist_rt_2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miSocialDialog.cancel();
                stop();
            }
        });
        RelativeLayout dialog_cardlist_rt_7 = (RelativeLayout) findViewById(R.id.dialog_cardlist_rt_7);
        dialog_cardlist_rt_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miSocialDialog.unBind(mbankCard);
                stop();
            }
        });
        dialog_cardlist_rt_6= (RelativeLayout) findViewById(R.id.dialog_cardlist_rt_6);
        dialog_cardlist_rt_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miSocialDialog.setDefault(mbankCard);
                stop();
            }
        });

    }
    public void initData(){
        try{
            // The set-default row is hidden only when the card's default flag is exactly "1"; a
            // null card or any other value shows it.
            if(mbankCard != null && StringUtils.isNotEmpty(mbankCard.getDefaultIn()) && mbankCard.getDefaultIn().equals("1")){
                dialog_cardlist_rt_6.setVisibility(View.GONE);
            }else{
                dialog_cardlist_rt_6.setVisibility(View.VISIBLE);
            }
            String content ="";
            if(StringUtils.isNotEmpty(mbankCard.getIssueName())){
                content = mbankCard.getIssueName();
            }else{
                // Fixed masked bank name, used when the card has no issuer name.
                content = "中国**银行";
            }
            // Text joins the issuer name, the last four characters of the masked card number and
            // the card type name; for example, a masked number "6222****1234" of length 12 gives
            // substring(8, 12) = "1234". A null card or a masked number shorter than four
            // characters throws into the catch, which leaves the layout's default text.
            dialog_cardlist_tv_2.setText("你可对"+ content+"尾号"+ mbankCard.getCardNoAnonymous()
                    .substring(mbankCard.getCardNoAnonymous().length()-4,mbankCard.getCardNoAnonymous().length())+"的"+VpayBankManager.getInstance().getCardTypeName(mbankCard.getCardType())+"进行操作");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public synchronized void stop()
    {
        // Dismissal goes through the static field, and the null check covers the case where no
        // instance has been stored.
        if (mdialog != null)
            mdialog.dismiss();
    }

    public static CardlistDialog_1 show(Activity activity, boolean flag,ICardlistDialog_1 iSopcial,BankCard bankCard)
    {
        CardlistDialog_1 dialog = new CardlistDialog_1(activity, R.style.dialog_user_social,iSopcial,bankCard);
        dialog.setCancelable(flag);
        dialog.show();

        // Runs after dialog.show() so that the window exists; the width factor 1.0 makes the
        // dialog exactly as wide as the display.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (display.getWidth() * 1.0); // 宽度为屏幕的
        dialog.getWindow().setAttributes(p);
        // Clearing these flags lets the dialog window take focus and work with the input method,
        // and the soft input mode asks for the keyboard to be shown.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }
}
