package com.bellelor.mos.atmobile.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单信息 RSA 签名（sign_type="RSA"：SHA1withRSA，私钥为 Base64 的 PKCS#8，签名结果 Base64）
 */
public class Rsa {

    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * @param content    待签名内容
     * @param privateKey Base64 编码的 PKCS#8 私钥
     * @return Base64 签名；私钥为空或无效时返回 null
     */
    public static String sign(String content, String privateKey) {
        // A null content, or a key that is null or whitespace only, gives null without trying to
        // sign.
        if (content == null || privateKey == null || privateKey.trim().length() == 0) {
            return null;
        }
        try {
            // Base64.DEFAULT accepts line breaks in the key. Bad Base64 or a key that is not
            // PKCS#8 throws, is caught below, and gives null.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            // The verifier must hash the same UTF-8 bytes, or the signature will not match.
            signature.update(content.getBytes(DEFAULT_CHARSET));
            byte[] signed = signature.sign();
            // NO_WRAP keeps the signature on one line with no line breaks.
            return Base64.encodeToString(signed, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
