// Stand-in for the WeChat OpenSDK request base (com.tencent.mm.opensdk.modelbase.BaseReq), not served by any registry.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
