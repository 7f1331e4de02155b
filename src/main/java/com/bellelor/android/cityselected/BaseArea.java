package com.bellelor.android.cityselected;

/**
 * Shared base for province, city and county; pinYin is filled in by the adapter, not read from the
 * data.
 */
public class BaseArea {
	String name;//名称
	String pinYin;//拼音 
}
