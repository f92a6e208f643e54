// Stands in for the QQ SDK's com.tencent.tauth.IUiListener (obfuscated as b_2; QQ sign-in, not
// rebuilt here).
package com.tencent.tauth;

public interface b_2 {
    void onComplete(Object o);

    void onError(d_2 error);

    void onCancel();
}
