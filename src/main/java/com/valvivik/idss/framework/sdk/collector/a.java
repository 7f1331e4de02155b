package com.valvivik.idss.framework.sdk.collector;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.g.d;

/**
 * FilterChain 的混淆名版本：a(...) 即 runFilters。由一条 FilterChain 构造时共用它的过滤器列表。
 */
public class a extends FilterChain {

    public a() {
    }

    public a(FilterChain chain) {
        // Shares the list object rather than copying it, so a filter added through either chain
        // shows in both.
        this.filters = chain.filters;
    }

    public boolean a(int position, MsecContext context, a chain, d reporter) {
        return runFilters(position, context, chain, reporter);
    }
}
