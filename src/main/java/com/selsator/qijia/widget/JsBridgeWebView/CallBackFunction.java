package com.selsator.qijia.widget.JsBridgeWebView;

/**
 * H5回调方法
 */
public interface CallBackFunction
{
	/**
	 * H5执行回调方法
	 * @param data 传递的数据
	 */
	void onCallBack(String data);
}
