/* Stand-in for the WeChat SDK (com.tencent.mm.opensdk); see WXAPIFactory. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
