/*
 * The chosen province, city and county names, passed to OnCompleteListener and serialized by the
 * activity.
 */
package com.bellelor.android.cityselected;

/**
 * 描述:选完城市的TOP包含的内容
 */
public class Content {
	 public String country;//县
	 public String city;//市
	 public String provinces;//省
	@Override
	public String toString() {
		return "Content [country=" + country + ", city=" + city + ", provinces="
				+ provinces + "]";
	}
}
