/*
 * Produces a single string that summarizes the signing certificates of the running app's own
 * package. getAppSignature parses each signature as an X.509 certificate. For each one it fills a
 * SigningData with its hashes, validity dates, algorithm, serial, and the issuer and subject CN, O
 * and C values read by parsePrincipal. It then serializes the list with fastjson and passes that
 * JSON to MD5Util.encode. Any throwable is rethrown unchanged through sneakyThrow.
 */
package com.valvivik.idss.framework.sdk.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.modelv2._0010AppInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignatureUtil {

	public static String getAppSignature(MsecContext mc) {
		try {
			PackageInfo pkgInfo = mc.context.getPackageManager().getPackageInfo(mc.context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			{
				Signature[] signatures = pkgInfo.signatures;
				// With no signatures the method returns null rather than an encoded empty list.
				if (signatures != null) {
					JSONArray sign = new JSONArray();
					for (int i = 0; i < signatures.length; i++) {
						_0010AppInfo.SigningData signingData = new _0010AppInfo.SigningData();

						byte[] signature = signatures[i].toByteArray();
						InputStream input = new ByteArrayInputStream(signature);
						try {
							CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
							X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(input);

							String algorithm = cert.getSigAlgName();

							// The public key is hex-encoded before MD5Util.encode, whereas the
							// whole certificate's bytes go to MD5Util.encodeBytes directly.
							String certHEX = MD5Util.byteToHexString(cert.getPublicKey().getEncoded());
							String publicKeyMD5 = MD5Util.encode(mc, certHEX, false);

							byte[] cert1 = cert.getEncoded();
							String certHash = MD5Util.encodeBytes(mc, cert1, false);

							signingData.certificateHash = certHash;
							signingData.publicKeyMd5 = publicKeyMD5;
							signingData.startDate = cert.getNotBefore();
							signingData.endDate = cert.getNotAfter();
							signingData.signAlgorithm = algorithm;
							// intValue keeps only the low 32 bits of the serial, so a serial of
							// 2^32 + 5 is stored as 5.
							signingData.serialNumber = cert.getSerialNumber().intValue();

							// RFC1779 form yields strings such as 'CN=Android Debug, O=Android,
							// C=US', from which the three helpers return 'Android Debug',
							// 'Android' and 'US'.
							String issuerPrincipal = cert.getIssuerX500Principal().getName("RFC1779");

							if (issuerPrincipal != null && !issuerPrincipal.isEmpty()) {
								signingData.issuerName = (getPrincipalCommonName(issuerPrincipal));
								signingData.issuerOrganization = (getPrincipalOrganization(issuerPrincipal));
								signingData.issuerCountry = (getPrincipalCountry(issuerPrincipal));
							}
							String subjectPrincipal = cert.getSubjectX500Principal().getName("RFC1779");

							if (issuerPrincipal != null && !issuerPrincipal.isEmpty()) {
								signingData.subjectName = (getPrincipalCommonName(subjectPrincipal));
								signingData.subjectOrganization = (getPrincipalOrganization(subjectPrincipal));
								signingData.subjectCountry = (getPrincipalCountry(subjectPrincipal));
							}

						} finally {
							// Closing in finally releases the stream even when certificate parsing
							// throws.
							input.close();
						}
						sign.add(signingData);
					}
					return MD5Util.encode(mc, JSON.toJSONString(sign), true);
				} else {
					return null;
				}

			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Get {@code CN} value from principal.
	 *
	 * @param principal
	 *            subject or issuer X500Principal.
	 * @return {@code CN} value
	 */
	public static String getPrincipalCommonName(String principal) {
		return parsePrincipal(principal, "CN=([^,]*)");
	}

	/**
	 * Get {@code C} value from principal.
	 *
	 * @param principal
	 *            subject or issuer X500Principal.
	 * @return {@code C} value
	 */
	public static String getPrincipalCountry(String principal) {
		return parsePrincipal(principal, "C=([^,]*)");
	}

	/**
	 * Get {@code O} value from principal.
	 *
	 * @param principal
	 *            subject or issuer X500Principal.
	 * @return {@code O} value
	 */
	public static String getPrincipalOrganization(String principal) {
		return parsePrincipal(principal, "O=([^,]*)");
	}

	/**
	 * Parse principal by {@code regex}
	 * 
	 * @param principal
	 *            subject or issuer X500Principal.
	 * @return subfield value
	 */
	public static String parsePrincipal(String principal, String regex) {
		// Uses find, so the first match anywhere in the string wins and the value runs up to the
		// next comma; null means the attribute was not found.
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(principal);
		if (m.find()) {
			return m.group(1);
		} else {
			return null;
		}
	}

	// 不声明受检异常而直接抛出
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable, checked or not,
		// propagates as-is without being wrapped. The declared RuntimeException return type only
		// lets callers write throw.
		throw (T) thrown;
	}
}
