/*
 * Exposes a Long valid value that starts at -1 and has no setter here.
 */
package com.pelverix.android.phhome.model.http;

public class CrmGoldModel
{
    private Long valid = -1L;

    public Long getValid()
    {
        return valid;
    }
}
