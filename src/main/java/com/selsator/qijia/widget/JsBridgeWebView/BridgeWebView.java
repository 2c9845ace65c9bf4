/*
 * Opens a two-way channel between app and page. init enables JavaScript and exposes a PageBridge
 * as WebViewJavascriptBridge. The page's callHandler calls arrive off the UI thread. dispatch
 * reposts them to the UI thread, looks the name up in mHandlers and runs the handler with a
 * CallBackFunction. If the page named a callback function, that CallBackFunction evaluates it with
 * the answer as a quoted string. send goes the other way: it evaluates onBridgeMessage in the page
 * and passes the result to an optional callback.
 */
package com.selsator.qijia.widget.JsBridgeWebView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView whose page can call the handlers registered here, and to which the app can send
 * messages. The page calls {@code WebViewJavascriptBridge.callHandler(name, data)}, or
 * {@code WebViewJavascriptBridge.callHandler(name, data, "fn")} to have the handler's answer
 * passed to its global function fn. Messages sent from the app go to the page's global function
 * {@code onBridgeMessage(data)}, whose return value answers them.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

	/**
	 * Filled by registerHandler and read inside dispatch's posted runnable, that is on the UI
	 * thread.
	 */
	private final Map<String, BridgeHandler> mHandlers = new HashMap<String, BridgeHandler>();

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new PageBridge(), "WebViewJavascriptBridge");
	}

	/** Lets the page call handler under name; a later handler under the same name replaces it. */
	public void registerHandler(String name, BridgeHandler handler) {
		// A null handler is ignored, so it never removes an entry already registered.
		if (handler != null) {
			mHandlers.put(name, handler);
		}
	}

	@Override
	public void send(String data) {
		send(data, null);
	}

	@Override
	public void send(String data, final CallBackFunction responseCallback) {
		// JSONObject.quote makes data a JavaScript string literal with quotes and escapes. When
		// the page has no onBridgeMessage the expression yields null, and the callback receives
		// the JSON text "null".
		evaluateJavascript("window.onBridgeMessage ? onBridgeMessage(" + JSONObject.quote(data) + ") : null",
				new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String value) {
						if (responseCallback != null) {
							responseCallback.onCallBack(value);
						}
					}
				});
	}

	/** Runs a page's call on the UI thread, with a callback that answers the page. */
	private void dispatch(final String name, final String data, final String callbackFunction) {
		// post moves the call onto the UI thread, where handlers may touch views and
		// evaluateJavascript is called.
		post(new Runnable() {
			@Override
			public void run() {
				BridgeHandler handler = mHandlers.get(name);
				// Calls to a name with no handler are dropped and the page gets no answer.
				if (handler == null) {
					return;
				}
				handler.handler(data, new CallBackFunction() {
					@Override
					public void onCallBack(String response) {
						// Without a callback function name the handler's answer is discarded.
						if (!TextUtils.isEmpty(callbackFunction)) {
							evaluateJavascript("window." + callbackFunction + " && " + callbackFunction
									+ "(" + JSONObject.quote(response) + ")", null);
						}
					}
				});
			}
		});
	}

	/** The object the page sees as WebViewJavascriptBridge. */
	private class PageBridge {
		@JavascriptInterface
		public void callHandler(String name, String data) {
			dispatch(name, data, null);
		}

		@JavascriptInterface
		public void callHandler(String name, String data, String callbackFunction) {
			dispatch(name, data, callbackFunction);
		}
	}
}
