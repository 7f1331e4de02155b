/*
 * Shows a notification strip at the bottom of an Activity as a separate application window added
 * through the Activity's WindowManager. The strip carries a title, content text, two button labels
 * and an optional icon. The constructor prepares the shared layout params once. addGameView
 * inflates a fresh view on every call and replaces any view already attached, so at most one is in
 * the window at a time. Click listeners attach to the views of the latest addGameView, so they
 * must be set after it. remove() detaches the view and clears the attached state.
 */
package com.android.reactlibrary.notification.manager;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.reactlibrary.permissions.R;
import com.pelverix.android.common2.lang.StringUtils;

public class SwipeNotificationBottomManager {


    private double AUTO_DISMISS_TIME = 5;
    private WindowManager        mWindowManager;
    private WindowManager.LayoutParams mParams;
    private Activity mContext;
    /**
     * Guards the window calls: addGameView detaches only when it is true, and remove returns early
     * when it is false, so the same view is never added twice or removed while absent.
     */
    private boolean              isAdded;//是否加入window

    View notificationView;//notification2


    TextView notification2_more_tv1;
    TextView notification2_more_tv2;
    TextView notification2_title_tv;
    TextView notification2_content_tv;
    ImageView notification2_icon_img;


    public SwipeNotificationBottomManager(Activity context) {
        mContext = context;
        mParams = new WindowManager.LayoutParams();
        mWindowManager = context.getWindowManager();
        //设置window type
        initWindowParams(mWindowManager, mParams);
    }


    /**
     * Texts are applied only when non-empty and the icon only when pic is non-zero; otherwise the
     * layout's own text or background stays. Any failure, for example while inflating or adding,
     * is printed and not rethrown.
     */
    public void addGameView(Activity context, String msg1, String msg0, String doTxt, String NotDoTxt, int pic) {
        try {
            // Removing first means the old view, together with any listeners set on it, leaves the
            // window before the fields are pointed at the new one.
            if (isAdded && notificationView != null) {
                mWindowManager.removeViewImmediate(notificationView);
                isAdded = false;
            }
            notificationView = LayoutInflater.from(context).inflate(R.layout.item_notification2, null);
            notification2_more_tv1 = (TextView) notificationView.findViewById(R.id.notification2_more_tv1);
            notification2_more_tv2 = (TextView) notificationView.findViewById(R.id.notification2_more_tv2);
            notification2_title_tv = (TextView) notificationView.findViewById(R.id.notification2_title_tv);
            notification2_content_tv = (TextView) notificationView.findViewById(R.id.notification2_content_tv);
            notification2_icon_img = (ImageView) notificationView.findViewById(R.id.notification2_icon_img);

            if (StringUtils.isNotEmpty(msg1)) {
                notification2_title_tv.setText(msg1);
            }
            if (StringUtils.isNotEmpty(msg0)) {
                notification2_content_tv.setText(msg0);
            }
            if (StringUtils.isNotEmpty(doTxt)) {
                notification2_more_tv1.setText(doTxt);
            }
            if (StringUtils.isNotEmpty(NotDoTxt)) {
                notification2_more_tv2.setText(NotDoTxt);
            }
            // 0 is never a valid resource id, so it stands for "no icon" and the layout's
            // background is kept.
            if (pic != 0) {
                notification2_icon_img.setBackgroundResource(pic);
            }


            // The isAdded guard stops a second addView; a repeat call first removes the shown
            // view, so the window shows the newly bound one.
            if (!isAdded) {
                mWindowManager.addView(notificationView, mParams);
                isAdded = true;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置点击事件
     *
     * @param listener 监听器
     */
    public void confromClickListener(View.OnClickListener listener) {
        try {
            // The view is null until addGameView has run, and each addGameView creates a new one,
            // so the listener must be set again after every such call; before that this is a
            // no-op.
            if (notification2_more_tv1 != null) {
                notification2_more_tv1.setOnClickListener(listener);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 设置点击事件
     *
     * @param listener 监听器
     */
    public void cancelClickListener(View.OnClickListener listener) {
        try {
            // The same rule as the confirm listener applies: bind again after each addGameView.
            if (notification2_more_tv2 != null) {
                notification2_more_tv2.setOnClickListener(listener);
            }
        } catch (Throwable e) {
        }
    }


    public void remove() {

        try {
            // mContext serves only as a non-null guard here; the window manager was taken from it
            // in the constructor.
            if (mContext != null) {
                if (!isAdded) {
                    return;
                }
                if (notificationView == null) {
                    return;
                }
                mWindowManager.removeViewImmediate(notificationView);
                mWindowManager = null;
                isAdded = false;
                notificationView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * The constructor passes mParams itself, so writing mParams.format and params fields
     * configures the same object.
     */
    private void initWindowParams(WindowManager mWindowManager, WindowManager.LayoutParams params) {
        try {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;


            mParams.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_FOCUSABLE keeps key input with the Activity and also makes the window
            // non-touch-modal, so touches outside it go to the windows behind.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // 底部居中显示
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
            params.x = 0;
            params.y = 0;


            // Full width with content height, anchored to the bottom edge with zero offset.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
