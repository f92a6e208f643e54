// Stands in for the QQ SDK's com.tencent.tauth.Tencent (QQ sign-in, not rebuilt here): login
// never reaches QQ and always refuses through the listener's onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Refused: QQ sign-in is not available here. */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ sign-in is not available", "scope " + scope));
        return -1;
    }

    /** No QQ result ever arrives. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
