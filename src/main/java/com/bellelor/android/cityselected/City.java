/*
 * A city whose counties list feeds the county list when the city is picked.
 */
package com.bellelor.android.cityselected;

import java.util.List;

public class City extends BaseArea{
 List<Country> countries  ;
}
