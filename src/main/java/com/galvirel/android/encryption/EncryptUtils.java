package com.galvirel.android.encryption;

/**
 * Same class as com.smart.sdk.android.encryption.EncryptUtils (stringToMD5, signaturePostCode,
 * signatureGetCode) and the storage cipher encrypt/decrypt of the common2 class; they serve here.
 */
public class EncryptUtils extends com.smart.sdk.android.encryption.EncryptUtils {
}
