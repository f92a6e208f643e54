// Stands in for the WeChat open SDK's com.tencent.mm.opensdk.modelmsg.SendAuth (WeChat sign-in,
// not rebuilt here): the sign-in request only keeps what it was given.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
