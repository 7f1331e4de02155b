package com.valvivik.idss.framework.sdk.h;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.modelv2.AbstractInfo;
import com.valvivik.idss.framework.sdk.modelv2._S000SummaryInfo;

/**
 * SensorCache 的混淆名版本（RuntimeCollectFilter 用）：a(mc) 取缓存，字段 a 即汇总信息，a(key, info) 即 putInfo
 */
public class a {

    public final _S000SummaryInfo a;
    private final SensorCache cache;

    private a(SensorCache cache) {
        this.cache = cache;
        // a is read once, at construction, and keeps pointing at the object summaryInfo held then.
        this.a = cache.summaryInfo;
    }

    /**
     * Each call builds a new wrapper around the cache from SensorCache.getInstance(mc).
     */
    public static a a(MsecContext mc) {
        return new a(SensorCache.getInstance(mc));
    }

    public void a(String key, AbstractInfo info) {
        cache.putInfo(key, info);
    }
}
