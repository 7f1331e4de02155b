package com.bellelor.ph.utils;

import java.nio.charset.Charset;

/**
 * The encoding of sensitive fields exchanged with the app's servers (a password sent at sign-up,
 * the offline member codes received): UTF-8 bytes in URL-safe Base64 without padding.
 * decodeData(encodeData(s)) == s; the stand-in backend uses this same class.
 */
public class ChrisTest {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private ChrisTest() {
	}

	public static String encodeData(String data) {
		if (data == null) {
			return null;
		}
		// Without padding a 1-byte text encodes to 2 characters instead of "xx==".
		return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(data.getBytes(UTF8));
	}

	/**
	 * @return the decoded text, or null when data is null or not in this encoding
	 */
	public static String decodeData(String data) {
		if (data == null) {
			return null;
		}
		try {
			// Surrounding whitespace is trimmed first. A wrong character or impossible length
			// makes the decoder throw, which gives null.
			return new String(java.util.Base64.getUrlDecoder().decode(data.trim()), UTF8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
