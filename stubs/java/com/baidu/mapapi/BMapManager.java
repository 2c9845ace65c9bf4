// Stand-in for the Baidu Map SDK v2 BMapManager: a local map engine holder with no key check and no network.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    private final Context mContext;
    private MKGeneralListener mListener;
    private boolean mStarted;

    public BMapManager(Context context) {
        mContext = context;
    }

    /**
     * Keeps the listener for general events. The stand-in needs no key and no server, so it has
     * no permission or network error to report and always succeeds.
     */
    public boolean init(MKGeneralListener listener) {
        mListener = listener;
        return mContext != null;
    }

    /**
     * This only sets a flag here, while the SDK's start launches its map engine.
     */
    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public void destroy() {
        mStarted = false;
        mListener = null;
    }
}
