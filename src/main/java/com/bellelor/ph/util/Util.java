/*
 * Maps lower-case file extensions, without the leading dot, to MIME content types. The table is
 * filled once in a static initializer when the class loads. Lookups match keys exactly, so "PNG"
 * or ".png" get null from get, while "png" returns "image/png". Extensions that share a format map
 * to the same type, for example "jpe" and "jpeg" both give "image/jpeg", and "tif" and "tiff" both
 * give "image/tiff".
 */
package com.bellelor.ph.util;

import java.util.HashMap;

public class Util
{
  /**
   * Public, static and mutable, so entries added or replaced elsewhere are visible to every user
   * of the class. A key put twice keeps only its last value.
   */
  public static final HashMap<String, String> CONTENT_TYPE_MAP = new HashMap();

  /**
   * Runs once during class initialization, before any code can read the map.
   */
  static
  {
    CONTENT_TYPE_MAP.put("avi", "video/x-msvideo");
    CONTENT_TYPE_MAP.put("bmp", "image/bmp");
    CONTENT_TYPE_MAP.put("gif", "image/gif");
    CONTENT_TYPE_MAP.put("jpe", "image/jpeg");
    CONTENT_TYPE_MAP.put("jpeg", "image/jpeg");
    CONTENT_TYPE_MAP.put("mov", "video/quicktime");
    CONTENT_TYPE_MAP.put("mp2", "audio/mpeg");
    CONTENT_TYPE_MAP.put("mp3", "audio/mpeg");
    CONTENT_TYPE_MAP.put("mp4", "video/mp4");
    CONTENT_TYPE_MAP.put("mpe", "video/mpeg");
    CONTENT_TYPE_MAP.put("mpeg", "video/mpeg");
    CONTENT_TYPE_MAP.put("mpg", "video/mpeg");
    CONTENT_TYPE_MAP.put("mpga", "audio/mpeg");
    CONTENT_TYPE_MAP.put("pbm", "image/x-portable-bitmap");
    CONTENT_TYPE_MAP.put("pcm", "audio/x-pcm");
    CONTENT_TYPE_MAP.put("pct", "image/pict");
    CONTENT_TYPE_MAP.put("pgm", "image/x-portable-graymap");
    CONTENT_TYPE_MAP.put("pic", "image/pict");
    CONTENT_TYPE_MAP.put("pict", "image/pict");
    CONTENT_TYPE_MAP.put("png", "image/png");
    CONTENT_TYPE_MAP.put("pnm", "image/x-portable-anymap");
    CONTENT_TYPE_MAP.put("pnt", "image/x-macpaint");
    CONTENT_TYPE_MAP.put("pntg", "image/x-macpaint");
    CONTENT_TYPE_MAP.put("ppm", "image/x-portable-pixmap");
    CONTENT_TYPE_MAP.put("qt", "video/quicktime");
    CONTENT_TYPE_MAP.put("ra", "audio/x-pn-realaudio");
    CONTENT_TYPE_MAP.put("ram", "audio/x-pn-realaudio");
    CONTENT_TYPE_MAP.put("ras", "image/x-cmu-raster");
    CONTENT_TYPE_MAP.put("snd", "audio/basic");
    CONTENT_TYPE_MAP.put("txt", "text/plain");
    CONTENT_TYPE_MAP.put("tif", "image/tiff");
    CONTENT_TYPE_MAP.put("tiff", "image/tiff");
    CONTENT_TYPE_MAP.put("wav", "audio/x-wav");
    CONTENT_TYPE_MAP.put("wbmp", "image/vnd.wap.wbmp");
    CONTENT_TYPE_MAP.put("pdf", "application/pdf");
    // Office Open XML formats keyed by four-letter extensions; their older three-letter
    // counterparts follow below with separate types.
    CONTENT_TYPE_MAP.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
    CONTENT_TYPE_MAP.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
    CONTENT_TYPE_MAP.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
    CONTENT_TYPE_MAP.put("doc", "application/msword");
    CONTENT_TYPE_MAP.put("xls", "application/vnd.ms-excel");
    CONTENT_TYPE_MAP.put("ppt", "application/vnd.ms-powerpoint");
    // rar maps to the generic binary type rather than an archive-specific one.
    CONTENT_TYPE_MAP.put("rar", "application/octet-stream");
  }
}
