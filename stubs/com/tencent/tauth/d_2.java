// Stands in for the QQ SDK's com.tencent.tauth.UiError (obfuscated as d_2; QQ sign-in, not
// rebuilt here).
package com.tencent.tauth;

public class d_2 {

    public d_2(int errorCode, String errorMessage, String errorDetail) {
    }
}
