/*
 * Builds a debug listing of the code-push bundles the app knows about, one inflated row per
 * bundle, and rebuilds it on every resume. refreshData reads the bundle array from Codepush. It
 * fills each row from the array entry plus an info JSON, chosen by whether the bundle was
 * downloaded or is built in, and adds the bundle's download records beneath it. Clicking a row's
 * text builds a phapplinkurl route from the bundle code and entry and hands it to
 * HomeManager.sysSchemeAction. The title's left button closes the screen.
 */
package com.bellelor.android.superapp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.Codepush;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class RNBundleInfoActivity extends BaseActivity {
	/**
	 * Self reference that the anonymous listeners and inflaters use as their Context; it is set in
	 * onCreate before any view work.
	 */
	RNBundleInfoActivity rNBundleInfoActivity;
	/**
	 * Container that refreshData clears and refills with one row per bundle.
	 */
	LinearLayout rnbundle_info_rt_1;
    /**
     * Created afresh in each refreshData and used only to print download timestamps.
     */
    SimpleDateFormat dateFormat = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rnbundle_info);
		rNBundleInfoActivity=this;
		// initView must run after setContentView because it looks up views in the inflated layout.
		initView();
	}
	
	 private void initView() {
		 rnbundle_info_rt_1=(LinearLayout) this.findViewById(R.id.rnbundle_info_rt_1);
		 initTitle();

	 }
	 
	 /**
		 * 初始化标题按钮事件
		 */
		private void initTitle() {
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.title_btn_left:
						finish();
						break;
                    default:
                        break;
					}
				}
			};
			this.findViewById(R.id.title_btn_left).setOnClickListener(listener);
		}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.i("applog", "------RNBundleInfoActivity,onResume");
		// Because this runs on every resume, the list shows the current Codepush state each time
		// the screen comes back.
		refreshData();
	}
	
	
	
	public void refreshData(){
		try {
			// Clearing first keeps repeated resumes from stacking duplicate rows; on the early
			// returns below, the list is simply left empty.
			rnbundle_info_rt_1.removeAllViews();
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The string form is fetched first and passed to the overload that yields a JSONArray;
			// an empty string or a null array ends the refresh with no rows.
			String codepushExtStr=Codepush.get_ext_getInfo(rNBundleInfoActivity);
			if (!StringUtils.isNotEmpty(codepushExtStr))
				return;
			JSONArray ja_code_push_ext=Codepush.get_ext_getInfo(codepushExtStr);
			if (ja_code_push_ext==null) {
				return;
			}
			for (int m = 0; m < ja_code_push_ext.length(); m++) {
				View view_item = LayoutInflater.from(rNBundleInfoActivity).inflate(
						R.layout.rnbundle_info_item, null);
				
				final TextView item_title0 = (TextView) view_item
						.findViewById(R.id.item_title0);
				
				final TextView item_title1 = (TextView) view_item
						.findViewById(R.id.item_title1);
				// Every field starts as an empty string, so a missing key blanks only its value in
				// the row text instead of dropping the row.
				StringBuffer sb = new StringBuffer();
				JSONObject jo = null;
				String name = "";
				String code = "";
				String key = "";
				String bundle_entry = "";
				String info_entry = "";
				String commit = "";
				String author = "";
				String date = "";
				String message = "";
				String is_native_str = "";
				try {
					jo = ja_code_push_ext.getJSONObject(m);
					try {
						name = jo.getString("name");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						code = jo.getString("code");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// entry is read from the array entry only when present; it feeds the click
						// route, while the row text shows info_entry from the info JSON instead.
						if(JSONUtils.isJsonHasKey(jo, "entry")){
							bundle_entry = jo.getString("entry");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						// The key comes from the first deployment only; if deployments is missing
						// or empty, key stays empty and the path lookups, the info read and the
						// download records below all use the empty key.
						key = jo.getJSONArray("deployments").getJSONObject(0)
								.getString("key");
					} catch (Exception e) {
						e.printStackTrace();
					}

					// once a lookup or read fails, the remaining info fields stay empty
					try {
						// A non-empty download path marks an online bundle whose info comes from
						// getInfoJson2; otherwise the local path is tried and, if found, its info
						// JSON is read from that path. jo is overwritten here, so the fields read
						// below come from the info JSON, not from the array entry.
						String desc_info = Codepush.getBundlePath(
								rNBundleInfoActivity, key);
						if (StringUtils.isEmpty(desc_info)) {
							desc_info = Codepush.getLocalBundlePath(
									rNBundleInfoActivity, key);
							if (StringUtils.isNotEmpty(desc_info)) {//内置包
								jo = Codepush.getInfoJsonLocal(rNBundleInfoActivity,
										desc_info);
								is_native_str="是";
							}
						}else {//在线下载包
							jo = Codepush.getInfoJson2(rNBundleInfoActivity, key);
							is_native_str="否";
						}

						// When neither path exists, desc_info is empty and jo still holds the
						// array entry, so this check leaves all info fields blank.
						if (StringUtils.isNotEmpty(desc_info) && jo != null) {
							commit = jo.getString("commit");
							author = jo.getString("author");
							date = jo.getString("date");
							message = jo.getString("message");
							info_entry = jo.getString("entry");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					sb.append("name:" + name);
					sb.append("\n");
					sb.append("code:" + code);
					sb.append("\n");
					sb.append("key:" + key);
					sb.append("\n");
					sb.append("entry:" + info_entry);
					sb.append("\n");
					sb.append("commit:" + commit);
					sb.append("\n");
					sb.append("author:" + author);
					sb.append("\n");
					sb.append("date:" + date);
					sb.append("\n");
					sb.append("message:" + message);
					sb.append("\n");
					// The last line shows the built-in flag, which stays empty when no path was
					// found.
					sb.append("是否Native内置包:" + is_native_str);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// item_title1 shows only the name, while item_title0 holds the full multi-line
				// block and is the clickable view.
				item_title0.setText(sb.toString());
				item_title1.setText(name);
				if(StringUtils.isEmpty(bundle_entry))
				bundle_entry="test";
				
				final String entryKey=code+"@@@"+bundle_entry;
				
				// Stored as the view's tag so the listener reads the route from the clicked view.
				item_title0.setTag(entryKey);

				item_title0.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							String entryKey=(String) v.getTag();
							
							String[] arr=entryKey.split("@@@");
							
							// The codes ph_delivery and main open fixed routes and ignore the
							// entry part; any other code uses both parts.
							if(arr[0].equals("ph_delivery")){
								try {
									JSONObject json;
									json = new JSONObject();
									json.put("url",
											"phapplinkurl://t1/ph_delivery/delivery_home");
									json.put("body", new JSONObject());

									// sysSchemeAction receives both the raw route JSON and the
									// form that getParseUriJson parses from the same object.
									HomeManager
											.getInstance()
											.sysSchemeAction(
													rNBundleInfoActivity,
													json,
													HomeManager
															.getInstance()
															.getParseUriJson(
																	json,
																	rNBundleInfoActivity),
													false, null);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								
							}else if(arr[0].equals("main")){
								try {
									JSONObject json;
									json = new JSONObject();
									json.put("url",
											"phapplinkurl://t1/testList");
									json.put("body", new JSONObject());

									HomeManager
											.getInstance()
											.sysSchemeAction(
													rNBundleInfoActivity,
													json,
													HomeManager
															.getInstance()
															.getParseUriJson(
																	json,
																	rNBundleInfoActivity),
													false, null);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								
							}else {
								try {
									JSONObject json;
									json = new JSONObject();
									json.put("url",
											"phapplinkurl://t1/"+arr[0]+"/"+arr[1]);
									json.put("body", new JSONObject());

									HomeManager
											.getInstance()
											.sysSchemeAction(
													rNBundleInfoActivity,
													json,
													HomeManager
															.getInstance()
															.getParseUriJson(
																	json,
																	rNBundleInfoActivity),
													false, null);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});

				try {
					LinearLayout ll_record = (LinearLayout) view_item
							.findViewById(R.id.rt_item_container);
					// Download records are looked up with the same key used for the info above.
					JSONArray ja_downrecords = Codepush.getDownRecords(
							rNBundleInfoActivity, key);
					LogUtils.i("applog", "------ja_downrecords,"
							+ ja_downrecords);
					if (ja_downrecords != null) {
						for (int n = 0; n < ja_downrecords.length(); n++) {
							View view_item2 = LayoutInflater
									.from(rNBundleInfoActivity).inflate(
											R.layout.rnbundle_info_item2, null);
							final TextView item_title2 = (TextView) view_item2.findViewById(R.id.item_title2);
							String label = "";
							try {
								label = ja_downrecords.getJSONObject(n).getString("label");
							} catch (Exception e) {
								e.printStackTrace();
							}

							String down_date = "";
							try {
								// down_ts is read as epoch milliseconds, as java.util.Date
								// expects; a missing or bad value leaves the date blank but still
								// prints the record.
								Date d= new Date(ja_downrecords.getJSONObject(n)
										.getLong("down_ts"));
								down_date = dateFormat.format(d);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Records are numbered from 1, so the first record with label v2 reads
							// 1.lable:v2 ; followed by its formatted time.
							item_title2.setText((n + 1) + ".lable:" + label
									+ " ; " + down_date);
							ll_record.addView(view_item2);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The row is attached only after its records are added; an exception in the record
				// block is caught above, so the row is still shown.
				rnbundle_info_rt_1.addView(view_item);
			}

		} catch (Exception e) {
			// Any failure outside the per-field catches stops the rest of the refresh and leaves
			// the rows added so far in place.
			e.printStackTrace();
	}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
