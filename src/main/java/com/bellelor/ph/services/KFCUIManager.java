package com.bellelor.ph.services;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hp.belderia.IContextable;
import com.hp.belderia.service.BeldeRiaService;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The splash service (registered as KFCUI_SERVICE): a full-screen splash over the home screen,
 * the launch ad image when one was downloaded. Must run its methods on the main thread.
 */
public class KFCUIManager extends BeldeRiaService implements IKFCUIManager {

	/** How long the splash stays up unless closed earlier. */
	public static final long SPLASH_MILLIS = 3000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private WeakReference<Dialog> mSplash;
	private OnSplashListener mListener;

	public KFCUIManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		// Ready at once; this service has nothing to load first.
		BeldeRiaService.OnStatusChangeListener listener = getInitializtionListener();
		if (listener != null) {
			listener.onReady(KFCUIManager.this);
		}
	}

	@Override
	public void startSplash(final Activity activity, String filePath, OnSplashListener listener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Closes any earlier splash and calls its listener before mListener is replaced.
		stopSplash(activity);
		mListener = listener;
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout root = new FrameLayout(activity);
		root.setBackgroundColor(Color.WHITE);
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A missing or undecodable file leaves a plain white splash up for SPLASH_MILLIS.
		if (filePath != null && filePath.length() > 0 && new File(filePath).exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		}
		root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopSplash(activity);
			}
		});
		dialog.setContentView(root);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}
		// Back dismisses the splash, and the dismiss listener then runs closed.
		dialog.setCancelable(true);
		dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(android.content.DialogInterface d) {
				closed(dialog);
			}
		});
		// A WeakReference, so the service alone does not keep the dialog alive.
		mSplash = new WeakReference<Dialog>(dialog);
		dialog.show();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only the splash that started this timer is closed, so an old timer never closes
				// a newer splash.
				if (mSplash != null && mSplash.get() == dialog) {
					stopSplash(activity);
				}
			}
		}, SPLASH_MILLIS);
	}

	@Override
	public void stopSplash(Activity activity) {
		Dialog dialog = mSplash == null ? null : mSplash.get();
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// closed also runs from onDismiss. Its identity check turns the second call into a
			// no-op, so the listener fires once.
			closed(dialog);
		}
	}

	/** @return whether a splash is up. */
	public boolean isSplashShowing() {
		Dialog dialog = mSplash == null ? null : mSplash.get();
		return dialog != null && dialog.isShowing();
	}

	private void closed(Dialog dialog) {
		// Ignores a dialog that is no longer the current splash.
		if (mSplash == null || mSplash.get() != dialog) {
			return;
		}
		mSplash = null;
		// The listener is cleared before it is called, so a startSplash made from inside the
		// callback keeps its own listener.
		OnSplashListener listener = mListener;
		mListener = null;
		if (listener != null) {
			listener.onSplashClosed();
		}
	}
}
