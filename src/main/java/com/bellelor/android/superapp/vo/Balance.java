package com.bellelor.android.superapp.vo;

/**
 * Wallet balance with its server signature.
 */
public class Balance {

    /**
     * The balance is kept as text, and no arithmetic is done on it here.
     */
    private String balance;
    private String signature;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
