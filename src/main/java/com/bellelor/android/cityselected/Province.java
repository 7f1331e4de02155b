/*
 * A top-level area whose parsed cities list feeds the city list when the province is picked.
 */
package com.bellelor.android.cityselected;

import java.util.List;

public class Province extends BaseArea {
	List<City> cities;
	@Override
	public String toString() {
		return "Provinces [cities=" + cities + ", name=" + name + ", PinYin="
				+ pinYin + "]";
	}

}
