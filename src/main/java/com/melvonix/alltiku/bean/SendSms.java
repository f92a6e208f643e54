package com.melvonix.alltiku.bean;

/**
 * Reply of the SMS-code calls: S, MD5Code (md5 of the code sent), msg (Base64 values).
 */
public class SendSms {
    private String S;
    private String MD5Code;
    private String msg;

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

    public String getMD5Code() {
        return MD5Code;
    }

    public void setMD5Code(String MD5Code) {
        this.MD5Code = MD5Code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
