package com.tordevel.sitesdk.conf.remote.bean;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 远程配置中的参数项，形如
 * {@code <sdk><argument name="imei" required="false"/><argument name="maxday" value="7"/></sdk>}；
 * 没有配置的项为 null（调用方按默认处理：上传，且不限天数）
 */
public class SDKUtil {

    public static Argument imei_argument;
    public static Argument adid_argument;
    public static Argument oaid_argument;
    public static Argument maxday_argument;

    public static class Argument {
        public String name;
        /**
         * Starts as true; parseSDK sets it from the required attribute.
         */
        public boolean isRequired = true;
        public String value;
    }

    /**
     * All four fields are cleared first, so an item missing from the new config, or empty input,
     * gives null rather than the old value. Parse errors are thrown to the caller. Items read
     * before the error keep their values.
     */
    public static synchronized void parseSDK(String xml) throws Exception {
        imei_argument = null;
        adid_argument = null;
        oaid_argument = null;
        maxday_argument = null;
        if (xml == null || xml.length() == 0) {
            return;
        }
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "argument".equals(parser.getName())) {
                Argument a = new Argument();
                a.name = parser.getAttributeValue(null, "name");
                String required = parser.getAttributeValue(null, "required");
                // A missing required attribute means true. Any text other than "true" (case
                // ignored) means false.
                a.isRequired = required == null || Boolean.parseBoolean(required);
                a.value = parser.getAttributeValue(null, "value");
                // A later argument with the same name replaces an earlier one. Unknown names are
                // ignored.
                if ("imei".equals(a.name)) imei_argument = a;
                else if ("adid".equals(a.name)) adid_argument = a;
                else if ("oaid".equals(a.name)) oaid_argument = a;
                else if ("maxday".equals(a.name)) maxday_argument = a;
            }
        }
    }
}
