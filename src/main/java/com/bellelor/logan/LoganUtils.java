package com.bellelor.logan;

import com.pelverix.x23lib.X23Lib;

import org.json.JSONObject;

/**
 * The older logan log API, served by X23Lib (same records, same session).
 */
public class LoganUtils {

    /** Writes the record; with isSend the pending records are sent at once. */
    public static void writeLog(SourceType sourceType, LoganType type, boolean isSend) {
        // A null type writes nothing and sends nothing.
        if (type == null) {
            return;
        }
        X23Lib.writeLog(sourceType, type.toX23Type());
        // Without isSend the record waits for the next send.
        if (isSend) {
            X23Lib.sendNow();
        }
    }

    public static void writeLog(JSONObject jsonObject, LoganType type, boolean isSend) {
        if (type == null) {
            return;
        }
        // The JSON object is passed through as given, null included.
        X23Lib.writeLog(jsonObject, type.toX23Type());
        if (isSend) {
            X23Lib.sendNow();
        }
    }

    /** The log session id of this run ("" before X23Lib is started). */
    public static String getSessionid() {
        return X23Lib.getSessionId();
    }
}
