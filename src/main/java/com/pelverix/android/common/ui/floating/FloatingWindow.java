/*
 * Shows a draggable view in its own WindowManager window, either as an application panel or, with
 * GLOBAL scope, as a system overlay, and snaps it to corners or edges according to its mode. The
 * chained setters only change fields; show applies them by building layout params and computing
 * the move limit, placing the window by mode unless the user has dragged it, and adding a wrapper
 * layout to the window manager. Touch listeners on the wrapper move the window within the limit
 * and store the final position in x and y, and the next show reuses that position. dismiss removes
 * the window, while destroy releases it for good.
 */
package com.pelverix.android.common.ui.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelverix.android.foundation.Bars;
import com.pelverix.android.foundation.Screens;

import java.lang.ref.WeakReference;

/**
 * Light Activity冒泡窗口
 */

public class FloatingWindow {
    /**
     * 窗口贴边模式：
     * STABLE --> 位置不能移动，完全固定
     * HOVER --> 整个界面悬浮
     * CORNER --> 移动到四角
     * BORDER --> 移动到四边
     * BORDER_HORIZONTAL --> 移动到左右
     */
    public enum Mode {
        STABLE, HOVER, CORNER, BORDER, BORDER_HORIZONTAL
    }

    /**
     * 窗口的作用域
     * GLOBAL --> 全局，会消耗SYSTEM_ALERT_WINDOW权限。没有悬浮窗显示权限会抛异常。
     * ACTIVITY --> 在相同package下的Activity上显示
     */
    public enum Scope {
        GLOBAL, ACTIVITY
    }

    /**
     * Size in pixels, copied into the layout params on each show and used by the move limit and
     * the snapping arithmetic.
     */
    public int width, height;

    /**
     * 窗口初始位置:(x,y)
     */
    public int x, y;

    /**
     * 窗口作用域
     */
    Scope scope = Scope.ACTIVITY;
    /**
     * 窗口在屏幕边缘活动时所受到的限制
     */
    Mode mode = Mode.HOVER;
    /**
     * 内容格式
     */
    int colorFormat = PixelFormat.RGBA_8888;


    /**
     * 悬窗可活动边界,距离边缘距离
     */
    Rect boundaryInsets;

    /**
     * 悬窗的View内容
     */
    View contentView;

    /**
     * 悬窗内layout
     */
    private LinearLayout.LayoutParams contentLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * 悬窗管理布局
     */
    private FloatingLinearLayout linearLayout;

    /**
     * 上下文对象的弱引用，防止context泄漏
     */
    private WeakReference<Context> mContextRef;

    /**
     * Obtained from the Context on the first show, then kept until destroy.
     */
    private WindowManager windowManager;
    /**
     * Created once and refilled from the fields on every show.
     */
    private WindowManager.LayoutParams layoutParams;

    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;

    /**
     * 可否与ime交互
     */
    boolean interactWithIM;

    /**
     * 悬窗覆盖状态栏
     */
    boolean coverBars;

    /**
     * Set only once windowManager.addView has succeeded, and cleared by dismiss.
     */
    private boolean showing;
    /**
     * Set by destroy; after that, show and dismiss throw IllegalStateException.
     */
    private boolean destroyed;
    /**
     * Allowed range for layoutParams x and y, treated as offsets of the window centre from the
     * screen centre; it is recomputed on each show.
     */
    private Rect moveLimit;

    /**
     * 是否已经被用户移动过
     */
    private boolean moved;

    public FloatingWindow scope(Scope scope) {
        this.scope = scope;
        return this;
    }


    /**
     * Clearing moved makes the next show place the window by the new mode, even if the user
     * dragged it earlier.
     */
    public FloatingWindow mode(Mode mode) {
        this.mode = mode;
        moved = false;
        return this;
    }

    public FloatingWindow interactWithIM(boolean interactWithIM) {
        this.interactWithIM = interactWithIM;
        // interactWithIM and coverBars exclude each other: turning one on turns the other off, so
        // the last call wins.
        if (interactWithIM) {
            coverBars = false;
        }
        return this;
    }

    public FloatingWindow coverBars(boolean coverBars) {
        this.coverBars = coverBars;
        if (coverBars) {
            interactWithIM = false;
        }
        return this;
    }

    /**
     * Insets pull the move limit inward from each screen edge, taking effect on the next show.
     */
    public FloatingWindow boundaryInsets(int left, int top, int right, int bottom) {
        boundaryInsets = new Rect(left, top, right, bottom);
        return this;
    }

    /**
     * scope and mode must be non-null, because show switches on both.
     */
    public FloatingWindow(Context context, int width, int height, Scope scope, Mode mode) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        // Screen size and status-bar height are read once here and reused for every move limit and
        // snap.
        screenWidth = Screens.getScreenWidth();
        screenHeight = Screens.getScreenHeight();
        statusBarHeight = Bars.getStatusBarHeight();

        // Only a weak reference is kept, so show throws once the Context has been
        // garbage-collected.
        mContextRef = new WeakReference<>(context);
        this.width = width;
        this.height = height;
        this.scope = scope;
        this.mode = mode;
    }

    /**
     * 新建一个窗口
     * context --> 上下文
     * width --> 宽度
     * height --> 高度
     */
    public FloatingWindow(Context context, int width, int height) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        screenWidth = Screens.getScreenWidth();
        screenHeight = Screens.getScreenHeight();
        statusBarHeight = Bars.getStatusBarHeight();

        mContextRef = new WeakReference<>(context);
        this.width = width;
        this.height = height;
    }

    /**
     * 将悬浮窗口的内容设置成一个view对象
     * contentView --> 内容view对象
     */
    public FloatingWindow setContentView(View contentView) {
        if (contentView == null) {
            throw new NullPointerException("content view is null");
        }
        // Calling dismiss first takes a showing window down, so the new content only appears on
        // the next show; it throws if the window is destroyed.
        dismiss();
        // A different view clears moved so that its position is reset by mode, while passing the
        // same view keeps the user's placement.
        if (this.contentView != contentView) {
            moved = false;
        }
        this.contentView = contentView;
        return this;
    }

    /**
     * 显示浮窗
     */
    public FloatingWindow show() {
        if (destroyed) {
            throw new IllegalStateException("window is destroyed");
        }
        if (contentView == null) {
            throw new IllegalStateException("contentView not set yet");
        }
        // A second show does nothing; settings changed while the window is showing apply only
        // after dismiss and show.
        if (showing) {
            return this;
        }
        if (windowManager == null) {
            if (mContextRef.get() == null) {
                throw new IllegalStateException("try to show a window on a destroyed Context object");
            }
            windowManager = (WindowManager) mContextRef.get().getSystemService(Context.WINDOW_SERVICE);
        }

        // On API 23 and up a GLOBAL window needs overlay permission; on lower levels nothing is
        // checked here.
        if (scope == Scope.GLOBAL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContextRef.get())) {
                throw new IllegalStateException("set to global scope, but no overlay permission to show this window");
            }
        }

        //初始化公共部分
        setupLayoutParam();

        // Once the user has dragged the window, the x and y from the last drag are kept instead of
        // snapping by mode.
        if (!moved) {
            resetPositionByMode();
        }

        showContentView();

        return this;
    }

    /**
     * 隐藏浮窗
     */
    public FloatingWindow dismiss() {
        if (destroyed) {
            throw new IllegalStateException("window is destroyed");
        }
        if (!showing) {
            return this;
        }

        // The content is removed from the wrapper as well, so the same view can be added to
        // another window or re-added on the next show.
        if (windowManager != null && linearLayout != null) {
            if (contentView != null) {
                linearLayout.removeView(contentView);
            }
            windowManager.removeView(linearLayout);
            showing = false;
        }
        return this;
    }

    /**
     * Because dismiss runs first, a second call to destroy throws.
     */
    public void destroy() {
        dismiss();
        layoutParams = null;
        windowManager = null;
        contentView = null;
        linearLayout = null;
        destroyed = true;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public boolean isShowing() {
        return showing;
    }

    private void setupLayoutParam() {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }

        layoutParams.packageName = mContextRef.get().getApplicationContext().getPackageName();
        setupFlags();
        setupType();
        layoutParams.format = colorFormat;
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.x = x;
        layoutParams.y = y;

        //计算窗口可移动范围
        if (boundaryInsets == null) {
            // Integer bounds centred on the screen. For example, with screen 1080x1920, status bar
            // 60 and window 200x200: x runs from -440 to 440. Without coverBars, y runs from -860
            // to 860. With coverBars, the height is reduced by 60, so y runs from -60+(-930+100) =
            // -890 to 830.
            moveLimit = new Rect(-screenWidth / 2 + layoutParams.width / 2,
                    -(coverBars ? statusBarHeight : 0) + (-(screenHeight - (coverBars ? statusBarHeight : 0)) / 2 + layoutParams.height / 2),
                    screenWidth / 2 - layoutParams.width / 2,
                    (screenHeight - (coverBars ? statusBarHeight : 0)) / 2 - layoutParams.height / 2);
        } else {
            // These are the same bounds pulled inward by each inset; for example, a left inset of
            // 20 moves -440 to -420.
            moveLimit = new Rect(-screenWidth / 2 + layoutParams.width / 2 + boundaryInsets.left,
                    -(coverBars ? statusBarHeight : 0) + (-(screenHeight - (coverBars ? statusBarHeight : 0)) / 2 + layoutParams.height / 2 + boundaryInsets.top),
                    screenWidth / 2 - layoutParams.width / 2 - boundaryInsets.right,
                    (screenHeight - (coverBars ? statusBarHeight : 0)) / 2 - layoutParams.height / 2 - boundaryInsets.bottom);
        }
    }

    private void setupFlags() {
        // The window never takes focus, and touches outside it go through to the windows behind
        // it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (interactWithIM) {
            // Combined with FLAG_NOT_FOCUSABLE, this flag reverses how the window relates to the
            // input method.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        }
        if (coverBars) {
            // Lets the window lay out over the status bar area, which matches the statusBarHeight
            // terms in the move limit.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        }
    }

    private void setupType() {
        //定义窗口作用域
        switch (scope) {
            case GLOBAL:
                // API 26 and up requires TYPE_APPLICATION_OVERLAY for app overlays; lower levels
                // use TYPE_PHONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                break;
            default:
                // Any scope other than GLOBAL uses the application panel type.
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                break;
        }
    }

    private void showContentView() {
        // The wrapper layout and its touch listeners are created once per window and then reused
        // across shows.
        if (linearLayout == null) {
            if (mContextRef.get() == null) {
                throw new IllegalStateException("try to show a window on a destroyed Context object");
            }
            linearLayout = new FloatingLinearLayout(mContextRef.get());
            setupTouchListener();
        }

        //移除曾经添加的View
        try {
            // Removes whatever the wrapper still holds from an earlier show, so it only ever holds
            // the current content.
            View oldContent = linearLayout.getChildAt(0);
            if (oldContent != null) {
                linearLayout.removeView(oldContent);
            }
        } catch (Exception e) {
            Log.e("FloatingWindow", e.getMessage(), e);
        }
        //更新Content
        linearLayout.addView(contentView, contentLayoutParam);

        //添加到窗口管理器，呈现界面
        try {
            // If addView throws, the error is only logged: showing stays false, and show still
            // returns normally with the content attached to the wrapper.
            windowManager.addView(linearLayout, layoutParams);
            showing = true;
        } catch (Exception e) {
            Log.e("FloatingWindow", e.getMessage(), e);
        }
    }

    /**
     * Null until the first show computes it; the touch listeners are created only after that
     * point.
     */
    private Rect getMoveLimit() {
        return moveLimit;
    }

    /**
     * Snaps to the side of the limit where the current position lies, with zero counting as the
     * left or top side. For example, with x limits -440..440, x=0 becomes -440 and x=10 becomes
     * 440. CORNER also snaps y, BORDER and BORDER_HORIZONTAL snap only x, and STABLE and HOVER
     * keep the position as it is.
     */
    private void resetPositionByMode() {
        Rect ml = getMoveLimit();
        switch (mode) {
            case CORNER:
                layoutParams.x = layoutParams.x <= 0 ? ml.left : ml.right;
                layoutParams.y = layoutParams.y <= 0 ? ml.top : ml.bottom;
                break;
            case BORDER:
            case BORDER_HORIZONTAL:
                layoutParams.x = layoutParams.x <= 0 ? ml.left : ml.right;
                break;
        }
    }

    private void setupTouchListener() {
        //移动模式:浮动
        linearLayout.onTouchMovedListener = new FloatingLinearLayout.OnTouchMovedListener() {
            @Override
            public void onTouchMoved(int xOffset, int yOffset) {
                // Drags are ignored while the window is hidden, and in STABLE mode.
                if (!showing) {
                    return;
                }
                //固定模式跳过移动
                if (mode == Mode.STABLE) {
                    return;
                }
                //修改布局
                layoutParams.x += xOffset;
                layoutParams.y += yOffset;
                //限制
                Rect moveLimit = getMoveLimit();
                // Clamps each axis to the limit; for example, x=430 dragged by +30 gives 460,
                // which is set to 440.
                if (layoutParams.x < moveLimit.left) {
                    layoutParams.x = moveLimit.left;
                } else if (layoutParams.x > moveLimit.right) {
                    layoutParams.x = moveLimit.right;
                }
                if (layoutParams.y < moveLimit.top) {
                    layoutParams.y = moveLimit.top;
                } else if (layoutParams.y > moveLimit.bottom) {
                    layoutParams.y = moveLimit.bottom;
                }
                //更新移动完成的位置
                windowManager.updateViewLayout(linearLayout, layoutParams);
                //更新位置
                x = layoutParams.x;
                // Storing the clamped position lets a later show bring it back.
                y = layoutParams.y;
            }
        };

        linearLayout.onTouchEndListener = new FloatingLinearLayout.OnTouchEndListener() {
            @Override
            public void onTouchEnd(float pX, float pY, float eX, float eY) {
                //判断时候可显示
                if (!showing) {
                    return;
                }

                //处理手指松开事件
                moved = true;
                // moved is set before snapping, so later shows keep this position instead of
                // resetting it by mode; HOVER and STABLE leave the window where the drag ended.
                switch (mode) {
                    case STABLE:
                        break;
                    case HOVER:
                        break;
                    case CORNER:
                        touchEndCorner(pX, pY, eX, eY);
                        break;
                    case BORDER:
                        touchEndBorder(pX, pY, eX, eY);
                        break;
                    case BORDER_HORIZONTAL:
                        touchEndBorderHorizontal(pX, pY, eX, eY);
                        break;
                    default:
                        break;
                }

                //更新位置
                x = layoutParams.x;
                // x and y take the snapped position for the next show.
                y = layoutParams.y;
            }
        };
    }

    /**
     * Uses pX-eX as the window's left edge and pY-eY as its top edge, and compares the window
     * centre with the screen centre to choose right or left and bottom or top. It then snaps along
     * one axis only, whichever has the smaller gap to its chosen edge. For example, on a 1080x1920
     * screen a 200x200 window at left 800, top 500 gives widthVector |800+200-1080| = 80 and
     * heightVector 500, so only x snaps, to ml.right.
     */
    private void touchEndBorder(float pX, float pY, float eX, float eY) {
        //最终界面停靠情况。距离左边/右边，上边/下边
        boolean rightEdge, downEdge;
        //水平/垂直方向上距离停靠边的距离
        float widthVector, heightVector;
        //确定停靠边界
        rightEdge = pX - eX + layoutParams.width / 1f / 2 > screenWidth / 1f / 2;
        downEdge = pY - eY + layoutParams.height / 1f / 2 > (screenHeight - (coverBars ? statusBarHeight : 0)) / 1f / 2;
        //计算停靠距离
        widthVector = rightEdge ? Math.abs(pX - eX + layoutParams.width * 1f - screenWidth) : pX - eX;
        heightVector = downEdge ? Math.abs(screenHeight - (coverBars ? statusBarHeight : 0) - (pY - eY + layoutParams.height)) :
                pY - eY - (coverBars ? statusBarHeight : 0);
        //关停靠移动
        Rect ml = getMoveLimit();
        // On equal gaps the window snaps vertically.
        if (widthVector < heightVector) {
            if (rightEdge) {
                layoutParams.x = ml.right;
            } else {
                layoutParams.x = ml.left;
            }
        } else {
            if (downEdge) {
                layoutParams.y = ml.bottom;
            } else {
                layoutParams.y = ml.top;
            }
        }
        windowManager.updateViewLayout(linearLayout, layoutParams);
    }

    private void touchEndCorner(float pX, float pY, float eX, float eY) {
        //距离左上原点的坐标
        float corX = pX - eX + layoutParams.width * 1f / 2;
        float corY = pY - eY + layoutParams.height * 1f / 2;
        //最终界面停靠情况。距离左边/右边，上边/下边
        boolean rightEdge, downEdge;
        // Picks the quadrant from the window centre. For example, centre (900, 600) on a 1080x1920
        // screen without coverBars is right and not down, so the window snaps to ml.right and
        // ml.top.
        rightEdge = corX > screenWidth * 1f / 2;
        downEdge = corY > (screenHeight - (coverBars ? statusBarHeight : 0)) * 1f / 2;

        Rect ml = getMoveLimit();
        if (rightEdge && downEdge) {
            //靠住右下角
            layoutParams.x = ml.right;
            layoutParams.y = ml.bottom;
        } else if (!rightEdge && downEdge) {
            //靠住左下角
            layoutParams.x = ml.left;
            layoutParams.y = ml.bottom;
        } else if (rightEdge && !downEdge) {
            //靠住右上角
            layoutParams.x = ml.right;
            layoutParams.y = ml.top;
        } else {
            //靠住左上角
            layoutParams.x = ml.left;
            layoutParams.y = ml.top;
        }

        windowManager.updateViewLayout(linearLayout, layoutParams);
    }

    private void touchEndBorderHorizontal(float pX, float pY, float eX, float eY) {
        Rect ml = getMoveLimit();
        //最终界面停靠情况。距离左边/右边
        boolean leftEdge;
        // A centre exactly at half the screen width counts as the right side.
        leftEdge = pX - eX + layoutParams.width * 1f / 2 < screenWidth * 1f / 2;

        //关停靠移动
        if (leftEdge) {
            layoutParams.x = ml.left;
        } else {
            layoutParams.x = ml.right;
        }
        windowManager.updateViewLayout(linearLayout, layoutParams);
    }

}
