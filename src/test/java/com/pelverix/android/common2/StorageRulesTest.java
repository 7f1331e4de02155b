package com.pelverix.android.common2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.storage.BigDataStorageUtils;
import com.pelverix.android.storage.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The storage rules: persist/readProperty keep values encrypted and apart from plain set/getProperty;
 * the smart and galvirel copies share the one store; namespaced encrypted and big-data stores.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void persistedValueIsEncryptedAndReadsBackOnlyThroughReadProperty() {
        // The value is a phone-number-like string, so the plaintext check below is meaningful.
        SmartStorageManager.persistProperty("KEY_SECRET", "13800138000", context);

        assertEquals("13800138000", SmartStorageManager.readProperty("KEY_SECRET", context));
        String raw = SmartStorageManager.getProperty("KEY_SECRET", context);
        assertNotNull(raw);
        // The stored form must not contain the plaintext anywhere.
        assertFalse(raw.contains("13800138000"));
        // getProperty reads the raw entry from the default shared preferences under the same key.
        assertEquals(raw, PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_SECRET", null));
    }

    @Test
    public void sameValueEncryptsDifferentlyEachTime() {
        SmartStorageManager.persistProperty("A", "same", context);
        String first = SmartStorageManager.getProperty("A", context);
        SmartStorageManager.persistProperty("A", "same", context);
        // Encrypting the same value twice stores different text, so raw values cannot be compared
        // for equality; only readProperty can.
        assertNotEquals(first, SmartStorageManager.getProperty("A", context));
        assertEquals("same", SmartStorageManager.readProperty("A", context));
    }

    @Test
    public void plainValueIsKeptAsIsAndIsNotReadableAsEncrypted() {
        SmartStorageManager.setProperty("KEY_CITY_NAME", "Shanghai", context);

        assertEquals("Shanghai", SmartStorageManager.getProperty("KEY_CITY_NAME", context));
        // A plain value cannot be decrypted, so readProperty gives null rather than the text.
        assertNull(SmartStorageManager.readProperty("KEY_CITY_NAME", context));
    }

    @Test
    public void removeDropsEitherKind() {
        SmartStorageManager.persistProperty("E", "x", context);
        SmartStorageManager.setProperty("P", "y", context);
        SmartStorageManager.removeProperty("E", context);
        SmartStorageManager.removeProperty("P", context);
        assertNull(SmartStorageManager.readProperty("E", context));
        assertNull(SmartStorageManager.getProperty("P", context));
    }

    @Test
    public void smartAndGalvirelCopiesShareTheStoreAndKey() {
        SmartStorageManager.persistProperty("KEY_USER", "{\"token\":\"t1\"}", context);

        // Three classes, one store and one key: each reads what another wrote.
        assertEquals("{\"token\":\"t1\"}", com.smart.sdk.android.storage.SmartStorageManager.readProperty("KEY_USER", context));
        assertEquals("{\"token\":\"t1\"}", com.galvirel.android.storage.SmartStorageManager.readProperty("KEY_USER", context));

        // The share works both ways; a write through the galvirel copy reads back through this
        // one.
        com.galvirel.android.storage.SmartStorageManager.persistProperty("G", "from-galvirel", context);
        assertEquals("from-galvirel", SmartStorageManager.readProperty("G", context));
    }

    @Test
    public void namespacedEncryptedStoreIsSeparateFromSmartStorage() {
        assertTrue(StorageUtils.putEncryptString(context, "com.pelverix.android.phhome", "KEY_X_TS", "123"));

        assertEquals("123", StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_X_TS"));
        // The namespace picks the preferences file; the same key in another namespace is absent.
        assertNull(StorageUtils.getDecryptString(context, "other.namespace", "KEY_X_TS"));
        // Smart storage never sees namespaced entries.
        assertNull(SmartStorageManager.readProperty("KEY_X_TS", context));
        String raw = context.getSharedPreferences("com.pelverix.android.phhome", Context.MODE_PRIVATE).getString("KEY_X_TS", null);
        // The file holds ciphertext, not "123".
        assertNotEquals("123", raw);

        StorageUtils.remove(context, "com.pelverix.android.phhome", "KEY_X_TS");
        assertNull(StorageUtils.getDecryptString(context, "com.pelverix.android.phhome", "KEY_X_TS"));

        // The overload without a namespace round-trips through its own getter.
        StorageUtils.putEncryptString(context, "PHOME_TIPS_ACTION", "true");
        assertEquals("true", StorageUtils.getDecryptString(context, "PHOME_TIPS_ACTION"));
    }

    @Test
    public void bigDataRoundTrip() {
        StringBuilder big = new StringBuilder();
        // 20000 entries "data0," to "data19999," give 188890 characters.
        for (int i = 0; i < 20000; i++) {
            big.append("data").append(i).append(',');
        }
        assertTrue(BigDataStorageUtils.setData(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_DATA_app1k", big.toString()));
        assertEquals(big.toString(), BigDataStorageUtils.getData(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_DATA_app1k"));
        BigDataStorageUtils.remove(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_DATA_app1k");
        assertNull(BigDataStorageUtils.getData(context, "com.pelverix.android.datapreload", "DataPreload_KEY_RN_DATA_app1k"));
    }
}
