// Stands in for the QQ SDK's com.tencent.tauth.IUiListener (QQ sign-in, not rebuilt here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object o);

    void onError(UiError error);

    void onCancel();
}
