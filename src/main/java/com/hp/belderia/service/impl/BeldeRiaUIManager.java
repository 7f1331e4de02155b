/*
 * Provides UI helpers for the service layer: one busy dialog, toasts, and a popup menu and
 * single-choice combo box built from JSON arrays. It also offers a list picker that runs in a
 * separate ServiceAgentAct activity and returns its answer through onExternalActivityResult. Each
 * dialog kind keeps at most one instance through a weak reference, and the previous one is closed
 * before a new one is shown. The picker's callback lives in a field, so only one pick can be
 * pending at a time.
 */
package com.hp.belderia.service.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.hp.belderia.IContextable;
import com.hp.belderia.service.IUIManager;
import com.hp.belderia.service.ServiceAgentAct;
import com.hp.belderia.service.BeldeRiaService;
import com.hp.belderia.ui.CustomProgressDialog;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

public class BeldeRiaUIManager extends BeldeRiaService implements IUIManager {
	/**
	 * These are held weakly: once a dialog is collected, get() returns null and the stop or
	 * dismiss steps are skipped.
	 */
	private WeakReference<CustomProgressDialog> mPDlg;
	private WeakReference<AlertDialog> mComboBox;
	private WeakReference<AlertDialog> mPopupMenu;
	private UIManagerCallBack uiManagerCallBack;

	public BeldeRiaUIManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		// Signals readiness to the initialization listener, if there is one, as soon as onCreate
		// runs.
		BeldeRiaService.OnStatusChangeListener listener = getInitializtionListener();
		if (listener != null) {
			listener.onReady(BeldeRiaUIManager.this);
		}
	}

	@Override
	public synchronized void showBusyDialog(Context context, final String message,
			final DialogInterface.OnCancelListener listener) {
		if (mPDlg != null && mPDlg.get() != null) {
			// Any earlier busy dialog is stopped first. A null context stops it without opening a
			// new one or replacing mPDlg.
			mPDlg.get().stop(null);
		}
		if (context != null) {
			CustomProgressDialog pdlg;
			// A cancel listener makes the dialog cancellable and is told when the user cancels it.
			if (listener == null) {
				pdlg = CustomProgressDialog.show(context, false, message);
			} else {
				pdlg = CustomProgressDialog.show(context, true, message);
				if (pdlg != null) {
					pdlg.setOnCancelListener(listener);
				}
			}
			mPDlg = new WeakReference<CustomProgressDialog>(pdlg);
		}
	}

	@Override
	public synchronized void stopBusyDialog(Context context) {
		if (mPDlg != null && mPDlg.get() != null) {
			mPDlg.get().stop();
		}
	}

	@Override
	public void showInstantMessage(Context activity, String msg, long duration) {
		Toast t = null;
		// Durations under 3000 ms map to LENGTH_SHORT, and anything else (for example 5000) maps
		// to LENGTH_LONG. The exact value is not used.
		if (duration < 3000) {
			t = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
		} else {
			t = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
		}
		t.show();
	}

	private static final int UI_SERVICE_REQUESTCODE = 100;

	@Override
	public void searchlist(Context activity, String title, JSONArray items, UIManagerCallBack mCallBack) {
		// Overwrites any earlier pending callback, which then never gets a result.
		uiManagerCallBack = mCallBack;
		Intent i = new Intent(activity, ServiceAgentAct.class);
		i.putExtra("EXTERNAL_REQUESTCODE", UI_SERVICE_REQUESTCODE);
		i.putExtra("EXTERNAL_REQUEST_SERVICE", "UI_SERVICE");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Each item's text field is copied into texts. An item without one leaves a null entry,
		// and the loop goes on.
		String[] texts = new String[items.length()];
		if (texts.length > 0) {
			for (int j = 0; j < items.length(); j++) {
				try {
					texts[j] = items.getJSONObject(j).getString("text");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		// The full JSON array travels as a string alongside the extracted texts.
		bundle.putString("items", items.toString());
		bundle.putSerializable("text", texts);
		i.putExtra("EXTERNAL_ACTIVITY_EXTRAS", bundle);
		activity.startActivity(i);
	}

	@Override
	protected void onExternalActivityResult(int requestCode, int resultCode, Intent data) {
		super.onExternalActivityResult(requestCode, resultCode, data);
		if (uiManagerCallBack != null) {
			// The callback is cleared after any result. A result with another request code clears
			// it without calling it.
			if (UI_SERVICE_REQUESTCODE == requestCode) {
				if (resultCode == Activity.RESULT_OK) {
					String result = data.getStringExtra("choice");
					uiManagerCallBack.ecSuccess(result);
				} else {
					uiManagerCallBack.ecFail(null);
				}
			}
			uiManagerCallBack = null;
		}
	}

	@Override
	public void showPopupMenu(Activity activity, String title, JSONArray items,
			DialogInterface.OnClickListener listener) {
		if (mPopupMenu != null && mPopupMenu.get() != null) {
			mPopupMenu.get().dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		try {
			String[] text = new String[items.length()];
			// A missing caption throws, which skips setTitle and setItems. The dialog is still
			// shown, but with no title or items.
			for (int i = 0; i < items.length(); i++) {
				text[i] = items.getJSONObject(i).getString("caption");
			}
			builder.setTitle(title);
			builder.setItems(text, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AlertDialog dlg = builder.create();
		dlg.show();
		mPopupMenu = new WeakReference<AlertDialog>(dlg);
	}

	@Override
	public void showComboBox(Activity activity, String title, JSONArray items, int checkedIndex,
			final DialogInterface.OnClickListener listener, boolean cancellable,
			DialogInterface.OnCancelListener onCancelListener) {
		if (mComboBox != null && mComboBox.get() != null) {
			mComboBox.get().dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		try {
			String[] text = new String[items.length()];
			for (int i = 0; i < items.length(); i++) {
				text[i] = items.getJSONObject(i).getString("caption");
			}
			builder.setTitle(title);
			// A negative checkedIndex preselects the first item.
			builder.setSingleChoiceItems(text, checkedIndex >= 0 ? checkedIndex : 0,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After the caller's listener runs, the dialog is dismissed and the
							// reference is cleared, so a later call does not dismiss it again.
							listener.onClick(dialog, which);
							if (mComboBox != null && mComboBox.get() != null) {
								mComboBox.get().dismiss();
								mComboBox = null;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cancellable and the cancel listener apply even when building the items failed.
		builder.setCancelable(cancellable);
		builder.setOnCancelListener(onCancelListener);
		AlertDialog dlg = builder.create();
		dlg.show();
		mComboBox = new WeakReference<AlertDialog>(dlg);
	}
}
