package com.calreto.serialize;

import com.calreto.sdk.common.Logger;

/**
 * 调试用：把已编码的上报数据写进日志（只在 Logger.debug 时调用）
 */
public class SerializeEntry {

    public static void transfomEncoded(String encoded) {
        // A null input logs length 0 and the text "null".
        Logger.info("encoded(" + (encoded == null ? 0 : encoded.length()) + "): " + encoded);
    }
}
