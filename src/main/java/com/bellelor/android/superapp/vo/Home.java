/*
 * Holds the data for one home screen as a plain mutable bean: a list of Banner entries and two
 * single Banner entries, several sections kept as raw JSONObject blocks, picture and subtitle
 * strings, two feature flags and an OffLineMemberCode. Nothing is parsed or checked here. Each
 * setter stores the given reference as is, and each getter hands back that same reference. A
 * caller that edits a returned list or JSONObject therefore changes the state held by this object.
 * Fields that are never set stay null, apart from the two booleans, which start at false and true.
 */
package com.bellelor.android.superapp.vo;

import java.util.List;

import org.json.JSONObject;

public class Home {

    /**
     * Kept as the caller's own list object and null until set, so readers should check before
     * iterating.
     */
    private List<Banner> banners;
    /**
     * Each JSONObject field holds one section as an unparsed block. The class reads no keys from
     * it, so the layout of each block is set wholly by whoever fills it.
     */
    private JSONObject footMall;
    private JSONObject mwos;
    private JSONObject preorder;
    private JSONObject kgold;
    private JSONObject balance;
    private JSONObject mwosExpress;
    private JSONObject preorderExpress;
    private JSONObject sAppPreorder;
    /**
     * Unlike banners, promotion and mos each hold one Banner rather than a list.
     */
    private Banner promotion;
    private Banner mos;
    /**
     * Stored exactly as given, with no joining, trimming or validation done here.
     */
    private String imgSvr;
    private String defaultStorePic;
    /**
     * Starts false, so isSvc reports false on a fresh object until setSvc(true) is called.
     */
    private boolean svc = false;
    /**
     * Starts true, the opposite default to svc, so isSvcSms reports true on a fresh object unless
     * it is cleared with setSvcSms(false).
     */
    private boolean svcSms = true;
    /**
     * The underscore in the name carries through to getPreOrder_Store and setPreOrder_Store, so
     * callers must use that exact spelling.
     */
    private JSONObject preOrder_Store;
    private JSONObject leLife;
    private JSONObject priOwnCount;
    private JSONObject balanceCharge;
    private JSONObject v2Kgold;
    /**
     * Each picture string here is paired with a subtitle string, but the two are set separately,
     * so one can be filled while its partner is still null.
     */
    private String memPic;
    private String memSubTitle;
    //自助點餐矩形塊
    private String selfOrderPic;
    private String selfOrderSubTitle;

    //行動點餐矩形塊
    private String mwosPic;
    private String mwosSubTitle;

    //会员码矩形塊
    private String couponAd;
    /**
     * Stored in offlineMemberCode, but the accessors are spelled getOffLineMemberCode and
     * setOffLineMemberCode with a capital L.
     */
    private OffLineMemberCode offlineMemberCode;

    /**
     * Raw JSON block for self ordering, kept apart from the selfOrderPic and selfOrderSubTitle
     * strings above; setting one leaves the others untouched.
     */
    private JSONObject selfOrder;

    public String getCouponAd() {
        return couponAd;
    }

    public void setCouponAd(String couponAd) {
        this.couponAd = couponAd;
    }

    public String getSelfOrderSubTitle() {
        return selfOrderSubTitle;
    }
    public void setSelfOrderSubTitle(String selfOrderSubTitle) {
        this.selfOrderSubTitle = selfOrderSubTitle;
    }

    public String getSelfOrderPic() {
        return selfOrderPic;
    }

    public void setSelfOrderPic(String selfOrderPic) {
        this.selfOrderPic = selfOrderPic;
    }

    public JSONObject getSelfOrder() {
        return selfOrder;
    }

    public void setSelfOrder(JSONObject selfOrder) {
        this.selfOrder = selfOrder;
    }

    public String getMwosPic(){
        return mwosPic;
    }
    public void setMwosPic(String mwosPic){
        this.mwosPic = mwosPic;
    }

    public String getMwosSubTitle(){
        return mwosSubTitle;
    }
    public void setMwosSubTitle(String mwosSubTitle) {
        this.mwosSubTitle = mwosSubTitle;
    }


    public OffLineMemberCode getOffLineMemberCode(){
        return offlineMemberCode;
    }
    public void setOffLineMemberCode(OffLineMemberCode offlineMemberCode) {
        this.offlineMemberCode = offlineMemberCode;
    }


    public String getMemPic() {
        return memPic;
    }

    public void setMemPic(String memPic) {
        this.memPic = memPic;
    }

    public String getMemSubTitle() {
        return memSubTitle;
    }

    public void setMemSubTitle(String memSubTitle) {
        this.memSubTitle = memSubTitle;
    }

    public JSONObject getV2Kgold() {
        return v2Kgold;
    }

    public void setV2Kgold(JSONObject v2Kgold) {
        this.v2Kgold = v2Kgold;
    }

    public JSONObject getBalanceCharge() {
        return balanceCharge;
    }

    public void setBalanceCharge(JSONObject balanceCharge) {
        this.balanceCharge = balanceCharge;
    }

    public JSONObject getPriOwnCount() {
        return priOwnCount;
    }

    public void setPriOwnCount(JSONObject priOwnCount) {
        this.priOwnCount = priOwnCount;
    }

    public JSONObject getLeLife() {
        return leLife;
    }

    public void setLeLife(JSONObject leLife) {
        this.leLife = leLife;
    }

    public boolean isSvcSms() {
        return svcSms;
    }

    public void setSvcSms(boolean svcSms) {
        this.svcSms = svcSms;
    }

    public JSONObject getPreOrder_Store() {
        return preOrder_Store;
    }

    public void setPreOrder_Store(JSONObject preOrder_Store) {
        this.preOrder_Store = preOrder_Store;
    }

    /**
     * Returns the stored list itself, not a copy, or null if setBanners was never called.
     */
    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public Banner getPromotion() {
        return promotion;
    }

    public void setPromotion(Banner promotion) {
        this.promotion = promotion;
    }

    public Banner getMos() {
        return mos;
    }

    public void setMos(Banner mos) {
        this.mos = mos;
    }

    public String getImgSvr() {
        return imgSvr;
    }

    public void setImgSvr(String imgSvr) {
        this.imgSvr = imgSvr;
    }

    public String getDefaultStorePic() {
        return defaultStorePic;
    }

    public void setDefaultStorePic(String defaultStorePic) {
        this.defaultStorePic = defaultStorePic;
    }

    public JSONObject getMwos() {
        return mwos;
    }

    public void setMwos(JSONObject mwos) {
        this.mwos = mwos;
    }

    public JSONObject getPreorder() {
        return preorder;
    }

    public void setPreorder(JSONObject preorder) {
        this.preorder = preorder;
    }

    public JSONObject getKgold() {
        return kgold;
    }

    public void setKgold(JSONObject kgold) {
        this.kgold = kgold;
    }

    public JSONObject getBalance() {
        return balance;
    }

    public void setBalance(JSONObject balance) {
        this.balance = balance;
    }

    public JSONObject getMwosExpress() {
        return mwosExpress;
    }

    public void setMwosExpress(JSONObject mwosExpress) {
        this.mwosExpress = mwosExpress;
    }

    public JSONObject getPreorderExpress() {
        return preorderExpress;
    }

    public void setPreorderExpress(JSONObject preorderExpress) {
        this.preorderExpress = preorderExpress;
    }

    /**
     * The accessors keep the lowercase s right after get and set, matching the field name
     * sAppPreorder.
     */
    public JSONObject getsAppPreorder() {
        return sAppPreorder;
    }

    public void setsAppPreorder(JSONObject sAppPreorder) {
        this.sAppPreorder = sAppPreorder;
    }


    public boolean isSvc() {
        return svc;
    }

    public void setSvc(boolean svc) {
        this.svc = svc;
    }

    public JSONObject getFootMall() {
        return footMall;
    }

    public void setFootMall(JSONObject footMall) {
        this.footMall = footMall;
    }

    /**
     * Builds its text from a fixed set of fields, in a fixed order. Fields not named here, such as
     * footMall, leLife or the picture strings, do not appear in the output.
     */
    @Override
    public String toString() {
        // String concatenation prints a null field as null, and a JSONObject as its JSON text, so
        // this never throws on unset fields.
        return "Home [banners=" + banners + ", mwos=" + mwos
                + ", sAppPreorder=" + sAppPreorder + ", preorder=" + preorder
                + ", kgold=" + kgold + ", balance=" + balance + ", mwosExpress="
                + mwosExpress + ", preorderExpress=" + preorderExpress
                + ", preOrder_Store=" + preOrder_Store + ", promotion="
                + promotion + ", mos=" + mos + ", imgSvr=" + imgSvr
                + ", defaultStorePic=" + defaultStorePic + ", svc=" + svc + ", svcSms=" + svcSms
                + "]";
    }
}
