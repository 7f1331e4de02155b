/*
 * Holds the details of one server error: an int errorCode, context, raw data, two message strings
 * and a separate string v2ErrCode. Each field has a getter and setter, and toString prints all six
 * fields for logging.
 */
package com.bellelor.android.superapp.vo;

public class V2ErrorCode {
    /**
     * Primitive, so it reads 0 until set, which cannot be told apart from a stored 0.
     */
    private int errorCode; // 服务器协议错误时,异常代码(Http 响应错误)
    private String errCtx;// 服务器协议错误时,异常上下文
    private String errData;// 服务器协议错误时,原始错误数据
    private String errMsg;// 对errorCode的说明
    private String errMsg2;// <!-- 开发人员看的错误详细信息，一般界面上不会显示，但是需要log出来，此处与异常中的getMessage()的信息相同 -->
    /**
     * Kept apart from the int errorCode: either can be set without the other, and this string is
     * never parsed into the int.
     */
    private String v2ErrCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrCtx() {
        return errCtx;
    }

    public void setErrCtx(String errCtx) {
        this.errCtx = errCtx;
    }

    public String getErrData() {
        return errData;
    }

    public void setErrData(String errData) {
        this.errData = errData;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsg2() {
        return errMsg2;
    }

    public void setErrMsg2(String errMsg2) {
        this.errMsg2 = errMsg2;
    }

    public String getV2ErrCode() {
        return v2ErrCode;
    }

    public void setV2ErrCode(String v2ErrCode) {
        this.v2ErrCode = v2ErrCode;
    }

    @Override
    public String toString() {
        return "V2ErrorCode [errorCode=" + errorCode + ", errCtx=" + errCtx + ", errData=" + errData + ", errMsg=" + errMsg + ", errMsg2=" + errMsg2
                + ", v2ErrCode=" + v2ErrCode + "]";
    }

}
