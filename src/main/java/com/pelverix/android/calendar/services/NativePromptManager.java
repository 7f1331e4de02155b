package com.pelverix.android.calendar.services;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.WeakHashMap;

/**
 * The friendly prompt shown at the bottom of the activity before the calendar permission is
 * asked: a line of text with a cancel and a confirm button. One prompt per activity.
 */
public class NativePromptManager {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile NativePromptManager instance;
    /**
     * Keyed by activity. This holds the one bar per activity that removeWindow takes down.
     */
    private final WeakHashMap<Activity, View> windows = new WeakHashMap<>();

    private NativePromptManager() {
    }

    public static NativePromptManager getInstance() {
        if (instance == null) {
            synchronized (NativePromptManager.class) {
                if (instance == null) {
                    instance = new NativePromptManager();
                }
            }
        }
        return instance;
    }

    public void showNatificationBottom(Activity activity, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        // Removes any earlier bar first, so a repeated call never stacks two prompts.
        removeWindow(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Without a content view, nothing is shown and nothing is stored.
        if (content == null) {
            return;
        }
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        // Clickable so touches on the bar don't reach the views beneath it.
        bar.setClickable(true);
        // Truncated to whole pixels: 16dp at density 2.0 gives 32px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);

        TextView text = new TextView(activity);
        text.setText("开启日历权限，活动开始前提醒您");
        text.setTextColor(Color.BLACK);
        bar.addView(text);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(cancelListener);
        Button confirm = new Button(activity);
        confirm.setText("开启");
        confirm.setOnClickListener(confirmListener);
        buttons.addView(cancel);
        buttons.addView(confirm);
        bar.addView(buttons);

        // Full width, own height, pinned to the bottom of the content frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(bar, lp);
        windows.put(activity, bar);
    }

    public void removeWindow(Activity activity) {
        // Does nothing for an activity without a bar. It drops the map entry even if the view was
        // already detached.
        View bar = windows.remove(activity);
        if (bar != null && bar.getParent() instanceof ViewGroup) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }
}
