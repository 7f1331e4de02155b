/*
 * Shows a review pop-up whose action button opens one of two card-bag links, chosen by the
 * brandCode in the JSON passed to the constructor. On creation it sets the layout, wires the close
 * and action buttons, then requests the "PH_STORE_Cardbag" and "PH_DELIVERY_Cardbag" keys through
 * HomeManager. The converted response is kept in res_mutikeys and announced to a companion
 * handler, which parses it into js_delivery and js_store. The action button reads those two
 * fields, so a link exists only after that parse has run.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class HomeEvaluateEndDialog extends ProgressDialog {

	private static HomeEvaluateEndDialog mdialog;

	/**
	 * Activity used both for the key request and for launching the chosen link action.
	 */
	Activity mcontext;
	private Handler tabsHomeHandler;
	{
		HomeEvaluateEndDialogCardBagLinksHandler handler = new HomeEvaluateEndDialogCardBagLinksHandler();
		handler.dialog = this;
		tabsHomeHandler = handler;
	}
	String res_mutikeys;
	JSONObject jsonObject;

	public void initView() {

		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stop();
			}
		});

		findViewById(R.id.tv_acion).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (jsonObject != null) {
						// getString throws when brandCode is absent; the catch below swallows it
						// and the dialog still closes through stop().
						String brandCode = jsonObject.getString("brandCode");
						// Only the exact value "PH_DELIVERY" picks the delivery link; any other
						// brand code uses the store link.
						if (brandCode != null && brandCode.equals("PH_DELIVERY")) {
							JSONObject newLinkAction = HomeManager.getInstance().getNewLinkAction(js_delivery);
							if (newLinkAction != null) {
								HomeManager.getInstance().sysSchemeAction(mcontext, newLinkAction, HomeManager.getInstance().getParseUriJson(newLinkAction, mcontext), false, null);
							}
						} else {
							JSONObject newLinkAction = HomeManager.getInstance().getNewLinkAction(js_store);
							if (newLinkAction != null) {
								HomeManager.getInstance().sysSchemeAction(mcontext, newLinkAction, HomeManager.getInstance().getParseUriJson(newLinkAction, mcontext), false, null);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				stop();
			}
		});
	}

	public void initData() {
		getCardBagUrl();
	}

	/**
	 * Both stay null until the handler parses a successful response.
	 */
	JSONObject js_delivery;
	JSONObject js_store;

	private void getCardBagUrl() {
		HomeManager.getInstance().mutikeys_keysV2("PH_STORE_Cardbag,PH_DELIVERY_Cardbag", mcontext, new IHttpRep() {

			@Override
			public void onError(String[] res) {
				LogUtils.i("applog", "------getCardBagUrl,onError," + res[1]);
				Message msghelp = new Message();
				msghelp.what = 100000;
				tabsHomeHandler.sendMessage(msghelp);
			}

			@Override
			public void onComplete(String res) {
				LogUtils.i("applog", "------getCardBagUrl,onComplete," + res);
				res_mutikeys = HomeManager.getInstance().getHomeTabKeysJson(mcontext, res, 2);
				LogUtils.i("applog", "------getCardBagUrl,onComplete-2," + res_mutikeys);
				// A non-empty result posts what 0 to trigger parsing; a null or empty one posts
				// 100000, which the handler ignores, so both links stay null.
				if (res_mutikeys != null && !"".equals(res_mutikeys)) {
					Message msghelp = new Message();
					msghelp.what = 0;
					tabsHomeHandler.sendMessage(msghelp);
				} else {
					Message msghelp = new Message();
					msghelp.what = 100000;
					tabsHomeHandler.sendMessage(msghelp);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yum_review_pop_up);

		initView();
		initData();
	}

	/**
	 * Dismisses this instance.
	 */
	public synchronized void stop() {
		dismiss();
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			// Drops an undelivered parse message so nothing is written into a dialog that is
			// already closed.
			tabsHomeHandler.removeMessages(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HomeEvaluateEndDialog(Activity context, int theme, JSONObject jsonObject) {
		super(context, theme);
		mcontext = context;
		this.jsonObject = jsonObject;
	}
}
