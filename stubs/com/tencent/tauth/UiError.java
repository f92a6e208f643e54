// Stands in for the QQ SDK's com.tencent.tauth.UiError (QQ sign-in, not rebuilt here).
package com.tencent.tauth;

public class UiError {

    public UiError(int errorCode, String errorMessage, String errorDetail) {
    }
}
