/*
 * Holds one bank card's fields. jsonStr is the only field with a setter; the others can only be
 * read through getters, and recId has no getter at all.
 */
package com.bellelor.vpay.vo;

public class BankCard {
	
	public String getJsonStr() {
		return jsonStr;
	}
	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	public String getCardIssue() {
		return cardIssue;
	}
	public String getIssueName() {
		return issueName;
	}
	public String getCardType() {
		return cardType;
	}
	public int getId() {
		return id;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public String getCardNoAnonymous() {
		return cardNoAnonymous;
	}
	private String cardNoHash;
	/* 发卡行 */
	private String cardIssue;
	
	/* 银行名称 */
	private String issueName;
	/* 卡类型 */
	private String cardType;
	/* 卡Id */
	private int id;
	/* 手机号 */
	private String phoneNo;
	/**
	 * The only field this class lets callers assign.
	 */
	private String jsonStr;
	/* 卡号 */
	private String cardNoAnonymous;
	public String getCardNoHash() {
		return cardNoHash;
	}
	public String getDefaultIn() {
		return defaultIn;
	}
	/* 是否默认 */
	private String defaultIn;
	/* 卡背景id */
	private String recId;
	/**
	 * Prints only id and recId, so card number, hash and phone number never appear in this string.
	 */
	@Override
	public String toString() {
		return "BankCard [id=" + id + ", recId=" + recId + "]";
	}
	
	

}
