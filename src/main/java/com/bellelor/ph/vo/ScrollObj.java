/*
 * Caches screen and layout measurements in pixels for whoever holds the instance. Each setter
 * computes one derived size only once, and a field left at 0 means it is not yet computed. The
 * page setters also wait until pageBigH, pageSmallH or pageSmallW are nonzero, so those must be
 * filled in before calling them.
 */
package com.bellelor.ph.vo;

import android.content.Context;

import com.pelverix.android.common2.device.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class ScrollObj {
	public int homeScrollY = 0;
	public Map<Integer, Integer> homeComponentMap = new HashMap<Integer, Integer>();
	public int screenHeight = 0;
	public int screenWidth = 0;
	public int homeH1 = 0;
	public int gridHeight = 0;
	public int bannerHeight = 0;
	public int pageBigH = 0;
	public int pageSmallH = 0;
	public int pageSmallW = 0;
	public int pageH1 = 0;
	public int pageH2 = 0;
	public int pageH3 = 0;
	public int pageW1 = 0;
	public int pageW2 = 0;
	public int gridScrollX = 0;

	public void setHomeH1(Context context) {
		try {
			// Any failure is printed and the field stays 0, so a later call tries again.
			if (homeH1 == 0) {
				int imgHeight = 382;
				homeH1 = DeviceUtils.dip2px(context, imgHeight);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setPageH1(Context context) {
		try {
			if (pageH1 == 0 && pageBigH != 0 && pageSmallH != 0) {
				int imgHeight = 81;
				pageH1 = DeviceUtils.dip2px(context, imgHeight) + pageBigH
						+ pageSmallH;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setPageH2(Context context) {
		try {
			if (pageH2 == 0 && pageBigH != 0) {
				int imgHeight = 56;
				// Multiplication runs before division, so a pageBigH of 100 adds 200 / 3 = 66
				// pixels, truncated by integer division.
				pageH2 = DeviceUtils.dip2px(context, imgHeight) + pageBigH * 2
						/ 3;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setPageH3(Context context) {
		try {
			if (pageH3 == 0 && pageBigH != 0 && pageSmallH != 0) {
				int imgHeight = 71;
				pageH3 = DeviceUtils.dip2px(context, imgHeight) + pageBigH
						+ pageSmallH * 2 / 3;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setPageW1(Context context) {
		try {
			if (pageW1 == 0 && pageSmallW != 0) {
				int imgWidth = 12;
				pageW1 = pageSmallW + DeviceUtils.dip2px(context, imgWidth);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setPageW2(Context context) {
		try {
			// Differs from pageW1 only in adding two thirds of pageSmallW, so 90 contributes 60.
			if (pageW2 == 0&&pageSmallW!=0) {
				int imgWidth = 12;
				pageW2 = DeviceUtils.dip2px(context, imgWidth) + pageSmallW * 2
						/ 3;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
