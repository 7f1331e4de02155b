/*
 * Stores an org.json JSONArray of hint messages; the array has a setter but no getter in this
 * class.
 */
package com.pelverix.android.phhome.model.http;

import org.json.JSONArray;

public class QueryPrimeContactInfoModel
{

    private JSONArray tphintMessage;

    public void setTphintMessage(JSONArray tphintMessage)
    {
        this.tphintMessage = tphintMessage;
    }
}
