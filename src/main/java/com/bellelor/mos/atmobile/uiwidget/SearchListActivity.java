/*
 * Shows a searchable city list built from a JSON string in the "option" extra and returns the
 * chosen city's own JSON object, as a string in the "result" extra, with RESULT_OK. onCreate runs
 * initView, initData, draw, setViewListener and setTopItem in that order. initView binds views,
 * adds a floating letter popup to the WindowManager and starts locating. initData parses hot
 * cities and items into a sorted listitem and keeps a copy in originitem. Typing rebuilds listitem
 * from originitem, and a location fix is mapped to a listed city. Each path here that finishes the
 * activity first calls removeDialogText to detach the popup.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.githang.statusbar.StatusBarCompat;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.android.superapp.utils.PinYin;
import com.bellelor.android.superapp.utils.PinyinComparator2;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.permission.PermissionsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchListActivity extends Activity {

    /**
     * Header layout inflated from super_city_headview in initView; the hot-city GridView is looked
     * up inside it.
     */
    private View headerView;

    private TextView titleTxt;
    private ListView list;
    private SideBar indexBar;
    /**
     * Letter popup added straight to the WindowManager rather than to the layout, so
     * removeDialogText must run before the activity goes away.
     */
    private TextView mDialogText;
    private WindowManager mWindowManager;
    private EditText searchText;
    private KeyboardBasedFrameLayout mKeyboardBasedFrameLayout;
    private ImageView clearBtn;
    private ImageButton backBtn;

    private TextView search_list_comfirm_tv;
    private PinyinComparator2 pinyinComparator2;
    /**
     * generateData clears and refills this same instance rather than reassigning it, and callers
     * then call notifyDataSetChanged on the adapter built from it in draw.
     */
    private ArrayList<Content> listitem; // 通过searchText改变时改变
    /**
     * Made with ArrayList.clone, a shallow copy, so its Content objects are the same instances
     * that listitem holds.
     */
    private ArrayList<Content> originitem; // 不变
    private MyAdapter adapter;

    /**
     * Filled per "items" entry in initData and reallocated to the items length whenever
     * getJSONObject runs.
     */
    private String[] city, id;
    /**
     * One single-element array per item, holding that item's JSON pinyin.
     */
    private String[][] keywords;
    SearchListActivity searchListActivity;
    private String tag = "SearchListActivity";
    /**
     * City to scroll to in setTopItem; stays null unless initData finds a city for a non-empty id,
     * and setTopItem does nothing while it is null.
     */
    private Content cityContent;

    // GridView
    private GridView city_head_gv;
    /**
     * Filled by handleHeaderView from listitem and handed to the adapter together with listitem.
     */
    private List<Content> hotList = new ArrayList<Content>();

    private Handler mHandler;
    /**
     * -1 means no sub-items are spliced into listitem; any other value makes
     * removeTempDistrictsFromList strip the type-2 entries.
     */
    private int curPointCityPosition;

    /**
     * One list per originitem entry, matched by index, created only when orderType is 2;
     * setTopItem splices in only non-empty ones.
     */
    private List<List<Content>> subItemList;

    /**
     * Fixed to 2 by initData; picks which setTopItem branch runs.
     */
    private int orderType;

    private String title;

    /**
     * Read from the "cancelable" option; when false the back button is hidden and onBackPressed
     * ignores the key.
     */
    private boolean isCancelable = true;
    /**
     * notifyAdapterDataChangedThreadSafely skips the refresh while this is false.
     */
    private boolean stillActive; // activity是否可见
    private JSONObject object;

    LinearLayout search_location;
    /**
     * locationContent is the list entry matched to the located city name; distContent is the entry
     * the user tapped. The confirm button prefers distContent.
     */
    private Content locationContent, distContent;

    private LinearLayout search_city_null_lin;
    private View search_city_sidebar_view;

    private ImageView search_refresh_iv;
    private LinearLayout search_refresh_lin, location_setting_lin;
    /**
     * When true, a successful location match finishes the activity with that city without any tap.
     */
    boolean isSelfGotoCitySelected = false;
    private ObjectAnimator icon_anim;

    private TextView locationText;
    /**
     * Parsed from the "reqType" extra; the value 1 turns on the extra analytics events.
     */
    int reqTypeint = 0;

    /**
     * Order matters: initView must bind backBtn before initData can hide it, draw needs listitem
     * and title, and setTopItem needs the adapter and subItemList. Soft input is hidden before the
     * window is set up, and requestWindowFeature has to come before setContentView. An exception
     * is only printed, which can leave the screen partly built.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.super_activity_search_list);
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.C02));
            searchListActivity = this;
            pinyinComparator2 = new PinyinComparator2();
            initView();
            initData();
            draw();
            setViewListener();
            setTopItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        stillActive = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops location updates while the screen is hidden; a later aMapLocation call starts them
        // again.
        LocationNetworkManager.getInstance().stopLocation();
        stillActive = false;
        // getCurrentFocus can return null, and the empty catch then swallows the
        // NullPointerException so onPause still reaches super.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Releases the location client for good; onPause only stops it.
        super.onDestroy();
        LocationNetworkManager.getInstance().destroyLocation();
    }

    /**
     * removeView throws when the popup is no longer attached, so the empty catch lets several
     * finishing paths call this in turn without a crash.
     */
    private void removeDialogText() {
        try {
            mWindowManager.removeView(mDialogText);
        } catch (Exception e) {
        }
    }

    private void initView() {
        titleTxt = ((TextView) findViewById(R.id.titleTxt));
        locationText = ((TextView) findViewById(R.id.location_city_text));
        // This placeholder doubles as a marker: the location label and the confirm button act only
        // after a location result has replaced it.
        locationText.setText("正在定位当前城市…");
        locationText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Selects the located city only when the label shows a real name and
                // setCityLocation matched it to a list entry; otherwise the tap does nothing.
                if (locationText.getText() != null
                        && !locationText.getText().equals("")
                        && !locationText.getText().equals("正在定位当前城市…")) {
                    if (locationContent != null) {
                        seachOK(locationContent);
                    }
                }
            }
        });
        indexBar = ((SideBar) findViewById(R.id.sidebar));
        searchText = (EditText) findViewById(R.id.search_text);
        mKeyboardBasedFrameLayout = (KeyboardBasedFrameLayout) findViewById(R.id.keyboardbasedframelayout);
        clearBtn = (ImageView) findViewById(R.id.search_clear);
        backBtn = (ImageButton) findViewById(R.id.back);
        list = ((ListView) findViewById(R.id.country_lvcountry));
        search_list_comfirm_tv = (TextView) findViewById(R.id.search_list_comfirm_tv);

        mDialogText = (TextView) LayoutInflater.from(this).inflate(
                R.layout.super_search_list_sidebar_position, null);

        mDialogText.setVisibility(View.INVISIBLE);
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // The popup window is neither touchable nor focusable, so touches pass through to the list
        // under it, and it is translucent so it can overlay the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Added before indexBar receives it, so the sidebar can show and hide an already-attached
        // view.
        mWindowManager.addView(mDialogText, lp);

        indexBar.setTextView(mDialogText);

        search_location = (LinearLayout) findViewById(R.id.search_location);
        search_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.i("applog", "------search_location,");
            }
        });

        // Precedence: a tapped city first, then the located city if one was matched; in every
        // other case a toast asks the user to pick a city.
        search_list_comfirm_tv.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                LogUtils.i("applog", "------search_list_comfirm_tv,");
                if (reqTypeint == 1) {
                    TCAgent.onEvent(searchListActivity, "APP_RegInfoComplete_Confirm_Click", "APP_RegInfoComplete_Confirm_Click");
                }

                if (distContent != null) {
                    seachOK(distContent);
                    return;
                } else {
                    if (locationText.getText() != null
                            && !locationText.getText().equals("")
                            && !locationText.getText().equals("正在定位当前城市…")) {
                        if (locationContent != null) {
                            seachOK(locationContent);
                            return;
                        } else {
                            Toast.makeText(searchListActivity, "请选择城市", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(searchListActivity, "请选择城市", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        headerView = LayoutInflater.from(searchListActivity).inflate(R.layout.super_city_headview, null);
        city_head_gv = (GridView) headerView.findViewById(R.id.city_header_hotcity_gv);

        search_city_null_lin = (LinearLayout) findViewById(R.id.search_city_null_lin);

        search_city_sidebar_view = findViewById(R.id.search_city_sidebar_view);

        search_refresh_lin = (LinearLayout) findViewById(R.id.search_refresh_lin);
        search_refresh_iv = (ImageView) findViewById(R.id.search_refresh_iv);
        // Spins the refresh icon and runs a fresh location request; the spin does not wait for the
        // result.
        search_refresh_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("applog", "------search_refresh_iv,");
                if (reqTypeint == 1) {
                    TCAgent.onEvent(searchListActivity, "APP_RegInfoComplete_Relocate_Click", "APP_RegInfoComplete_Relocate_Click");
                }

                playAnim(search_refresh_iv);
                aMapLocation();
            }
        });

        location_setting_lin = (LinearLayout) findViewById(R.id.location_setting_lin);
        location_setting_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 1003 is what onActivityResult checks before it locates again.
                    startActivityForResult(intent, 1003);
                } catch (Throwable localThrowable) {
                    localThrowable.printStackTrace();
                }
            }
        });

        // Locating starts while onCreate is still running. Results come in through
        // aMapLocationHandler messages, which are handled on this thread after onCreate returns,
        // so listitem is filled by then.
        aMapLocation();

    }

    /**
     * Rotates from 0 to 359 degrees with repeat count 3, so it plays four times at 1000 ms each,
     * about 4 seconds, at a constant speed from the linear interpolator. Each call creates a new
     * animator in icon_anim.
     */
    private void playAnim(ImageView target) {
        icon_anim = ObjectAnimator.ofFloat(
                target, "rotation", 0, 359);
        icon_anim.setRepeatCount(3);
        icon_anim.setDuration(1000);
        LinearInterpolator interpolator = new LinearInterpolator();
        icon_anim.setInterpolator(interpolator);
        icon_anim.start();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        try {
            listitem = new ArrayList<Content>();
            curPointCityPosition = -1;
            // The handler runs on the creating thread's looper and holds the activity only weakly.
            mHandler = new MyHandler(Looper.myLooper(),
                    new WeakReference<SearchListActivity>(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If the extras or "option" are missing, or the JSON is malformed, the exception lands
            // in the catch below, which cancels and finishes.
            String option = getIntent().getExtras().getString("option");
            object = new JSONObject(option);

            orderType = 2; // use default order

            title = object.optString("title");

            LogUtils.i("applog", "------isCancelable,"
                    + object.optBoolean("cancelable"));

            // optBoolean yields false when the key is absent, so an option without "cancelable"
            // makes the screen non-cancelable.
            isCancelable = object.optBoolean("cancelable");

            if (!isCancelable) {
                backBtn.setVisibility(View.INVISIBLE);
            }

            // getJSONArray throws when "hotCity" is absent, so a missing hot-city array also takes
            // the cancel path below.
            JSONArray jHotCities = object.getJSONArray("hotCity");

            // Hot-city entries get this resource string as their letter in place of an initial.
            String hotCity = getString(R.string.super_country_titlebar_hot_city);
            if (jHotCities != null) {
                int length = jHotCities.length();

                for (int i = 0; i < length; i++) {
                    final JSONObject hotcityTmp = jHotCities.getJSONObject(i);
                    String name = hotcityTmp.getString("name");
                    String cityId = String.valueOf(hotcityTmp.getInt("id"));
                    String[] keywords = new String[]{hotcityTmp
                            .getString("pinyin")};
                    String cityIdNew = "";
                    // "id_new" is optional: when it is absent or not an int, the throw is caught
                    // and cityIdNew stays "".
                    try {
                        cityIdNew = String.valueOf(hotcityTmp.getInt("id_new"));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    String data = hotcityTmp.getString("data");
                    Content c = new Content(hotCity, name, cityId, cityIdNew,
                            keywords, data);

                    if (c.getName() != null) {
                        c.setPinYin(PinYin.getPinYin(c.getName()));

                        if (c.getName() == "重庆市") {
                            c.setLetter("C");
                            c.setPinYin("chongqingshi");
                        }
                    }
                    // Type 1 marks a regular entry; removeTempDistrictsFromList only removes
                    // entries of type 2.
                    c.setType(1);
                    listitem.add(c);
                }
            }

            JSONArray jCities = object.getJSONArray("items");
            int length = jCities.length();
            city = new String[length];
            id = new String[length];
            keywords = new String[length][];
            for (int i = 0; i < length; i++) {
                city[i] = jCities.getJSONObject(i).getString("name");
                id[i] = String.valueOf(jCities.getJSONObject(i).getInt("id"));
                String pinyin = jCities.getJSONObject(i).getString("pinyin");
                keywords[i] = new String[1];
                String letter = null;
                // Runs once. The letter is the first pinyin character in upper case, so "beijing"
                // gives "B". An empty pinyin makes substring throw, which aborts the whole parse.
                for (int j = 0; j < 1; j++) {
                    keywords[i][j] = pinyin;
                    if (letter == null) {
                        letter = keywords[i][j].substring(0, 1).toUpperCase();
                    }
                }
                String cityIdNew = "";
                try {
                    cityIdNew = String
                            .valueOf(jCities.getJSONObject(i).getInt("id_new"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                String data = jCities.getJSONObject(i).getString("data");
                Content c = new Content(letter, city[i], id[i], cityIdNew,
                        keywords[i], data);

                // The pinyin computed from the name is stored alongside the letter from the JSON
                // pinyin; generateData matches on that computed pinyin.
                if (c.getName() != null) {
                    c.setPinYin(PinYin.getPinYin(c.getName()));
                    // 多音字城市的拼音修正
                    if (c.getName().equals("重庆市")) {
                        c.setLetter("C");
                        c.setPinYin("chongqingshi");
                    } else if (c.getName().equals("长春市")) {
                        c.setLetter("C");
                        c.setPinYin("changchunshi");
                    } else if (c.getName().equals("长沙市")) {
                        c.setLetter("C");
                        c.setPinYin("changshashi");
                    } else if (c.getName().equals("长治市")) {
                        c.setLetter("C");
                        c.setPinYin("changzhishi");
                    } else if (c.getName().equals("长兴县市")) {
                        c.setLetter("Z");
                        c.setPinYin("zhangxingxianshi");
                    } else if (c.getName().equals("长阳土家族自治县")) {
                        c.setLetter("Z");
                        c.setPinYin("zhangyangtujiazuzizhixian");
                    } else if (c.getName().equals("厦门市")) {
                        c.setLetter("X");
                        c.setPinYin("xiamenshi");
                    }
                }

                c.setType(1);
                listitem.add(c);
            }

            // Sorted once here; originitem copies this order, so filtered results keep it.
            Collections.sort(listitem, new PinyinComparator(this));
            originitem = (ArrayList<Content>) listitem.clone();
            // Each sub-list starts empty, so setTopItem splices nothing in until a list has
            // entries.
            if (2 == orderType) {
                // 初始化子元素集合
                subItemList = new ArrayList<List<Content>>();

                for (int i = 0; i < originitem.size(); i++) {
                    subItemList.add(new ArrayList<Content>());
                }
            }

            String curCityId = null;
            if (!TextUtils.isEmpty(curCityId)) {
                cityContent = findCityByCityId(curCityId);
            }

        } catch (Exception e) {
            // On any parse failure the user sees a toast, the popup is detached and the result is
            // RESULT_CANCELED.
            Toast.makeText(this, R.string.super_country_titlebar_fail_again,
                    Toast.LENGTH_SHORT).show();
            removeDialogText();
            setResult(RESULT_CANCELED, null);
            finish();
        }

        // 统计
        try {
            // A non-numeric "reqType" makes Integer.valueOf throw; the catch then leaves
            // reqTypeint at 0, so no extra events fire.
            Bundle extra = getIntent().getExtras();
            if (extra != null)
                if (extra.containsKey("reqType")) {
                    String reqTypestr = extra.getString("reqType");
                    if (StringUtils.isNotEmpty(reqTypestr)) {
                        reqTypeint = Integer.valueOf(reqTypestr);
                    }
                }

            if (reqTypeint == 1) {
                TCAgent.onEvent(searchListActivity, "APP_RegInfoComplete_PageView", "APP_RegInfoComplete_PageView");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bundle extra = getIntent().getExtras();
            // getBoolean yields false when the key is absent; null extras throw, and the catch
            // leaves the flag false.
            isSelfGotoCitySelected = extra.getBoolean("isSelfGotoCitySelected");
        } catch (Throwable localThrowable) {
            localThrowable.getMessage();
        }

    }

    /**
     * Builds hotList before the adapter so both lists are ready when the adapter is created.
     */
    private void draw() {
        titleTxt.setText(title);
        handleHeaderView(listitem);

        adapter = new MyAdapter(this, listitem, hotList);
        list.setAdapter(adapter);
        indexBar.setListView(list);
    }

    /**
     * Picks entries by a literal label compared against the letter and appends without clearing,
     * so a second call would add duplicates.
     */
    private void handleHeaderView(ArrayList<Content> _list) {
        for (int i = 0; i < _list.size(); i++) {
            Content c = _list.get(i);
            if ("热门城市".equals(c.getLetter())) {
                hotList.add(c);
            }
        }

    }

    private void setViewListener() {
        searchText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable _editable) {
            }

            public void beforeTextChanged(CharSequence _arg0, int _arg1,
                                          int _arg2, int _arg3) {
            }

            // Each change logs an event. Empty text restores the full list and shows the location
            // row. Other text filters, hides the location row, and shows the no-result view only
            // when listitem ends up empty.
            public void onTextChanged(CharSequence _keyword, int _arg1,
                                      int _arg2, int _arg3) {
                TCAgent.onEvent(searchListActivity, "A_Reg_CityList_FindCity", "Reg_CityList_FindCity");
                if (TextUtils.isEmpty(_keyword)) {
                    generateData(null);
                    clearBtn.setVisibility(View.INVISIBLE);
                    adapter.notifyDataSetChanged();
                    search_city_null_lin.setVisibility(View.INVISIBLE);
                    search_city_sidebar_view.setVisibility(View.INVISIBLE);
                    search_location.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    generateData(_keyword.toString());
                    adapter.notifyDataSetChanged();
                    try {
                        search_location.setVisibility(View.GONE);
                        if (listitem.size() > 0) {
                            search_city_null_lin
                                    .setVisibility(View.INVISIBLE);
                            search_city_sidebar_view
                                    .setVisibility(View.INVISIBLE);
                        } else {
                            search_city_null_lin.setVisibility(View.VISIBLE);
                            search_city_sidebar_view.setVisibility(View.VISIBLE);
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Keyboard state changes only control the index bar's visibility.
        mKeyboardBasedFrameLayout
                .setOnKeyboardStateChangeListener(new KeyboardStateChangeListener());

        clearBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View _v) {
                LogUtils.i("applog", "------clearBtn,");

                // 2: 清空搜索框
                sendHandlerMsg(2);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View _v) {

                LogUtils.i("applog", "------backBtn,");

                // An invisible view receives no taps, and initData hides this button when the
                // launch is not cancelable, so this path runs only for cancelable launches.
                if (reqTypeint == 1) {
                    TCAgent.onEvent(searchListActivity, "APP_RegInfoComplete_Back_Click", "APP_RegInfoComplete_Back_Click");
                } else {
                    TCAgent.onEvent(searchListActivity, "A_Reg_CityList_Back", "Reg_CityList_Back");
                }

                removeDialogText();
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });

    }

    /**
     * position indexes listitem, the list currently shown after filtering. If get throws for an
     * out-of-range position, the exception is swallowed and distContent keeps its old value.
     */
    public void cityOnClick(int position) {
        try {
            LogUtils.i("applog", "------cityOnClick,");

            if (reqTypeint == 1) {
                TCAgent.onEvent(searchListActivity, "APP_RegInfoComplete_City_Click", "APP_RegInfoComplete_City_Click");
            }

            distContent = listitem.get(position);

            if (distContent != null) {
                seachOK(distContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the city's raw JSON entry from "option". If getJSONObject finds no match it returns
     * null, the log call then throws, and the catch finishes with RESULT_CANCELED.
     */
    private void seachOK(Content selectCity) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj = getJSONObject(selectCity);
            LogUtils.i("applog", "------seachOK,"+jsonObj.toString());

            Intent intent = new Intent();
            intent.putExtra("result", jsonObj.toString());
            setResult(RESULT_OK, intent);
            removeDialogText();
            finish();
        } catch (Exception e) {
            removeDialogText();
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }

    /**
     * Parses the "option" extra again on each call and searches "hotCity" first, then "items",
     * returning the first entry that matches and null when none does. A match on a positive
     * "id_new" that equals a non-empty selectCity id_new other than "0" wins; otherwise "id" is
     * compared.
     */
    private JSONObject getJSONObject(Content selectCity) throws JSONException {
        String option = getIntent().getExtras().getString("option");
        JSONObject object = new JSONObject(option);
        JSONArray jHotCities = object.getJSONArray("hotCity");
        if (jHotCities != null) {
            int length = jHotCities.length();
            for (int i = 0; i < length; i++) {
                final JSONObject cityInfo = jHotCities.getJSONObject(i);

                String cityIdNewTemp = "";
                try {
                    // getInt throws when "id_new" is absent, and the catch falls through to the
                    // "id" comparison for the same entry.
                    int cityIdNew = cityInfo.getInt("id_new");
                    if (cityIdNew > 0) {
                        cityIdNewTemp = String.valueOf(cityIdNew);
                        if (StringUtils.isNotEmpty(selectCity.getId_new())
                                && !selectCity.getId_new().equals("0")
                                && selectCity.getId_new().equals(
                                cityIdNewTemp)) {
                            return cityInfo;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                final String cityId = String.valueOf(cityInfo.getInt("id"));

                // An id of "0" never matches, so entries with that id can only be found through
                // "id_new".
                if (selectCity.getId().equals(cityId)
                        && !cityId.equals("0")) {
                    return cityInfo;
                }
            }
        }
        JSONArray jCities = object.getJSONArray("items");

        int length = jCities.length();
        city = new String[length];
        id = new String[length];
        keywords = new String[length][];
        for (int i = 0; i < length; i++) {
            JSONObject cityInfo = jCities.getJSONObject(i);
            String cityIdNewTemp = "";
            try {
                int cityIdNew = cityInfo.getInt("id_new");
                if (cityIdNew > 0) {
                    cityIdNewTemp = String.valueOf(cityIdNew);
                    if (StringUtils.isNotEmpty(selectCity.getId_new())
                            && !selectCity.getId_new().equals("0")
                            && selectCity.getId_new()
                            .equals(cityIdNewTemp)) {
                        return cityInfo;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Example: selectCity with id "12" and id_new "" skips the id_new test and returns the
            // first entry whose "id" is 12.
            String cityId = String.valueOf(cityInfo.getInt("id"));
            if (selectCity.getId().equals(cityId)
                    && !cityId.equals("0")) {
                return cityInfo;
            }

        }
        return null;
    }

    /**
     * Scrolls to cityContent. With orderType 2 it first splices that city's sub-items right after
     * it, for example three sub-items at position 5 land at 6 to 8. It then records the position
     * so that the next filter removes them.
     */
    private void setTopItem() {
        if (null != cityContent) {
            int topItemPosition = listitem.indexOf(cityContent);
            if (1 == orderType) {
                if (topItemPosition >= 0 && topItemPosition < listitem.size()) {
                    list.setSelection(topItemPosition);
                }
            } else if (2 == orderType) {
                if (topItemPosition >= 0 && topItemPosition < listitem.size()) {
                    List<Content> firstPosSubItems = subItemList
                            .get(topItemPosition);
                    if (firstPosSubItems.size() == 0) {
                        LogUtils.i("applog", "------setTopItem=0");
                    } else {


                        LogUtils.i("applog", "------setTopItem=");

                        insertListItemToDestList(listitem, firstPosSubItems,
                                topItemPosition);
                        // 1: 通知适配器数据已变化
                        sendHandlerMsg(1);
                        list.setSelection(topItemPosition);
                    }

                    curPointCityPosition = topItemPosition;
                }
            }
        }
    }

    /**
     * Locks both the activity and listitem. While the screen is paused, stillActive is false and
     * the refresh is skipped, so changes appear only at the next refresh. Exceptions are
     * swallowed.
     */
    public synchronized void notifyAdapterDataChangedThreadSafely() {
        synchronized (listitem) {
            try {
                if (stillActive) {
                    list.requestLayout();
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    }

    public void clearSearchTxt() {
        // Setting empty text fires onTextChanged, which rebuilds the full list.
        searchText.setText("");
    }

    @Override
    public void onBackPressed() {
        // When not cancelable the back key does nothing at all, because super.onBackPressed is not
        // called.
        if (isCancelable) {
            try {
                removeDialogText();
            } catch (Exception e) {
            }

            setResult(RESULT_CANCELED, null);

            super.onBackPressed();
        }
    }

    /**
     * Linear scan of originitem that returns the first entry with an equal id; empty input, or a
     * null originitem, gives null.
     */
    private Content findCityByCityId(String cityId) {
        if (!TextUtils.isEmpty(cityId)) {
            if (originitem != null) {
                for (Content c : originitem) {
                    if (cityId.equals(c.getId())) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 按关键字过滤城市列表：匹配城市名或拼音首字母，filter为null时恢复完整列表
     */
    private void generateData(String filter) {
        // Strips spliced sub-items first; the position is then reset to -1 because none remain.
        removeTempDistrictsFromList();
        curPointCityPosition = -1;
        listitem.clear();
        if (filter != null) {
            String keyword = filter.toLowerCase();
            int size = originitem.size();
            for (int i = 0; i < size; i++) {
                Content c = originitem.get(i);
                String name = c.getName();
                // Only the first pinyin character is matched, so "b" matches "beijingshi" but "bj"
                // matches only a name that contains "bj". An empty pinyin makes charAt throw.
                String firstLetter = "" + c.getPinYin().charAt(0);
                if (name.toLowerCase().indexOf(keyword) != -1) {
                    // Hot-city entries are left out of results so that a city does not appear
                    // twice.
                    if (!c.getLetter().equals("热门城市")) {
                        listitem.add(c);
                    }
                } else if (firstLetter.toLowerCase().indexOf(keyword) != -1
                        && !c.getLetter().equals("热门城市")) {
                    listitem.add(c);
                }
            }
            if (listitem != null && listitem.size() != 0) {
                // The first result is flagged as a search hit; the unfiltered path clears the flag
                // only on the first entry. The Content objects are shared with originitem.
                listitem.get(0).setSearch(true);
            }
        } else {
            int size = originitem.size();
            for (int i = 0; i < size; i++) {
                listitem.add(originitem.get(i));
            }
            if (listitem != null && listitem.size() != 0) {
                listitem.get(0).setSearch(false);
            }
        }
    }

    /**
     * Type-2 entries exist only after setTopItem splices them in, which also sets
     * curPointCityPosition, so -1 skips the scan.
     */
    private void removeTempDistrictsFromList() {
        if (curPointCityPosition != -1) {
            Iterator<Content> iterator = listitem.iterator();
            while (iterator.hasNext()) {
                if (2 == iterator.next().getType()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Inserts after an existing element: position must be from 0 to size-1, otherwise nothing
     * happens. With position 2, srcList begins at index 3.
     */
    private void insertListItemToDestList(List<Content> destList, List<Content> srcList, int position) {
        if (destList != null && srcList != null && position >= 0 && position <= destList.size() - 1) {
            destList.addAll(position + 1, srcList);
        }
    }

    /**
     * Takes a Message from the shared pool; what 1 refreshes the adapter and what 2 clears the
     * search box.
     */
    private void sendHandlerMsg(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        mHandler.sendMessage(msg);
    }

    /**
     * Static with a weak reference, so queued messages do not keep the activity alive. Codes other
     * than 1 and 2 are ignored.
     */
    private static class MyHandler extends Handler {

        private WeakReference<SearchListActivity> activityWeakRef;

        public MyHandler(Looper looper, WeakReference<SearchListActivity> reference) {
            super(looper);
            this.activityWeakRef = reference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;

            switch (what) {
                case 1:
                    activityWeakRef.get().notifyAdapterDataChangedThreadSafely();
                    break;
                case 2:
                    activityWeakRef.get().clearSearchTxt();
                    break;
            }
        }
    }

    /**
     * States 2 and 3 both show the index bar; any other state leaves it unchanged.
     */
    private class KeyboardStateChangeListener implements
            KeyboardBasedFrameLayout.OnKeyboardStateChangeListener {

        @Override
        public void onKeyBoardStateChange(
                KeyboardBasedFrameLayout keyboardBasedFrameLayout, int key) {
            switch (key) {
                case 2:
                    indexBar.setVisibility(View.VISIBLE);

                    break;
                case 3:
                    indexBar.setVisibility(View.VISIBLE);
                default:
                    break;
            }

        }
    }

    /**
     * Location
     */
    private Handler aMapLocationHandler = new Handler() {
        // With a fix, the manager is asked with mode 2; without one, with mode 1. A locData[0] of
        // 0 means success, and locData[3] then holds the city name. Code 100000 only shows the
        // failure text. Location is stopped after each message, so every start yields one handled
        // result.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String[] locData;
                    try {
                        if (msg.obj != null) {
                            AMapLocation aMapLocation = (AMapLocation) msg.obj;
                            locData = LocationNetworkManager.getInstance().getAMapLocation(searchListActivity, aMapLocation, 2);
                            LogUtils.i("applog", "------aMapLocationHandler,定位成功:(" + aMapLocation.getLatitude() + "," + aMapLocation.getLongitude() + ")");
                        } else {
                            locData = LocationNetworkManager.getInstance().getAMapLocation(searchListActivity, null, 1);
                        }

                        if (Integer.valueOf(locData[0]).intValue() == 0) {

                            setCityLocation(locData[3]);
                            LogUtils.i("applog", "------aMapLocationHandler,定位城市，" + locData[3]);

                        } else {
                            locationText.setText("定位当前城市失败");

                            location_setting_lin.setVisibility(View.VISIBLE);
                            search_refresh_lin.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    locationText.setText("定位当前城市失败");
                    break;
            }
            LocationNetworkManager.getInstance().stopLocation();

        }
    };

    /**
     * Matches the first entry in listitem, which may be filtered at that moment, whose name
     * contains the located name. A null name is replaced by a fixed string so contains never gets
     * null. With no match, locationContent keeps its previous value.
     */
    private void setCityLocation(String locCityName) {
        try {
            String qureyCity = "x@x";
            if (locCityName != null) {
                qureyCity = locCityName;
            }

            if (listitem != null) {

                for (int i = 0; i < listitem.size(); i++) {
                    Content c = listitem.get(i);
                    if (c.getName().contains(qureyCity)) {
                        locationContent = c;
                        break;
                    }
                }
            }

            if (locCityName != null) {
                locationText.setText(locCityName);
            }

            try {
                // Auto-selection needs both the flag from the launch extras and a matched entry;
                // seachOK then finishes the activity.
                if (isSelfGotoCitySelected && locationContent != null) {
                    seachOK(locationContent);
                }
            } catch (Throwable e) {
                e.getMessage();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three paths. When location may be initialized and coarse permission is granted, a listener
     * is registered and started. Without the permission, the failure text and the settings link
     * are shown. When location may not be initialized, a what-0 message with no fix is posted,
     * which asks the manager in mode 1.
     */
    public void aMapLocation() {
        if (HomeManager.getInstance().isInitAMapLocation(searchListActivity)) {
            if (PermissionsUtil.hasPermission(searchListActivity, "android.permission.ACCESS_COARSE_LOCATION")) {
                LocationNetworkManager.getInstance().initAMapLocation(searchListActivity, new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        // Success and failure both reach the UI through aMapLocationHandler; the
                        // extra getAMapLocation call below is wrapped so that a throw inside it
                        // cannot stop the listener.
                        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {// 返回0表示成功，其他表示失败
                            Message message = new Message();
                            message.what = 0;
                            message.obj = aMapLocation;
                            aMapLocationHandler.sendMessage(message);
                            try {
                                LocationNetworkManager.getInstance().getAMapLocation(searchListActivity, aMapLocation, 2);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        } else {
                            Message message = new Message();
                            message.what = 100000;
                            aMapLocationHandler.sendMessage(message);
                        }
                    }
                });
                LocationNetworkManager.getInstance().startLocation();
                location_setting_lin.setVisibility(View.GONE);
                search_refresh_lin.setVisibility(View.VISIBLE);
            } else {
                locationText.setText("定位当前城市失败");
                location_setting_lin.setVisibility(View.VISIBLE);
                search_refresh_lin.setVisibility(View.GONE);
            }
        } else {
            Message message = new Message();
            message.what = 0;
            aMapLocationHandler.sendMessage(message);
        }
    }

    // 从定位设置页返回后重新定位
    @Override
    protected void onActivityResult(int requestCode, int arg1, Intent arg2) {
        // Clears the stored permission state before retrying so aMapLocation checks again; the
        // result code and data are ignored.
        if (1003 == requestCode) {
            try {
                HomeManager.getInstance().cleanLocationPermission(searchListActivity);
                aMapLocation();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, arg1, arg2);
    }

    /**
     * Grid adapter over a hot-city list; each cell shows the city name.
     */
    private class GridViewAdapter extends BaseAdapter {

        private Context context;
        private List<Content> hotList;

        @Override
        public int getCount() {
            return hotList.size();
        }

        @Override
        public Object getItem(int _position) {
            return hotList.get(_position);
        }

        @Override
        public long getItemId(int _position) {
            return _position;
        }

        /**
         * View-holder reuse: a new cell is inflated only when no recycled view is passed in, and
         * otherwise the holder is read back from the view's tag.
         */
        @Override
        public View getView(int _position, View _convertView, ViewGroup _parent) {
            GridViewHolder holder = null;
            View v = _convertView;
            if (_convertView == null) {
                holder = new GridViewHolder();
                v = LayoutInflater.from(context).inflate(
                        R.layout.super_city_hotcity_item, null);
                holder.city_header_hotcity_tv = (TextView) v
                        .findViewById(R.id.city_header_hotcity_tv);
                v.setTag(holder);
            } else {
                holder = (GridViewHolder) v.getTag();
            }
            Content c = hotList.get(_position);
            holder.city_header_hotcity_tv.setText(c.getName());

            return v;
        }
    }

    private class GridViewHolder {

        public TextView city_header_hotcity_tv;

    }


}
