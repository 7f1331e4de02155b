/*
 * Holds an ordered list of Filter handlers and walks it by index. dispatch calls the handler at
 * the given index and passes it index + 1, so that handler can continue along the chain.
 */
package com.valvivik.idss.framework.sdk.j;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.Filter;
import com.valvivik.idss.framework.sdk.g.ReportFilter;

import java.util.ArrayList;

public class HandlerChain {
    public ArrayList handlers = new ArrayList();
    private int position = 0;

    public void addHandler(Filter handler) {
        this.handlers.add(handler);
    }

    /**
     * Returns true once index reaches the end of the list, so an empty chain passes. Otherwise it
     * returns the handler's result; with two handlers, dispatch(0) calls handler 0 with index 1.
     * Note that it reads the list from chain, not from this.
     */
    public boolean dispatch(int index, MsecContext msecContext, HandlerChain chain, ReportFilter reportFilter) {
        if (index == chain.handlers.size()) {
            return true;
        }
        Filter handler = (Filter) chain.handlers.get(index);
        return handler.doFilter(index + 1, msecContext, chain, reportFilter);
    }
}
