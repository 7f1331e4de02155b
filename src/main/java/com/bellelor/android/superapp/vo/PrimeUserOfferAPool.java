/*
 * Holds one string value, extandValue, with a getter and setter; it stays null until set.
 */
package com.bellelor.android.superapp.vo;

public class PrimeUserOfferAPool {
    private String extandValue;

    public String getExtandValue() {
        return extandValue;
    }

    public void setExtandValue(String extandValue) {
        this.extandValue = extandValue;
    }

}
