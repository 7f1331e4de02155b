/*
 * Holds ten fixed string values, code0 to code9, set to the same literals on every new instance.
 */
package com.pelverix.android.phhome.model.http;

/**
 * description : 商户离线会员码
 */
public class OffLineMemberCodeModel
{

    /**
     * The fields are private and have no accessors here, so no method of this class reads or
     * changes them; treat each literal as opaque.
     */
    private String code0 = "qiHzuaf/3Q+apc+C52+44WjOo0rj2Hhaoyzi61s/vww=";
    private String code1 = "hLYWf6X1x8DiIyZezd/NMF6dAH4cW3nLY1BZIe5HSDI=";
    private String code2 = "lbMAsp1bm9VrOPC8GV/xXOH8CanppEvp0+3+2kGrqaA=";
    private String code3 = "b686jT88ZtdTN9Xgku5ZejUuoLQvnbMuZoB0C0B04Cs=";
    private String code4 = "2z2R1FJYr8ODDKHsV3Cj7+flvdUnPQx13b4ZtvJmwDI=";
    private String code5 = "wpZqGLcqAxyhf9DLPn0K6aNKxkehZVHbjuFWysIuhrg=";
    private String code6 = "cx9WuWLPE+ZyE0g6PDMs3yo9wToicwQE4UQ2e1vDaU8=";
    private String code7 = "iPqBt7gL7tNfvSERZsatPkXzamV4nnFYD5q2yB81kVA=";
    private String code8 = "SRCHMpiUtp6YYTDEd+xXFUe34OJrUpZhbeYc38/3yb8=";
    private String code9 = "NQ5lpt+V/urALPfRf/FImm6xypa2ZpCLPGlUhy2VPzw=";
}
