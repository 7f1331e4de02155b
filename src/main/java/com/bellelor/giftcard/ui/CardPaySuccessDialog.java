/*
 * Full-screen recharge result dialog shown after a successful payment. It shows the optional adstr
 * text and closes itself after a three-second countdown, or when common_iv_back or
 * cardpay_dialog_success_tv_3 is tapped. Every route runs the same dismiss, which marks the dialog
 * inactive, stops the countdown and calls the listener given at construction.
 */
package com.bellelor.giftcard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.common2.lang.StringUtils;

public class CardPaySuccessDialog extends Dialog {

    /**
     * Checked by the countdown handler and cleared in dismiss, so a pending tick does nothing.
     */
    boolean isActive;
    private Activity mcontext;
    ICardPaySuccessDialog miCardPaySuccessDialog;
    String madstr;

    public CardPaySuccessDialog(Activity context, String adstr, ICardPaySuccessDialog iCardPaySuccessDialog) {
        super(context, R.style.dialog_user_social);
        try {
            this.setCancelable(true);
            isActive = true;
            this.mcontext = context;
            this.miCardPaySuccessDialog = iCardPaySuccessDialog;
            this.madstr = adstr;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 关闭监听器 **/
    public interface ICardPaySuccessDialog {
        void dismiss();
    }
    /**
     * Seconds left before auto-close, decremented once per tick.
     */
    int secCout = 3;

    // 自动关闭倒计时
    private Handler dismiss_handler = new Handler() {
        public void handleMessage(final Message msg) {
            try {
                if (isActive) {
                    // Trace: ticks at 1 s, 2 s and 3 s bring secCout to 2, 1 and 0. The first two
                    // show the remaining seconds and reschedule; the third dismisses.
                    if (--secCout <= 0) {
                        dismiss();
                    } else {
                        cardpay_dialog_success_tv_4.setText("本页面将在" + secCout + "s后自动返回");
                        dismiss_handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cardpay_dialog_success);

        try {

            Display display = mcontext.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            // Multiplying by 1 sizes the dialog window to the full display.
            params.height = display.getHeight() * 1;
            params.width = display.getWidth() * 1;
            this.getWindow().setAttributes(params);
            // Clearing these flags lets the window take focus and interact with the input method.
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();

        initData();
    }

    TextView common_titlebar_tv1;
    TextView cardpay_dialog_success_tv_4, cardpay_dialog_success_tv_2;

    public void initView() {

        cardpay_dialog_success_tv_4 = (TextView) this.findViewById(R.id.cardpay_dialog_success_tv_4);
        cardpay_dialog_success_tv_2 = (TextView) this.findViewById(R.id.cardpay_dialog_success_tv_2);

        common_titlebar_tv1 = (TextView) this.findViewById(R.id.common_titlebar_tv1);
        this.findViewById(R.id.common_iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CardPaySuccessDialog.this.dismiss();
            }

        });

        this.findViewById(R.id.cardpay_dialog_success_tv_3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CardPaySuccessDialog.this.dismiss();
            }

        });
    }

    public void initData() {
        try {
            common_titlebar_tv1.setText("充值结果");
            VpayBankManager.getInstance().initTitleView(this);
            // With an empty adstr, the layout's own text in cardpay_dialog_success_tv_2 stays.
            if (StringUtils.isNotEmpty(madstr)){
                cardpay_dialog_success_tv_2.setText(madstr);
            }
            // Starts the countdown; the first tick comes one second after the dialog is created.
            dismiss_handler.sendEmptyMessageDelayed(0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            isActive = false;
            super.dismiss();
            // The listener runs after the window is dismissed; both listeners in this package
            // store the payment result and call the owner's doSuccess.
            if (miCardPaySuccessDialog != null) {
                miCardPaySuccessDialog.dismiss();
            }
            // Removing pending ticks stops the countdown when the dialog is closed early.
            dismiss_handler.removeMessages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
