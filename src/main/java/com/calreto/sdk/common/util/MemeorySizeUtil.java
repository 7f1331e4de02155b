package com.calreto.sdk.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 读 /proc/meminfo 的一项（如 "MemTotal"），返回其值（如 "3809660 kB"）；读不到返回 ""
 */
public class MemeorySizeUtil {

    public static String getMemInfoIype(Context context, String type) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 4 * 1024);
            String line;
            while ((line = reader.readLine()) != null) {
                // The colon is part of the match, so "MemTotal" doesn't also match a longer name
                // that starts with it.
                if (line.startsWith(type + ":")) {
                    // "MemTotal:     3809660 kB" gives "3809660 kB": the name and colon are cut
                    // off, then the spaces are trimmed.
                    return line.substring(type.length() + 1).trim();
                }
            }
        } catch (Exception e) {
            // not readable here
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Also returned when the file can't be read.
        return "";
    }
}
