// Stands in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.IWXAPI (sign-in and
// billing, not rebuilt here).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
