package com.pelverix.android.common2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belderia.android.lang.StringTools;
import com.pelverix.android.common2.lang.StringUtils;

import org.json.JSONObject;
import org.junit.Test;

/** URL parameter parsing used by the link handling (portalSource, title, mini-program links). */
public class UrlParamTest {

    @Test
    public void emptiness() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // Only null and "" count as empty; the literal "null" does not.
        assertFalse(StringUtils.isEmpty("null"));
        // Whitespace is not trimmed, so " " is not empty.
        assertTrue(StringUtils.isNotEmpty(" "));
    }

    @Test
    public void queryAndValues() {
        String url = "https://m.example/act/index.html?portalSource=home&title=%E6%B4%BB%E5%8A%A8&empty=#frag";
        String param = StringUtils.getURLParam(url);
        // The query excludes "?" and "#frag", and percent-encoding is kept as is.
        assertEquals("portalSource=home&title=%E6%B4%BB%E5%8A%A8&empty=", param);
        assertEquals("home", StringUtils.getURLParamValue(param, "portalSource"));
        // A key without a value gives "", an absent key gives null.
        assertEquals("", StringUtils.getURLParamValue(param, "empty"));
        assertNull(StringUtils.getURLParamValue(param, "missing"));
        // A URL without "?" has no query and gives null.
        assertNull(StringUtils.getURLParam("https://m.example/no-query"));
    }

    @Test
    public void linkPathJsonAndReplace() throws Exception {
        String link = "phapplinkurl://t5/gh_abc123?userName=gh_abc123&miniProgramType=0";
        // The path after the host, without slash or query.
        assertEquals("gh_abc123", StringTools.getURLPath(link));
        assertEquals("0", StringTools.getURLParamValue(StringTools.getURLParam(link), "miniProgramType"));

        JSONObject json = StringTools.getURLParamJSONObject("a=1&portalSource=home&t=%E6%B4%BB", "5.6.0android");
        assertEquals("1", json.getString("a"));
        // The second argument is appended only to portalSource; the other values are
        // percent-decoded.
        assertEquals("home5.6.0android", json.getString("portalSource"));
        assertEquals("活", json.getString("t"));

        assertEquals("https://h.example/p?x=1&portalSource=homeV2&y=2",
                StringTools.replacePortalSource("https://h.example/p?x=1&portalSource=home&y=2", "portalSource", "homeV2"));
        // Without the key, the URL comes back unchanged.
        assertEquals("https://h.example/p?x=1", StringTools.replacePortalSource("https://h.example/p?x=1", "portalSource", "z"));
    }
}
