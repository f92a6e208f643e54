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

    public String getMD5Code() {
        return MD5Code;
    }

    public String getMsg() {
        return msg;
    }
}
