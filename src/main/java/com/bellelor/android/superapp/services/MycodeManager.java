/*
 * Lazily created singleton that formats a code string for display by splitting it into groups of
 * four characters separated by two spaces.
 */
package com.bellelor.android.superapp.services;

import android.annotation.SuppressLint;

/**
 * 二维码工具类
 */
@SuppressLint("NewApi")
public class MycodeManager {

	private static MycodeManager mycodeManager;


	public static synchronized MycodeManager getInstance() {
		if (mycodeManager == null)
			mycodeManager = new MycodeManager();
		return mycodeManager;
	}



	/**
	 * Seven groups of four are cut, and everything after the 28th character becomes one last
	 * group. "123456789" becomes "1234  5678  9" and "12345678" becomes "1234  5678". Empty input
	 * gives ""; null input throws, is caught, and also gives "".
	 */
	public String getQRcode(String codeInfo){
		try {
			StringBuffer qrcode = new StringBuffer();
			if(codeInfo.length() <= 4){
				qrcode.append(codeInfo.substring(0,codeInfo.length()));
			}
			if(codeInfo.length() > 4){
				qrcode.append(codeInfo.substring(0, 4));
			}
			if(codeInfo.length() > 4 && codeInfo.length()  <= 8){
				qrcode.append("  ");
				qrcode.append(codeInfo.substring(4, codeInfo.length()));
			}
			if(codeInfo.length() > 8){
				qrcode.append("  ");
				qrcode.append(codeInfo.substring(4, 8));
			}
			if(codeInfo.length() > 8 && codeInfo.length()  <= 12){
				qrcode.append("  ");
				qrcode.append(codeInfo.substring(8, codeInfo.length()));
			}
			if(codeInfo.length() > 12){
				qrcode.append("  ");
				qrcode.append(codeInfo.substring(8, 12));
			}
			if(codeInfo.length() > 12 && codeInfo.length()  <= 16){
				qrcode.append("  ");
				qrcode.append(codeInfo.substring(12, codeInfo.length()));
			}
			if(codeInfo.length() > 16){
				qrcode.append("  ");
				qrcode.append(codeInfo.substring(12, 16));
			}
			if(codeInfo.length() > 16 && codeInfo.length()  <= 20){
				qrcode.append("  ");
				qrcode.append(codeInfo.substring(16, codeInfo.length()));
			}
			if(codeInfo.length() > 20){
				qrcode.append("  ");
				qrcode.append(codeInfo.substring(16, 20));
			}
			if(codeInfo.length() > 20 && codeInfo.length()  <= 24){
				qrcode.append("  ");
				qrcode.append(codeInfo.substring(20, codeInfo.length()));
			}
			if(codeInfo.length() > 24){
				qrcode.append("  ");
				qrcode.append(codeInfo.substring(20, 24));
			}
			if(codeInfo.length() > 24 && codeInfo.length()  <= 28){
				qrcode.append("  ");
				qrcode.append(codeInfo.substring(24, codeInfo.length()));
			}
			if(codeInfo.length() > 28){
				qrcode.append("  ");
				qrcode.append(codeInfo.substring(24, 28));
			}
			// Past 28 characters there is no limit of four: for 35 characters the last group holds
			// the final seven.
			if(codeInfo.length() > 28){
				qrcode.append("  ");
				qrcode.append(codeInfo.substring(28, codeInfo.length()));
			}

			return qrcode.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
