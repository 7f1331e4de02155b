/*
 * Encrypts text with DES in CBC mode using the key from ServiceConfig and returns the ciphertext
 * as a Base64 string. The IV is built from the same eight key bytes that DESKeySpec takes from
 * that key.
 */
package com.bellelor.android.superapp.utils;

import com.hp.belderia.config.ServiceConfig;
import com.pelverix.android.common2.lang.StringUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Base64;

public class DesUtil {
    /**
     * 加密函数
     */
    public static String encrypt(String str) {
        String desKey = ServiceConfig.getDesKey();
        byte[] encrypt = null;
        String bbb = "";
        try {

            // Null or empty input, or any failure such as a key shorter than eight bytes, leaves
            // the result as the empty string.
            if (StringUtils.isNotEmpty(str)) {
                DESKeySpec desKeySpec = new DESKeySpec(desKey.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                IvParameterSpec iv = new IvParameterSpec(desKeySpec.getKey());
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
                // PKCS5 padding rounds up to whole 8-byte blocks: a 5-byte input gives 8 bytes of
                // ciphertext, which Base64 turns into 12 characters.
                encrypt = cipher.doFinal(str.getBytes());
                bbb = new String(Base64.encodeBase64(encrypt), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bbb;
    }
}
