/*
 * Loads a native library when the class is initialized and exposes its decryption through decrypt,
 * which logs any Exception from the native call and then returns null.
 */
package com.pelverix.android.common.secure.encryption;

import android.util.Log;

public class Encryption {

    static {
        System.loadLibrary("yumc_android_secure_encryption");
    }

    private static native byte[] nativeDecrypt(byte[] input);

    private static native byte[] nativeEncrypt(byte[] content);

    public byte[] decrypt(byte[] input) {
        byte[] result = null;
        try {
            result = nativeDecrypt(input);
        } catch (Exception e) {
            Log.e("Encryption", e.getMessage(), e);
        }
        return result;
    }
}
