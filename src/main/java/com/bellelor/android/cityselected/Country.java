/*
 * The lowest-level area, listed under a City; toString prints its name and pinyin.
 */
package com.bellelor.android.cityselected;

public class Country  extends BaseArea {

	@Override
	public String toString() {
		return "Country [name=" + name + ", pinYin=" + pinYin + "]";
	}

}
