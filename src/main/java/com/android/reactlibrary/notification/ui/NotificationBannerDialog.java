/*
 * Shows a dialog inviting the user to enable notifications, with a title, a subtitle and a picture
 * that Glide loads from mPopPic. The constructor only stores values. onCreate then sets the
 * layout, measures the screen, sizes the window width, finds the views and binds the data, in that
 * order because each step needs the one before it. The close button calls
 * NotificationProviderImpl's dismissSwitchDialog and then dismisses the dialog. The open button
 * sends the user to notification settings and leaves the dialog up. Load, close and open each
 * record an analytics event with a map built from the type.
 */
package com.android.reactlibrary.notification.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.reactlibrary.notification.NotificationProviderImpl;
import com.android.reactlibrary.notification.utils.YumcNotificationUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.reactlibrary.permissions.R;
import com.tendcloud.tenddata.TCAgent;

public class NotificationBannerDialog extends Dialog {
    /**
     * Fallback size, used when reading the display metrics fails.
     */
    private int mScreenWidth = 1080;
    private int mScreenHeight = 1920;
    int mDialogWidth = 1080;
    private Context mContext;
    private boolean isActive = false;

    private String mPopTitle;//标题
    private String mPopSubtitle;//文字
    private String mPopPic;//图片
    private String mType;//类型

    TextView permissions_util_notification_tv_1;
    TextView permissions_util_notification_tv_2;
    TextView permissions_util_notification_tv_3;
    ImageView permissions_util_notification_iv_1;

    /**
     * cancelable controls whether the back key can cancel the dialog; the text and picture
     * arguments are only stored here and applied later in initData.
     */
    public NotificationBannerDialog(Context context, boolean cancelable, String popTitle, String popSubtitle, String popPic, String type) {
        super(context, R.style.dialog_popupad_video);
        try {
            //做可取消的
            setCancelable(cancelable);
            //允许窗口获取焦点和输入法
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            isActive = true;
            mContext = context;
            mPopTitle = popTitle;
            mPopSubtitle = popSubtitle;
            mPopPic = popPic;
            mType = type;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissions_util_notification_dialog);

        // Must run before setLayoutParams, which reads the measured width.
        getDefaultDisplay();
        setLayoutParams();

        initView();
        initData();

        // Wrapped so an analytics failure cannot stop the dialog from showing.
        try{
            TCAgent.onEvent(mContext, "app_kfcapp_messageremindpopup_page_load", null, YumcNotificationUtils.getTCMap(mContext,mType));
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void getDefaultDisplay() {
        try {
            // 获取Android设备默认的屏幕
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void setLayoutParams() {
        try {
            double width = mScreenWidth;
            // The width is a fixed fraction of the screen width, truncated: a 1080-pixel screen
            // gives 1080 × 0.80266… = 866.88, so 866. Only the width is overridden; the height
            // comes from the theme and layout.
            mDialogWidth = (int) (width * 0.8026666666666666);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = mDialogWidth;
            getWindow().setAttributes(layoutParams);// 将属性设置给窗体
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        try {

            permissions_util_notification_tv_1 = (TextView) findViewById(R.id.permissions_util_notification_tv_1);
            permissions_util_notification_tv_2 = (TextView) findViewById(R.id.permissions_util_notification_tv_2);
            permissions_util_notification_tv_3 = (TextView) findViewById(R.id.permissions_util_notification_tv_3);

            permissions_util_notification_iv_1 = (ImageView) findViewById(R.id.permissions_util_notification_iv_1);

            // Close runs closeAction first and then logs; the open button below logs after
            // starting settings and does not dismiss.
            findViewById(R.id.common_iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAction();
                    try{
                        TCAgent.onEvent(mContext, "app_kfcapp_messageremindpopup_close_click", null, YumcNotificationUtils.getTCMap(mContext,mType));
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });

            permissions_util_notification_tv_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YumcNotificationUtils.goToNotificationSettings(mContext);
                    try{
                        TCAgent.onEvent(mContext, "app_kfcapp_messageremindpopup_open_click", null, YumcNotificationUtils.getTCMap(mContext,mType));
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step has its own try, so a failure in the provider call still lets the dialog dismiss.
     */
    private void closeAction() {
        //结束弹框不显示。
        try {
            NotificationProviderImpl.getInstance().dismissSwitchDialog();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initData() {
        try {
            permissions_util_notification_tv_1.setText(mPopTitle);
            permissions_util_notification_tv_2.setText(mPopSubtitle);
            // If loading mPopPic fails, Glide shows the bundled notification background instead; a
            // null title or subtitle leaves that view blank.
            Glide.with(mContext)
                    .load(mPopPic)
                    .apply(new RequestOptions().error(R.mipmap.permissions_util_notification_bg))
                    .into(permissions_util_notification_iv_1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Exceptions from super.dismiss are printed rather than thrown.
     */
    @Override
    public void dismiss() {
        try {
            isActive = false;
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
