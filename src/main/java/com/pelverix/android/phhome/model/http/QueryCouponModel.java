/*
 * Empty model with no fields or methods; it only names a type.
 */
package com.pelverix.android.phhome.model.http;

public class QueryCouponModel
{

}
