// Stands in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.WXAPIFactory (sign-in and
// billing, not rebuilt here): the API it makes keeps what it was given and never reaches
// WeChat: registerApp answers true, sendReq answers false, so no sign-in or payment ever
// completes.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    /** The last API made, so tests can look at what the app handed it. */
    public static StandIn last;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        last = new StandIn();
        return last;
    }

    public static class StandIn implements IWXAPI {
        public String registeredAppId;
        /** The last request given to sendReq. */
        public BaseReq lastReq;

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            return false;
        }
    }
}
