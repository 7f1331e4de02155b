package com.smart.sdk.android.lang;

import com.pelverix.android.monitor.utils.MonitorUtils;

import java.nio.charset.StandardCharsets;

import okhttp3.RequestBody;
import okio.Buffer;

/**
 * The common library's StringUtils (isEmpty, isNotEmpty come from the common2 class) plus the two
 * helpers the OkHttp logging uses.
 */
public class StringUtils extends com.pelverix.android.common2.lang.StringUtils {

    /** The text of a request body (UTF-8); "" for no body or when it can't be read. */
    public static String requestBodyToString(RequestBody body) {
        // A null body gives "" at once, before any buffer is made.
        if (body == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            // The body is copied into an in-memory buffer so it can be read as text. Any failure,
            // an I/O error included, gives "".
            body.writeTo(buffer);
            return buffer.readString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The error-code fields of a JSON answer (code, errCode, errorCode, traceId, ...) as a JSON
     * object text, each value cut to 20 characters; "{}" when there are none or the text is not JSON.
     */
    public static String f6f8ErrorCode(String response) {
        // The work is done by MonitorUtils; toString turns the result into its JSON text.
        return MonitorUtils.extractErrorCode(response).toString();
    }
}
