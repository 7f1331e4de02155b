/*
 * Runs the home screen's location flow as a process-wide singleton and turns each result into a
 * nearby-store lookup and a possible city change. initPhHomeLocation must run first, because every
 * other method and handler reads the stored homeActivity. initHomePermission asks for storage
 * permission and, whatever the answer, posts to homePermissionHandler, which calls aMapLocation;
 * that method requests location permission or starts AMap location, and each fix or failure
 * becomes a message on aMapLocationHandler. A successful position feeds stores_amap, whose results
 * reach storesHandler, which picks nearStore, reports it through messageNotify and passes it to
 * PhHomeServiceImpl. A failure falls back to the last known location and then to city selection.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.interfaces.IPermissionHandler;
import com.bellelor.android.superapp.services.AddressManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.Store;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.common2.lang.FloatUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import java.util.List;

import org.json.JSONObject;

public class PhHomeLocationImpl {

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance, never a
     * half-constructed one published by another thread.
     */
    private static volatile PhHomeLocationImpl phHomeLocationImpl;

    /**
     * Shared by every callback and handler in this class and dereferenced without a null check, so
     * any call made before initPhHomeLocation fails; it stays pointing at the last activity passed
     * in until replaced.
     */
    private Activity homeActivity;

    private PhHomeLocationImpl() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each constructing one.
     */
    public static PhHomeLocationImpl getInstance() {
        if (phHomeLocationImpl == null) {
            synchronized (PhHomeLocationImpl.class) {
                if (phHomeLocationImpl == null) {
                    phHomeLocationImpl = new PhHomeLocationImpl();
                }
            }
        }
        return phHomeLocationImpl;
    }

    /**
     * Each call replaces the activity used by every later callback, so a recreated home activity
     * must call this again before starting location.
     */
    public void initPhHomeLocation(Activity activity){
        try{
            this.homeActivity=activity;
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 动态权限设置 SD卡写权限
     */
    public void initHomePermission() {
        try {
            // Both granted and denied post the same message 1, so location starts whether or not
            // storage permission was given.
            HomeManager.getInstance().initHomePermission_WRITE_EXTERNAL_STORAGE(homeActivity, new IPermissionHandler() {
                @Override
                public void granted() {
                    homePermissionHandler.sendEmptyMessage(1);
                }

                @Override
                public void denied() {
                    homePermissionHandler.sendEmptyMessage(1);
                }
            });
        } catch (Throwable e) {
            e.getMessage();
        }
    }
    /**
     * Created with the no-argument Handler constructor when the singleton is built, so it runs on
     * the looper of the thread that first calls getInstance. Message 1 calls aMapLocation with
     * onResume false, which means a location-permission denial there goes on to city selection.
     */
    private Handler homePermissionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips the work once the activity is finishing, so no location request is started for
            // a screen that is closing.
            if (homeActivity.isFinishing()) return;
            switch (msg.what){
                case 1:
                    aMapLocation(false,false);
                    break;
            }
        }
    };

    /**
     * Stays true until the first successful fix is posted, so only that first message carries
     * isopenfirst true and triggers the city comparison in aMapLocationHandler; later fixes for
     * the life of the singleton skip it.
     */
    boolean isopenfirst_=true;
    /**
     * 开始当地定位
     */
    public void aMapLocation(final boolean isopenfirst,boolean onResume) {
        // Three paths: when HomeManager allows AMap location and permission is missing while
        // location service is on, permission is requested; when permission exists and service is
        // on, location starts at once; when HomeManager disallows it and this is not a resume, a
        // success message with a null location makes the handler use the stored location instead.
        try{
            if(HomeManager.getInstance().isInitAMapLocation(homeActivity)){
                // With permission missing and location service off, this request is skipped and
                // the else branch's own check also fails, so only tdGps runs and no message is
                // posted.
                if(!PermissionsUtil.hasPermission(homeActivity, "android.permission.ACCESS_COARSE_LOCATION")&&
                        LocationNetworkManager.getInstance().isLocServiceEnable(homeActivity)){
                    //做定位
                    String content = homeActivity.getString(2131624615);
                    String TipTitle=homeActivity.getString(2131624616);
                    PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(TipTitle, content);
                    // Requests coarse and fine location together, using the application context
                    // and a tip dialog built from the two resource strings above.
                    PermissionsUtil.requestPermission(homeActivity.getApplication(), 172800000L,
                            tipInfo, new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    //补：有定位权限
                                    HomeManager.getInstance().loganGps(true);
                                    LocationNetworkManager.getInstance().initAMapLocation(homeActivity,new com.amap.api.location.AMapLocationListener() {
                                        @Override
                                        public void onLocationChanged(com.amap.api.location.AMapLocation location) {
                                            if(homeActivity.isFinishing()) return;
                                            // An error code of 0 is the only case treated as a
                                            // fix; a null location or any other code goes to the
                                            // failure message 100000.
                                            if(location!=null&&location.getErrorCode()==0){
                                                Message message=new Message();
                                                message.what=0;

                                                AddressHolder aholder=new AddressHolder();
                                                aholder.location=location;
                                                aholder.isopenfirst=isopenfirst_;
                                                try{
                                                    // The flag is written as "true" after every callback
                                                    // below, so only the first callback after install
                                                    // finds it empty and marks the holder
                                                    // isInstallfirst, which later schedules the delayed
                                                    // timer message.
                                                    String SQLite_HomePage_HasShowLocationPermission=  SmartStorageManager.getProperty("KEY_HomePage_HasShowLocationPermission", homeActivity);
                                                    if(StringUtils.isEmpty(SQLite_HomePage_HasShowLocationPermission)){
                                                        aholder.isInstallfirst=true;
                                                    }
                                                }catch (Throwable e){
                                                    e.printStackTrace();
                                                }
                                                message.obj=aholder;

                                                aMapLocationHandler.sendMessage(message);
                                                // Cleared only after a fix is posted, so failures
                                                // keep the next successful fix counted as the first
                                                // open.
                                                isopenfirst_=false;
                                            }else{
                                                // Unlike the direct path below, this failure message
                                                // never sets arg1, so case 100000 and then case
                                                // 200000 report an error code of 0.
                                                Message message=new Message();
                                                message.what=100000;
                                                try{
                                                    String SQLite_HomePage_HasShowLocationPermission=  SmartStorageManager.getProperty("KEY_HomePage_HasShowLocationPermission", homeActivity);
                                                    if(StringUtils.isEmpty(SQLite_HomePage_HasShowLocationPermission)){
                                                        message.obj=Boolean.valueOf(true);
                                                    }
                                                }catch (Throwable e){
                                                    e.printStackTrace();
                                                }
                                                aMapLocationHandler.sendMessage(message);
                                            }
                                            //进行展示过了
                                            SmartStorageManager.setProperty("KEY_HomePage_HasShowLocationPermission","true",homeActivity);
                                            try{
                                                // Stores the raw error details; case 200000 reads
                                                // this key back and sends it with the failure log,
                                                // so it must be written before a failure can reach
                                                // that case.
                                                SmartStorageManager.setProperty("KEY_HOME_LOCATION_LOG",
                                                        "errorCode="+location.getErrorCode()
                                                        +",LocationDetail="+location.getLocationDetail()
                                                        +",ErrorInfo="+location.getErrorInfo(),homeActivity);
                                            }catch (Throwable e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    // Starts updates only after initAMapLocation has registered
                                    // the listener, matching the order in the direct path.
                                    LocationNetworkManager.getInstance().startLocation();
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {
                                    try{
                                        HomeManager.getInstance().loganGps(false);
                                        // After a denial, TimerSendcodeImpl still gets message 2,
                                        // delayed by 10*1000 ms, that is 10 seconds.
                                        TimerSendcodeImpl.getInstance().timerSendcodeHandler.sendEmptyMessageDelayed(2,10*1000);
                                        // A denial during a resume call does not open city
                                        // selection, so returning to the screen does not push the
                                        // picker again.
                                        if(!onResume){
                                            LogUtils.i("applog", "------aMapLocationHandler,permissionDenied,");
                                            //没有定位权限
                                            noLocationCity_gotoSearchCity();
                                        }
                                    }catch (Throwable e){
                                        e.printStackTrace();
                                    }
                                }
                            }, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
                }else{
                    // Runs on this path whether or not location then starts.
                    HomeManager.getInstance().tdGps(homeActivity);
                    if(PermissionsUtil.hasPermission(homeActivity, "android.permission.ACCESS_COARSE_LOCATION")&&
                            LocationNetworkManager.getInstance().isLocServiceEnable(homeActivity)){
                        // Same success and failure handling as the permission-granted path, but
                        // without the first-install check.
                        LocationNetworkManager.getInstance().initAMapLocation(homeActivity,new com.amap.api.location.AMapLocationListener() {
                            @Override
                            public void onLocationChanged(com.amap.api.location.AMapLocation location) {
                                if(homeActivity.isFinishing()) return;
                                if(location!=null&&location.getErrorCode()==0){
                                    Message message=new Message();
                                    message.what=0;

                                    AddressHolder aholder=new AddressHolder();
                                    aholder.location=location;
                                    aholder.isopenfirst=isopenfirst_;
                                    message.obj=aholder;

                                    aMapLocationHandler.sendMessage(message);
                                    isopenfirst_=false;
                                }else{
                                    Message message=new Message();
                                    message.what=100000;
                                    // Carries the AMap error code through case 100000 to case
                                    // 200000 for reporting; with a null location arg1 stays 0.
                                    if (location != null) {
                                        message.arg1 = location.getErrorCode();
                                    }
                                    aMapLocationHandler.sendMessage(message);
                                }
                                try{
                                    SmartStorageManager.setProperty("KEY_HOME_LOCATION_LOG",
                                            "errorCode="+location.getErrorCode()
                                                    +",LocationDetail="+location.getLocationDetail()
                                                    +",ErrorInfo="+location.getErrorInfo(),homeActivity);
                                }catch (Throwable e){
                                    e.printStackTrace();
                                }
                            }
                        });
                        LocationNetworkManager.getInstance().startLocation();
                    }
                }
            }else{
                // With AMap location not allowed, a resume call does nothing; otherwise a success
                // message with no location makes case 0 read the stored position.
                if(!onResume){
                    if(homeActivity.isFinishing())return;
                    Message message=new Message();
                    message.what=0;

                    AddressHolder aholder=new AddressHolder();
                    aholder.location=null;
                    aholder.isopenfirst=isopenfirst_;
                    message.obj=aholder;

                    aMapLocationHandler.sendMessage(message);
                    isopenfirst_=false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 没有定位城市时做跳转到城市选择
     */
    private void noLocationCity_gotoSearchCity(){
        try{
            // Only when this lookup returns no city does it reset isSelfGotoCitySelected and open
            // the common-cities flow, so a user who already has a city selected stays where they
            // are.
            City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
            if (city == null) {
                //处理位置选择城市同时事件
                PhHomeStatusImpl.getInstance().isSelfGotoCitySelected=false;
                CommonCitiesImpl.getInstance().common_cities();
            }
        }catch (Throwable e){
            e.getMessage();

        }
    }


    /**
     * Non-null while a city-switch dialog has been built and not yet answered;
     * aMapLocationAlertDialog builds a new one only when this is null.
     */
    AlertDialog.Builder alertBuilder;
    /**
     * 处理当地定位信息
     */
    private Handler aMapLocationHandler = new Handler() {
        // Handles three codes: 0 is a position to use, 100000 a failed live fix that tries the
        // last known location, and 200000 a final failure that reports and falls back to city
        // selection.
        @Override
        public void handleMessage(Message msg) {
            // Drops the message once the activity is finishing; stopLocation below is then skipped
            // too.
            if(homeActivity.isFinishing()) return;
            switch (msg.what){
                case 0:
                    LogUtils.i("applog", "------aMapLocationHandler,CODE_SERVICE_0,定位成功,");
                    AddressHolder holder_0=(AddressHolder)msg.obj;
                    try{
                        AMapLocation aMapLocation=holder_0.location;
                        String[] rq_dinwei=null;
                        // With no live fix, getAMapLocation is read in mode 1 with null; with one,
                        // mode 2 with the fix. The array returned holds a status at [0] (0 means
                        // usable), latitude at [1], longitude at [2] and, as read further down,
                        // the city name at [3].
                        if(aMapLocation==null){
                            rq_dinwei=LocationNetworkManager.getInstance().getAMapLocation(homeActivity,null, 1);
                        }else{
                            rq_dinwei=LocationNetworkManager.getInstance().getAMapLocation(homeActivity,aMapLocation, 2);
                            // Analytics and the GPS value log run only for a live fix, not for a
                            // stored one.
                            try{
                                //存取定位经纬度json 0 表示operate错误码
                                int rq_operatecode=Integer.valueOf(rq_dinwei[0]);
                                if(rq_operatecode==0){
                                    //定位成功
                                    Double rq_lat=Double.valueOf(rq_dinwei[1]);
                                    Double rq_lon=Double.valueOf(rq_dinwei[2]);

                                    // getTCMapLatAndLon takes longitude before latitude, the
                                    // reverse of the array order.
                                    TCAgent.onEvent(homeActivity,"homepage_gps_value_yes",null,
                                            HomeManager.getInstance().getTCMapLatAndLon(homeActivity,rq_lon+"",rq_lat+""));

                                    //log记录定位成功经纬度
                                    HomeManager.getInstance().loganGpsValue("1",rq_lat,rq_lon,"");

                                }
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }
                        // For both live and stored positions with status 0, delivery data is
                        // preloaded first and then stores are searched around the point, with no
                        // keywords or filter and WHAT_DID 1.
                        if(Integer.valueOf(rq_dinwei[0])==0){
                            //定位成功
                            Double rq_lat=Double.valueOf(rq_dinwei[1]);
                            Double rq_lon=Double.valueOf(rq_dinwei[2]);
                            DeliverypreloadImpl.getInstance().deliverypreload();
                            //开始请求附近门店，默认半径10公里，不加过滤条件
                            stores_amap(null,rq_lon,rq_lat,searchRadius, 1, HomeManager.getInstance().getCityName(homeActivity,null,1),null);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        // Only the first fix compares cities. The match is a substring test: a
                        // selected name "Springfield City" with a located name "Springfield"
                        // counts as the same city.
                        if(holder_0.isopenfirst){

                            String[] rq_location1=LocationNetworkManager.getInstance().getAMapLocation(homeActivity,null,1);
                            City city = HomeManager.getInstance().getCity(homeActivity, null, 1);
                            String locationCity = rq_location1[3];
                            if(city!=null
                                    &&city.getName()!=null
                                    &&locationCity!=null
                                    &&city.getName().contains(locationCity)) {
                                //当前城市等于定位城市
                                TCAgent.onEvent(homeActivity,"app_phapp_citylist_select","app_phapp_citylist_select",
                                        HomeManager.getInstance().getTCMapCity(homeActivity));
                                try{
                                    // On the first launch after install with matching cities,
                                    // TimerSendcodeImpl gets message 0 after 2*1000 ms.
                                    if(holder_0.isInstallfirst){
                                        TimerSendcodeImpl.getInstance().timerSendcodeHandler.sendEmptyMessageDelayed(0,2*1000);
                                    }
                                }catch (Throwable e){
                                    e.printStackTrace();
                                }
                            }else {
                                //当前城市不等于定位城市
                                //存取定位经纬度json 0 表示operate错误码
                                int rq_operatecode=Integer.valueOf(rq_location1[0]);
                                if(rq_operatecode==0){
                                    //定位成功
                                    JSONObject city_json=null;
                                    if(locationCity!=null){
                                        city_json=HomeManager.getInstance().getCityByName(homeActivity,locationCity);
                                    }
                                    if (city_json != null) {
                                        if(city==null){
                                            try{
                                                String citystr=city_json.toString();
                                                // Mode 2 with the city JSON stores it as the current
                                                // city; the switch button in the dialog does the
                                                // same.
                                                HomeManager.getInstance().getCity(homeActivity,citystr, 2);
                                                PhHomeServiceImpl.getInstance().handleSearchList(homeActivity,citystr);
                                            }catch (Throwable e){
                                                e.getMessage();
                                            }
                                        }else{
                                            //城市已选定，给出Dialog，来进行当前城市的选择
                                            aMapLocationAlertDialog(locationCity,rq_location1,city_json);
                                        }
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    LogUtils.i("applog", "------aMapLocationHandler,CODE_SERVICE_100000,定位失败,");
                    // arg1 is whatever the listener set: the AMap error code on the direct path, 0
                    // on the permission path.
                    int errorcode=0;
                    try{
                        errorcode= msg.arg1;
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    try{
                        //不能定位时，取出历史最新定位结果
                        AMapLocation aMapLocation=LocationNetworkManager.getInstance().getLastKnownLocation(homeActivity,300000);
                        if(aMapLocation!=null){
                            Message message=new Message();
                            message.what=0;

                            AddressHolder aholder=new AddressHolder();
                            aholder.location=aMapLocation;
                            aholder.isopenfirst=false;
                            message.obj=aholder;

                            aMapLocationHandler.sendMessage(message);
                        }else{
                            Message message=new Message();
                            message.what=200000;
                            message.arg1=errorcode;
                            // Passes the same error code on so case 200000 can report it.
                            aMapLocationHandler.sendMessage(message);
                        }

                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    break;
                case 200000:
                    //定位失败，进行选择服务查询
                    int errorcode_100000=0;
                    try{
                        errorcode_100000= msg.arg1;
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    LogUtils.i("applog", "------aMapLocationHandler,CODE_SERVICE_200000,定位失败,");
                    //地图定位失败
                    TCAgent.onEvent(homeActivity,"homepage_gps_value_no",null,
                            HomeManager.getInstance().getTCMapLatAndLonAndErrorcode(homeActivity,"","",errorcode_100000));
                    HomeManager.getInstance().loganGpsValue("2",null,null,
                            SmartStorageManager.getProperty("KEY_HOME_LOCATION_LOG", homeActivity));
                    //没有定位城市时做跳转到城市选择
                    noLocationCity_gotoSearchCity();
                    break;
            }
            // Runs after every code, including unknown ones; a fallback repost of code 0 makes it
            // run a second time.
            LocationNetworkManager.getInstance().stopLocation();
        }
    };

    /**
     * Default search radius passed by case 0; the call site's comment calls this 10 km.
     */
    Double searchRadius = 10000.0;

    /**
     * Overwritten by each stores_amap call with its coordinates; the starting values hold only
     * until the first search.
     */
    Double nearlon=116.327764;
    Double nearlat=39.904965;
    /**
     * Requests stores near lon and lat through AddressManager and turns the answer into a list in
     * the shared stores field. Code 0 is posted when a list was built and 100000 when it is null,
     * always with WHAT_DID in the holder.
     */
    public void stores_amap(String keywords, final Double lon, final Double lat, final Double r, final int WHAT_DID, final String city, final String filter) {
        nearlon = lon;
        nearlat = lat;
        AddressManager.getInstance().stores_amapV2(homeActivity,null,lon,lat,keywords,  1,  1, filter, r, new IHttpRep() {
            @Override
            public void onError(String[] msgs) {
                // On a network error, the cached store JSON (mode 1 with null) is used instead of
                // a response.
                LogUtils.i("applog", "------onError,stores_amap,"+msgs[1]);
                String[] items = AddressManager.getInstance().getStoreJson_amap(homeActivity,null, 1);
                // If the cached read also fails, nothing is posted, so storesHandler,
                // messageNotify and getNearShoe do not run for this search.
                if(Integer.valueOf(items[0])== 0){
                    stores = AddressManager.getInstance().getStores_amap(homeActivity,items[1],lat,lon,r,filter);
                    if(stores!=null){
                        Message message=new Message();
                        message.what=0;
                        AddressHolder holder=new AddressHolder();
                        holder.WHAT_DID=WHAT_DID;
                        message.obj=holder;
                        storesHandler.sendMessage(message);
                    }
                    else{
                        Message message=new Message();
                        message.what=100000;
                        AddressHolder holder=new AddressHolder();
                        holder.WHAT_DID=WHAT_DID;
                        message.obj=holder;
                        storesHandler.sendMessage(message);
                    }
                }
            }
            @Override
            public void onComplete(String json) {
                LogUtils.i("applog", "------------onComplete,stores_amap,"+json);
                // Mode 2 parses the fresh response; a non-zero status falls back to the cached
                // JSON exactly as onError does.
                String[] items = AddressManager.getInstance().getStoreJson_amap(homeActivity,json, 2);
                if(Integer.valueOf(items[0])== 0){
                    // Replaces the shared list that storesHandler reads, so the handler always
                    // sees the result of the most recent search.
                    stores = AddressManager.getInstance().getStores_amap(homeActivity,items[1],lat,lon,r,filter);
                    if(stores!=null){
                        Message message=new Message();
                        message.what=0;
                        AddressHolder holder=new AddressHolder();
                        holder.WHAT_DID=WHAT_DID;
                        message.obj=holder;
                        storesHandler.sendMessage(message);
                    }
                    else{
                        Message message=new Message();
                        message.what=100000;
                        AddressHolder holder=new AddressHolder();
                        holder.WHAT_DID=WHAT_DID;
                        message.obj=holder;
                        storesHandler.sendMessage(message);
                    }
                }else{
                    String[] items_read = AddressManager.getInstance().getStoreJson_amap(homeActivity,null, 1);
                    if(Integer.valueOf(items_read[0])== 0){
                        stores = AddressManager.getInstance().getStores_amap(homeActivity,items_read[1],lat,lon,r,filter);
                        if(stores!=null){
                            Message message=new Message();
                            message.what=0;
                            AddressHolder holder=new AddressHolder();
                            holder.WHAT_DID=WHAT_DID;
                            message.obj=holder;
                            storesHandler.sendMessage(message);
                        }
                        else{
                            Message message=new Message();
                            message.what=100000;
                            AddressHolder holder=new AddressHolder();
                            holder.WHAT_DID=WHAT_DID;
                            message.obj=holder;
                            storesHandler.sendMessage(message);
                        }
                    }
                }

            }
        });
    }
    public Store nearStore;
    String nearShop;
    List<Store> stores;
    /**
     * Turns the last search into nearStore and nearShop, then reports them and hands them to
     * PhHomeServiceImpl, which gets null when no store was found.
     */
    private Handler storesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(homeActivity.isFinishing()) return;
            switch (msg.what){
                case 0:
                    // The first element of the list is taken as the nearest store; an empty or
                    // null list clears both fields just like code 100000.
                    if(stores!=null&&stores.size()>0){
                        try{
                            nearStore = stores.get(0);
                            // The logged distance is rounded with floatToInt, e.g. 1234.7 prints
                            // as a whole number of metres.
                            LogUtils.i("applog", "------storesHandler,id:"+nearStore.getId()+",name:"+nearStore.getName()+" 约"+FloatUtils.floatToInt(nearStore.getDistance())+"m");
                            nearShop = HomeManager.getInstance().getNearShop(nearStore);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else{
                        nearShop = null;
                        nearStore = null;
                    }
                    //推送数据给后台
                    messageNotify();
                    // Called after messageNotify so the notification and the home service see the
                    // same nearStore.
                    PhHomeServiceImpl.getInstance().getNearShoe(nearStore);
                    break;
                case 100000:
                    nearShop = null;
                    nearStore = null;
                    //推送数据给后台
                    messageNotify();
                    // Same outcome as an empty list: both fields cleared, then notify and pass
                    // null on.
                    PhHomeServiceImpl.getInstance().getNearShoe(nearStore);
                    break;
            }
        }
    };


    /**
     * 定位推送
     */
    private void messageNotify(){
        // Skipped entirely when no user is logged in; with no store it sends an empty code and a
        // distance of 0.
        try{
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            if(userLogin==null) return;
            String storeCode="";
            float rq_Distance = 0;
            if (nearStore != null) {
                storeCode = nearStore.getCode();
            }
            if (nearStore != null) {
                rq_Distance = nearStore.getDistance();
            }
            // The server's reply is only logged; neither callback changes any state.
            HomeManager.getInstance().messageNotify(homeActivity,userLogin.getToken(),storeCode,rq_Distance,new IHttpRep() {
                @Override
                public void onError(String[] msgs) {
                    LogUtils.i("applog", "messageNotify------onError,"+msgs[1]);
                }

                @Override
                public void onComplete(String json) {
                    LogUtils.i("applog", "messageNotify------------onComplete,"+json);
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Holds the dialog returned by show, set only when the activity was not finishing.
     */
    AlertDialog aMapLocationDialog=null;

    /**
     * 弹出提示定位城市是否要进行切换
     * @param locationCity
     * @param rq_location
     */
    private void aMapLocationAlertDialog( final String locationCity, final String[] rq_location, final JSONObject city_json){
        // Shows a switch-city prompt for a located city that differs from the selected one; the
        // negative button saves city_json and the positive one keeps the current city.
        try{

            // While a dialog is pending, later calls do nothing. Each button clears alertBuilder;
            // a cancel by back press or outside touch runs neither listener, so it stays set and
            // no later dialog appears.
            if(alertBuilder==null){
                alertBuilder = new AlertDialog.Builder(homeActivity);
                alertBuilder.setCancelable(true);
                alertBuilder.setMessage("定位你所在的城市为"+locationCity+"，是否切换当前城市为"+locationCity+"？");
                alertBuilder.setTitle("切换城市");
                // The positive button means keep the current city; it clears the builder and sends
                // TimerSendcodeImpl message 0 after 2000 ms.
                alertBuilder.setPositiveButton("【 不切换】", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Returns before clearing the builder if the activity is finishing, so the
                        // builder stays set in that case.
                        if(homeActivity.isFinishing()) return;
                        alertBuilder = null;
                        try{
                            if(homeActivity.isFinishing()) return;
                            TimerSendcodeImpl.getInstance().timerSendcodeHandler.sendEmptyMessageDelayed(0,2000);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                });
                alertBuilder.setNegativeButton("【切换】", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try{
                            if(homeActivity.isFinishing()) return;
                            // Saves the located city and refreshes the search list, the same steps
                            // as the silent switch when no city was selected.
                            String citystr=city_json.toString();
                            HomeManager.getInstance().getCity(homeActivity,citystr, 2);
                            PhHomeServiceImpl.getInstance().handleSearchList(homeActivity,citystr);
                            // Cleared only after those steps succeed; if one of them throws, the
                            // builder stays set and no further dialog is built.
                            alertBuilder = null;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                // Shows the dialog only on a live activity.
                if(!homeActivity.isFinishing()){
                    aMapLocationDialog=alertBuilder.show();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
