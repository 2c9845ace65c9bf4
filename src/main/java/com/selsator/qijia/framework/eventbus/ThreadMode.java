package com.selsator.qijia.framework.eventbus;

/**
 * Each event handler method has a thread mode, which determines in which thread the method is to be called by EventBus.
 * EventBus takes care of threading independently from the posting thread.
 */
public enum ThreadMode {
	/**
	 * 调用event发生所在线程.
	 */
	PostThread,

	/**
	 * 调用线程运行在主线程. 如果发生线程就是主线程, handler被直接调用; 其他情况，event在主线程队列  异步运行
	 *
	 */
	MainThread,

	/**
	 * 调用线程在后台线程. 如果发生线程不是主线程, handler被直接调用; 其他情况，event在后台线程 顺序队列运行
	 * 确保顺序的事件处理器
	 *
	 */
	BackgroundThread,

	/**
	 * handler总是异步运行; 使用  线程池消耗最小化
	 */
	Async
}
