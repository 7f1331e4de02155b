/*
 * Holds the keystore type names, asset path and passwords used when building TLS material. The
 * static block loads a native library, and the constructor fills all six fields from six native
 * getters. Each getter's text goes through a decode method that adds a fixed amount to every char,
 * then through shiftChars, which subtracts the same amount.
 */
package com.valvivik.idss.framework.sdk.rpc.ssl;

/**
 * KeyStore 统一管理类
 */
public class MsecKeyStore {
    public String fallbackKeyStoreType;
    public String keyStoreType;
    public String certAssetPath;
    public String trustStorePath;
    public String keyStorePassword;
    public String trustStorePassword;

    static {
        // Must run before any native getter is called; if the library cannot be loaded, class
        // initialisation fails with an UnsatisfiedLinkError.
        System.loadLibrary("idssNative");
    }

    /**
     * Each pair uses matching amounts (15/15, 21/21 and so on). Char arithmetic wraps modulo
     * 65536, so the add and the subtract cancel exactly and each field ends up equal to its native
     * string.
     */
    public MsecKeyStore() {
        this.fallbackKeyStoreType = shiftChars(decodeSecretA(), 15);
        this.keyStoreType = shiftChars(decodeSecretB(), 21);
        this.certAssetPath = shiftChars(decodeSecretC(), 33);
        this.trustStorePath = shiftChars(decodeSecretD(), 12);
        this.keyStorePassword = shiftChars(decodeSecretE(), 9);
        this.trustStorePassword = shiftChars(decodeSecretF(), 2);
    }

    // =============================================
    // Decoding chain
    private String decodeSecretA() {
        // Same pattern as the other five decode methods; only the native source and the amount
        // differ.
        char[] chars = getskb().toCharArray();
        StringBuffer sb = new StringBuffer();
        for (char aChar : chars) {
            // The compound assignment narrows back to char, so a value near 0xFFFF wraps around
            // rather than overflowing.
            aChar += 15;
            sb.append(aChar);
        }
        return sb.toString();
    }

    private String decodeSecretB() {
        char[] chars = get12epyt().toCharArray();
        StringBuffer sb = new StringBuffer();
        for (char aChar : chars) {
            aChar += 21;
            sb.append(aChar);
        }
        return sb.toString();
    }

    private String decodeSecretC() {
        char[] chars = gethtaptneilc().toCharArray();
        StringBuffer sb = new StringBuffer();
        for (char aChar : chars) {
            aChar += 33;
            sb.append(aChar);
        }
        return sb.toString();
    }

    private String decodeSecretD() {
        char[] chars = gethtaptsurt().toCharArray();
        StringBuffer sb = new StringBuffer();
        for (char aChar : chars) {
            aChar += 12;
            sb.append(aChar);
        }
        return sb.toString();
    }

    private String decodeSecretE() {
        char[] chars = getdrowssap().toCharArray();
        StringBuffer sb = new StringBuffer();
        for (char aChar : chars) {
            aChar += 9;
            sb.append(aChar);
        }
        return sb.toString();
    }

    private String decodeSecretF() {
        char[] chars = getdrowssaptsurt().toCharArray();
        StringBuffer sb = new StringBuffer();
        for (char aChar : chars) {
            aChar += 2;
            sb.append(aChar);
        }
        return sb.toString();
    }

    /**
     * Inverse of the decode step when given the same amount: each char is lowered by shiftAmount,
     * also wrapping within char range.
     */
    private String shiftChars(String input, int shiftAmount) {
        char[] chars = input.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char aChar : chars) {
            aChar -= shiftAmount;
            sb.append(aChar);
        }
        return sb.toString();
    }

    // =============================================
    // Native methods
    private native String getskb();

    private native String get12epyt();

    private native String gethtaptneilc();

    private native String gethtaptsurt();

    private native String getdrowssap();

    private native String getdrowssaptsurt();
}
