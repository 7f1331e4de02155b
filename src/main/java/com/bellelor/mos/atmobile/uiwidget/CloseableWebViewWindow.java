/*
 * Removes the window's view from the window manager, then notifies an optional cancel listener.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

public class CloseableWebViewWindow {
	private WindowManager mWindowManager;
	View mView;
	ImageButton closeBtn;
	private OnCancelListener mCancelListener;

	public void dismiss() {
		// Exceptions from removeView are ignored, so the listener is still notified.
		try {
			mWindowManager.removeView(mView);
		} catch (Exception e) {
		}

		if (mCancelListener != null)
			mCancelListener.onCancel(this);
	}

	public interface OnCancelListener {
		void onCancel(CloseableWebViewWindow dialog);
	}
}
