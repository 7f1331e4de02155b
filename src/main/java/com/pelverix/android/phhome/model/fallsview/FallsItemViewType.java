/*
 * Lists the waterfall item kinds, ties each one to a fixed int code, and maps a code back to its
 * constant, falling back to Other_View.
 */
package com.pelverix.android.phhome.model.fallsview;

public enum FallsItemViewType
{
    /**
     * Codes must stay unique, because getEnumByValue returns the first constant whose code
     * matches.
     */
    VipHead_View(1),
    GetCoupons_View(2),
    Banner_View(3),
    KingKong_View(4),
    Grid_View(5),
    threeProductList_View(6),
    productRank_View(7),
    homePageFsad_View(8),
    themeAd_View(9),
    vmallProductsList_View(10),
    groupPurchase_View(11),
    homePageFsad_One_View(12),
    welfareactivit_View(13),
    vip_banner_View(14),
    vip_flashsaleproducts_View(15),
    vip_shelfproductslist_View(16),
    Other_View(99),;

    private FallsItemViewType(int viewType)
    {
        this.viewType = viewType;
    }

    private int viewType;

    public int getViewType()
    {
        return viewType;
    }

    /**
     * Scans values() in order. An unknown code such as 0 or 17 yields Other_View, and 99 matches
     * Other_View directly, so a caller never gets null.
     */
    public static FallsItemViewType getEnumByValue(int value)
    {
        for (FallsItemViewType device : values())
        {
            if (device.getViewType() == value)
            {
                return device;
            }
        }
        return Other_View;
    }

}
