/*
 * Gathers the pieces of a home page layout in one mutable bean: a list of PageComponent entries,
 * several lists and single slots of AdNewLaunch, a list of TabSelecter entries and one LuckyGame.
 * It does no merging or combining itself. Whatever fills it sets each slot through its setter, and
 * readers take back the same references through the getters. Edits to a returned list therefore
 * show up here. Any slot that is never set stays null.
 */
package com.bellelor.android.superapp.vo;

import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.LuckyGame;

import java.util.List;

public class HomeMerger {

    /**
     * The order of the list is kept as given; this class neither sorts, filters nor copies it.
     */
    private List<PageComponent> homePageComponent;
	/**
	 * A list of AdNewLaunch entries kept separate from grid and rightTopImg, so each list is
	 * filled and read on its own.
	 */
	private List<AdNewLaunch> homePageFsad;
    private List<AdNewLaunch> grid;
    /**
     * Each single AdNewLaunch field from here on is one slot that is either filled with one entry
     * or left null.
     */
    private AdNewLaunch cardBag;
    private AdNewLaunch headImg;
    private AdNewLaunch sociActi;
    private AdNewLaunch vGold;
    private AdNewLaunch coupon;
    private AdNewLaunch vpay;
    private AdNewLaunch secondFloor;
    private AdNewLaunch membershipCode;
    /**
     * The New2 and SmallNew2 slots are separate fields from delivery, preorder and their Small
     * forms further down, so setting one group leaves the other untouched.
     */
    private AdNewLaunch preorderNew2;
    private AdNewLaunch deliveryNew2;
    private AdNewLaunch scanCodeNew2;
    private AdNewLaunch preorderSmallNew2;
    private AdNewLaunch deliverySmallNew2;
    private AdNewLaunch scanCodeSmallNew2;
    private AdNewLaunch hpActivity;
    private AdNewLaunch floatingBar;
    /**
     * Holds TabSelecter entries, a different element type from the AdNewLaunch lists around it.
     */
    private List<TabSelecter> tabImg;
    private List<AdNewLaunch> rightTopImg;
    /**
     * A single LuckyGame rather than an AdNewLaunch, so it has its own getter and setter types.
     */
    private LuckyGame luckyGame;
    private AdNewLaunch delivery;
    private AdNewLaunch preorder;
    private AdNewLaunch deliverySmall;
    private AdNewLaunch preorderSmall;
    private AdNewLaunch bootStrapAd;

    /**
     * Returns the stored list itself rather than a copy, or null if setHomePageComponent was never
     * called.
     */
    public List<PageComponent> getHomePageComponent() {
        return homePageComponent;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are seen
     * here too.
     */
    public void setHomePageComponent(List<PageComponent> homePageComponent) {
        this.homePageComponent = homePageComponent;
    }

    public AdNewLaunch getCoupon() {
        return coupon;
    }

    public void setCoupon(AdNewLaunch coupon) {
        this.coupon = coupon;
    }

    public AdNewLaunch getVpay() {
        return vpay;
    }

    public void setVpay(AdNewLaunch vpay) {
        this.vpay = vpay;
    }

    public AdNewLaunch getMembershipCode() {
        return membershipCode;
    }

    public void setMembershipCode(AdNewLaunch membershipCode) {
        this.membershipCode = membershipCode;
    }

    public AdNewLaunch getSecondFloor() {
        return secondFloor;
    }

    public void setSecondFloor(AdNewLaunch secondFloor) {
        this.secondFloor = secondFloor;
    }

    /**
     * Same reference behaviour as the other list getters: no copy is made and null means never
     * set.
     */
    public List<AdNewLaunch> getGrid() {
        return grid;
    }

    public void setGrid(List<AdNewLaunch> grid) {
        this.grid = grid;
    }

	public List<AdNewLaunch> getHomePageFsad() {
		return homePageFsad;
	}

	public void setHomePageFsad(List<AdNewLaunch> homePageFsad) {
		this.homePageFsad = homePageFsad;
	}

    public AdNewLaunch getCardBag() {
        return cardBag;
    }

    public void setCardBag(AdNewLaunch cardBag) {
        this.cardBag = cardBag;
    }

    public AdNewLaunch getHeadImg() {
        return headImg;
    }

    public void setHeadImg(AdNewLaunch headImg) {
        this.headImg = headImg;
    }

    public AdNewLaunch getSociActi() {
        return sociActi;
    }
    public void setSociActi(AdNewLaunch sociActi) {
        this.sociActi = sociActi;
    }

    public List<TabSelecter> getTabImg() {
        return tabImg;
    }

    public void setTabImg(List<TabSelecter> tabImg) {
        this.tabImg = tabImg;
    }

    public LuckyGame getLuckyGame() {
        return luckyGame;
    }

    public void setLuckyGame(LuckyGame luckyGame) {
        this.luckyGame = luckyGame;
    }

    public List<AdNewLaunch> getRightTopImg() {
        return rightTopImg;
    }

    public void setRightTopImg(List<AdNewLaunch> rightTopImg) {
        this.rightTopImg = rightTopImg;
    }

    /**
     * The accessors keep the lowercase v right after get and set, matching the field name vGold.
     */
    public AdNewLaunch getvGold() {
        return vGold;
    }

    public void setvGold(AdNewLaunch vGold) {
        this.vGold = vGold;
    }

    /**
     * Each New2 getter returns only its own slot; it does not fall back to delivery or preorder
     * when its slot is null.
     */
    public AdNewLaunch getDeliveryNew2() {
        return deliveryNew2;
    }

    public void setDeliveryNew2(AdNewLaunch deliveryNew2) {
        this.deliveryNew2 = deliveryNew2;
    }

    public AdNewLaunch getPreorderNew2() {
        return preorderNew2;
    }

    public void setPreorderNew2(AdNewLaunch preorderNew2) {
        this.preorderNew2 = preorderNew2;
    }

    public AdNewLaunch getScanCodeNew2() {
        return scanCodeNew2;
    }

    public void setScanCodeNew2(AdNewLaunch scanCodeNew2) {
        this.scanCodeNew2 = scanCodeNew2;
    }

    public AdNewLaunch getDeliverySmallNew2() {
        return deliverySmallNew2;
    }

    public void setDeliverySmallNew2(AdNewLaunch deliverySmallNew2) {
        this.deliverySmallNew2 = deliverySmallNew2;
    }

    public AdNewLaunch getPreorderSmallNew2() {
        return preorderSmallNew2;
    }

    public void setPreorderSmallNew2(AdNewLaunch preorderSmallNew2) {
        this.preorderSmallNew2 = preorderSmallNew2;
    }

    public AdNewLaunch getScanCodeSmallNew2() {
        return scanCodeSmallNew2;
    }

    public void setScanCodeSmallNew2(AdNewLaunch scanCodeSmallNew2) {
        this.scanCodeSmallNew2 = scanCodeSmallNew2;
    }

    public AdNewLaunch getHpActivity() {
        return hpActivity;
    }

    public void setHpActivity(AdNewLaunch hpActivity) {
        this.hpActivity = hpActivity;
    }

    public AdNewLaunch getFloatingBar() {
        return floatingBar;
    }

    public void setFloatingBar(AdNewLaunch floatingBar) {
        this.floatingBar = floatingBar;
    }

    public AdNewLaunch getDelivery() {
        return delivery;
    }

    public void setDelivery(AdNewLaunch delivery) {
        this.delivery = delivery;
    }

    public AdNewLaunch getPreorder() {
        return preorder;
    }

    public void setPreorder(AdNewLaunch preorder) {
        this.preorder = preorder;
    }

    public void setDeliverySmall(AdNewLaunch deliverySmall) {
        this.deliverySmall = deliverySmall;
    }

    public void setPreorderSmall(AdNewLaunch preorderSmall) {
        this.preorderSmall = preorderSmall;
    }

    public void setBootStrapAd(AdNewLaunch bootStrapAd) {
        this.bootStrapAd = bootStrapAd;
    }
}
