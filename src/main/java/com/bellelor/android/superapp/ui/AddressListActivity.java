/*
 * Lists stores near the device's position in the chosen city, in a pull-down list that refreshes
 * from the start and loads more by widening the search radius. A load runs from a position lookup
 * to stores_amap, then storesHandler, then listViewHandler. The isFrashing flag keeps a second
 * request from starting while one is pending. Fetched stores go into the static stores list, which
 * the adapter reads for counts, rows and clicks. On the first position fix, the saved city is
 * compared with the located one, and a dialog may offer to switch cities. Switching, or picking a
 * city on the search list screen, saves the city, updates push tags, broadcasts ACTION_CITY_SELECT
 * and reloads stores at the base radius.
 */
package com.bellelor.android.superapp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.belderia.android.lang.DeviceTools;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.AddressManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.Store;
import com.bellelor.android.superapp.widget.PullDownAddrView;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity {

	TextView address_list_tv_11;
	EditText address_list_tv_12;

    /**
     * Shared with BannerListAdapter: getCount, getView and the row click all read this list. Each
     * parsed response is assigned here, so the rows show whatever the latest load produced.
     */
    public static List<Store> stores;
	/**
	 * Holds this activity so the anonymous listeners and handlers can pass it as a Context.
	 */
	AddressListActivity addressListActivity;
    private BannerListAdapter bannerListAdapter;
    private PullDownAddrView pullDownAddrView;
    private ListView mListView_1;
    private boolean isFirst; // 只定位第一次
    private boolean isActive = false;
    /**
     * Re-entry guard: aMapLocation and stores_amap return at once while it is true. storesHandler
     * clears it once a response has been shown. The search, dialog and activity-result paths clear
     * it themselves right before calling stores_amap, so that call is not dropped.
     */
    private boolean isFrashing = false;

    IDownloadManager downloadMgr = null;
	private IUIManager uiManager;
    /**
     * Keyword text from the search box, or null when loading by position alone. onRefresh clears
     * it.
     */
    String ikeywords = null;
    /**
     * Filter passed to the store query, taken from the 'keywords' entry of the launching intent's
     * option JSON. The search button and onRefresh reset it to null.
     */
    String ifilter = null;
	/**
	 * Non-null while the city-switch dialog exists. aMapLocationAlertDialog does nothing while it
	 * is set, and each button click resets it.
	 */
	AlertDialog.Builder builder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);
		int color = getResources().getColor(R.color.colorPrimary);
		StatusBarCompat.setStatusBarColor(this, color);

		addressListActivity = this;
		downloadMgr = ((IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE"));
		uiManager = ((IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE"));
		// isFirst starts true, so the first position result goes through the city comparison in
		// aMapLocationHandler instead of loading directly in aMapLocation.
		isActive = true;
		isFirst = true;
		// initView must run before initData, which writes the city name into address_list_tv_11.
		// initView_1 must also come first, because the load started by initData ends in
		// listViewHandler, which touches the adapter and the pull-down view.
		initView();
         initView_1();
		initData();
	}

	private void initView(){
		address_list_tv_12 = (EditText) this.findViewById(R.id.address_list_tv_12);
		address_list_tv_11 = (TextView) this.findViewById(R.id.address_list_tv_11);
		//返回按钮
		this.findViewById(R.id.human_qa_bt_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AddressListActivity.this.finish();
			}
		});

		//地图按钮
		this.findViewById(R.id.human_qa_bt_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		//切换城市按钮
		this.findViewById(R.id.address_list_location_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Loads the common-city list. On success, cityHandler opens the search list
				// screen, and the pick comes back through onActivityResult under request code
				// 1001.
				common_cities();

			}
		});

		//搜索按钮
        this.findViewById(R.id.address_list_tv_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                ikeywords = address_list_tv_12.getText().toString();
                if(Utils.isStringNotBlank(ikeywords)){
                    // getAMapLocation returns a string array: index 0 is a status code where 0
                    // means a fix is available, and indexes 1 and 2 are parsed as latitude and
                    // longitude. A non-zero status sends no request.
                    String rq_location[] = LocationNetworkManager.getInstance().getAMapLocation(addressListActivity, null, 1);
                    int rq_result = Integer.valueOf(rq_location[0]);
                    if (rq_result == 0) {
                        // Cleared so the guard at the top of stores_amap does not drop this search
                        // when an earlier load left the flag set.
                        isFrashing = false;
                        latLocal = Double.valueOf(rq_location[1]);
                        lonLocal = Double.valueOf(rq_location[2]);

                        addressListActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uiManager.showBusyDialog(addressListActivity, "数据加载中...", null);
                            }
                        });
                        // A keyword search always restarts at the base radius of 10000 and drops
                        // the intent filter, so only the keywords narrow the results.
                        ir = init_ir;
                        ifilter = null ;
                        stores_amap(ikeywords,lonLocal,latLocal,ir,1,
                                HomeManager.getInstance().getCityName(addressListActivity,null, 1), ifilter);                    }
                }else{
                    Toast.makeText(addressListActivity, "请输入后再查询", Toast.LENGTH_SHORT).show();
                }
            }
        });

	}

	private void initData() {
		// Shows the saved city name, if there is one, before any location work starts.
		City c = HomeManager.getInstance().getCity(baseActivity, null, 1);
        if(c != null && c.getName()!=null){
            address_list_tv_11.setText(c.getName());
        }

		String options = null;
			try {
				Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    // The option extra is a JSON string and only its 'keywords' value is used; it
                    // becomes the filter for every load until reset. A malformed string is caught
                    // below, and the load then runs without a filter.
                    if (bundle.containsKey("option")) {
                        options = bundle.getString("option");
                        if (Utils.isStringNotBlank(options)) {
                            JSONObject j_options = new JSONObject(options);
                            if (Utils.isJsonHasKey(j_options, "keywords")) {//搜索条件
                                ifilter = j_options.getString("keywords");
                            }
                        }
                    }
                }
            } catch (Exception e) {
			e.printStackTrace();
		}
        //请求服务器
		aMapLocation(1, ifilter);

	}

     private void initView_1() {
        pullDownAddrView = (PullDownAddrView) findViewById(R.id.address_list_readList);
        pullDownAddrView.setOnPullDownListener(new PullDownAddrView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                LogUtils.i("applog", "------onRefresh,");
                address_list_tv_12.setText("");
                ikeywords = null;
                ifilter = null;
                // Setting ir to 0 makes the next fetch start again at init_ir (10000) instead of
                // growing the radius.
                ir = 0d;
                aMapLocation(1, null);
            }

            @Override
            public void onMore() {
                LogUtils.i("applog", "------onMore,");
                // Load-more keeps the current keywords and filter. Each fetch adds mx to ir, so
                // successive pulls query 10000, 13000, 16000 and so on.
                aMapLocation(2, ifilter);
            }
        });
        mListView_1 = pullDownAddrView.getListView();
        // Rows handle their own clicks through address_list_ll_1, so the list itself is not
        // clickable and its selector is fully transparent.
        pullDownAddrView.getListView().setClickable(false);
        pullDownAddrView.getListView().setSelector(new ColorDrawable(0x00000000));

        bannerListAdapter = new BannerListAdapter(this);
        mListView_1.setAdapter(bannerListAdapter);
        pullDownAddrView.enableAutoFetchMore(true, 1);
    }

    /**
     * Starts a load: WHAT_DID is 1 for the initial load or a refresh and 2 for load-more, and
     * filter goes to the store query. Once isFirst is false, the position is read here and
     * stores_amap is called at once. A message then goes to aMapLocationHandler in every case; on
     * that path the handler finds latLocal already set and does not fetch again. On the first
     * call, the handler does all the work, including the city comparison.
     */
    public void aMapLocation(int WHAT_DID, String filter) {
        if (isFrashing) {
            return;
        }
        isFrashing = true;
        // Clearing the coordinates marks that no fetch has been issued in this cycle.
        // aMapLocationHandler and the keep-city button fetch only while latLocal is still null.
        latLocal = null;
        lonLocal = null;
        if(!isFirst){
            String rq_location[] = LocationNetworkManager.getInstance().getAMapLocation(addressListActivity,null, 1);
            int rq_result = Integer.valueOf(rq_location[0]);
            if(rq_result==0){
                // Released before stores_amap, which sets the flag again and would otherwise
                // return at once.
                isFrashing = false;
                latLocal = Double.valueOf(rq_location[1]);
                lonLocal = Double.valueOf(rq_location[2]);
                // Radius growth: from 0 this gives 10000, and from 10000 it gives 13000.
                if (ir == 0) {
                    ir = init_ir;
                } else {
                    ir += mx;
                }
                stores_amap(ikeywords, lonLocal, latLocal, ir, WHAT_DID, HomeManager.getInstance().getCityName(addressListActivity,null, 1), filter);
            }
        }
        // The handler fields are created with the activity on the main thread and are bound to it,
        // so this message is handled later on that thread, after this method returns.
        Message msg = new Message();
        msg.what = 0;
        AddressHolder m_dto = new AddressHolder();
        m_dto.WHAT_DID = WHAT_DID;
        m_dto.filter = filter;
        msg.obj = m_dto;
        aMapLocationHandler.sendMessage(msg);
    }

     /**
      * Runs the position step of a load. It clears isFrashing first, then re-reads the location.
      * On the first fix only, if the saved city name does not contain the located name (index 3)
      * and a city with that name is found, the switch dialog is shown instead of loading.
      * Otherwise stores are fetched for the fix, unless aMapLocation already did. A failed fix
      * only ends the refresh state, and location updates are stopped after every message.
      */
     private Handler aMapLocationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isFrashing = false;
            AddressHolder m_dto = (AddressHolder) msg.obj;
            switch (msg.what) {
                case 0:
                    String filter = m_dto.filter;
                    try {
                        String rq_location[] = LocationNetworkManager.getInstance().getAMapLocation(addressListActivity, null, 1);
                        int rq_result = Integer.valueOf(rq_location[0]);
                        if (rq_result == 0) {
                            if(isFirst){
                                JSONObject diff_city=null;
                                City c = HomeManager.getInstance().getCity(baseActivity, null, 1);
                                //定位城市与当前城市不同时，查找定位城市
                                if(!(c != null && c.getName()!=null  && rq_location[3] != null && c.getName().contains(rq_location[3]))){
                                    if (rq_location[3] != null) {
                                        diff_city = HomeManager.getInstance().getCityByName(baseActivity, rq_location[3]);
                                    }
                                }
                                if (diff_city != null) {
                                    aMapLocationAlertDialog(rq_location[3],rq_location, diff_city);
                                }else {
                                    if (latLocal == null) {
                                        latLocal = Double.valueOf(rq_location[1]);
                                        lonLocal = Double.valueOf(rq_location[2]);
                                        if (ir == 0) {
                                            ir = init_ir;
                                        } else{
                                            ir += mx;
                                        }
                                        stores_amap(ikeywords, lonLocal, latLocal, ir, m_dto.WHAT_DID, HomeManager.getInstance().getCityName(addressListActivity,null, 1), filter);
                                    }
                                }
                                // Set once the first successful fix has been handled, so later
                                // loads skip the city comparison and the dialog.
                                isFirst = false;
                            }else{
                                if (latLocal == null) {
                                    latLocal = Double.valueOf(rq_location[1]);
                                    lonLocal = Double.valueOf(rq_location[2]);
                                    if (ir == 0) {
                                        ir = init_ir;
                                    } else{
                                        ir += mx;
                                    }
                                    stores_amap(ikeywords, lonLocal, latLocal, ir, m_dto.WHAT_DID, HomeManager.getInstance().getCityName(addressListActivity,null, 1), filter);
                                }
                            }
                        } else{
                            // No fix: the pull-down refresh state ends and the list is left
                            // unchanged.
                            listViewHandler.obtainMessage(1).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    // Ends both pull-down states and reports that location failed.
                    listViewHandler.obtainMessage(1).sendToTarget();
                    listViewHandler.obtainMessage(2).sendToTarget();
                    Toast.makeText(addressListActivity, "定位失败，请确定网络数据是打开的！", Toast.LENGTH_SHORT).show();
                    LogUtils.i("applog", "------aMapLocationHandler,定位失败:");
                	break;
            }
            //stop the amap location controller
            LocationNetworkManager.getInstance().stopLocation();
        }
    };


     /**
      * Asks whether to switch to the located city; rq_result here holds that city's name, not a
      * status code. Both buttons load with WHAT_DID 1, no keywords and the intent filter. Keeping
      * the current city loads only if no fetch was made yet. Switching saves the city JSON,
      * updates the label and push tags, broadcasts ACTION_CITY_SELECT and reloads at the base
      * radius.
      */
     private void aMapLocationAlertDialog(String rq_result,final String rq_location[],final JSONObject city_json){
        if(builder == null){
            builder = new AlertDialog.Builder(baseActivity);
            // Not cancelable, so the dialog closes only through one of its buttons.
            builder.setCancelable(false);
            builder.setMessage("定位你所在的城市为"+rq_result+"，是否切换当前城市为"+rq_result+"？");
            builder.setTitle("切换城市");
            builder.setPositiveButton("【 不切换】", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (latLocal == null) {
                        latLocal = Double.valueOf(rq_location[1]);
                        lonLocal = Double.valueOf(rq_location[2]);
                        if (ir == 0) {
                            ir = init_ir;
                        } else{
                            ir += mx;
                        }
                        stores_amap(null, lonLocal, latLocal, ir, 1, HomeManager.getInstance().getCityName(addressListActivity,null, 1), ifilter);

                    }
                    builder = null;
                }
            });
            builder.setNegativeButton("【切换】", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        String json = city_json.toString();
                        // Mode 2 parses the given JSON into a City. The label changes only when a
                        // name is present.
                        City c = HomeManager.getInstance().getCity(baseActivity, json, 2);
                        if (c != null && c.getName()!=null) {
                            address_list_tv_11.setText(c.getName());
                        }
                        // Saves the new city and its push tag before the broadcast is sent.
                        handleSearchList(json);
                        //通知city切换的广播
                        Intent intent = new Intent("ACTION_CITY_SELECT");
                        sendBroadcast(intent);

                        String rq_location[] = LocationNetworkManager.getInstance().getAMapLocation(addressListActivity,null, 1);
                        int rq_result = Integer.valueOf(rq_location[0]);
                        if(rq_result==0){
                            // Cleared so stores_amap is not blocked by a load that was still
                            // marked as pending.
                            isFrashing = false;
                            latLocal = Double.valueOf(rq_location[1]);
                            lonLocal = Double.valueOf(rq_location[2]);

                            addressListActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    uiManager.showBusyDialog(addressListActivity,"数据加载中...", null);
                                }
                            });
                            // A newly chosen city always restarts at the base radius.
                            ir = init_ir;
                            stores_amap(null, lonLocal, latLocal, ir, 1,
                                    HomeManager.getInstance().getCityName(addressListActivity,null, 1), ifilter);
                        }
                        builder = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Queries stores around lon/lat within radius r, with optional keywords and filter. Both
     * callbacks parse a store JSON into the static stores list and post to storesHandler: what 0
     * when the list is non-null, 100000 when it is null.
     */
    public void stores_amap(String keywords,final Double lon, final Double lat, final Double r, final int WHAT_DID, String city, final String filter) {
        if (isFrashing) {
            return;
        }
        // Set here and cleared in storesHandler, so a second load started before this response
        // arrives is dropped.
        isFrashing = true;
         AddressManager.getInstance().stores_amap(addressListActivity,lon,lat,keywords,100,1 ,filter,r,new IHttpRep() {
                    @Override
                    public void onError(String[] rst) {
                        //调起提示框信息
                        LogUtils.i("applog", "------onError,stores_amap," + rst[1]);
                        // On a failed request, getStoreJson_amap is asked in mode 1 with no
                        // response text, and that result is parsed instead.
                        String rq_json[] = AddressManager.getInstance().getStoreJson_amap(addressListActivity,null,1);
                        int rq_result = Integer.valueOf(rq_json[0]);
                        if (rq_result == 0) {
                            // Argument order here is lat then lon, the reverse of the request call
                            // above.
                            stores = AddressManager.getInstance().getStores_amap(addressListActivity,rq_json[1],lat,lon,r,filter);
                            if (stores != null) {
                                Message msg = new Message();
                                msg.what = 0;
                                AddressHolder m_dto = new AddressHolder();
                                m_dto.WHAT_DID = WHAT_DID;
                                msg.obj = m_dto;
                                storesHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 100000;
                                AddressHolder m_dto = new AddressHolder();
                                m_dto.WHAT_DID = WHAT_DID;
                                msg.obj = m_dto;
                                storesHandler.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onComplete(String resp) {
                        LogUtils.i("applog", "------------onComplete,stores_amap,"+resp);

                        // Mode 2 parses the response body. A non-zero status falls back to the
                        // same mode-1 lookup used in onError.
                        String rq_json[]= AddressManager.getInstance().getStoreJson_amap(addressListActivity, resp, 2);
                        int rq_result = Integer.valueOf(rq_json[0]);
                        if(rq_result==0){
                            stores = AddressManager.getInstance().getStores_amap(addressListActivity,rq_json[1],lat,lon,r,filter);
                            if (stores != null) {
                                Message msg = new Message();
                                msg.what = 0;
                                AddressHolder m_dto = new AddressHolder();
                                m_dto.WHAT_DID = WHAT_DID;
                                msg.obj = m_dto;
                                storesHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 100000;
                                AddressHolder m_dto = new AddressHolder();
                                m_dto.WHAT_DID = WHAT_DID;
                                msg.obj = m_dto;
                                storesHandler.sendMessage(msg);
                            }
                        }else{
                            String rq_json_1[]= AddressManager.getInstance().getStoreJson_amap(addressListActivity, null, 1);
                            int rq_result_1 = Integer.valueOf(rq_json_1[0]);
                            if (rq_result_1 == 0) {
                                stores = AddressManager.getInstance().getStores_amap(addressListActivity,rq_json_1[1],lat,lon,r,filter);
                                if (stores != null) {
                                    Message msg = new Message();
                                    msg.what = 0;
                                    AddressHolder m_dto = new AddressHolder();
                                    m_dto.WHAT_DID = WHAT_DID;
                                    msg.obj = m_dto;
                                    storesHandler.sendMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.what = 100000;
                                    AddressHolder m_dto = new AddressHolder();
                                    m_dto.WHAT_DID = WHAT_DID;
                                    msg.obj = m_dto;
                                    storesHandler.sendMessage(msg);
                                }
                            }
                    }
                    }
                });
    }

    /**
     * Final step of every store load, run on the main thread. It reports an empty result or a
     * failure, ends both pull-down states, closes the busy dialog and releases isFrashing.
     * WHAT_DID is only logged, so refresh and load-more finish the same way.
     */
    private Handler storesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AddressHolder m_dto = (AddressHolder) msg.obj;
            switch (msg.what) {
                case 0:
                    if(stores.size() == 0){
                        // ir/1000 is Double division, so a radius of 10000 shows as 10.0 in the
                        // message.
                        Toast.makeText(addressListActivity, "您附近"+ir/1000+"公里内没有肯德基餐厅，您可以上拉扩大范围继续搜索", Toast.LENGTH_LONG).show();
                    }
                    LogUtils.i("applog", "------stores.size()," + stores.size());

                    break;
                case 100000:
                	Toast.makeText(addressListActivity, "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            LogUtils.i("applog", "------WHAT_DID," + m_dto.WHAT_DID);
            listViewHandler.obtainMessage(1).sendToTarget();
            listViewHandler.obtainMessage(2).sendToTarget();
            uiManager.stopBusyDialog(addressListActivity);
            isFrashing = false;
        }
    };


    /**
     * Every case first tells the adapter that the stores list may have changed, then ends the
     * matching pull-down state: 0 for load, 1 for refresh, 2 for load-more.
     */
    private Handler listViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    bannerListAdapter.notifyDataSetChanged();
                    pullDownAddrView.notifyDidLoad();
                    break;
                case 1:
                    bannerListAdapter.notifyDataSetChanged();
                    pullDownAddrView.notifyDidRefresh();
                	break;
                case 2:
                    bannerListAdapter.notifyDataSetChanged();
                    pullDownAddrView.notifyDidMore();
                	break;
            }
        }
    };

    /**
     * 门店列表适配器
     */
    private class BannerListAdapter extends BaseAdapter {
        private Context mContext;
        private int[] images = {};

        public BannerListAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // A null list, as before the first response, shows no rows.
            if(stores!=null){
                return stores.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than a Store. Code here reads the stores list
            // directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            AddressViewHolder addressViewHolder;
            // View-holder reuse: child views are inflated and looked up once, then kept in the tag
            // for recycled rows.
            if (view == null) {
                LayoutInflater vi = LayoutInflater.from(mContext);
                view = vi.inflate(R.layout.layout_item_addressshopinfo, null);

                TextView address_list_tv_1 = (TextView) view.findViewById(R.id.address_list_tv_1);
                TextView address_list_tv_2 = (TextView) view.findViewById(R.id.address_list_tv_2);
                TextView address_list_tv_3 = (TextView) view.findViewById(R.id.address_list_tv_3);
                TextView address_list_tv_4 = (TextView) view.findViewById(R.id.address_list_tv_4);
                RelativeLayout address_list_ll_1 = (RelativeLayout) view.findViewById(R.id.address_list_ll_1);

                addressViewHolder = new AddressViewHolder();
                addressViewHolder.address_list_tv_1 = address_list_tv_1;
                addressViewHolder.address_list_tv_2 = address_list_tv_2;
                addressViewHolder.address_list_tv_3 = address_list_tv_3;
                addressViewHolder.address_list_tv_4 = address_list_tv_4;
                addressViewHolder.address_list_ll_1 = address_list_ll_1;
                view.setTag(addressViewHolder);
            } else {
                addressViewHolder = (AddressViewHolder) view.getTag();
            }
            addressViewHolder.position = position;
            // Rows are filled only when the list and the entry exist. Otherwise a recycled view
            // keeps the texts of the row it showed before.
            if(stores!=null && stores.get(position)!=null){
                Store store = stores.get(position);
                addressViewHolder.address_list_tv_1.setText(store.getName());
                addressViewHolder.address_list_tv_2.setText(store.getAddr());

                // Only the first string of the distance array is displayed.
                String distance[] = AddressManager.getInstance().getListDistance(store);
                addressViewHolder.address_list_tv_4.setText(distance[0]);
            }
            // A new listener is set on each bind, so the click uses this row's position. It reads
            // stores at tap time, turns the entry at that position in the current list into JSON
            // and passes it to AddressShopActivity as the 'store' extra.
            addressViewHolder.address_list_ll_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					Intent it = new Intent(addressListActivity, AddressShopActivity.class);
                    it.putExtra("store", AddressManager.getInstance().getStoreJson(stores.get(position)).toString());
					startActivity(it);
                }
            });
            return view;
        }


    }

    public final class BannerViewHolder {

    }

    /**
     * Child views of one row, plus the position written on each bind.
     */
    public class AddressViewHolder{
    	RelativeLayout address_list_ll_1;
        public TextView address_list_tv_1;
        public TextView address_list_tv_2;
        public TextView address_list_tv_3;
        public TextView address_list_tv_4;
        public int position;
    }

    /**
     * Reads the common-city JSON in mode 1. Status 0 posts the JSON to cityHandler; any other
     * status posts 100000 with no text, which shows the default network message.
     */
    public void common_cities() {
    	String rq_json[]= HomeManager.getInstance().getCommonCitiesJson(baseActivity,null,1);
        LogUtils.i("applog", "common_cities------onError-2," + Arrays.toString(rq_json));
    	int rq_result = Integer.valueOf(rq_json[0]);
    	if(rq_result==0){
            Message msg = new Message();
            msg.what = 0;
			msg.obj = rq_json[1];
            cityHandler.sendMessage(msg);
        } else{
            Message msg = new Message();
            msg.what = 100000;
            cityHandler.sendMessage(msg);
        }
    }

    /**
     * Closes any busy dialog. It then either turns the city JSON into the option string for the
     * search list screen, or shows the text in msg.obj, falling back to the network-error message
     * when that text is blank or absent.
     */
    private Handler cityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uiManager.stopBusyDialog(baseActivity);
            switch (msg.what) {
                case 0:
                	String json = (String) msg.obj;
                    String result = HomeManager.getInstance().cityJson(baseActivity, json);
                    doOpenSearchList(result);
                	break;
                case 100000:
                    String messge = (String) msg.obj;
                    Toast.makeText(baseActivity, messge != null && Utils.isStringNotBlank(messge) ? (String) msg.obj : "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
                	break;
            }
        }
    };

	/**
	 * Checks that j_cities parses as a JSON object and passes it as the 'option' extra. Wrapping
	 * it in an array and reading index 0 gives back the same object. Returns false, without
	 * starting anything, when parsing fails.
	 */
	public boolean doOpenSearchList(String j_cities) {
		try {
			JSONArray jsonarr = new JSONArray();
			JSONObject jobj = new JSONObject(j_cities);
			jsonarr.put(jobj);

			JSONObject j_options = jsonarr.getJSONObject(0);
			Intent it = new Intent(baseActivity, SearchListActivity.class);
			it.putExtra("option", j_options.toString());
			baseActivity.startActivityForResult(it,
					1001);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Saves the chosen city JSON, then registers the device token as the push alias with the city
	 * name as its only tag. It then removes five stored properties whose keys end in _TS. If
	 * parsing gives no city, or the first block throws, it returns before the removals. Errors
	 * from the removals are ignored.
	 */
	public void handleSearchList(String rust) {
		try {
            HomeManager.getInstance().saveCity(baseActivity, rust);
            City c = HomeManager.getInstance().getCity(baseActivity, rust, 2);
            if (c == null) {
                return;
            }
            Set<String> jtags = new HashSet<String>();
            jtags.add(c.getName());
            JPushInterface.setAliasAndTags(getApplicationContext(), DeviceTools.getDeviceToken(addressListActivity), jtags, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
        try {
            SmartStorageManager.removeProperty("KEY_ADD_TS", baseActivity);
            SmartStorageManager.removeProperty("KEY_HOME_TS", baseActivity);
            SmartStorageManager.removeProperty("KEY_PAGEICONSPH_TS", baseActivity);
            SmartStorageManager.removeProperty("KEY_STORES_TS", baseActivity);
            SmartStorageManager.removeProperty("KEY_USERMSGCOUNT_TS", baseActivity);
        } catch (Exception e) {

        }
	}


	/**
	 * Handles the city picked on the search list screen: 1001 is the request code used in
	 * doOpenSearchList, and -1 is Activity.RESULT_OK. The pick is applied like a switch in the
	 * dialog, but the reload passes a null filter, so the intent filter does not apply to this
	 * load.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (1001 == requestCode) {
			if (resultCode == -1) {
				try {
					// Any exception from here on is logged, and nothing after the failing step
					// runs.
					Bundle extras = data.getExtras();
					String result = extras.getString("result");

                    LogUtils.i("applog", "------onActivityResult," + result);
                    City c = HomeManager.getInstance().getCity(baseActivity, result, 2);
                    if(c != null && c.getName()!=null){
                    	address_list_tv_11.setText(c.getName());
                    }
                    handleSearchList(result);
                    //通知city切换的广播
                    Intent intent = new Intent("ACTION_CITY_SELECT");
                    sendBroadcast(intent);

                    String rq_location[] = LocationNetworkManager.getInstance().getAMapLocation(addressListActivity,null, 1);
                    int rq_result = Integer.valueOf(rq_location[0]);
                    if(rq_result==0){
                        isFrashing = false;
                        latLocal = Double.valueOf(rq_location[1]);
                        lonLocal = Double.valueOf(rq_location[2]);

                        addressListActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uiManager.showBusyDialog(addressListActivity,"数据加载中...", null);
                            }
                        });
                        // A picked city always reloads from the base radius with no keywords.
                        ir = init_ir;
                        stores_amap(null, lonLocal, latLocal,ir , 1, HomeManager.getInstance().getCityName(addressListActivity,null, 1), null);

                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop whenever the screen leaves the foreground.
        LocationNetworkManager.getInstance().stopLocation();
    }

    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        LocationNetworkManager.getInstance().destroyLocation();
    }

    //商店范围半径
    public static final Double mx = 3000d;
    /**
     * Coordinates of the current load, null until a fix is taken for it. aMapLocation clears them
     * before each load.
     */
    private Double latLocal ;
    private Double lonLocal ;
    /**
     * Starting radius of 10000. mx (3000) is added on each later position-driven fetch.
     */
    public static final Double init_ir = 10*1000d;
    /**
     * Radius of the latest query, shown in kilometres in the empty-result message. A value of 0
     * means the next position-driven fetch uses init_ir.
     */
    Double ir = 0d;

    /**
     * Carries the load kind and filter through Message.obj from aMapLocation and stores_amap to
     * the handlers.
     */
    private class AddressHolder {
        public String filter;
        public int WHAT_DID;
    }


}
