/*
 * Shows a dialog for picking an hour and minute with plus/minus buttons and vertical flings on the
 * hour and minute areas, optionally bounded by "HH:mm" minimum and maximum strings. The
 * constructor validates its arguments, inflates the layout, wires the listeners and renders the
 * starting values. Buttons call the step methods directly. A fling starts a worker thread that
 * posts message codes to a handler on the constructing thread's looper, and the handler calls the
 * same step methods. Each step clamps the hour, wraps the minute, runs fixUpMinute against the
 * bounds and redraws both fields, and confirm hands the values to the listener.
 */
package com.bellelor.ph.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bellelor.ph.R;

import java.lang.ref.WeakReference;

public class TimePickerDialog extends Dialog {	
	private OnTimeSetListener onTimeSetListener;
	private Button hourPlusBtn, hourMinusBtn, minutePlusBtn, minuteMinusBtn;
	private TextView hourTxt, minuteTxt;
	private View hourLayout, minuteLayout;
	
	private GestureDetector hourGestureDetector, minuteGestureDetector;
	
	/**
	 * Steps default to 1; the constructor turns a passed 0 into 1, so getMaxMinuteStepLoop never
	 * divides by zero.
	 */
	private int hourStep = 1, minuteStep = 1;
	private int hourOfDay, minute;
	
	/**
	 * Kept as raw text and reparsed on every step by getMaxTime/getMinTime; null or unparsable
	 * text means no bound on that side.
	 */
	private String maxTime, minTime;
	
	private Handler handler;
	
	/**
	 * Set by a fling and cleared by a new touch-down, confirm, cancel or back; a running fling
	 * thread stops posting once it reads false.
	 */
	private boolean actionLock;
	
	/**
	 * Each fly call increments this and captures the result, so an older fling thread sees a
	 * mismatch and stops; volatile lets worker threads see the increment.
	 */
	private volatile int flyGeneration;
	
    /**
     * Holds the dialog through a WeakReference, so a message handled after the dialog has been
     * collected is dropped at the null check.
     */
    static class MyHandler extends Handler {  
    	  
        WeakReference<TimePickerDialog> mRef;  
        public MyHandler(TimePickerDialog dlg) {  
        	// Messages are handled on the constructing thread's looper, so the step methods update
        	// views there and not on the fling thread.
        	super(Looper.myLooper());
            mRef = new WeakReference<TimePickerDialog>(dlg);  
        }  
        
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            TimePickerDialog theDlg = mRef.get();  
            if(null == theDlg) {
            	return;
            }
            // Codes match those fly posts: 3/4 raise/lower the hour, 5/6 raise/lower the minute;
            // any other code is ignored.
            switch(msg.what) {
            case 3:
            	theDlg.plusHour();
            	break;
            case 4:
            	theDlg.minusHour();
            	break;
            case 5:
            	theDlg.plusMinute();
            	break;
            case 6:
            	theDlg.minusMinute();
            	break;
            }
        }  
    }
		
	public TimePickerDialog(Context context, int hourStep, int minuteStep, int hourOfDay, int minute) {
		super(context);
		// A step of 0 passes these checks and is replaced by 1 below.
		if(hourStep > 23 || hourStep < 0) {
			throw new IllegalArgumentException("hourStep must smaller than 24 and bigger than 0");
		}
		
		if(minuteStep > 59 || minuteStep < 0) {
			throw new IllegalArgumentException("minuteStep must smaller than 60 and bigger than 0");
		}
		
		if(hourOfDay > 23 || hourOfDay < 0) {
			throw new IllegalArgumentException("hourOfDay is not hour number");
		}
		
		if(minute > 59 || minute < 0) {
			throw new IllegalArgumentException("minute is not minute number");
		}
		
		handler = new MyHandler(this);
		
		if(hourStep == 0) {
			this.hourStep = 1;
		} else {
			this.hourStep = hourStep;
		}
		
		if(minuteStep == 0) {
			this.minuteStep = 1;
		} else {
			this.minuteStep = minuteStep;
		}
		
		this.hourOfDay = hourOfDay;
		this.minute = minute;
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //初始化控件
        setContentView(R.layout.time_picker_dialog);
        
        //获取控件
        hourPlusBtn = (Button)findViewById(R.id.hour_plus);
        hourMinusBtn = (Button)findViewById(R.id.hour_minus);
        
        minutePlusBtn = (Button)findViewById(R.id.minute_plus);
        minuteMinusBtn = (Button)findViewById(R.id.minute_minus);
        
        timeSetBtn = (Button)findViewById(R.id.confirm);
        cancelBtn = (Button)findViewById(R.id.cancel);
        
        hourTxt = (TextView)findViewById(R.id.hour_txt);
        minuteTxt = (TextView)findViewById(R.id.minute_txt);
        
        hourLayout = findViewById(R.id.hour_layout);
        minuteLayout = findViewById(R.id.minute_layout);
        dialogBtnLayout = findViewById(R.id.dialog_btn_layout);
        
        //初始化手势操作
        hourGestureDetector = new GestureDetector(context, new GestureDetectorListener(hourLayout));
        minuteGestureDetector = new GestureDetector(context, new GestureDetectorListener(minuteLayout));
        
        //绑定手势操作
        TouchListener touchListener = new TouchListener();
        hourLayout.setOnTouchListener(touchListener);
        minuteLayout.setOnTouchListener(touchListener);
        
        //绑定按钮
        ClickListener clickListener = new ClickListener();
        hourPlusBtn.setOnClickListener(clickListener);
        hourMinusBtn.setOnClickListener(clickListener);
        minutePlusBtn.setOnClickListener(clickListener);
        minuteMinusBtn.setOnClickListener(clickListener);
        timeSetBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
        
        //初始化时间
        performHour();
        performMinute();
        
	}
	
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the lock so a fling thread still running stops at its next check.
		actionLock = false;
	}
	
	/**
	 * 表现小时
	 */
	private void performHour() {
		// Pads single digits: 7 becomes "07", 12 stays "12".
		if(hourOfDay/10 == 0) {
			hourTxt.setText("0" + hourOfDay);
		} else {
			hourTxt.setText("" + hourOfDay);
		}
	}
	/**
	 * 表现分钟
	 */
	private void performMinute() {
		if(minute/10 == 0) {
			minuteTxt.setText("0" + minute);
		} else {
			minuteTxt.setText(""+minute);
		}
	}
	
	/**
	 * 设定最大可选时间。
	 * @param maxTime 最大可选时间HH:mm格式，如"09:00", "23:59"等等。
	 */
	public void setMaxTime(String maxTime) {
		// Stored first because getMaxTime reads the field. The ordering check runs only when
		// minTime also parses; equal times are rejected, so min "09:30" with max "09:30" throws.
		this.maxTime = maxTime;
		int[] maxTimes = this.getMaxTime();
		int[] minTimes = this.getMinTime();
		if(maxTimes == null) {
			throw new IllegalArgumentException("maxTime must be HH:mm");
		}
		
		if(minTimes == null) {
			return;
		}
		
		if(maxTimes[0] < minTimes[0]) {
			throw new IllegalArgumentException("given hour smaller than min hour");
		} else if(maxTimes[0] == minTimes[0] && maxTimes[1] <= minTimes[1]) {
			throw new IllegalArgumentException("given time smaller than min time");
		}		
	}
	
	/**
	 * 设定最小可选时间。
	 * @param minTime 最小可选时间HH:mm格式，如"00:00","09:00"等等。
	 */
	public void setMinTime(String minTime) {
		// Same checks as setMaxTime with the new value on the minimum side; the field is assigned
		// before getMinTime reparses it.
		this.minTime = minTime;
		int[] maxTimes = this.getMaxTime();
		int[] minTimes = this.getMinTime();
		
		if(minTimes == null) {
			throw new IllegalArgumentException("minTime must be HH:mm");
		}
		
		if(maxTimes == null) {
			return;
		}
		
		if(maxTimes[0] < minTimes[0]) {
			throw new IllegalArgumentException("given hour bigger than max hour");
		} else if(maxTimes[0] == minTimes[0] && maxTimes[1] <= minTimes[1]) {
			throw new IllegalArgumentException("given time bigger than max time");
		}
	}
	
	/**
	 * 增加小时
	 */
	private void plusHour() {
		int[] maxTimes = this.getMaxTime();
		int[] minTimes = this.getMinTime();
		
		// The hour rises only while below the max hour (23 without a bound), and the sum is
		// clamped: hour 21, step 3, max "22:xx" gives 24, clamped to 22. fixUpMinute then pulls
		// the minute under the max if the hour now equals it.
		if (!((maxTimes != null && hourOfDay >= maxTimes[0]) || (maxTimes == null && hourOfDay >= 23))) {
			hourOfDay = hourOfDay + hourStep;
			if(maxTimes != null && hourOfDay > maxTimes[0]) {
				hourOfDay = maxTimes[0];
			} else if(maxTimes == null && hourOfDay > 23) {
				hourOfDay = 23;
			}
		}
		
		this.fixUpMinute();
		
		performHour();
		performMinute();
	}
	/**
	 * 减少小时
	 */
	private void minusHour() {
		int[] maxTimes = this.getMaxTime();
		int[] minTimes = this.getMinTime();
		
		// Mirrors plusHour toward the min hour, or 0 without a bound: hour 1, step 3 gives -2,
		// clamped to 0.
		if (!((minTimes != null && hourOfDay <= minTimes[0]) || (minTimes == null && hourOfDay <= 0))) {
			hourOfDay = hourOfDay - hourStep;
			if(minTimes != null && hourOfDay < minTimes[0]) {
				hourOfDay = minTimes[0];
			} else if(minTimes == null && hourOfDay < 0) {
				hourOfDay = 0;
			}
		}
		
		this.fixUpMinute();
		
		performHour();
		performMinute();
	}
	/**
	 * 增加分钟
	 */
	private void plusMinute() {
		int[] maxTimes = this.getMaxTime();
		
		// The minute wraps without changing the hour by subtracting the step loop: step 15 at
		// minute 45 gives 60, then 60 - 60 = 0. At the max hour the minute stops once it reaches
		// the max minute.
		if (!((maxTimes != null && hourOfDay>=maxTimes[0] && minute>=maxTimes[1]) || (maxTimes == null && minute>=59))) {
			minute = minute + minuteStep;
			if(maxTimes != null && hourOfDay>=maxTimes[0] && minute>maxTimes[1]) {
				minute = minute - getMaxMinuteStepLoop();
			} else if(maxTimes == null && minute > 59){
				minute = minute - getMaxMinuteStepLoop();
			} else if(minute > 59) {
				minute = minute - getMaxMinuteStepLoop();
			}
		}
		
		this.fixUpMinute();
		
		performHour();
		performMinute();
	}
	/**
	 * 减少分钟
	 */
	private void minusMinute() {
		int[] minTimes = this.getMinTime();
		
		// Wraps the other way by adding the step loop: step 15 at minute 0 gives -15, then -15 +
		// 60 = 45.
		if (!((minTimes != null && hourOfDay<=minTimes[0] && minute<=minTimes[1]) || (minTimes == null && minute<=0))) {
			minute = minute - minuteStep;
			if(minTimes != null && hourOfDay<=minTimes[0] && minute<minTimes[1]) {
				minute = minute + getMaxMinuteStepLoop();
			} else if(minTimes == null && minute < 0){
				minute = minute + getMaxMinuteStepLoop();
			} else if(minute < 0) {
				minute = minute + getMaxMinuteStepLoop();
			}
		}
		
		this.fixUpMinute();
		
		performHour();
		performMinute();
	}
	
	
	/**
	 * 修正分钟，根据输入“HH:mm”的限制生效，比如输入“22:00”，那么修正之后分钟不能超过“22:00”。
	 */
	private void fixUpMinute() {
		// At the max hour with the minute above the max minute, it steps back by minuteStep; if
		// the minute goes negative, the hour drops by hourStep and the minute wraps. Example: max
		// "10:20", hour 10, minute 45, step 15 goes to 30, then 15, and stops. The min branch
		// mirrors this, and the last branch only brings a minute outside 0..59 back into range.
		int[] maxTimes = this.getMaxTime();
		int[] minTimes = this.getMinTime();
		if(maxTimes != null && hourOfDay == maxTimes[0] && minute>maxTimes[1]) {
			while(hourOfDay == maxTimes[0] && minute>maxTimes[1]) {
				minute = minute - minuteStep;
				if(minute < 0) {
					hourOfDay -= hourStep;
					minute = minute + getMaxMinuteStepLoop();
				}
			}
		} else if(minTimes != null && hourOfDay == minTimes[0] && minute<minTimes[1]) {
			while(hourOfDay == minTimes[0] && minute<minTimes[1]) {
				minute = minute + minuteStep;
				if(minute > 59) {
					hourOfDay += hourStep;
					minute = minute - getMaxMinuteStepLoop();
				}
			}
		} else {
			if(minute > 59) {
				while(minute > 59) {
					minute = minute - minuteStep;
					if(minute < 0) {
						hourOfDay -= hourStep;
						minute = minute + getMaxMinuteStepLoop();
					}
				}
			} else if(minute < 0) {
				while(minute < 0) {
					minute = minute + minuteStep;
					if(minute > 59) {
						hourOfDay += hourStep;
						minute = minute - getMaxMinuteStepLoop();
					}
				}
			}
		}
	}
	
	/**
	 * 获取最大可输入时间
	 * @return int[] [0]为小时,[1]为分钟
	 */
	private int[] getMaxTime() {
		// Returns {hour, minute} or null: "09:00" gives {9, 0}, "9" gives null (no colon), "1:2:3"
		// gives null (three parts). The parsed numbers are not range-checked.
		if(maxTime == null || maxTime.indexOf(":") == -1) {
			return null;
		}
		
		String[] times = maxTime.split(":");
		if (times.length != 2) {
			return null;
		}
		int[] finalTime = new int[2];
		try {
			finalTime[0] = Integer.parseInt(times[0]);
			finalTime[1] = Integer.parseInt(times[1]);
		} catch(NumberFormatException e) {
			return null;
		}
		
		return finalTime;
	}
	/**
	 * 获取最小可输入时间
	 * @return int[] [0]为小时,[1]为分钟
	 */
	private int[] getMinTime() {
		if(minTime == null || minTime.indexOf(":") == -1) {
			return null;
		}
		
		String[] times = minTime.split(":");
		if (times.length != 2) {
			return null;
		}
		int[] finalTime = new int[2];
		try {
			finalTime[0] = Integer.parseInt(times[0]);
			finalTime[1] = Integer.parseInt(times[1]);
		} catch(NumberFormatException e) {
			return null;
		}
		
		return finalTime;
	}
	
	/**
	 * 获取当前分钟步长总和
	 */
	private int getMaxMinuteStepLoop() {
		// Largest multiple of the step not above 60: step 15 gives 60, step 7 gives 56. It is used
		// as the wrap amount, so wrapping moves the minute by whole steps.
		return minuteStep * (60 / minuteStep);
	}
	/**
	 * 飞求
	 */
	private void fly(final long fly, final int times, final int witch, final boolean plus) {
		// Captured here so this thread can tell whether a later fling has replaced it.
		final int generation = ++flyGeneration;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Posts one step per pass, then sleeps fly + i*30 ms, so the steps slow down.
					// A 300 ms fling gives 10 passes sleeping 30, 60, …, 300 ms.
					for(int i=0;i<times;i++) {
						if(!actionLock || generation != flyGeneration) {
							break;
						}
						
						Message msg = Message.obtain();
						// witch 1 targets the hour and 2 the minute; plus picks the increasing
						// code.
						if(1 == witch) {
							if(plus) {
								msg.what = 3;
							} else {
								msg.what = 4;
							}
						} else if(2 == witch) {
							if(plus) {
								msg.what = 5;
							} else {
								msg.what = 6;
							}
						}
						
						// Only the message crosses threads; the step methods and views run in the
						// handler.
						handler.sendMessage(msg);
						
						try {
							Thread.sleep(fly + i*30);
						} catch (InterruptedException e) {
							//ignore
						}
					}
				} catch(Exception e) {
					//ignore
				}
			}
			
		}).start();
	}
	public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
		this.onTimeSetListener = onTimeSetListener;
	}
	
	

	class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true keeps the layout receiving the gesture's later events, which the
			// detector needs to recognize a fling.
			if(v == hourLayout) {
				hourGestureDetector.onTouchEvent(event);
				return true;
			} else if(v == minuteLayout) {
				minuteGestureDetector.onTouchEvent(event);
				return true;
			}
			return false;
		}
		
	}
	
	
	class GestureDetectorListener implements GestureDetector.OnGestureListener {
		private View view;
		
		
		public GestureDetectorListener(View view) {
			this.view = view;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch clears the lock, which stops an ongoing fling at its next loop check.
			actionLock = false;
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// The sign of the vertical travel picks the direction: downward (positive) lowers the
			// value and upward raises it, and zero counts as upward.
			float disY = e1.getY();
			float disY2 = e2.getY();
			float flyDis = disY2 - disY;
			long flyTime = e2.getEventTime() - e1.getEventTime();
			
			// One step per 30 ms of gesture duration; a fling shorter than 30 ms gives 0 steps.
			int times = (int)(flyTime/30);
			
			// Set before the thread starts so the first loop check passes.
			actionLock = true;
			
			if(view == hourLayout) {	
				if(flyDis > 0) {
					//下滑
					fly(flyTime/10, times, 1, false);
				} else {
					//上滑
					fly(flyTime/10, times, 1, true);
				}
			} else if(view == minuteLayout) {
				if(flyDis > 0) {
					//下滑
					fly(flyTime/10, times, 2, false);
				} else {
					//上滑
					fly(flyTime/10, times, 2, true);
				}
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
		
	}
		
	/**
	 * Called once from confirm with the displayed hour and minute, before the dialog is dismissed.
	 */
	public interface OnTimeSetListener {
		/**
		 * 在{@link TimePickerDialog}设置好时间后回调用户设置好的时间
		 * @param dlg 当前实例
		 * @param hourOfDay 用户设置的小时
		 * @param minute 用户设置的分钟
		 */
		public void onTimeSet(TimePickerDialog dlg, int hourOfDay, int minute);
	}
	
	
	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(v == hourPlusBtn) {
				plusHour();
			} else if(v == hourMinusBtn) {
				minusHour();
			} else if(v == minutePlusBtn) {
				plusMinute();
			} else if(v == minuteMinusBtn) {
				minusMinute();
			} else if(v == timeSetBtn) {
				// The lock is cleared before the callback and dismiss so any fling thread stops
				// posting.
				actionLock = false;
				if(onTimeSetListener != null) {
					onTimeSetListener.onTimeSet(TimePickerDialog.this, hourOfDay, minute);
				}
				dismiss();
			} else if(v == cancelBtn) {
				actionLock = false;
				cancel();
			}
		}
		
	}
	
	/**
	 * Declared last but assigned in the constructor before the listeners are attached.
	 */
	private Button timeSetBtn;
	private Button cancelBtn;
	private View dialogBtnLayout;
}
