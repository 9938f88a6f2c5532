// Stand-in for the WeChat OpenSDK response base (com.tencent.mm.opensdk.modelbase.BaseResp), not served by any registry.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
