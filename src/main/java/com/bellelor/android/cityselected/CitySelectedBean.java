/*
 * Root of the parsed area JSON, holding the list of provinces.
 */
package com.bellelor.android.cityselected;

import java.util.List;

public class CitySelectedBean {

@Override
	public String toString() {
		return "CitySelectedBean [provinces=" + provinces + "]";
	}

	List<Province> provinces;
}
