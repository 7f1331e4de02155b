package com.bellelor.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bellelor.android.superapp.R;

/**
 * 圆形倒计时控件：背景圆 + 随时间退去（或增长）的圆弧 + 中心剩余秒数。
 * 属性见 R.styleable.CountDownView（cd_*，attrs_vpay.xml）。aapt 1 把 attr 固定为第一个类型（0x7f01），
 * 故读生成的 R，而不是 vpay R.java 里 0x7f03 开头的值。
 */
public class CountDownView extends View {

    /** cd_animator_time_unit：0 秒，1 毫秒 */
    private int animatorTime = 3;
    /**
     * Any value other than 1 is read as seconds.
     */
    private int animatorTimeUnit = 0;
    private int arcColor = Color.parseColor("#FF5A5A");
    private float arcWidth = 6f;
    private int bgColor = Color.parseColor("#EEEEEE");
    /**
     * 0 or less means onDraw derives the radius from the view size.
     */
    private float circleRadius = 0f;
    /** cd_location：圆弧起点，0 左 1 上 2 右 3 下 */
    private int location = 1;
    /** cd_retreat_type：0 圆弧退去，1 圆弧增长 */
    private int retreatType = 0;
    private int textColor = Color.BLACK;
    private float textSize = 36f;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * A full circle is drawn until start runs.
     */
    private float sweep = 360f;
    private String text = "";
    private ValueAnimator animator;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
            animatorTime = a.getInt(R.styleable.CountDownView_cd_animator_time, animatorTime);
            animatorTimeUnit = a.getInt(R.styleable.CountDownView_cd_animator_time_unit, animatorTimeUnit);
            arcColor = a.getColor(R.styleable.CountDownView_cd_arc_color, arcColor);
            arcWidth = a.getDimension(R.styleable.CountDownView_cd_arc_width, arcWidth);
            bgColor = a.getColor(R.styleable.CountDownView_cd_bg_color, bgColor);
            circleRadius = a.getDimension(R.styleable.CountDownView_cd_circle_radius, circleRadius);
            location = a.getInt(R.styleable.CountDownView_cd_location, location);
            retreatType = a.getInt(R.styleable.CountDownView_cd_retreat_type, retreatType);
            textColor = a.getColor(R.styleable.CountDownView_cd_text_color, textColor);
            textSize = a.getDimension(R.styleable.CountDownView_cd_text_size, textSize);
            a.recycle();
        }
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Shows the whole time before start. With the millisecond unit, 1500 shows 1.
        text = String.valueOf(getTotalMillis() / 1000);
    }

    private long getTotalMillis() {
        // Seconds are multiplied in long, so a large attribute value does not overflow int.
        return animatorTimeUnit == 1 ? animatorTime : animatorTime * 1000L;
    }

    private float startAngle() {
        switch (location) {
            // Canvas angles start at 3 o'clock and run clockwise, so 180 is left, 90 bottom and
            // 270 top.
            case 0: return 180f;
            case 2: return 0f;
            case 3: return 90f;
            // Any value other than 0, 2 or 3, including the default 1, starts at the top.
            default: return 270f;
        }
    }

    /** 开始倒计时 */
    public void start() {
        // Cancels the previous run so two animators never update sweep and text at once.
        if (animator != null) {
            animator.cancel();
        }
        final long total = getTotalMillis();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(total);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // Any retreatType other than 0 makes the arc grow.
                sweep = retreatType == 0 ? 360f * (1f - f) : 360f * f;
                // Rounded up. A 3 s count at f = 0.1 has 2.7 s left and shows 3. It reaches 0 only
                // at the end.
                long left = (long) Math.ceil(total * (1f - f) / 1000f);
                text = String.valueOf(left);
                invalidate();
            }
        });
        animator.start();
    }

    /** 剩余秒数（显示的数字） */
    public String getText() {
        return text;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops updates once the view leaves the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The default fits the smaller half-side less the arc width. For example, a 100x80 view
        // with width 6 gives 40 - 6 = 34.
        float r = circleRadius > 0 ? circleRadius : Math.min(cx, cy) - arcWidth;
        canvas.drawCircle(cx, cy, r, bgPaint);
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(arcRect, startAngle(), sweep, false, arcPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline by half of ascent plus descent so the digits are centred vertically
        // on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
