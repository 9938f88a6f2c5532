// Stand-in for the WeChat OpenSDK callback handler (com.tencent.mm.opensdk.openapi.IWXAPIEventHandler), not served by any registry.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
