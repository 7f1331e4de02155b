/*
 * Stand-in for the WeChat open SDK (vendor jar, not served by any registry): the request that opens a
 * WeChat mini program (its original id, the page path, and 0 release / 1 test / 2 preview).
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    public static class Req extends BaseReq {
        public String userName;
        public String path;
        public int miniprogramType;
    }
}
