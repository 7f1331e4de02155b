package com.pelverix.android.phhome.widget.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

/**
 * Flash-sale countdown: start(millis) shows the time left as HH:MM:SS and counts down each
 * second; stop() halts it.
 */
public class CountdownViewNew extends TextView {

    private CountDownTimer timer;
    private long remainTime;

    public CountdownViewNew(Context context) {
        super(context);
        init();
    }

    public CountdownViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void start(long millisecond) {
        // Any running timer is cancelled first, so only one timer ever updates the text.
        stop();
        if (millisecond <= 0) {
            // Zero or a negative value shows 00:00:00 and starts no timer.
            updateShow(0);
            return;
        }
        updateShow(millisecond);
        timer = new CountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateShow(0);
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public long getRemainTime() {
        return remainTime;
    }

    private void updateShow(long ms) {
        remainTime = ms;
        // Seconds are truncated and hours are not capped: 3,725,999 ms shows 01:02:05, and
        // 90,000,000 ms shows 25:00:00.
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        setText(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds));
    }
}
