/*
 * Orders areas by pinYin ignoring case; Collections.sort is stable, so equal keys keep their input
 * order.
 */
package com.bellelor.android.cityselected;

import java.util.Comparator;

public class PinyinComparator implements Comparator<BaseArea> {
	@Override
	public int compare(BaseArea lhs, BaseArea rhs) {
		return lhs.pinYin.compareToIgnoreCase(rhs.pinYin);
	}
}
