package com.fentenor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 客户端 ID 的存储（init 之后持久化，否则只在内存）
 */
public class ClientStore {

    private static SharedPreferences sp;
    private static String clientId;

    public static void init(Context context) {
        if (context != null) {
            sp = context.getSharedPreferences("adhoc_client", Context.MODE_PRIVATE);
            // A stored id wins over one set before init; the in-memory id is used only when
            // nothing is stored.
            clientId = sp.getString("clientId", clientId);
        }
    }

    public static void setClientId(String id) {
        clientId = id;
        // Before init the id lives only in memory, and init doesn't write it out later.
        if (sp != null) {
            sp.edit().putString("clientId", id).apply();
        }
    }

    public static String getClientId() {
        return clientId;
    }
}
