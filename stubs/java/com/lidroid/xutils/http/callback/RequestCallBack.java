// Stand-in for the xUtils 2.x RequestCallBack: what an HttpUtils request reports, on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Called on the sending thread before the request goes out. */
    public void onStart() {
    }

    /**
     * Never called here; xUtils reports transfer progress through it.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
