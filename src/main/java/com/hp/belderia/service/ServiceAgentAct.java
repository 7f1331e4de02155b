package com.hp.belderia.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.IServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that a service opens to ask the user something, and whose answer goes back to that
 * service's onExternalActivityResult. Extras: EXTERNAL_REQUESTCODE (int), EXTERNAL_REQUEST_SERVICE
 * (the service's name in the locator) and EXTERNAL_ACTIVITY_EXTRAS (a Bundle with "title" and
 * "text", the list of choices). It shows the title, a filter box and the list; picking an entry
 * answers RESULT_OK with extra "choice" = the entry's index in the list given; back answers
 * RESULT_OK with "choice" = "-1" (cancelled).
 */
public class ServiceAgentAct extends Activity {

	public static final String EXTERNAL_REQUESTCODE = "EXTERNAL_REQUESTCODE";
	public static final String EXTERNAL_REQUEST_SERVICE = "EXTERNAL_REQUEST_SERVICE";
	public static final String EXTERNAL_ACTIVITY_EXTRAS = "EXTERNAL_ACTIVITY_EXTRAS";
	/**
	 * The answer is a String, not an int: the index as text, or "-1".
	 */
	public static final String RESULT_CHOICE = "choice";

	private int mRequestCode;
	private String mServiceName;
	private boolean mAnswered;
	/**
	 * Empty by default, so a missing or mistyped "text" extra gives an empty list rather than a
	 * crash.
	 */
	private String[] mTexts = new String[0];
	/**
	 * mShown.get(row) is the index in mTexts of that row on screen; rows and indexes differ once
	 * the list is filtered.
	 */
	private final List<Integer> mShown = new ArrayList<Integer>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mRequestCode = intent.getIntExtra(EXTERNAL_REQUESTCODE, 0);
		mServiceName = intent.getStringExtra(EXTERNAL_REQUEST_SERVICE);
		Bundle extras = intent.getBundleExtra(EXTERNAL_ACTIVITY_EXTRAS);
		String title = null;
		if (extras != null) {
			title = extras.getString("title");
			Object texts = extras.getSerializable("text");
			// Anything other than a String array, an ArrayList for example, is ignored.
			if (texts instanceof String[]) {
				mTexts = (String[]) texts;
			}
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setPadding(24, 24, 24, 24);
		root.addView(titleView);
		EditText filter = new EditText(this);
		filter.setSingleLine(true);
		root.addView(filter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ListView list = new ListView(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(mAdapter);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		// Fill the list before the watcher is attached; an empty filter shows every entry.
		applyFilter("");
		filter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				applyFilter(s.toString());
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Map the row back to the original index: with filter "b" over {"a", "b"}, row 0
				// answers "1".
				answer(String.valueOf(mShown.get(position)));
			}
		});
	}

	private void applyFilter(String text) {
		mShown.clear();
		mAdapter.clear();
		// Trimmed, and lower-cased in the default locale on both sides, so matching ignores case.
		String f = text.trim().toLowerCase();
		for (int i = 0; i < mTexts.length; i++) {
			// Null entries show as empty rows but keep their index.
			String t = mTexts[i] == null ? "" : mTexts[i];
			if (f.length() == 0 || t.toLowerCase().contains(f)) {
				mShown.add(i);
				mAdapter.add(t);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		answer("-1");
	}

	@Override
	protected void onDestroy() {
		// Closed without an answer (for example by the system): the service still hears "-1".
		if (!mAnswered) {
			deliver("-1");
		}
		super.onDestroy();
	}

	private void answer(String choice) {
		// Only the first answer counts; a second tap, or back while finishing, is dropped.
		if (mAnswered) {
			return;
		}
		Intent data = new Intent();
		data.putExtra(RESULT_CHOICE, choice);
		// RESULT_OK is set for "-1" too; the choice, not the result code, tells a cancel.
		setResult(RESULT_OK, data);
		deliver(choice);
		finish();
	}

	private void deliver(String choice) {
		// Set first, so onDestroy after finish doesn't deliver a second time, even if the service
		// call throws.
		mAnswered = true;
		try {
			IServiceLocator locator = BeldeRia.singleton().getServiceLocator();
			// With no locator, no name, or no service under the name, the answer is dropped.
			BeldeRiaService service = locator == null || mServiceName == null ? null : locator.lookupService(mServiceName);
			if (service != null) {
				Intent data = new Intent();
				data.putExtra(RESULT_CHOICE, choice);
				// The service gets its own Intent, separate from the one passed to setResult.
				service.onExternalActivityResult(mRequestCode, RESULT_OK, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
