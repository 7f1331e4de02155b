/*
 * Bundles the member app's configurable content: tab entries, home header slots, a head-image
 * slot, welfare entries for logged-in and logged-out users, grid and feed lists, sign-in and
 * second-floor entries, a LuckyGame, and a raw JSONObject. Every field is a plain getter/setter
 * pair with no default, so each field is null until it is set, and lists and objects are stored by
 * reference. Two tab sets sit side by side: the named homeTab, vmallTab, memberTab, vipTab and
 * myTab, and the numbered tab1 to tab5. Nothing in this class links the two sets.
 */
package com.pelverix.android.phhome.model.http;

import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.LuckyGame;

import java.util.List;

import org.json.JSONObject;

public class MemberAppModel
{
    private AdNewLaunch homeTab;//首页tab
    private AdNewLaunch vmallTab;//会员尊享
    private AdNewLaunch memberTab;//Tab-会略礼遇
    private AdNewLaunch vipTab;//Tab-会员专享
    private AdNewLaunch myTab;//Tab-我的
    private AdNewLaunch memberCode;// 商户会员码
    /**
     * header1 to header5 are separate fields, not a list, so a sixth slot would need a new field
     * with its own getter and setter.
     */
    private AdNewLaunch header1;//首页顶部金刚区第1个
    private AdNewLaunch header2;//首页顶部金刚区第2个
    private AdNewLaunch header3;//首页顶部金刚区第3个
    private AdNewLaunch header4;//首页顶部金刚区第4个
    private AdNewLaunch header5;//首页顶部金刚区第5个
    /**
     * tab1 to tab5 are independent of the named tab fields above; setting tab1 does not change
     * homeTab or any other named tab.
     */
    private AdNewLaunch tab1;
    private AdNewLaunch tab2;
    private AdNewLaunch tab3;
    private AdNewLaunch tab4;
    private AdNewLaunch tab5;
    private AdNewLaunch headImg;//会员头像广告位

    /**
     * Both welfare slots are kept side by side; this class stores both and never chooses between
     * them by login state.
     */
    private AdNewLaunch loginPersonalWelfare;
    private AdNewLaunch noLoginPersonalWelfare;
    /**
     * grid and feeds are Lists stored by reference. Both a null list and an empty list are
     * possible, and nothing here tells them apart.
     */
    private List<AdNewLaunch> grid;
    private AdNewLaunch signIn;
    private List<AdNewLaunch> feeds;

    private AdNewLaunch secondFloor;

    private LuckyGame luckyGame;
    /**
     * Unlike the AdNewLaunch fields, this stays an untyped org.json JSONObject, so reading it
     * means looking up keys by name instead of calling typed getters.
     */
    private JSONObject bootStrapAd;



    public AdNewLaunch getMemberCode()
    {
        return memberCode;
    }

    public void setMemberCode(AdNewLaunch memberCode)
    {
        this.memberCode = memberCode;
    }

    public AdNewLaunch getHeader4()
    {
        return header4;
    }

    public void setHeader4(AdNewLaunch header4)
    {
        this.header4 = header4;
    }

    public AdNewLaunch getHeader3()
    {
        return header3;
    }

    public void setHeader3(AdNewLaunch header3)
    {
        this.header3 = header3;
    }

    public AdNewLaunch getHeader2()
    {
        return header2;
    }

    public void setHeader2(AdNewLaunch header2)
    {
        this.header2 = header2;
    }

    public AdNewLaunch getHeader1()
    {
        return header1;
    }

    public void setHeader1(AdNewLaunch header1)
    {
        this.header1 = header1;
    }

    public AdNewLaunch getHeadImg()
    {
        return headImg;
    }

    public void setHeadImg(AdNewLaunch headImg)
    {
        this.headImg = headImg;
    }

    public AdNewLaunch getHomeTab()
    {
        return homeTab;
    }

    public void setHomeTab(AdNewLaunch homeTab)
    {
        this.homeTab = homeTab;
    }

    public AdNewLaunch getVmallTab()
    {
        return vmallTab;
    }

    public void setVmallTab(AdNewLaunch vmallTab)
    {
        this.vmallTab = vmallTab;
    }

    public AdNewLaunch getLoginPersonalWelfare()
    {
        return loginPersonalWelfare;
    }

    public void setLoginPersonalWelfare(AdNewLaunch loginPersonalWelfare)
    {
        this.loginPersonalWelfare = loginPersonalWelfare;
    }

    public AdNewLaunch getVipTab()
    {
        return vipTab;
    }

    public void setVipTab(AdNewLaunch vipTab)
    {
        this.vipTab = vipTab;
    }

    public AdNewLaunch getMyTab()
    {
        return myTab;
    }

    public void setMyTab(AdNewLaunch myTab)
    {
        this.myTab = myTab;
    }

    public AdNewLaunch getNoLoginPersonalWelfare()
    {
        return noLoginPersonalWelfare;
    }

    public void setNoLoginPersonalWelfare(AdNewLaunch noLoginPersonalWelfare)
    {
        this.noLoginPersonalWelfare = noLoginPersonalWelfare;
    }

    public List<AdNewLaunch> getGrid()
    {
        return grid;
    }

    /**
     * Keeps the caller's list itself; later additions to that list show up through getGrid.
     */
    public void setGrid(List<AdNewLaunch> grid)
    {
        this.grid = grid;
    }

    public AdNewLaunch getSignIn()
    {
        return signIn;
    }

    public void setSignIn(AdNewLaunch signIn)
    {
        this.signIn = signIn;
    }

    public List<AdNewLaunch> getFeeds()
    {
        return feeds;
    }

    public void setFeeds(List<AdNewLaunch> feeds)
    {
        this.feeds = feeds;
    }

    public AdNewLaunch getMemberTab()
    {
        return memberTab;
    }

    public void setMemberTab(AdNewLaunch memberTab)
    {
        this.memberTab = memberTab;
    }

    public AdNewLaunch getSecondFloor()
    {
        return secondFloor;
    }

    public void setSecondFloor(AdNewLaunch secondFloor)
    {
        this.secondFloor = secondFloor;
    }

    public LuckyGame getLuckyGame()
    {
        return luckyGame;
    }

    public void setLuckyGame(LuckyGame luckyGame)
    {
        this.luckyGame = luckyGame;
    }

    public JSONObject getBootStrapAd()
    {
        return bootStrapAd;
    }

    /**
     * Stores the caller's JSONObject itself, so later changes to that object show through
     * getBootStrapAd.
     */
    public void setBootStrapAd(JSONObject bootStrapAd)
    {
        this.bootStrapAd = bootStrapAd;
    }


    public AdNewLaunch getHeader5() {
        return header5;
    }

    public void setHeader5(AdNewLaunch header5) {
        this.header5 = header5;
    }

    public AdNewLaunch getTab1() {
        return tab1;
    }

    public void setTab1(AdNewLaunch tab1) {
        this.tab1 = tab1;
    }

    public AdNewLaunch getTab2() {
        return tab2;
    }

    public void setTab2(AdNewLaunch tab2) {
        this.tab2 = tab2;
    }

    public AdNewLaunch getTab3() {
        return tab3;
    }

    public void setTab3(AdNewLaunch tab3) {
        this.tab3 = tab3;
    }

    public AdNewLaunch getTab4() {
        return tab4;
    }

    public void setTab4(AdNewLaunch tab4) {
        this.tab4 = tab4;
    }

    public AdNewLaunch getTab5() {
        return tab5;
    }

    public void setTab5(AdNewLaunch tab5) {
        this.tab5 = tab5;
    }
}
