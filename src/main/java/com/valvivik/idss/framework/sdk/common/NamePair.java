package com.valvivik.idss.framework.sdk.common;

/**
 * Mutable public key/value pair; both fields may be null because the constructor does not check
 * them.
 */
public class NamePair {
    public String key;
    public String value;

    public NamePair(String key,String value){
        this.key = key;
        this.value = value;
    }
}
