/*
 * Read-only home page rules: an expiry threshold plus the labels for opening and renewing a card,
 * each with a default and no setter.
 */
package com.pelverix.android.phhome.model.http;

/**
 * description : 首页显示规则
 */
public class PhHomePageRuleModel
{

    /**
     * Defaults to 10 when no other value is supplied.
     */
    private int expireDay = 10;//判断此人是否过期的判定条件,单位为天
    private String buyLabel = "立即开卡";//开卡标签
    private String renewLabel = "立即续费";//续费标签

    public int getExpireDay()
    {
        return expireDay;
    }

    public String getBuyLabel()
    {
        return buyLabel;
    }

    public String getRenewLabel()
    {
        return renewLabel;
    }
}
