package com.pelverix.android.phhome.model.http;

/**
 * Description ：查询信息响应Model
 */
public class QueryPrimeInfoCommonModel
{
}
