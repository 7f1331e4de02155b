/*
 * Shows a bottom-anchored dialog that lets the user pick a province, then a city, then a county,
 * from area data fetched through HomeManager. The callbacks in initData parse the returned JSON
 * into a CitySelectedBean and post it to areaHandler, which fills the province list. Each tap in
 * onItemClick fills the next level's list from the chosen item and swaps which ListView is shown,
 * while onClick handles the header tabs that step back a level and the cancel and complete
 * buttons. The province, city and country fields hold the current choice, and choosing a higher
 * level nulls the lower ones. The complete button reports through the listener set with complete()
 * only when all three are chosen, then closes the dialog and the parent activity.
 */
package com.bellelor.android.cityselected;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.utils.Utils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;

import java.util.ArrayList;
import java.util.List;

public class CItySelectedDialog extends AlertDialog implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView city_line;
	private TextView country_line;
	private TextView province_line;
	private LinearLayout city_select_layout;
	private LinearLayout country_select_layout;
	private LinearLayout please_select_layout;
	private LinearLayout province_select_layout;
	private TextView tv_city;
	private TextView tv_country;
	private TextView tv_province;
	private TextView tv_please_select;
	private TextView tv_myLocation;
	private TextView cityselected_cancle;
	private TextView cityselected_completed;

	private ListView province_selected2;
	private ListView city_selected2;
	private ListView country_selected2;
	private QuickIndexBar qib;
	/**
	 * The three lists are handed to adapters that sort them in place by pinyin, so a tapped
	 * position in onItemClick indexes the same order the user sees.
	 */
	private List<Province> provinceList = new ArrayList<>();
	private CitySlectedAdapter provincedAdapter;
	private List<City> cityList = new ArrayList<>();
	private CitySlectedAdapter cityAdapter;
	private List<Country> countryList = new ArrayList<>();
	private CitySlectedAdapter countryAdapter;
	private PinyinComparator pinyinComparator;
	private BaseArea baseArea = new BaseArea();
	/**
	 * These hold the current choice per level. onItemClick sets them and the complete button reads
	 * them; picking a province nulls city and country, and picking a city nulls country.
	 */
	private Province province;
	private City city;
	private Country country;
	/**
	 * Set through complete(). onClick calls it only once all three levels are chosen.
	 */
	private OnCompleteListener listener;
	private Content content;
	private Activity parentActivity;

	public CItySelectedDialog(Context context, int theme) {
		super(context, theme);
	}

	public CItySelectedDialog(Context context) {
		super(context);
		// The context must be an Activity or the cast fails. Only this constructor records the
		// activity that the cancel and complete buttons finish.
		parentActivity = (Activity) context;
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// 设置Dialog应该显示的位置，这里底部居中显示
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// 设置X方向微调，负值表示向左移
		params.x = 0;
		window.setAttributes(params);
	}

	public CItySelectedDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_selected_city);
		pinyinComparator = new PinyinComparator();
		// initView must run before initData, because areaHandler writes the fetched provinces into
		// province_selected2.
		initView();
		initData();
		// Turns off closing by the back key and by touching outside, so the dialog is closed
		// through its own buttons.
		setCancelable(false);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		province_selected2 = (ListView) findViewById(R.id.province_selected2);
		city_selected2 = (ListView) findViewById(R.id.city_selected2);
		country_selected2 = (ListView) findViewById(R.id.country_selected2);
		qib = (QuickIndexBar) findViewById(R.id.qib);
		cityselected_cancle = (TextView) findViewById(R.id.cityselected_cancle);
		cityselected_completed = (TextView) findViewById(R.id.cityselected_completed); 
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_country = (TextView) findViewById(R.id.tv_country);
		please_select_layout = (LinearLayout) findViewById(R.id.please_select_layout);
		tv_please_select = (TextView) findViewById(R.id.tv_please_select);
		tv_myLocation = (TextView) findViewById(R.id.tv_myLocation);
		province_select_layout = (LinearLayout) findViewById(R.id.province_select_layout);
		city_select_layout = (LinearLayout) findViewById(R.id.city_select_layout);
		country_select_layout = (LinearLayout) findViewById(R.id.country_select_layout);
		province_select_layout.setOnClickListener(this);
		city_select_layout.setOnClickListener(this);
		country_select_layout.setOnClickListener(this);
		province_line = (TextView) findViewById(R.id.province_line);
		city_line = (TextView) findViewById(R.id.city_line);
		country_line = (TextView) findViewById(R.id.country_line);
		fakeBoldText(tv_myLocation);
		fakeBoldText(cityselected_cancle);
		fakeBoldText(cityselected_completed);
		fakeBoldText(tv_province);
		fakeBoldText(tv_city);
		fakeBoldText(tv_country);
		fakeBoldText(tv_please_select);
		cityselected_cancle.setOnClickListener(this);
		cityselected_completed.setOnClickListener(this);

		province_selected2.setOnItemClickListener(this);
		city_selected2.setOnItemClickListener(this);
		country_selected2.setOnItemClickListener(this);

		// Scrolls the visible list to the first item whose pinyin starts with the tapped letter.
		// The lists are checked in province, city, county order.
		qib.setOnIndexChangeListener(new QuickIndexBar.OnIndexChangeListener() {

			@Override
			public void onIndexChange(int selectIndex) {
				try {
					if (province_selected2.getVisibility() == View.VISIBLE) {
						int position = provincedAdapter
								.getPositionForSection(selectIndex);
						province_selected2.setSelection(position);
					} else if (city_selected2.getVisibility() == View.VISIBLE) {
						int position = cityAdapter
								.getPositionForSection(selectIndex);
						city_selected2.setSelection(position);
					} else if (country_selected2.getVisibility() == View.VISIBLE) {
						int position = countryAdapter
								.getPositionForSection(selectIndex);
						country_selected2.setSelection(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onActionUp() {
			}
		});

	}

	// 联网请求地址信息
	private void initData() {
		// Both callbacks pass their outcome to getCommonAreaAddr. The first element of its result
		// is a decimal status, where 0 means the second element holds area JSON; any other status
		// is routed as what 100000.
		HomeManager.getInstance().common_areaAddr(getContext(), new IHttpRep() {
			@Override
			public void onError(String[] arg0) {
				// The error path still asks for area data, passing null where onComplete passes
				// the response body.
				String[] commonAreaAddr = HomeManager.getInstance()
						.getCommonAreaAddr(getContext(), null, 1);
				// Integer.valueOf throws NumberFormatException if the status is not a decimal
				// string.
				Integer result = Integer.valueOf(commonAreaAddr[0]);
				if (result == 0) {// 获取到地址
					String addrContent = commonAreaAddr[1];
					Message message = new Message();
					message.what = 0;
					CitySelectedBean addressBean = (CitySelectedBean) GsonTools
							.changeGsonToBean(addrContent,
									CitySelectedBean.class);
					message.obj = addressBean;
					// Parsing happens here, but views are touched only inside areaHandler.
					areaHandler.sendMessage(message);
				} else {
					String addrContent = commonAreaAddr[1];
					Message message = new Message();
					// what 100000 is the error path, yet obj is a parsed CitySelectedBean, so the
					// handler shows its default message for it.
					message.what = 100000;
					CitySelectedBean addressBean = (CitySelectedBean) GsonTools
							.changeGsonToBean(addrContent,
									CitySelectedBean.class);
					message.obj = addressBean;
					areaHandler.sendMessage(message);
					return;
				}
			}

			@Override
			public void onComplete(String content) {
				String[] commonAreaAddr = HomeManager.getInstance()
						.getCommonAreaAddr(getContext(), content, 2);
				Integer result = Integer.valueOf(commonAreaAddr[0]);
				if (result == 0) {// 获取到地址
					String addrContent = commonAreaAddr[1];
					Message message = new Message();
					message.what = 0;
					CitySelectedBean addressBean = (CitySelectedBean) GsonTools
							.changeGsonToBean(addrContent,
									CitySelectedBean.class);
					message.obj = addressBean;
					areaHandler.sendMessage(message);
				} else {
					String addrContent = commonAreaAddr[1];
					Message message = new Message();
					message.what = 100000;
					CitySelectedBean addressBean = (CitySelectedBean) GsonTools
							.changeGsonToBean(addrContent,
									CitySelectedBean.class);
					message.obj = addressBean;
					areaHandler.sendMessage(message);
					return;
				}
			}
		});
	}

	/**
	 * 地址列表
	 */
	private Handler areaHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 获取省份
				CitySelectedBean csbean = (CitySelectedBean) msg.obj;
				// A null province list returns before anything changes. An empty one clears
				// provinceList but returns before the adapter is set or notified.
				if (csbean.provinces == null) {
					return;
				}
				provinceList.clear();
				provinceList.addAll(csbean.provinces);
				if (provinceList.size() == 0) {
					return;
				}
				// The first batch builds the adapter, which computes pinyin and sorts
				// provinceList; later batches reuse it and only notify.
				if (provincedAdapter == null) {
					provincedAdapter = new CitySlectedAdapter(getContext(),
							provinceList);
					province_selected2.setAdapter(provincedAdapter);
				} else {
					province_selected2.setAdapter(provincedAdapter);
					provincedAdapter.notifyDataSetChanged();
				}
				break;
			case 100000:
				// Shows msg.obj when it is a non-blank String, and otherwise the default
				// network-error text.
				Toast.makeText(getContext(),
						msg.obj instanceof String
								&& Utils.isStringNotBlank((String) msg.obj) ? (String) msg.obj
								: "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id of the parent ListView tells which level was tapped.
		switch (parent.getId()) {
		case R.id.province_selected2:// 省
			if (provinceList.size() == 0) {
				return;
			}
			province = provinceList.get(position);
			// A new province invalidates any earlier city and county.
			city = null;
			country = null;
			cityList.clear();
			cityList.addAll(province.cities);
			// A province without cities stops here: the province stays chosen, but the province
			// list stays on screen.
			if (cityList.size() == 0) {
				return;
			}
			// A fresh adapter is made per province because its constructor gives the new cities
			// their pinyin and sort order.
			cityAdapter = new CitySlectedAdapter(getContext(), cityList);
			city_selected2.setAdapter(cityAdapter);
			// Swaps to the city list and turns the province header into a tab in colorgray2,
			// followed by the "please select" marker.
			province_selected2.setVisibility(View.GONE);
			city_selected2.setVisibility(View.VISIBLE);

			province_select_layout.setVisibility(View.VISIBLE);
			tv_province.setVisibility(View.VISIBLE);
			tv_province.setText(province.name);
			please_select_layout.setVisibility(View.VISIBLE);
			province_line.setVisibility(View.GONE);
			tv_province.setTextColor(getContext().getResources().getColor(
					R.color.colorgray2));
			break;
		case R.id.city_selected2:// 市
			if (cityList.size() == 0) {
				return;
			}
			// A new city invalidates any earlier county; a city without counties stops before the
			// views change.
			city = cityList.get(position);
			country = null;
			countryList.clear();
			countryList.addAll(city.countries);
			if (countryList.size() == 0) {
				return;
			}
			countryAdapter = new CitySlectedAdapter(getContext(), countryList);
			country_selected2.setAdapter(countryAdapter);
			city_selected2.setVisibility(View.GONE);
			country_selected2.setVisibility(View.VISIBLE);

			city_select_layout.setVisibility(View.VISIBLE);
			tv_city.setVisibility(View.VISIBLE);
			tv_city.setText(city.name);
			please_select_layout.setVisibility(View.VISIBLE);
			city_line.setVisibility(View.GONE);
			tv_city.setTextColor(getContext().getResources().getColor(
					R.color.colorgray2));

			break;
		case R.id.country_selected2:// 县
			// The county tap completes the three levels. The county name goes to both country_line
			// and tv_country, and the "please select" marker is hidden.
			country = countryList.get(position);

			tv_country.setVisibility(View.VISIBLE);
			country_select_layout.setVisibility(View.VISIBLE);
			country_line.setVisibility(View.VISIBLE);
			country_line.setText(country.name);
			tv_country.setTextColor(getContext().getResources().getColor(
					R.color.colorgray6));
			tv_country.setText(country.name);
			please_select_layout.setVisibility(View.GONE);

			break;

		default:
			break;
		}

	}
	/*
	 * 取消
	 */
	public void cancle() {
		// Only dismisses, unlike the cancel button in onClick, which also finishes the parent
		// activity.
		dismiss();
	}

	/*
	 * 完成
	 */
	public void complete(OnCompleteListener listener) {
		// Only stores the listener; nothing is reported until the complete button is pressed with
		// all three levels chosen.
		this.listener = listener;
	}

	public interface OnCompleteListener {
		/**
		 * Receives the chosen province, city and county names.
		 */
		public void onComplete(Content bean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cityselected_cancle:// 取消
			// Cancels the dialog and finishes the hosting activity without reporting a choice.
			cancel();
			parentActivity.finish();
			break;
		case R.id.cityselected_completed:// 完成
			// A new Content is built on each press and filled with whichever levels are set.
			content = new Content();
			if (province != null) {
				content.provinces = province.name;
			}
			if (city != null) {
				content.city = city.name;
			}
			if (country != null) {
				content.country = country.name;
			}
			// 省市县三级都选完才返回结果
			if (province != null && city != null && country != null) {
				// The listener runs before finish(), so a result it sets through setResult goes
				// back with the finishing activity.
				listener.onComplete(content);
				dismiss();
				parentActivity.finish();
			}
			break;
		case R.id.province_select_layout:// 重新选择省
			// Going back to provinces detaches the city and county adapters, shows the province
			// list, and marks the province tab in colorgray6 with the others in colorgray2.
			city_selected2.setAdapter(null);
			country_selected2.setAdapter(null);
			country_selected2.setVisibility(View.GONE);
			provincedAdapter.notifyDataSetChanged();
			city_selected2.setVisibility(View.GONE);
			please_select_layout.setVisibility(View.GONE);
			
			country_select_layout.setVisibility(View.GONE);
			city_select_layout.setVisibility(View.GONE);
			province_selected2.setVisibility(View.VISIBLE);
			province_select_layout.setVisibility(View.VISIBLE);
			province_line.setVisibility(View.VISIBLE);
			// Clears the city and county lists but keeps the earlier city and country fields until
			// a new province choice clears them.
			province_line.setText(province.name);
			tv_province.setTextColor(getContext().getResources().getColor(
					R.color.colorgray6));
			tv_country.setTextColor(getContext().getResources().getColor(
					R.color.colorgray2));
			tv_city.setTextColor(getContext().getResources().getColor(
					R.color.colorgray2));
			break;

		case R.id.city_select_layout:// 重新选择市
			// Going back to cities detaches the county adapter and marks the city tab in
			// colorgray6; the chosen province and city are kept.
			country_selected2.setAdapter(null);
			cityAdapter.notifyDataSetChanged();
			country_selected2.setVisibility(View.GONE);
			city_selected2.setVisibility(View.VISIBLE);
			
			please_select_layout.setVisibility(View.GONE);
			country_select_layout.setVisibility(View.GONE);
			city_select_layout.setVisibility(View.VISIBLE);
			province_selected2.setVisibility(View.VISIBLE);
			province_select_layout.setVisibility(View.VISIBLE);
			province_line.setVisibility(View.GONE);
			city_line.setVisibility(View.VISIBLE);
			city_line.setText(city.name);
			tv_country.setTextColor(getContext().getResources().getColor(
					R.color.colorgray2));
			tv_province.setTextColor(getContext().getResources().getColor(
					R.color.colorgray2));
			tv_city.setTextColor(getContext().getResources().getColor(
					R.color.colorgray6));
			break;
		case R.id.country_select_layout:// 选择县

			// Returns to the county level with all three tabs shown and the county tab marked.
			// country must already be set, since its name is written to country_line.
			countryAdapter.notifyDataSetChanged();
			country_selected2.setVisibility(View.VISIBLE);
			city_selected2.setVisibility(View.VISIBLE);
			please_select_layout.setVisibility(View.GONE);
			country_select_layout.setVisibility(View.VISIBLE);
			city_select_layout.setVisibility(View.VISIBLE);
			province_selected2.setVisibility(View.VISIBLE);
			province_select_layout.setVisibility(View.VISIBLE);
			province_line.setVisibility(View.GONE);
			city_line.setVisibility(View.GONE);
			country_line.setVisibility(View.VISIBLE);
			country_line.setText(country.name);
			tv_country.setTextColor(getContext().getResources().getColor(
					R.color.colorgray6));
			tv_province.setTextColor(getContext().getResources().getColor(
					R.color.colorgray2));
			tv_city.setTextColor(getContext().getResources().getColor(
					R.color.colorgray2));

			break;
		}
	}

	/**
	 * 加粗字体
	 */
	private void fakeBoldText(TextView tv) {
		// Sets fake bold on the view's own paint, which emboldens the text without a bold
		// typeface.
		TextPaint tp = tv.getPaint();
		tp.setFakeBoldText(true); // 加粗
	}

}
