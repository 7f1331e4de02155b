package com.valvivik.idss.framework.sdk.collector;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.a.FilterReceiver;
import com.valvivik.idss.framework.sdk.g.ReportCallback;

import java.util.ArrayList;

/**
 * Runs collectors in the order they were added. Each collector calls back into runFilters with the
 * next index, so the whole chain unwinds as nested calls.
 */
public class FilterChain {
	private int position = 0;  

	public ArrayList filters = new ArrayList();

	/**
	 * 采集分支中，顺序添加，执行信息采集
	 */
	public void addFilter(FilterReceiver filter) {  
	    filters.add(filter);  
	}  

	/**
	 * 执行采集分支中的信息，到达末尾时返回 true
	 */
	public boolean runFilters(int position,MsecContext context,FilterChain chain, ReportCallback reporter) {
		// The end of the chain is reached when the index equals the list size. Every collector
		// then returns this true.
		if (position == chain.filters.size())  
	        return true;  

		// The collector receives position + 1. It must pass that same value back to runFilters, or
		// the chain repeats a filter or skips one.
		return ((FilterReceiver)chain.filters.get(position)).doFilter(position + 1, context,chain,reporter);  
	}
}
