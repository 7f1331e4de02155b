/*
 * Stand-in for the Geetest GT3 captcha SDK (vendor AAR, not served by any registry): which of the
 * vendor's server regions to use. The stand-in reaches no server and only holds the choice.
 */
package com.geetest.sdk.utils;

public enum GT3ServiceNode {
    NODE_CHINA, NODE_NORTH_AMERICA
}
