/*
 * Shows a user-profile screen with a city row that opens a searchable city list, a collapsible
 * section holding birthday, sex and nickname rows, and a back button. Tapping the city icon calls
 * common_cities, which shows a busy dialog, fetches city JSON through HomeManager and posts the
 * outcome to cityHandler. The handler closes the dialog, then either starts SearchListActivity
 * with request code 1001 or shows a toast. onActivityResult takes the chosen item, updates the
 * city label and passes it to handleSearchList, which saves it, sets the push tag and clears
 * cached timestamp keys. The birthday icon opens a date picker whose callback fills the year,
 * month and day labels.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.belderia.android.lang.DeviceTools;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMsgActivity2 extends Activity implements View.OnClickListener {

	// 返回按钮
	private ImageButton btnBack;

	// 城市
	private TextView usermsg_city_tv2;
	private ImageView usermsg_city_iv2;

	// 用户资料
	private TextView usermsg_usermsg_tv2;
	private ImageView usermsg_usermsg_iv2;

	/**
	 * Shown and hidden together with usermsg_line1 and usermsg_line2 when the profile icon is
	 * tapped; isLayoutShow records which state they are in.
	 */
	private LinearLayout usermsg_birthday_ll2;
	private LinearLayout usermsg_sex_ll2;
	private LinearLayout usermsg_nickname_ll2;

	// 生日
	private TextView usermsg_year_tv2;
	private TextView usermsg_month_tv2;
	private TextView usermsg_day_tv2;
	private ImageView usermsg_birthdat_iv2;

	// 性别
	private TextView usermsg_man_tv2;
	private TextView usermsg_woman_tv2;

	// 确定按钮
	private View usermsg_comfirm_btn2;

	// 昵称
	private EditText usermsg_nickname_et2;
	private View usermsg_line1;
	private View usermsg_line2;

	/**
	 * Holds this activity so the anonymous Runnable, Handler and callback classes can pass it as a
	 * Context, where `this` would mean the inner object.
	 */
	private UserMsgActivity2 userMsgActivity2;
	/**
	 * Found by the "UI_SERVICE" key in onCreate and used to show and stop the busy dialog around
	 * the city fetch, so it must be set before common_cities can run.
	 */
	private IUIManager uiManager;

	// 判断布局是否显示
	private boolean isLayoutShow = false;

	/**
	 * Reset to the current time whenever onCreateDialog builds a picker, and used only to supply
	 * that picker's starting values.
	 */
	private Calendar c = null;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usermsg2);

		// 状态栏颜色更换
		StatusBarCompat.setStatusBarColor(this,
				getResources().getColor(R.color.txt_color_in_item_order2));

		// Assigned before initView so every listener and handler set up afterwards can use it.
		userMsgActivity2 = this;

		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator()
				.lookupService("UI_SERVICE");

		// Must follow setContentView, because findViewById only searches the layout that is
		// already inflated.
		initView();

	}

	/**
	 * Binds the views of the usermsg2 layout and makes this activity the click listener for seven
	 * of them; the three rows and the nickname field get no listener here.
	 */
	private void initView() {
		//返回按钮初始化
		btnBack = (ImageButton) findViewById(R.id.pds_ordering_home);
		
		// 城市
		usermsg_city_tv2 = (TextView) findViewById(R.id.usermsg_city_tv2);
		usermsg_city_iv2 = (ImageView) findViewById(R.id.usermsg_city_iv2);

		// 用户资料
		usermsg_usermsg_tv2 = (TextView) findViewById(R.id.usermsg_usermsg_tv2);
		usermsg_usermsg_iv2 = (ImageView) findViewById(R.id.usermsg_usermsg_iv2);

		// 生日
		usermsg_year_tv2 = (TextView) findViewById(R.id.usermsg_year_tv2);
		usermsg_month_tv2 = (TextView) findViewById(R.id.usermsg_month_tv2);
		usermsg_day_tv2 = (TextView) findViewById(R.id.usermsg_day_tv2);
		usermsg_birthdat_iv2 = (ImageView) findViewById(R.id.usermsg_birthdat_iv2);

		// 性别
		usermsg_man_tv2 = (TextView) findViewById(R.id.usermsg_man_tv2);
		usermsg_woman_tv2 = (TextView) findViewById(R.id.usermsg_woman_tv2);

		// 昵称
		usermsg_nickname_et2 = (EditText) findViewById(R.id.usermsg_nickname_et2);

		usermsg_birthday_ll2 = (LinearLayout) findViewById(R.id.usermsg_birthday_ll2);
		usermsg_sex_ll2 = (LinearLayout) findViewById(R.id.usermsg_sex_ll2);
		usermsg_nickname_ll2 = (LinearLayout) findViewById(R.id.usermsg_nickname_ll2);

		usermsg_line1 = findViewById(R.id.usermsg_line1);
		usermsg_line2 = findViewById(R.id.usermsg_line2);

		usermsg_comfirm_btn2 = findViewById(R.id.usermsg_comfirm_btn2);

		// 按钮监听
		usermsg_city_iv2.setOnClickListener(this);
		usermsg_usermsg_iv2.setOnClickListener(this);
		usermsg_birthdat_iv2.setOnClickListener(this);
		usermsg_man_tv2.setOnClickListener(this);
		usermsg_woman_tv2.setOnClickListener(this);
		usermsg_comfirm_btn2.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; any id without a case falls to default and does
		// nothing.
		switch (v.getId()) {

		case R.id.pds_ordering_home:
			//退出页面
			finish();
			break;

		case R.id.usermsg_city_iv2:
			// 跳出城市列表
			common_cities();
			break;

		// Toggles five views at once. With isLayoutShow false, a tap shows the three rows and both
		// lines and sets the flag to true; the next tap hides them all again.
		case R.id.usermsg_usermsg_iv2:
			// 用户资料
			if (isLayoutShow) {
				usermsg_birthday_ll2.setVisibility(View.GONE);
				usermsg_sex_ll2.setVisibility(View.GONE);
				usermsg_nickname_ll2.setVisibility(View.GONE);
				isLayoutShow = false;
				usermsg_line1.setVisibility(View.GONE);
				usermsg_line2.setVisibility(View.GONE);
			} else {
				usermsg_birthday_ll2.setVisibility(View.VISIBLE);
				usermsg_sex_ll2.setVisibility(View.VISIBLE);
				usermsg_nickname_ll2.setVisibility(View.VISIBLE);
				isLayoutShow = true;
				usermsg_line1.setVisibility(View.VISIBLE);
				usermsg_line2.setVisibility(View.VISIBLE);
			}
			break;
		// showDialog(0) has the activity call onCreateDialog(0) only the first time and reuse that
		// dialog later, so the picker starts at the date it was first built.
		case R.id.usermsg_birthdat_iv2:
			// 显示日期对话框
			showDialog(0);
			break;

		// A sex is picked by marking the tapped label as selected and swapping the two text
		// colours, orange_txt for the tapped label and usermsg_title for the other.
		case R.id.usermsg_man_tv2:
			// 选择男性
			usermsg_man_tv2.setSelected(true);
			usermsg_man_tv2.setTextColor(getResources().getColor(
					R.color.orange_txt));
			usermsg_woman_tv2.setTextColor(getResources().getColor(
					R.color.usermsg_title));
			break;
		case R.id.usermsg_woman_tv2:
			// 选择女性
			usermsg_woman_tv2.setSelected(true);
			usermsg_man_tv2.setTextColor(getResources().getColor(
					R.color.usermsg_title));
			usermsg_woman_tv2.setTextColor(getResources().getColor(
					R.color.orange_txt));
			break;
		default:
			break;
		}
	}


	/**
	 * 城市参数显示
	 */
	public void common_cities() {

		// BusyDialog
		runOnUiThread(new Runnable() {
			// common_cities is called from onClick on the UI thread, so runOnUiThread runs this at
			// once, before the synchronous fetch below.
			@Override
			public void run() {
				uiManager.showBusyDialog(userMsgActivity2,
						"数据加载中...", null);
			}
		});

		// 获取返回参数
		String[] arr = HomeManager.getInstance().getCommonCitiesJson(
				userMsgActivity2, null, 1);
		// arr[0] holds the status as text and arr[1] the payload; the status must parse as an
		// integer or Integer.valueOf throws.
		LogUtils.i("applog",
				"common_cities------onError-2," + Arrays.toString(arr));

		// For example, {"0", json} sends what=0 with the JSON as obj, while any other status sends
		// what=100000 with no obj, so the handler shows its default network message.
		if (Integer.valueOf(arr[0]) == 0) {
			Message msg = new Message();
			msg.what = 0; // 返回成功
			msg.obj = arr[1];
			cityHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 100000;
			cityHandler.sendMessage(msg);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Reacts only to the SearchListActivity result started with request code 1001 and ended
		// with RESULT_OK; the chosen item arrives in the "result" extra.
		if (1001 == requestCode
				&& resultCode == Activity.RESULT_OK) {
			// Any exception here, such as from missing extras, is printed and the rest is skipped,
			// but super.onActivityResult is still called below.
			try {
				Bundle bundle = intent.getExtras();
				String rst = bundle.getString("result");
				LogUtils.i("applog", "------onActivityResult," + rst);
				// 获取城市实体跟新城市显示
				City city = HomeManager.getInstance().getCity(
						userMsgActivity2, rst, 2);
				if (city != null && city.getName() != null) {
					usermsg_city_tv2.setText(city.getName());
				}
				// Runs after the label update and before the broadcast, so receivers of
				// "ACTION_CITY_SELECT" get it only after the save attempt has returned.
				handleSearchList(rst);
				sendBroadcast(new Intent(
						"ACTION_CITY_SELECT"));

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	// 城市列表数据处理
	private Handler cityHandler = new Handler() {
		// Runs on the thread that created this Handler and always stops the busy dialog first.
		// what=0 turns the payload into options through cityJson and opens the list. what=100000
		// shows msg.obj if it is a non-blank string, and the default text otherwise. Any other
		// value only closes the dialog.
		@Override
		public void handleMessage(Message msg) {
			String j_cities;
			uiManager.stopBusyDialog(userMsgActivity2);
			switch (msg.what) {
			case 0: // 成功
				j_cities = (String) msg.obj;
				// 处理返回数据
				doOpenSearchList(HomeManager.getInstance().cityJson(
						userMsgActivity2, j_cities));
				break;

			case 100000:
				Toast.makeText(
						userMsgActivity2,
						(msg.obj != null && Utils
								.isStringNotBlank((String) msg.obj)) ? (String) msg.obj
								: "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
				break;
			}

		}

		// Parses the text into one JSONObject, wraps it in a one-item array and reads item 0 back,
		// so the "option" extra is that same object serialized again. A parse error returns false
		// and starts nothing.
		public boolean doOpenSearchList(String j_cities) {
			try {
				JSONArray jsonArr = new JSONArray();
				jsonArr.put(new JSONObject(j_cities));
				JSONObject jo_options = jsonArr.getJSONObject(0);
				Intent i = new Intent(userMsgActivity2,
						SearchListActivity.class);

				i.putExtra("option", jo_options.toString());
				// Request code 1001 is the value onActivityResult checks for.
				startActivityForResult(i, 1001);
				return true;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	};

	/** 处理城市选择结果 */
	public void handleSearchList(String rst) {
		// Saves the selection and reads the City back. A null City returns early, so the cache
		// keys below are kept.
		try {
			HomeManager.getInstance().saveCity(userMsgActivity2, rst);
			City city = HomeManager.getInstance().getCity(userMsgActivity2,
					rst, 2);
			if (city == null)
				return;
			Set<String> sets = new HashSet<String>();
			sets.add(city.getName());
			// Sets the push alias to the device token and the tags to a one-item set holding the
			// city name; the callback does nothing with the result.
			JPushInterface.setAliasAndTags(
					getApplicationContext(),
					DeviceTools.getDeviceToken(userMsgActivity2),
					sets,
					new TagAliasCallback() {
						@Override
						public void gotResult(int arg0, String arg1,
								Set<String> arg2) {
						}
					});
		} catch (Exception ex) {
			// Any failure above returns before the cache block, so the timestamp keys are removed
			// only after the save and tag steps finish without an exception.
			ex.printStackTrace();
			return;
		}

		// 切换城市清理缓存
		try {
			// The five removals share one try block, so an exception from one skips the ones after
			// it, and the exception is swallowed.
			SmartStorageManager.removeProperty("KEY_ADD_TS",
					userMsgActivity2);
			SmartStorageManager.removeProperty("KEY_HOME_TS",
					userMsgActivity2);
			SmartStorageManager.removeProperty("KEY_PAGEICONSPH_TS",
					userMsgActivity2);
			SmartStorageManager.removeProperty("KEY_STORES_TS",
					userMsgActivity2);
			SmartStorageManager.removeProperty("KEY_USERMSGCOUNT_TS",
					userMsgActivity2);
		} catch (Exception ex) {
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Id 0 builds a date picker and id 1 a time picker whose listener does nothing; any other
		// id returns null.
		AlertDialog dialog = null;

		switch (id) {
		case 0:
			// Calendar.MONTH counts from 0, which matches what DatePickerDialog expects, so it is
			// passed unchanged.
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker dp, int year, int month,
						int dayOfMonth) {
					setDateYMD(year, month, dayOfMonth);
				}
			}, c.get(Calendar.YEAR), // 传入年份
					c.get(Calendar.MONTH), // 传入月份
					c.get(Calendar.DAY_OF_MONTH) // 传入天数
					);

			break;
		case 1:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {

						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					false);

			break;
		}
		return dialog;
	}

	/**
	 * The picker's month counts from 0, so one is added for display; for example, onDateSet(2000,
	 * 0, 15) shows 2000, 1 and 15.
	 */
	public void setDateYMD(int year, int month, int dayOfMonth) {
		usermsg_year_tv2.setText(year + "");
		usermsg_month_tv2.setText((month + 1) + "");
		usermsg_day_tv2.setText(dayOfMonth + "");
	}

}
