package com.selsator.qijia.widget.JsBridgeWebView;

/**
 * webView调用适配器类
 */
public interface WebViewJavascriptBridge {
	/**
	 * 向H5发送消息
	 * @param data 消息
	 */
	void send(String data);

	/**
	 * 向H5发送消息
	 * @param data 消息
	 * @param responseCallback 回调方法
	 */
	void send(String data, CallBackFunction responseCallback);
}
