/*
 * A dialog for picking an hour and minute, using plus and minus buttons or vertical flings on the
 * hour and minute areas, and reporting the result to an OnTimeSetListener on confirm. Every change
 * goes through plusHour, minusHour, plusMinute or minusMinute. Each of these clamps to the
 * optional "H:M" bounds (or to 0–23 and 0–59), calls fixUpMinute, then redraws both fields. A
 * fling starts a background thread that posts step messages to MyHandler, so the steps themselves
 * run on the thread that built the dialog. The shared actionLock flag and the flyGeneration
 * counter decide when that thread stops.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TimePickerDialog extends Dialog {
	private TextView hourTxt;
	private TextView minuteTxt;
	private Button hourPlusBtn;
	private Button hourMinusBtn;
	private Button minutePlusBtn;
	private Button minuteMinusBtn;
	private Button timeSetBtn;
	private Button cancelBtn;
	private View hourLayout;
	private View minuteLayout;
	
	/**
	 * The current selection. The constructor's starting values are shown as given; the bounds are
	 * applied only by the step methods.
	 */
	private int hourOfDay;
	private int minute;
	private OnTimeSetListener onTimeSetListener;
	
	/**
	 * Optional bounds in "H:M" form, parsed again on every use by getMinTime and getMaxTime; null
	 * or unparsable text means no bound.
	 */
	private String minTime;
	private String maxTime;
	
	private GestureDetector hourGestureDetector;
	private GestureDetector minuteGestureDetector;
	
	/**
	 * Amounts added or removed per step. minuteStep must be positive, because getMaxMinuteStepLoop
	 * divides by it.
	 */
	private int hourStep;
	private int minuteStep;
	
	/**
	 * True while a fling spin may continue; onFling sets it, and a touch-down, confirm, cancel or
	 * back clears it.
	 */
	private boolean actionLock;
	
	/**
	 * Bumped by each fly call; a spin thread keeps going only while this still equals the value it
	 * captured.
	 */
	private volatile int flyGeneration;
	
	private Handler handler;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops any running spin once back closes the dialog.
		actionLock=false;
	}

	public interface OnTimeSetListener {
        /**
         * @param view The dialog associated with this listener.
         * @param hourOfDay The hour that was set.
         * @param minute The minute that was set.
         */
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute);
	}
	
	/**
	 * Zero-pads single digits, e.g. 7 shows as "07".
	 */
	private void performHour(){
		if(hourOfDay/10 == 0){//单个数字
			hourTxt.setText("0"+hourOfDay);
		}else{
			hourTxt.setText(hourOfDay+"");
		}
	}
	
	/**
	 * Same padding as performHour, e.g. 5 shows as "05".
	 */
	private void performMinute(){
		if(minute/10==0){//单个数字
			minuteTxt.setText("0"+minute);
		}else{
			minuteTxt.setText(minute+"");
		}
	}
	
	/**
	 * Raises the hour by hourStep, capped at the max bound's hour or at 23; it does nothing if the
	 * hour is already at the cap. E.g. step 3 from 22 with no bound gives 25, clamped to 23.
	 * fixUpMinute then pulls the minute back if the new hour equals the bound's hour.
	 */
	private void plusHour(){
		int[] mt = getMaxTime();
		int[] mt2 = getMinTime();
		if(mt!=null){
			if(hourOfDay>=mt[0]){
				return;
			}
		}else{
			if(hourOfDay>=23){
				return;
			}
		}
		hourOfDay += hourStep;
		if(mt!=null){
			if(hourOfDay>mt[0]){
				hourOfDay = mt[0];
			}
		}else{
			if(hourOfDay>23){
				hourOfDay=23;
			}
		}
		fixUpMinute();
		performHour();
		performMinute();
	}
	
	/**
	 * Mirror of plusHour: lowers the hour by hourStep, floored at the min bound's hour or at 0.
	 */
	private void minusHour(){
		int[] mt = getMaxTime();
		int[] mt2 = getMinTime();
		
		if(mt2!=null){
			if(hourOfDay<=mt2[0]){
				return;
			}
		}else{
			if(hourOfDay<=0){
				return;
			}
		}
		hourOfDay -= hourStep;
		if(mt2!=null){
			if(hourOfDay<mt2[0]){
				hourOfDay = mt2[0];
			}
		}else{
			if(hourOfDay<0){
				hourOfDay=0;
			}
		}
		fixUpMinute();
		performHour();
		performMinute();
	}
	
	/**
	 * Raises the minute by minuteStep and wraps by getMaxMinuteStepLoop instead of carrying into
	 * the hour, e.g. step 15 from 45 gives 60, which wraps to 0. At or past the max bound's hour,
	 * the wrap happens as soon as the minute passes the bound's minute.
	 */
	private void plusMinute(){
		int[] mt = getMaxTime();
		if(mt!=null){
			if(hourOfDay>=mt[0] && minute>=mt[1]){
				return;
			}
		}else{
			if(minute>=59){
				return;
			}
		}
		minute += minuteStep;
		if(mt!=null){
			if(hourOfDay>=mt[0] && minute>mt[1]){
				minute = (minute-getMaxMinuteStepLoop());
			}else{
				if(minute>59){
					minute = (minute-getMaxMinuteStepLoop());
				}
			}
		}else{
			if(minute>59){
				minute = (minute-getMaxMinuteStepLoop());
			}
		}
		fixUpMinute();
		performHour();
		performMinute();
	}
	
	/**
	 * Mirror of plusMinute: lowers the minute and wraps upward, e.g. step 20 from 10 gives -10,
	 * which wraps to 50.
	 */
	private void minusMinute(){
		int[] mt2 = getMinTime();
		if(mt2!=null){
			if(hourOfDay<=mt2[0] && minute<=mt2[1]){
				return;
			}
		}else{
			if(minute<=0){
				return;
			}
		}
		minute -= minuteStep;
		if(mt2!=null){
			if(hourOfDay<=mt2[0] && minute<mt2[1]){
				minute = (minute+getMaxMinuteStepLoop());
			}else{
				if(minute<0){
					minute = (minute+getMaxMinuteStepLoop());
				}
			}
		}else{
			if(minute<0){
				minute = (minute+getMaxMinuteStepLoop());
			}
		}
		fixUpMinute();
		performHour();
		performMinute();
	}
	
	/**
	 * Moves the minute back inside the bounds in minuteStep steps, and handles only the first case
	 * that applies. At the max hour with the minute past the bound, it steps down, borrowing
	 * hourStep from the hour if the minute drops below 0; e.g. bound "18:30" with step 15 turns
	 * 18:45 into 18:30. The min case steps up in the same way, and the last two cases bring a
	 * minute outside 0–59 back into range.
	 */
	private void fixUpMinute(){
		int[] mt = getMaxTime();
		int[] mt2 = getMinTime();
		if(mt!=null){
			if(hourOfDay==mt[0] && minute>mt[1]){
				while(hourOfDay==mt[0] && minute>mt[1]){
					minute=minute-minuteStep;
					if(minute<0){
						hourOfDay=hourOfDay-hourStep;
						minute=minute+getMaxMinuteStepLoop();
					}
				}
				return;
			}
		}
		if(mt2!=null){
			if(hourOfDay==mt2[0] && minute<mt2[1]){
				while(hourOfDay==mt2[0] && minute<mt2[1]){
					minute=minute+minuteStep;
					if(minute>59){
						hourOfDay=hourOfDay+hourStep;
						minute=minute-getMaxMinuteStepLoop();
					}
				}
				return;
			}
		}
		if(minute>59){
				while(minute>59){
					minute=minute-minuteStep;
					if(minute<0){
						hourOfDay=hourOfDay-hourStep;
						minute=minute+getMaxMinuteStepLoop();
					}
				}
			return;
		}
		if(minute<0){
				while(minute<0){
					minute=minute+minuteStep;
					if(minute>59){
						hourOfDay=hourOfDay+hourStep;
						minute=minute-getMaxMinuteStepLoop();
					}
				}
			return;
		}
	}
	
	/**
	 * Parses maxTime into {hour, minute}, e.g. "18:30" gives {18, 30}. It returns null when
	 * maxTime is unset, lacks ':', has other than two parts, or holds non-integers.
	 */
	private int[] getMaxTime(){
		if(maxTime!=null && maxTime.indexOf(":")!=-1){
			String[] maxTimeArray = maxTime.split(":");
			if(maxTimeArray.length==2){
				int[] ret = new int[2];
				try{
					ret[0] = Integer.parseInt(maxTimeArray[0]);
					ret[1] = Integer.parseInt(maxTimeArray[1]);
				}catch(NumberFormatException e){
					return null;
				}
				return ret;
			}
		}
		return null;
	}
	
	/**
	 * Same parsing as getMaxTime, applied to minTime.
	 */
	private int[] getMinTime(){
		if(minTime!=null && minTime.indexOf(":")!=-1){
			String[] minTimeArray = minTime.split(":");
			if(minTimeArray.length==2){
				int[] ret = new int[2];
				try{
					ret[0] = Integer.parseInt(minTimeArray[0]);
					ret[1] = Integer.parseInt(minTimeArray[1]);
				}catch(NumberFormatException e){
					return null;
				}
				return ret;
			}
		}
		return null;
	}
	
	/**
	 * Largest multiple of minuteStep not above 60, used as the wrap amount: step 15 gives 60, step
	 * 7 gives 56. A zero step throws ArithmeticException.
	 */
	private int getMaxMinuteStepLoop(){
		return minuteStep*(60/minuteStep);
	}
	
	/**
	 * From a new thread, posts up to loop step messages, pausing time + i*30 ms after message i so
	 * the spin slows down. Type 1 is hour, 2 is minute, and forward means plus.
	 */
	private void fly(final long time, final int loop, final int type, final boolean forward){
		final int generation = ++flyGeneration;
		new Thread(new Runnable(){
			public void run(){
				try{
					int i=0;
					// actionLock is read across threads, so a touch-down cuts the spin short; a
					// newer fling ends this one.
					while(i<loop && actionLock==true && generation==flyGeneration){
						Message msg = Message.obtain();
						if(1==type){
							if(forward){
								msg.what=3;
							}else{
								msg.what=4;
							}
						}else if(2==type){
							if(forward){
								msg.what=5;
							}else{
								msg.what=6;
							}
						}
						handler.sendMessage(msg);
						try{
							Thread.sleep(time+i*30);
						}catch(InterruptedException e){
							//nothing
						}
						i++;
					}
				}catch(Exception e){
					
				}
			}
		}).start();
	}
	
	public TimePickerDialog(Context context, int hourStep, int minuteStep, int hourOfDay, int minute, String minTime, String maxTime, OnTimeSetListener onTimeSetListener) {
		super(context);
		this.hourStep = hourStep;
		this.minuteStep = minuteStep;
		this.hourOfDay = hourOfDay;
		this.minute = minute;
		this.minTime = minTime;
		this.maxTime = maxTime;
		this.onTimeSetListener = onTimeSetListener;
		// The handler holds the dialog only weakly, and MyHandler skips a step once the dialog has
		// been collected.
		MyHandler myHandler = new MyHandler();
		myHandler.timePicker = new WeakReference<TimePickerDialog>(this);
		handler = myHandler;
		
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.time_picker_dialog);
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
		
		// Each detector gets its own listener tagged with its area, so onFling knows which field
		// to spin; a single TouchListener routes both areas.
		GestureDetectorListener hourListener = new GestureDetectorListener();
		hourListener.view = hourLayout;
		hourGestureDetector = new GestureDetector(context, hourListener);
		GestureDetectorListener minuteListener = new GestureDetectorListener();
		minuteListener.view = minuteLayout;
		minuteGestureDetector = new GestureDetector(context, minuteListener);
		TouchListener touchListener = new TouchListener();
		hourLayout.setOnTouchListener(touchListener);
		minuteLayout.setOnTouchListener(touchListener);
		
		ClickListener clickListener = new ClickListener();
		hourPlusBtn.setOnClickListener(clickListener);
		hourMinusBtn.setOnClickListener(clickListener);
		minutePlusBtn.setOnClickListener(clickListener);
		minuteMinusBtn.setOnClickListener(clickListener);
		timeSetBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);
		
		// Shows the starting values.
		performHour();
		performMinute();
	}
	
	/**
	 * Runs the step messages posted by fly on this handler's thread; unknown codes are ignored.
	 */
	static class MyHandler extends Handler{
		public WeakReference<TimePickerDialog> timePicker;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 3://hour plus
				if(null!=timePicker.get()){
					timePicker.get().plusHour();
				}
				break;
			case 4://hour minus
				if(null!=timePicker.get()){
					timePicker.get().minusHour();
				}
				break;
			case 5://minute plus
				if(null!=timePicker.get()){
					timePicker.get().plusMinute();
				}
				break;
			case 6://minute minus
				if(null!=timePicker.get()){
					timePicker.get().minusMinute();
				}
				break;
			}
		}
	}
	
	/**
	 * One listener serves all six buttons and tells them apart by identity.
	 */
	class ClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v==hourPlusBtn){
				plusHour();
			}else if(v==hourMinusBtn){
				minusHour();
			}else if(v==minutePlusBtn){
				plusMinute();
			}else if(v==minuteMinusBtn){
				minusMinute();
			}else if(v==timeSetBtn){
				// Stops the spin thread at its next check, then reports the current values and
				// closes.
				actionLock=false;
				if(onTimeSetListener!=null){
					onTimeSetListener.onTimeSet(TimePickerDialog.this, hourOfDay, minute);
				}
				TimePickerDialog.this.dismiss();
			}else if(v==cancelBtn){
				// Cancel closes without calling the listener.
				actionLock=false;
				TimePickerDialog.this.cancel();
			}
		}
		
	}
	
	/**
	 * Returning true claims the touch stream, so the detector also receives the move and up events
	 * that make up a fling.
	 */
	class TouchListener implements android.view.View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(v==hourLayout){
				hourGestureDetector.onTouchEvent(event);
				return true;
			}else if(v==minuteLayout){
				minuteGestureDetector.onTouchEvent(event);
				return true;
			}
			return false;
		}
		
	}
	
	class GestureDetectorListener implements android.view.GestureDetector.OnGestureListener{
		
		private View view;

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch-down stops any running spin. The false return has no effect, since
			// TouchListener consumes the event anyway.
			actionLock = false;
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The fling's duration sets both the step count and the pace: 150 ms gives 5 steps
			// with a first pause of 15 ms, and under 30 ms gives no steps. A downward fling
			// (positive deltaY) decreases the value, and an upward one increases it.
			float deltaY = e2.getY()-e1.getY();
			long deltaTime = e2.getEventTime()-e1.getEventTime();
			int loop = (int)(deltaTime/30);
			actionLock = true;
			// view is the area this listener was made for (set by the constructor).
			if(view==hourLayout){
				if(deltaY>0){
					fly(deltaTime/10, loop, 1, false);
				}else{
					fly(deltaTime/10, loop, 1, true);
				}
			}else if(view==minuteLayout){
				if(deltaY>0){
					fly(deltaTime/10, loop, 2, false);
				}else{
					fly(deltaTime/10, loop, 2, true);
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
}
