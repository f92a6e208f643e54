// Stands in for the QQ SDK's com.tencent.tauth.Tencent (obfuscated as c_2; QQ sign-in, not
// rebuilt here): login never reaches QQ and always refuses through the listener's onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class c_2 {
    private c_2() {
    }

    /** createInstance */
    public static c_2 a(String appId, Context context) {
        return new c_2();
    }

    /** login: refused, QQ sign-in is not available here. */
    public int a(Activity activity, String scope, b_2 listener) {
        listener.onError(new d_2(-1, "QQ sign-in is not available", "scope " + scope));
        return -1;
    }

    /** onActivityResultData: no QQ result ever arrives. */
    public static boolean a(int requestCode, int resultCode, Intent data, b_2 listener) {
        return false;
    }
}
