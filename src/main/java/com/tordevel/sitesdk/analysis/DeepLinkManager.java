package com.tordevel.sitesdk.analysis;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

/**
 * 解析深度链接：链接本身（link）与其查询参数
 */
public class DeepLinkManager {

    private static DeepLinkManager deepLinkManager;

    /**
     * The instance is made on first use. The method is synchronized so two first calls still make
     * only one.
     */
    public static synchronized DeepLinkManager getInstance() {
        if (deepLinkManager == null) {
            deepLinkManager = new DeepLinkManager();
        }
        return deepLinkManager;
    }

    /** @return {"link": 链接, 参数名: 参数值...}；链接为空时返回 null */
    public JSONObject dealData(Context context, String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("link", data);
            Uri uri = Uri.parse(data);
            // Opaque URIs such as "mailto:x" have no query, and getQueryParameterNames throws on
            // them, so for those only the link is kept.
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    // A repeated parameter keeps only its first value. A parameter named "link"
                    // overwrites the link entry.
                    json.put(name, uri.getQueryParameter(name));
                }
            }
        } catch (Exception e) {
            // On a JSON error the partly filled object is still returned, not null.
            e.printStackTrace();
        }
        return json;
    }
}
