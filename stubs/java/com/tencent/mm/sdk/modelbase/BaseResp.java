// Stand-in for the WeChat SDK's BaseResp: WeChat's reply to a request, with its error code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
