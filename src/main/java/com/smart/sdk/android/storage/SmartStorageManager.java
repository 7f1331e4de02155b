package com.smart.sdk.android.storage;

/**
 * Same class as com.pelverix.android.common2.storage.SmartStorageManager (one store for the app:
 * set/getProperty plain, persist/readProperty encrypted, removeProperty), which serves here.
 */
public class SmartStorageManager extends com.pelverix.android.common2.storage.SmartStorageManager {
}
