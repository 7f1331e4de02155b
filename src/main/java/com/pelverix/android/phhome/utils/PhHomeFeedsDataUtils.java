/*
 * Turns lists of AdNewLaunch entries into FallsItemViewModel objects for the home feed, and
 * patches AdNewLaunch slots in the service and member models reached through PhHome's static
 * getters. The two list builders differ. getHomeRvItemList decides everything from the first
 * entry's componentType and yields at most one model, while getHomeRvItemListForFeeds maps each
 * entry to its own model in input order. Both drop unknown types and pass time-limited types
 * through isShowView, which tests the current clock against an inclusive window. The two setAdflow
 * methods walk the same slots in a fixed order, change only the first slot whose positionId
 * matches, and report whether anything changed.
 */
package com.pelverix.android.phhome.utils;

import android.content.Context;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.fallsview.FallsItemViewModel;
import com.pelverix.android.phhome.model.fallsview.GroupComponentViewModel;
import com.pelverix.android.phhome.model.fallsview.HomePageFsadOneViewModel;
import com.pelverix.android.phhome.model.fallsview.HomePageFsadViewModel;
import com.pelverix.android.phhome.model.fallsview.ProductRankViewModel;
import com.pelverix.android.phhome.model.fallsview.ThemeAdViewModel;
import com.pelverix.android.phhome.model.fallsview.ThreeProductListViewModel;
import com.pelverix.android.phhome.model.fallsview.VipBannerViewModel;
import com.pelverix.android.phhome.model.fallsview.VipFlashSaleProductsViewModel;
import com.pelverix.android.phhome.model.fallsview.VipShelfProductsListViewModel;
import com.pelverix.android.phhome.model.fallsview.VmallProductsListViewModel;
import com.pelverix.android.phhome.model.fallsview.WelfareActivitViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and keeps no state of its own; all state it touches lives in the
 * models returned by PhHome.
 */
public class PhHomeFeedsDataUtils {
    /**
     * Builds the list for one batch-configured block. Only element 0's componentType picks the
     * branch, so the result has zero or one model. A first element of type welfareActivity,
     * banner, flashSaleProducts, shelfProductsList or any unknown type yields an empty list.
     * Matching is exact and case-sensitive.
     */
    public static List<FallsItemViewModel> getHomeRvItemList(Context context, List<AdNewLaunch> listAdnewlaunch){
        // Created before the try so that it is returned, possibly empty, even when an exception is
        // caught below.
        List<FallsItemViewModel> list=new ArrayList<FallsItemViewModel>();
        // An empty input makes get(0) throw IndexOutOfBoundsException and a null input throws
        // NullPointerException; both land in the catch at the end, so callers get an empty list
        // instead of an exception.
        try {
            /**
             * 视图展示样式
             * 批量展示配置
             */
            if(StringUtils.isNotEmpty(listAdnewlaunch.get(0).getComponentType())&&listAdnewlaunch.get(0).getComponentType().equals("homePageFsad")){
                // Collects every homePageFsad entry from the whole input, not only the first, so
                // they can be shown together in a single model.
                List<AdNewLaunch> listData=new ArrayList<AdNewLaunch>();
                // Starts at index 0, so the entry that selected this branch is included too.
                // Example: types [homePageFsad, themeAd, homePageFsad] give listData with entries
                // 0 and 2; the themeAd entry is dropped rather than turned into its own model.
                for(int i=0;i<listAdnewlaunch.size();i++){
                    // Unlike the first element, later elements are compared without the
                    // isNotEmpty guard. The literal is the receiver of equals, so an element with
                    // a null componentType is simply skipped.
                    if("homePageFsad".equals(listAdnewlaunch.get(i).getComponentType())) {
                        listData.add(listAdnewlaunch.get(i));
                    }
                }
                if(listData.size()>0){
                    // One HomePageFsadViewModel carries the whole batch, unlike
                    // getHomeRvItemListForFeeds, which wraps each homePageFsad entry in its own
                    // HomePageFsadOneViewModel.
                    HomePageFsadViewModel model = new HomePageFsadViewModel();
                    model.setHomePageFsadData(listData);
                    list.add(model);
                }
            }else if(StringUtils.isNotEmpty(listAdnewlaunch.get(0).getComponentType())&&listAdnewlaunch.get(0).getComponentType().equals("threeProductList")){
                // For this and the following single-model branches only element 0 is used; any
                // further entries in the input are ignored whatever their type.
                ThreeProductListViewModel model = new ThreeProductListViewModel();
                model.setThreeProductListData(listAdnewlaunch.get(0));
                list.add(model);
            }else if(StringUtils.isNotEmpty(listAdnewlaunch.get(0).getComponentType())&&listAdnewlaunch.get(0).getComponentType().equals("productRank")){
                ProductRankViewModel model = new ProductRankViewModel();
                model.setProductRankData(listAdnewlaunch.get(0));
                list.add(model);
            }else if(StringUtils.isNotEmpty(listAdnewlaunch.get(0).getComponentType())&&listAdnewlaunch.get(0).getComponentType().equals("vmallProductsList")){
                VmallProductsListViewModel model = new VmallProductsListViewModel();
                model.setVmallProductsListData(listAdnewlaunch.get(0));
                list.add(model);
            }else if(StringUtils.isNotEmpty(listAdnewlaunch.get(0).getComponentType())&&listAdnewlaunch.get(0).getComponentType().equals("themeAd")){
                ThemeAdViewModel model = new ThemeAdViewModel();
                model.setThemeAdData(listAdnewlaunch.get(0));
                list.add(model);
            }else if(StringUtils.isNotEmpty(listAdnewlaunch.get(0).getComponentType())&&listAdnewlaunch.get(0).getComponentType().equals("groupComponent")){
                //需要判断时间段内的数据才显示
                try {
                    // Shown only while the current time lies between startDate and endDate
                    // inclusive; outside that window the list stays empty. The inner catch keeps a
                    // failure here from reaching the outer catch, but the result is still an empty
                    // list.
                    if(isShowView(listAdnewlaunch.get(0).getStartDate(),listAdnewlaunch.get(0).getEndDate())){
                        GroupComponentViewModel model = new GroupComponentViewModel();
                        model.setAdNewLaunchData(listAdnewlaunch.get(0));
                        list.add(model);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

            }
        } catch (Throwable e) {
            // Exceptions from any branch are printed and swallowed, so the caller cannot tell an
            // empty input from a failed one; both produce an empty list.
            e.printStackTrace();
        }
        // Holds zero or one model.
        return list;
    }

    /**
     * Builds the list for a block configured entry by entry: each input element becomes at most
     * one model, and models keep the input order. It handles more types than getHomeRvItemList,
     * and for homePageFsad it creates one model per entry instead of one per batch.
     */
    public static List<FallsItemViewModel> getHomeRvItemListForFeeds(final Context context, List<AdNewLaunch> listAdnewlaunch) {
        List<FallsItemViewModel> list = new ArrayList<FallsItemViewModel>();
        try {
            // Guards the loop so an empty list returns empty at once; a null list throws here and
            // is caught, which also gives an empty list.
            if (listAdnewlaunch.size() > 0) {
                /**
                 * 视图展示样式
                 * 逐个展示配置
                 */
                for (int i = 0; i < listAdnewlaunch.size(); i++) {
                    // Entries are matched one at a time; an entry whose componentType is empty or
                    // not named in this chain adds nothing, and the loop moves on.
                    if (StringUtils.isNotEmpty(listAdnewlaunch.get(i).getComponentType()) && listAdnewlaunch.get(i).getComponentType().equals("homePageFsad")) {
                        // Wraps just this entry. Example: three homePageFsad entries give three
                        // HomePageFsadOneViewModel items here, versus one HomePageFsadViewModel in
                        // getHomeRvItemList.
                        HomePageFsadOneViewModel model = new HomePageFsadOneViewModel();
                        model.setHomePageFsadOneData(listAdnewlaunch.get(i));
                        list.add(model);
                    } else if (StringUtils.isNotEmpty(listAdnewlaunch.get(i).getComponentType()) && listAdnewlaunch.get(i).getComponentType().equals("threeProductList")) {
                        ThreeProductListViewModel model = new ThreeProductListViewModel();
                        model.setThreeProductListData(listAdnewlaunch.get(i));
                        list.add(model);
                    } else if (StringUtils.isNotEmpty(listAdnewlaunch.get(i).getComponentType()) && listAdnewlaunch.get(i).getComponentType().equals("productRank")) {
                        ProductRankViewModel model = new ProductRankViewModel();
                        model.setProductRankData(listAdnewlaunch.get(i));
                        list.add(model);
                    } else if (StringUtils.isNotEmpty(listAdnewlaunch.get(i).getComponentType()) && listAdnewlaunch.get(i).getComponentType().equals("vmallProductsList")) {
                        VmallProductsListViewModel model = new VmallProductsListViewModel();
                        model.setVmallProductsListData(listAdnewlaunch.get(i));
                        list.add(model);
                    } else if (StringUtils.isNotEmpty(listAdnewlaunch.get(i).getComponentType()) && listAdnewlaunch.get(i).getComponentType().equals("themeAd")) {
                        ThemeAdViewModel model = new ThemeAdViewModel();
                        model.setThemeAdData(listAdnewlaunch.get(i));
                        list.add(model);
                    } else if (StringUtils.isNotEmpty(listAdnewlaunch.get(i).getComponentType()) && listAdnewlaunch.get(i).getComponentType().equals("welfareActivity")) {
                        // welfareActivity and the three types after it appear only in this method;
                        // getHomeRvItemList has no branch for them and returns an empty list when
                        // one comes first.
                        WelfareActivitViewModel model = new WelfareActivitViewModel();
                        model.setWelfareactivitData(listAdnewlaunch.get(i));
                        list.add(model);
                    }else if(StringUtils.isNotEmpty(listAdnewlaunch.get(i).getComponentType())&& listAdnewlaunch.get(i).getComponentType().equals("banner")){
                        VipBannerViewModel model=new VipBannerViewModel();
                        model.setAdNewLaunchData(listAdnewlaunch.get(i));
                        list.add(model);
                    }else if(StringUtils.isNotEmpty(listAdnewlaunch.get(i).getComponentType())&& listAdnewlaunch.get(i).getComponentType().equals("flashSaleProducts")){
                        // Flash sales use timeToMarket and endTimeToMarket as their window, not
                        // startDate and endDate. Example: timeToMarket 1000, endTimeToMarket 2000
                        // and a clock of 2500 skip this entry, while later entries are still
                        // processed.
                        if (isShowView(listAdnewlaunch.get(i).getTimeToMarket(),listAdnewlaunch.get(i).getEndTimeToMarket())){
                            VipFlashSaleProductsViewModel model = new VipFlashSaleProductsViewModel();
                            model.setAdNewLaunchData(listAdnewlaunch.get(i));
                            list.add(model);
                        }
                    }else if(StringUtils.isNotEmpty(listAdnewlaunch.get(i).getComponentType())&& listAdnewlaunch.get(i).getComponentType().equals("shelfProductsList")){
                        VipShelfProductsListViewModel model=new VipShelfProductsListViewModel();
                        model.setAdNewLaunchData(listAdnewlaunch.get(i));
                        list.add(model);
                    }else if (StringUtils.isNotEmpty(listAdnewlaunch.get(i).getComponentType()) && listAdnewlaunch.get(i).getComponentType().equals("groupComponent")) {
                        //需要判断时间段内的数据才显示
                        if (isShowView(listAdnewlaunch.get(i).getStartDate(), listAdnewlaunch.get(i).getEndDate())) {
                            GroupComponentViewModel model = new GroupComponentViewModel();
                            model.setAdNewLaunchData(listAdnewlaunch.get(i));
                            list.add(model);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any exception ends the loop early. Models added before the failing element stay in
            // the list, so a null element at index 3 still returns the models built from indexes 0
            // to 2.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 判断是否展示视图
     * @param sDate1
     * @param sDate2
     * @return 返回true时显示视图
     */
    private static boolean isShowView(long sDate1, long sDate2){
        try {
            // Milliseconds since the epoch, so sDate1 and sDate2 must use the same unit for the
            // comparison to mean anything.
            long currentTime=System.currentTimeMillis();
            // Both ends are inclusive. Example: sDate1 1000 and sDate2 2000 return true for a
            // clock of 1000, 1500 or 2000 and false for 999 or 2001. If sDate1 is greater than
            // sDate2, no clock value passes.
            if(sDate1<=currentTime&&currentTime<=sDate2){
                return true;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        // Reached when the clock is outside the window or the check fails.
        return false;
    }


    /**
     * 判断是否需要更新AdNewLaunch映射的list数据
     * @param context
     * @param channel
     * @param positionId
     * @param adNewLaunch
     * @return
     */
    public static boolean setAdflowHomeFixedList(Context context, String channel, String positionId, AdNewLaunch adNewLaunch) {
        // Becomes true only after a slot has been replaced. Every path that replaces a slot
        // returns immediately, so at most one slot changes per call.
        boolean flag=false;
        try {
            // channel is compared exactly with "service"; any other non-null value takes the
            // member branch. A null channel throws NullPointerException, which is caught, and the
            // call returns false; the same holds for a null positionId once it is compared with a
            // present slot.
            if (channel.equals("service")) {
                /**
                 * service
                 */
                if (PhHome.getServiceAppModel() != null) {
                    /**
                     * delivery
                     */
                    if (PhHome.getServiceAppModel().getDelivery() != null
                            && positionId.equals(PhHome.getServiceAppModel().getDelivery().getPositionId())) {
                        // Single slots such as delivery, carryout and scanCode are replaced
                        // through the model's setter. The search order is delivery, carryout,
                        // scanCode, then the lists nearbyStores, grid, homeMessage, smallPic,
                        // fixed1 to fixed5 and feeds. The first slot that matches wins, even if a
                        // later one has the same positionId.
                        PhHome.getServiceAppModel().setDelivery(adNewLaunch);
                        flag = true;
                        // The log reads the positionId back from the new object. If adNewLaunch is
                        // null, the setter has already run and flag is already true, so the
                        // NullPointerException thrown here is caught and the method still returns
                        // true.
                        LogUtils.i("applog", "abtestplatform------update Delivery, positionid = " + PhHome.getServiceAppModel().getDelivery().getPositionId());
                        return flag;
                    }
                    /**
                     * carryout
                     */
                    if (PhHome.getServiceAppModel().getCarryout() != null
                            && positionId.equals(PhHome.getServiceAppModel().getCarryout().getPositionId())) {
                        PhHome.getServiceAppModel().setCarryout(adNewLaunch);
                        flag = true;
                        LogUtils.i("applog", "abtestplatform------update Carryout, positionid = " + PhHome.getServiceAppModel().getCarryout().getPositionId());
                        return flag;
                    }
                    /**
                     * scanCode
                     */

                    if (PhHome.getServiceAppModel().getScanCode() != null
                            && positionId.equals(PhHome.getServiceAppModel().getScanCode().getPositionId())) {
                        // scanCode is the last single slot of the service model; after it the
                        // search moves on to the list slots.
                        PhHome.getServiceAppModel().setScanCode(adNewLaunch);
                        flag = true;
                        LogUtils.i("applog", "abtestplatform------update ScanCode, positionid = " + PhHome.getServiceAppModel().getScanCode().getPositionId());
                        return flag;
                    }
                    /**
                     *  nearbyStores
                     */
                    if (PhHome.getServiceAppModel().getNearbyStores() != null && PhHome.getServiceAppModel().getNearbyStores().size() > 0) {
                        // Lists are scanned from index 0 upward and only the first element with a
                        // matching positionId is replaced; a list holding the same positionId
                        // twice keeps its later copy unchanged.
                        for (int i = 0; i < PhHome.getServiceAppModel().getNearbyStores().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getNearbyStores().get(i).getPositionId())) {
                                // Replaces the element in place with List.set, so the model keeps
                                // the same list object with the new entry at index i. A list that
                                // does not support set throws UnsupportedOperationException, which
                                // is caught, and the call returns false.
                                PhHome.getServiceAppModel().getNearbyStores().set(i, adNewLaunch);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update nearbyStores, positionid = " + PhHome.getServiceAppModel().getNearbyStores().get(i).getPositionId());
                                return flag;
                            }
                        }
                    }

                    /**
                     * grid
                     */
                    if (PhHome.getServiceAppModel().getGrid() != null && PhHome.getServiceAppModel().getGrid().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getGrid().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getGrid().get(i).getPositionId())) {
                                PhHome.getServiceAppModel().getGrid().set(i, adNewLaunch);
                                flag = true;
                                // Logs the title as well as the positionId, both read from the
                                // element now at index i. A null adNewLaunch therefore fails here,
                                // after the replacement has already happened.
                                LogUtils.i("applog", "abtestplatform------update service grid, positionid = " + PhHome.getServiceAppModel().getGrid().get(i).getPositionId() + " ，title=" + PhHome.getServiceAppModel().getGrid().get(i).getTitle());
                                return flag;
                            }
                        }
                    }

                    /**
                     * homeMessage
                     */
                    if (PhHome.getServiceAppModel().getHomeMessage() != null && PhHome.getServiceAppModel().getHomeMessage().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getHomeMessage().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getHomeMessage().get(i).getPositionId())) {
                                // homeMessage follows the same first-match, replace-in-place rule
                                // as grid.
                                PhHome.getServiceAppModel().getHomeMessage().set(i, adNewLaunch);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update homeMessage, positionid = " + PhHome.getServiceAppModel().getHomeMessage().get(i).getPositionId() + " ，title=" + PhHome.getServiceAppModel().getHomeMessage().get(i).getTitle());
                                return flag;
                            }
                        }
                    }
                    /**
                     * smallPic
                     */
                    if (PhHome.getServiceAppModel().getSmallPic() != null && PhHome.getServiceAppModel().getSmallPic().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getSmallPic().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getSmallPic().get(i).getPositionId())) {
                                PhHome.getServiceAppModel().getSmallPic().set(i, adNewLaunch);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update smallPic, positionid = " + PhHome.getServiceAppModel().getSmallPic().get(i).getPositionId());
                                return flag;
                            }
                        }
                    }

                    /**
                     * fixed_1
                     */
                    if (PhHome.getServiceAppModel().getFixed1() != null && PhHome.getServiceAppModel().getFixed1().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getFixed1().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getFixed1().get(i).getPositionId())) {
                                // Each fixedN list is searched only if every earlier slot missed;
                                // fixed1 is tried before fixed2, and so on up to fixed5.
                                PhHome.getServiceAppModel().getFixed1().set(i, adNewLaunch);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update service fixed_1, positionid = " + PhHome.getServiceAppModel().getFixed1().get(i).getPositionId());
                                return flag;
                            }
                        }
                    }
                    /**
                     * fixed_2
                     */
                    if (PhHome.getServiceAppModel().getFixed2() != null && PhHome.getServiceAppModel().getFixed2().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getFixed2().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getFixed2().get(i).getPositionId())) {
                                PhHome.getServiceAppModel().getFixed2().set(i, adNewLaunch);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update service fixed_2, positionid = " + PhHome.getServiceAppModel().getFixed2().get(i).getPositionId());
                                return flag;
                            }
                        }
                    }
                    /**
                     * fixed_3
                     */
                    if (PhHome.getServiceAppModel().getFixed3() != null && PhHome.getServiceAppModel().getFixed3().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getFixed3().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getFixed3().get(i).getPositionId())) {
                                PhHome.getServiceAppModel().getFixed3().set(i, adNewLaunch);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update service fixed_3, positionid = " + PhHome.getServiceAppModel().getFixed3().get(i).getPositionId());
                                return flag;
                            }
                        }
                    }
                    /**
                     * fixed_4
                     */
                    if (PhHome.getServiceAppModel().getFixed4() != null && PhHome.getServiceAppModel().getFixed4().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getFixed4().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getFixed4().get(i).getPositionId())) {
                                PhHome.getServiceAppModel().getFixed4().set(i, adNewLaunch);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update service fixed_4, positionid = " + PhHome.getServiceAppModel().getFixed4().get(i).getPositionId());
                                return flag;
                            }
                        }
                    }
                    /**
                     * fixed_5
                     */
                    if (PhHome.getServiceAppModel().getFixed5() != null && PhHome.getServiceAppModel().getFixed5().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getFixed5().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getFixed5().get(i).getPositionId())) {
                                PhHome.getServiceAppModel().getFixed5().set(i, adNewLaunch);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update service fixed_5, positionid = " + PhHome.getServiceAppModel().getFixed5().get(i).getPositionId());
                                return flag;
                            }
                        }
                    }
                    /**
                     * feeds
                     */
                    if (PhHome.getServiceAppModel().getFeeds() != null && PhHome.getServiceAppModel().getFeeds().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getFeeds().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getFeeds().get(i).getPositionId())) {
                                // feeds is the last service slot tried; if nothing has matched by
                                // here, the method falls through and returns false.
                                PhHome.getServiceAppModel().getFeeds().set(i, adNewLaunch);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update service feeds, positionid = " + PhHome.getServiceAppModel().getFeeds().get(i).getPositionId());
                                return flag;
                            }
                        }
                    }
                }
            } else {
                /**
                 * member
                 */
                /**
                 * grid
                 */
                if (PhHome.getMemberAppModel().getGrid() != null && PhHome.getMemberAppModel().getGrid().size() > 0) {
                    // If getMemberAppModel returns null, the first call on it throws, the
                    // exception is caught and the method returns false. The member search order is
                    // grid, feeds, then the five tab slots.
                    for (int i = 0; i < PhHome.getMemberAppModel().getGrid().size(); i++) {
                        if (positionId.equals(PhHome.getMemberAppModel().getGrid().get(i).getPositionId())) {
                            PhHome.getMemberAppModel().getGrid().set(i, adNewLaunch);
                            flag = true;
                            LogUtils.i("applog", "abtestplatform------update member grid, positionid = " + PhHome.getMemberAppModel().getGrid().get(i).getPositionId() + " ，title=" + PhHome.getMemberAppModel().getGrid().get(i).getTitle());
                            return flag;
                        }
                    }
                }
                /**
                 * feeds
                 */
                if (PhHome.getMemberAppModel().getFeeds() != null && PhHome.getMemberAppModel().getFeeds().size() > 0) {
                    for (int i = 0; i < PhHome.getMemberAppModel().getFeeds().size(); i++) {
                        if (positionId.equals(PhHome.getMemberAppModel().getFeeds().get(i).getPositionId())) {
                            // Member feeds are checked only after member grid, so a positionId
                            // present in both lists replaces the grid entry and leaves the feeds
                            // entry as it was.
                            PhHome.getMemberAppModel().getFeeds().set(i, adNewLaunch);
                            flag = true;
                            LogUtils.i("applog", "abtestplatform------update member feeds, positionid = " + PhHome.getMemberAppModel().getFeeds().get(i).getPositionId());
                            return flag;
                        }
                    }
                }
                /**
                 * homeTab
                 */
                if (PhHome.getMemberAppModel().getHomeTab() != null && positionId.equals(PhHome.getMemberAppModel().getHomeTab().getPositionId())) {
                    // The five tab slots (homeTab, vmallTab, vipTab, myTab, memberTab) are single
                    // objects replaced through setters and checked in that order.
                    PhHome.getMemberAppModel().setHomeTab(adNewLaunch);
                    flag = true;
                    LogUtils.i("applog", "abtestplatform------update member tabs, positionid = " + PhHome.getMemberAppModel().getHomeTab().getPositionId());
                    return flag;
                }
                /**
                 * vmallTab
                 */
                if (PhHome.getMemberAppModel().getVmallTab() != null && positionId.equals(PhHome.getMemberAppModel().getVmallTab().getPositionId())) {
                    PhHome.getMemberAppModel().setVmallTab(adNewLaunch);
                    flag = true;
                    LogUtils.i("applog", "abtestplatform------update member tabs, positionid = " + PhHome.getMemberAppModel().getVmallTab().getPositionId());
                    return flag;
                }
                /**
                 * vipTab
                 */
                if (PhHome.getMemberAppModel().getVipTab() != null && positionId.equals(PhHome.getMemberAppModel().getVipTab().getPositionId())) {
                    PhHome.getMemberAppModel().setVipTab(adNewLaunch);
                    flag = true;
                    LogUtils.i("applog", "abtestplatform------update member tabs, positionid = " + PhHome.getMemberAppModel().getVipTab().getPositionId());
                    return flag;
                }
                /**
                 * myTab
                 */
                if (PhHome.getMemberAppModel().getMyTab() != null && positionId.equals(PhHome.getMemberAppModel().getMyTab().getPositionId())) {
                    PhHome.getMemberAppModel().setMyTab(adNewLaunch);
                    flag = true;
                    LogUtils.i("applog", "abtestplatform------update member tabs, positionid = " + PhHome.getMemberAppModel().getMyTab().getPositionId());
                    return flag;
                }
                /**
                 * memberTab
                 */
                if (PhHome.getMemberAppModel().getMemberTab() != null && positionId.equals(PhHome.getMemberAppModel().getMemberTab().getPositionId())) {
                    // memberTab is the last member slot; no match here leaves flag false.
                    PhHome.getMemberAppModel().setMemberTab(adNewLaunch);
                    flag = true;
                    LogUtils.i("applog", "abtestplatform------update member tabs, positionid = " + PhHome.getMemberAppModel().getMemberTab().getPositionId());
                    return flag;
                }
            }
        }catch (Throwable throwable) {
            // The exception is neither logged nor rethrown. Execution goes on to return flag as it
            // stood, which is true only when a replacement ran before the failure.
            throwable.getMessage();
        }
        // false means nothing was replaced: no slot matched, the channel's model was absent, or an
        // exception came before any set.
        return flag;
    }


    /**
     * 设置展示的AB版本号
     * abVersion
     */
    public static boolean setAdflowHomeDataAbVersion(Context context, String channel, String positionId, String abVsersion) {
        // Runs the same search as setAdflowHomeFixedList, but the matching AdNewLaunch stays in
        // its slot and only its abVersion is overwritten, so anything else holding that object
        // sees the new value. Returns true once one slot is updated.
        boolean flag=false;
        try {
            // The channel rule matches setAdflowHomeFixedList: exactly "service" goes to the
            // service model, anything else to the member model.
            if (channel.equals("service")) {
                /**
                 * service
                 */
                if (PhHome.getServiceAppModel() != null) {
                    /**
                     * delivery
                     */
                    if (PhHome.getServiceAppModel().getDelivery() != null
                            && positionId.equals(PhHome.getServiceAppModel().getDelivery().getPositionId())) {
                        // Mutates the existing object instead of calling setDelivery; every slot
                        // in this method is updated the same way.
                        PhHome.getServiceAppModel().getDelivery().setAbVersion(abVsersion);
                        flag = true;
                        LogUtils.i("applog", "abtestplatform abVsersion update " + positionId + "  abVsersion=" + abVsersion);
                        return flag;
                    }
                    /**
                     * carryout
                     */
                    if (PhHome.getServiceAppModel().getCarryout() != null
                            && positionId.equals(PhHome.getServiceAppModel().getCarryout().getPositionId())) {
                        PhHome.getServiceAppModel().getCarryout().setAbVersion(abVsersion);
                        flag = true;
                        LogUtils.i("applog", "abtestplatform abVsersion update " + positionId + "  abVsersion=" + abVsersion);
                        return flag;
                    }
                    /**
                     * scanCode
                     */
                    if (PhHome.getServiceAppModel().getScanCode() != null
                            && positionId.equals(PhHome.getServiceAppModel().getScanCode().getPositionId())) {
                        PhHome.getServiceAppModel().getScanCode().setAbVersion(abVsersion);
                        flag = true;
                        LogUtils.i("applog", "abtestplatform abVsersion update " + positionId + "  abVsersion=" + abVsersion);
                        return flag;
                    }
                    /**
                     *
                     * nearbyStores
                     *
                     */
                    if (PhHome.getServiceAppModel().getNearbyStores() != null && PhHome.getServiceAppModel().getNearbyStores().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getNearbyStores().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getNearbyStores().get(i).getPositionId())) {
                                // List slots are updated through get(i), so the list itself is not
                                // modified and the list does not need to support set.
                                PhHome.getServiceAppModel().getNearbyStores().get(i).setAbVersion(abVsersion);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update nearbyStores, abVsersion = " + abVsersion);
                                return flag;
                            }
                        }
                    }
                    /**
                     * Grid
                     */
                    if (PhHome.getServiceAppModel().getGrid() != null && PhHome.getServiceAppModel().getGrid().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getGrid().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getGrid().get(i).getPositionId())) {
                                // Grid entries keep their identity; only their abVersion string
                                // changes.
                                PhHome.getServiceAppModel().getGrid().get(i).setAbVersion(abVsersion);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update grid, abVsersion = " + abVsersion);
                                return flag;
                            }
                        }
                    }
                    /**
                     * HomeMessage
                     */
                    if (PhHome.getServiceAppModel().getHomeMessage() != null && PhHome.getServiceAppModel().getHomeMessage().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getHomeMessage().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getHomeMessage().get(i).getPositionId())) {
                                PhHome.getServiceAppModel().getHomeMessage().get(i).setAbVersion(abVsersion);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update homeMessage, abVsersion = " + abVsersion);
                                return flag;
                            }
                        }
                    }
                    /**
                     * smallPic
                     */
                    if (PhHome.getServiceAppModel().getSmallPic() != null && PhHome.getServiceAppModel().getSmallPic().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getSmallPic().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getSmallPic().get(i).getPositionId())) {
                                PhHome.getServiceAppModel().getSmallPic().get(i).setAbVersion(abVsersion);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update smallPic, abVsersion = " + abVsersion);
                                return flag;
                            }
                        }
                    }
                    /**
                     * fixed_1
                     */
                    if (PhHome.getServiceAppModel().getFixed1() != null && PhHome.getServiceAppModel().getFixed1().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getFixed1().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getFixed1().get(i).getPositionId())) {
                                // Only the abVersion field of the found entry changes; the list's
                                // size and order stay as they were.
                                PhHome.getServiceAppModel().getFixed1().get(i).setAbVersion(abVsersion);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update fixed_1, abVsersion = " + abVsersion);
                                return flag;
                            }
                        }
                    }

                    /**
                     * fixed_2
                     */
                    if (PhHome.getServiceAppModel().getFixed2() != null && PhHome.getServiceAppModel().getFixed2().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getFixed2().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getFixed2().get(i).getPositionId())) {
                                PhHome.getServiceAppModel().getFixed2().get(i).setAbVersion(abVsersion);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update fixed_2, abVsersion = " + abVsersion);
                                return flag;
                            }
                        }
                    }
                    /**
                     * fixed_3
                     */
                    if (PhHome.getServiceAppModel().getFixed3() != null && PhHome.getServiceAppModel().getFixed3().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getFixed3().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getFixed3().get(i).getPositionId())) {
                                PhHome.getServiceAppModel().getFixed3().get(i).setAbVersion(abVsersion);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update fixed_3, abVsersion = " + abVsersion);
                                return flag;
                            }
                        }
                    }
                    /**
                     * fixed_4
                     */
                    if (PhHome.getServiceAppModel().getFixed4() != null && PhHome.getServiceAppModel().getFixed4().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getFixed4().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getFixed4().get(i).getPositionId())) {
                                PhHome.getServiceAppModel().getFixed4().get(i).setAbVersion(abVsersion);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update fixed_4, abVsersion = " + abVsersion);
                                return flag;
                            }
                        }
                    }
                    /**
                     * fixed_5
                     */
                    if (PhHome.getServiceAppModel().getFixed5() != null && PhHome.getServiceAppModel().getFixed5().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getFixed5().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getFixed5().get(i).getPositionId())) {
                                PhHome.getServiceAppModel().getFixed5().get(i).setAbVersion(abVsersion);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update fixed_5, abVsersion = " + abVsersion);
                                return flag;
                            }
                        }
                    }
                    /**
                     *
                     * feeds
                     *
                     */
                    if (PhHome.getServiceAppModel().getFeeds() != null && PhHome.getServiceAppModel().getFeeds().size() > 0) {
                        for (int i = 0; i < PhHome.getServiceAppModel().getFeeds().size(); i++) {
                            if (positionId.equals(PhHome.getServiceAppModel().getFeeds().get(i).getPositionId())) {
                                // Last service slot; no match by here leaves flag false.
                                PhHome.getServiceAppModel().getFeeds().get(i).setAbVersion(abVsersion);
                                flag = true;
                                LogUtils.i("applog", "abtestplatform------update feeds, abVsersion = " + abVsersion);
                                return flag;
                            }
                        }
                    }
                }
            } else {
                /**
                 * member
                 */
                /**
                 * feeds
                 */
                if (PhHome.getMemberAppModel().getFeeds() != null && PhHome.getMemberAppModel().getFeeds().size() > 0) {
                    // For the member channel only feeds and grid are searched, feeds first, which
                    // is the reverse of setAdflowHomeFixedList; the tab slots never get an
                    // abVersion here. A positionId present in both lists updates only the feeds
                    // entry.
                    for (int i = 0; i < PhHome.getMemberAppModel().getFeeds().size(); i++) {
                        if (positionId.equals(PhHome.getMemberAppModel().getFeeds().get(i).getPositionId())) {
                            PhHome.getMemberAppModel().getFeeds().get(i).setAbVersion(abVsersion);
                            flag = true;
                            LogUtils.i("applog", "abtestplatform------update member feeds, abVsersion = " + abVsersion);
                            return flag;
                        }
                    }
                }
                /**
                 * grid
                 */
                if (PhHome.getMemberAppModel().getGrid() != null && PhHome.getMemberAppModel().getGrid().size() > 0) {
                    // Reached only when no feeds element matched.
                    for (int i = 0; i < PhHome.getMemberAppModel().getGrid().size(); i++) {
                        if (positionId.equals(PhHome.getMemberAppModel().getGrid().get(i).getPositionId())) {
                            PhHome.getMemberAppModel().getGrid().get(i).setAbVersion(abVsersion);
                            flag = true;
                            LogUtils.i("applog", "abtestplatform------update member grid, abVsersion = " + abVsersion);
                            return flag;
                        }
                    }
                }
            }
        }catch (Throwable throwable) {
            // As in setAdflowHomeFixedList, the exception is dropped and flag is returned
            // unchanged.
            throwable.getMessage();
        }
        // true only when one abVersion was written.
        return flag;
    }
}
