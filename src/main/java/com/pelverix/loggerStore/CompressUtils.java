/*
 * Gzips a string's bytes in the given charset into a byte array. It returns null instead of
 * throwing on any failure, including an unsupported charset.
 */
package com.pelverix.loggerStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

public class CompressUtils {

    public static byte[] compress(String str, String charset) {
        try {
            // Null, empty or whitespace-only input such as "  " returns null, not an empty gzip
            // stream.
            if (str == null || str.trim().length() == 0) {
                return null;
            }
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                IOUtils.write(str.getBytes(charset), gzipOutputStream);
                // Closing the gzip stream writes its trailer first; reading the buffer before this
                // would give incomplete data.
                gzipOutputStream.close();
                return byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(byteArrayOutputStream);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
