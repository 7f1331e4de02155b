/*
 * Shows a bottom strip with a title and a button as a separate application window over an
 * Activity. The strip is removed either by remove() or by a touch that misses its content area.
 * The constructor fixes the layout params once. addNotificationBottomWindow inflates a new view on
 * every call and replaces any attached one, so at most one view is attached. Button listeners
 * attach to the views of the latest call, so they must be set after it.
 */
package com.android.reactlibrary.notification.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.reactlibrary.permissions.R;

public class NotificationBottomWindow {
    private double AUTO_DISMISS_TIME = 5;
    private WindowManager        mWindowManager;
    private WindowManager.LayoutParams mParams;
    private Activity mContext;
    /**
     * Guards the window calls, so a view is never added twice or removed while absent; it is reset
     * by both remove paths.
     */
    private boolean              isAdded;//是否加入window


    View notificationView;
    RelativeLayout permissions_util_notification_rootview;
    ImageView permissions_util_notification_bottom_iv1;//点击关闭
    TextView permissions_util_notification_bottom_tv_1 ;//标题
    TextView permissions_util_notification_bottom_iv2;//button

    public NotificationBottomWindow(Activity context){
        mContext = context;
        mParams = new WindowManager.LayoutParams();
        mWindowManager = context.getWindowManager();
        //设置window type
        initWindowParams(mWindowManager,mParams);
    }


    /**
     * title is applied only when non-empty; otherwise the layout's default text remains.
     */
    public void addNotificationBottomWindow(Activity context,String title,String button) {
        try {
            // A repeat call detaches the current view first, and its touch and click listeners go
            // with it.
            if (isAdded && notificationView != null) {
                mWindowManager.removeViewImmediate(notificationView);
                isAdded = false;
            }
            notificationView = LayoutInflater.from(context).inflate(R.layout.permissions_util_notification_bottom_window, null);
            permissions_util_notification_bottom_tv_1 = (TextView) notificationView.findViewById(R.id.permissions_util_notification_bottom_tv_1);
            permissions_util_notification_bottom_iv2 = (TextView) notificationView.findViewById(R.id.permissions_util_notification_bottom_iv2);
            permissions_util_notification_bottom_iv1 = (ImageView) notificationView.findViewById(R.id.permissions_util_notification_bottom_iv1);
            permissions_util_notification_rootview = (RelativeLayout) notificationView.findViewById(R.id.permissions_util_notification_rootview);

            if (title != null && title.length() > 0) {
                permissions_util_notification_bottom_tv_1.setText(title);
            }

            if(!isAdded){
                mWindowManager.addView(notificationView,mParams);
                isAdded=true;
            }

            try{
                // A ViewGroup offers touches to its children first, so touches consumed by a
                // clickable child, such as the buttons, never reach this listener. Returning false
                // leaves the event unconsumed.
                notificationView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // The listener sits on the window's root view, so the touch coordinates
                        // and the content's visible rect are both in window coordinates. Any
                        // touch outside the content removes the window.
                        int x = (int) motionEvent.getX();
                        int y = (int) motionEvent.getY();
                        Rect frame = new Rect();
                        permissions_util_notification_rootview.getGlobalVisibleRect(frame);
                        if(frame.contains(x,y)){
                            // The sub view contains the rectagle
                        }else{
                            //The sub view does not contain the rectangle
                            remove();
                        }
                        return false;
                    }
                });
            }catch(Throwable e){
                e.printStackTrace();
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * 设置点击事件
     *
     * @param listener 监听器
     */
    public void confromClickListener(View.OnClickListener listener) {
        // The view is null until the window has been added, and a listener set on an earlier view
        // is lost, so set it again after each add.
        try {
            if (permissions_util_notification_bottom_iv2!=null) {
                permissions_util_notification_bottom_iv2.setOnClickListener(listener);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 设置点击事件
     * @param listener    监听器
     */
    public void cancelClickListener(View.OnClickListener listener) {
        try {
            // The same rule applies: set it after each addNotificationBottomWindow call.
            if (permissions_util_notification_bottom_iv1 !=null) {
                permissions_util_notification_bottom_iv1.setOnClickListener(listener);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 移除未开启通知栏的弹窗
     */
    public void remove(){
        try {
            // mContext serves only as a non-null guard here.
            if(mContext!=null){
                if (!isAdded){
                    return;
                }
                if (notificationView == null) {
                    return;
                }
                // This may also run from the touch listener on this same view; afterwards isAdded
                // is false, so a second remove returns early.
                mWindowManager.removeViewImmediate(notificationView);
                mWindowManager =null;
                isAdded=false;
                notificationView =null;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }



    /**
     * Called with mParams itself, so mParams.format and the params fields configure the same
     * object.
     */
    private void initWindowParams( WindowManager mWindowManager, WindowManager.LayoutParams params) {
        try {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;


            mParams.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_FOCUSABLE keeps key focus in the Activity and makes the window
            // non-touch-modal: touches outside its bounds go to the windows behind and never reach
            // the touch listener.
            params.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // 底部居中显示
            params.gravity = Gravity.BOTTOM| Gravity.CENTER;
            params.x = 0;
            params.y = 0;


            // Full width with content height, pinned to the bottom edge with zero offset.
            params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        }catch (Throwable e){
            e.printStackTrace();
        }

    }
}
