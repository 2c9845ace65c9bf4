package com.selsator.qijia.widget.JsBridgeWebView;

/**
 * 该类代表H5页面可调用本地方法的处理器
 */
public interface BridgeHandler
{
	/**
	 * H5端调用方法后得回调
	 *
	 * @param data 调用是传递的参数
	 * @param function 回调方法
	 */
	void handler(String data, CallBackFunction function);

}
