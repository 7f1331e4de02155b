package com.valvivik.idss.framework.sdk.a;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.collector.FilterChain;
import com.valvivik.idss.framework.sdk.g.ReportCallback;
import com.valvivik.idss.framework.sdk.g.d;

/**
 * FilterReceiver 的混淆名版本（RuntimeCollectFilter 仍按这套名字写）：链用 collector.a，回报用 g.d。
 * 放进 FilterChain 时，由这里把链和回报转成混淆名的形式再交给子类。
 */
public abstract class a extends FilterReceiver {

    public a(String clsName) {
        super(clsName);
    }

    public abstract boolean doFilter(int position, MsecContext mc, com.valvivik.idss.framework.sdk.collector.a chain, d reporter);

    @Override
    public boolean doFilter(int position, MsecContext context, FilterChain chain, ReportCallback reporter) {
        // The chain is reused when it already is collector.a. Otherwise it is wrapped, which
        // shares the same filter list, so positions stay valid.
        com.valvivik.idss.framework.sdk.collector.a c = chain instanceof com.valvivik.idss.framework.sdk.collector.a
                ? (com.valvivik.idss.framework.sdk.collector.a) chain
                : new com.valvivik.idss.framework.sdk.collector.a(chain);
        // The reporter is likewise passed through or wrapped with d.Wrapper.
        d r = reporter instanceof d ? (d) reporter : new d.Wrapper(reporter);
        return doFilter(position, context, c, r);
    }
}
