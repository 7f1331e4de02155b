/*
 * Holds a member type id, a status and a list of PrimeUserOfferAPool entries, each with a getter
 * and setter; the two Integer fields stay null until set.
 */
package com.bellelor.android.superapp.vo;

import java.util.List;

public class PrimeTree {
    private Integer primeMemberTypeId;
    private Integer primeStatus;
    /**
     * Stored and returned by reference and null until set, so callers must check for null, and any
     * change they make to the list is shared.
     */
    private List<PrimeUserOfferAPool> primeUserOfferAPools;

    public Integer getPrimeMemberTypeId() {
        return primeMemberTypeId;
    }

    public void setPrimeMemberTypeId(Integer primeMemberTypeId) {
        this.primeMemberTypeId = primeMemberTypeId;
    }

    public Integer getPrimeStatus() {
        return primeStatus;
    }

    public void setPrimeStatus(Integer primeStatus) {
        this.primeStatus = primeStatus;
    }

    public List<PrimeUserOfferAPool> getPrimeUserOfferAPools() {
        return primeUserOfferAPools;
    }

    public void setPrimeUserOfferAPools(List<PrimeUserOfferAPool> primeUserOfferAPools) {
        this.primeUserOfferAPools = primeUserOfferAPools;
    }

}
