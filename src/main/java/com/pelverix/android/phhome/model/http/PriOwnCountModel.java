/*
 * Exposes a totalCount int that defaults to 0 and has no setter here.
 */
package com.pelverix.android.phhome.model.http;

public class PriOwnCountModel
{

    private int totalCount;

    public int getTotalCount()
    {
        return totalCount;
    }
}
