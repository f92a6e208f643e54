// Stands in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseReq (sign-in and
// billing, not rebuilt here): the base of the requests the app hands to IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
