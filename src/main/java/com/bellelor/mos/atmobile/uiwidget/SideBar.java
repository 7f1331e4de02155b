/*
 * Draws a vertical letter index whose top band, height_1 tall, holds slot 0, with the remaining
 * height split evenly among the other 27 slots. A touch's y position is mapped to a slot, shown in
 * the dialog TextView during down and move, and used to scroll the ListView to the row that the
 * adapter's SectionIndexer returns. setListView and setTextView must be called before touches
 * arrive. mHeight is captured on the first draw and reused by the touch mapping.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hp.belderia.utils.DeviceUtil;

/**
 * 城市列表字母索引侧边栏
 */
public class SideBar extends View {
	/**
	 * 28 entries: an empty slot 0 for the top band, then "热门" and A to Z.
	 */
	private String[] letters;
	private ListView list;
	/**
	 * Stays 0 until onDraw sets it; the touch mapping divides by mHeight minus height_1.
	 */
	private int mHeight;
	private Context mContext;
	private TextView mDialogText;
	private String color = "#FF999999";
	private String bgcolor = "#00000000";
	/**
	 * Replaced in init by 60dp converted to pixels.
	 */
	private float height_1 = 120; 
	private SectionIndexer sectionIndexter = null;
	private String tag = "SideBar";

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context);
	}

	private void init(Context context) {
		height_1 = DeviceUtil.dip2px(context, 60);
		letters = new String[] { "", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
				"W", "X", "Y", "Z" };
		setBackgroundColor(Color.parseColor(bgcolor));
	}

	public void setListView(ListView _list) {
		list = _list;
		// The adapter must already be set and must implement SectionIndexer; if the adapter is
		// null, the touch handler reads it again later.
		sectionIndexter = (SectionIndexer) ((BaseAdapter) _list.getAdapter());
	}

	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			super.onTouchEvent(event);
			int i = (int) event.getY();
			int idx = 0;
			// Touches within the top band keep idx 0.
			if (i > height_1) {
				// Maps the touch y to a letter slot, then clamps it into the array. Example:
				// mHeight 1000, band 120, y 560 gives (560-120)*27/880 = 13, plus 1 is 14, which is
				// "M".
				idx = (int) ((i - height_1) * (letters.length - 1) / (mHeight - height_1)) + 1;

				if (idx >= letters.length) {
					idx = letters.length-1;
				} else if (idx < 0) {
					idx = 0;
				}
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
				mDialogText.setVisibility(View.VISIBLE);
				mDialogText.setTextSize(34);
				// The empty slot 0 leaves the previous dialog text in place.
				if (!"".equals(letters[idx])) {
					mDialogText.setText(String.valueOf(letters[idx]));
				}
				if (sectionIndexter == null) {
					sectionIndexter = (SectionIndexer) list.getAdapter();
				}
				// Other slots pass their first character as the section, for example "热门" gives
				// '热' and "M" gives 'M'.
				if (idx == 0) {
					list.setSelection(0);
				} else {
					int position = sectionIndexter.getPositionForSection(letters[idx].toCharArray()[0]);
					// No matching row leaves the list where it is, with the dialog still visible.
					if (position == -1) {
						return true;
					}
					list.setSelection(position);
				}
			} else {
				mDialogText.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true keeps the following move and up events of the gesture coming to this
		// view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.parseColor(color));
		
		// The context must be an Activity, or the cast in the next statement throws.
		DisplayMetrics dm = new DisplayMetrics();  
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		 // 12sp expressed in pixels.
		 int tx = (int)(12*dm.scaledDensity);
		paint.setTextSize(tx);
		paint.setStyle(Paint.Style.FILL);
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		float widthCenter = getMeasuredWidth() / 2;

		if (letters.length > 0) {
			if (mHeight == 0) {
				mHeight = getMeasuredHeight();
			}
			// When the view is still unmeasured, the height falls back to screen height minus 91
			// pixels.
			if (mHeight == 0) {
				mHeight = this.mContext.getResources().getDisplayMetrics().heightPixels - 50 - 41;
			}

			// Float division: with mHeight 1000 and height_1 120, each slot is 880/27, about 32.6;
			// "A" (i=2) is drawn at about 169.
			float height_m = (mHeight - height_1) / (letters.length - 1);

			for (int i = 0; i < letters.length; i++) {
				if(i==0){
					canvas.drawText(String.valueOf(letters[i]), widthCenter, i*height_m+ height_1/2, paint);
				}else{
					canvas.drawText(String.valueOf(letters[i]), widthCenter, (i-1)*height_m+ height_1+ height_m/2, paint);
				}
			}
		}
		// Invalidating inside onDraw schedules another draw, so the bar redraws continuously.
		invalidate();
		super.onDraw(canvas);
	}
}
