package com.bellelor.giftcard.vo;

import org.json.JSONObject;

/**
 * 礼品卡面额（/egc/queryCardByAmount 返回的一项）。
 * rule 形如 "规则1#规则2#规则3"，由 CardManager.getGiftCard 拆到 rule1/rule2/rule3。
 */
public class GiftCard {

    private String id;
    private String amount;
    private String rule;
    /**
     * These stay null until something splits rule into them; parsing alone does not fill them.
     */
    private String rule1;
    private String rule2;
    private String rule3;
    /** 原始 JSON（下单时作为 priceInfo 上送），不参与 Gson 解析 */
    private transient JSONObject jSONObject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRule1() {
        return rule1;
    }

    public void setRule1(String rule1) {
        this.rule1 = rule1;
    }

    public String getRule2() {
        return rule2;
    }

    public void setRule2(String rule2) {
        this.rule2 = rule2;
    }

    public String getRule3() {
        return rule3;
    }

    public void setRule3(String rule3) {
        this.rule3 = rule3;
    }

    /**
     * Returns null unless setjSONObject was called, since the transient field is never filled by
     * parsing.
     */
    public JSONObject getjSONObject() {
        return jSONObject;
    }

    public void setjSONObject(JSONObject jSONObject) {
        this.jSONObject = jSONObject;
    }
}
