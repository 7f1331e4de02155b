/*
 * Plain data holder for home-page content slots, each filled with AdNewLaunch entries. Most slots
 * (grid, five fixed entries, small icons, feeds, nearby stores, home notices) hold lists, while
 * the quick-entry and sidebar slots hold a single entry. The class has no logic beyond getters and
 * setters, and every field stays null until its setter is called.
 */
package com.pelverix.android.phhome.model.http;

import com.pelverix.android.phhome.model.AdNewLaunch;

import java.util.List;

public class ServiceAppModel {

    /**
     * Every list field starts as null rather than empty, so readers must null-check before
     * iterating.
     */
    private List<AdNewLaunch> grid;     // 图标
    private List<AdNewLaunch> fixed1;          // 固定入口1
    private List<AdNewLaunch> fixed2;         // 固定入口2
    private List<AdNewLaunch> fixed3;         // 固定入口3
    private List<AdNewLaunch> fixed4;         // 固定入口4
    private List<AdNewLaunch> fixed5;         // 固定入口5
    private List<AdNewLaunch> smallPic;     // 小图标
    private List<AdNewLaunch> feeds;   // 消息流
    private List<AdNewLaunch> nearbyStores;       // 附近门店
    private List<AdNewLaunch> homeMessage;     // 首页通知栏
    /**
     * These five slots hold one entry each, not a list, so a missing entry shows up as null rather
     * than as an empty list.
     */
    private AdNewLaunch delivery;       // 快速入口 -- 外送
    private AdNewLaunch carryout;       // 快速入口 -- 自取
    private AdNewLaunch scanCode;       // 快速入口 -- 扫码点餐
    private AdNewLaunch fixBar;          // 固定侧边栏
    private AdNewLaunch aIfloatingBarNew;         // 侧边栏

    /**
     * Each getter returns the stored list reference itself, so a caller that changes the returned
     * list also changes this model's contents.
     */
    public List<AdNewLaunch> getGrid() {
        return grid;
    }

    /**
     * Each setter keeps the given reference without copying it, and passing null clears the slot.
     */
    public void setGrid(List<AdNewLaunch> grid) {
        this.grid = grid;
    }

    public AdNewLaunch getDelivery() {
        return delivery;
    }

    public void setDelivery(AdNewLaunch delivery) {
        this.delivery = delivery;
    }

    public AdNewLaunch getCarryout() {
        return carryout;
    }

    public void setCarryout(AdNewLaunch carryout) {
        this.carryout = carryout;
    }

    public AdNewLaunch getScanCode() {
        return scanCode;
    }

    public void setScanCode(AdNewLaunch scanCode) {
        this.scanCode = scanCode;
    }

    public List<AdNewLaunch> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<AdNewLaunch> feeds) {
        this.feeds = feeds;
    }

    public List<AdNewLaunch> getNearbyStores() {
        return nearbyStores;
    }

    public void setNearbyStores(List<AdNewLaunch> nearbyStores) {
        this.nearbyStores = nearbyStores;
    }

    public List<AdNewLaunch> getHomeMessage() {
        return homeMessage;
    }

    public void setHomeMessage(List<AdNewLaunch> homeMessage) {
        this.homeMessage = homeMessage;
    }

    public List<AdNewLaunch> getFixed1() {
        return fixed1;
    }

    public void setFixed1(List<AdNewLaunch> fixed1) {
        this.fixed1 = fixed1;
    }

    public List<AdNewLaunch> getFixed2() {
        return fixed2;
    }

    public void setFixed2(List<AdNewLaunch> fixed2) {
        this.fixed2 = fixed2;
    }

    public List<AdNewLaunch> getFixed3() {
        return fixed3;
    }

    public void setFixed3(List<AdNewLaunch> fixed3) {
        this.fixed3 = fixed3;
    }

    public List<AdNewLaunch> getFixed4() {
        return fixed4;
    }

    public void setFixed4(List<AdNewLaunch> fixed4) {
        this.fixed4 = fixed4;
    }

    public List<AdNewLaunch> getFixed5() {
        return fixed5;
    }

    public void setFixed5(List<AdNewLaunch> fixed5) {
        this.fixed5 = fixed5;
    }

    public List<AdNewLaunch> getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(List<AdNewLaunch> smallPic) {
        this.smallPic = smallPic;
    }

    public AdNewLaunch getFixBar() {
        return fixBar;
    }

    public void setFixBar(AdNewLaunch fixBar) {
        this.fixBar = fixBar;
    }

    /**
     * Accessor names keep the field's exact casing, so callers must use these names as written.
     */
    public AdNewLaunch getaIfloatingBarNew() {
        return aIfloatingBarNew;
    }

    public void setaIfloatingBarNew(AdNewLaunch aIfloatingBarNew) {
        this.aIfloatingBarNew = aIfloatingBarNew;
    }
}
