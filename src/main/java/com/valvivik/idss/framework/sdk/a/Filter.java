package com.valvivik.idss.framework.sdk.a;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.g.ReportFilter;
import com.valvivik.idss.framework.sdk.j.HandlerChain;

/**
 * HandlerChain 中的一环：处理后以 index 调回 chain.dispatch 把链往下走，返回链是否走完
 */
public interface Filter {

    /**
     * Hand the given index on to chain.dispatch rather than recomputing it, so the chain resumes
     * at the right place.
     */
    boolean doFilter(int index, MsecContext msecContext, HandlerChain chain, ReportFilter reportFilter);
}
