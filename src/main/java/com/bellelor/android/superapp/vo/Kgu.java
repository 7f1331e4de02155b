/*
 * Groups three parts, AccountInfo, BaseInfo and StatusInfo, in one mutable holder. Its setters
 * store each reference as given, and its getters return that reference, or null if it was never
 * set.
 */
package com.bellelor.android.superapp.vo;

public class Kgu {

	private AccountInfo accountInfo;
	private BaseInfo baseInfo;
	private StatusInfo statusInfo;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(StatusInfo statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * Joins the toString output of each of the three parts. A missing part prints as null rather
     * than throwing.
     */
    @Override
	public String toString() {
		return "Kgu [accountInfo=" + accountInfo + ", baseInfo=" + baseInfo
				+ ", statusInfo=" + statusInfo + "]";
	}

}
