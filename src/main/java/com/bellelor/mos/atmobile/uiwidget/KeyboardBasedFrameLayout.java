/*
 * Infers whether the soft keyboard is open from changes in the layout's bottom edge, and reports
 * this to an optional listener as an int state. The largest bottom seen counts as the height with
 * no keyboard. For example, bottoms 1800, 1000, 1800 report 1, then 3, then 2.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KeyboardBasedFrameLayout extends FrameLayout
{
	private int mHeight;
	private boolean mHasInit;
	private boolean mHasKeybord;
	private OnKeyboardStateChangeListener mOnKeyboardStateChangeListener;

	public KeyboardBasedFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnKeyboardStateChangeListener(OnKeyboardStateChangeListener onKeyboardStateChangeListener)
	{
		mOnKeyboardStateChangeListener = onKeyboardStateChangeListener;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// The first layout records its bottom and reports state 1 once.
		if (!mHasInit)
		{
			mHasInit = true;
			mHeight = b;
			if (mOnKeyboardStateChangeListener != null)
			{
				mOnKeyboardStateChangeListener.onKeyBoardStateChange(this, 1);
			}
		} else
		{
			mHeight = (mHeight < b ? b : mHeight);
		}
		// State 3 is reported on every layout while the bottom stays below the maximum, not only
		// when it first shrinks.
		if ((mHasInit) && (mHeight > b))
		{
			mHasKeybord = true;
			if (mOnKeyboardStateChangeListener != null)
			{
				mOnKeyboardStateChangeListener.onKeyBoardStateChange(this, 3);
			}
		}

		if ((mHasInit) && (mHasKeybord) && (mHeight == b))
		{
			mHasKeybord = false;
			if (mOnKeyboardStateChangeListener != null)
			{
				mOnKeyboardStateChangeListener.onKeyBoardStateChange(this, 2);
			}
		}
	}

	public static abstract interface OnKeyboardStateChangeListener
	{
		public abstract void onKeyBoardStateChange(KeyboardBasedFrameLayout layout, int state);
	}
}
