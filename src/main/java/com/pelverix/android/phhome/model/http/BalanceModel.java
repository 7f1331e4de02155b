/*
 * Holds a balance string plus its signature. The signature can be set but has no getter in this
 * class.
 */
package com.pelverix.android.phhome.model.http;

public class BalanceModel
{
    private String balance;
    /** 加签结果 */
    private String signature;

    public String getBalance()
    {
        return balance;
    }

    public void setBalance(String balance)
    {
        this.balance = balance;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }
}
