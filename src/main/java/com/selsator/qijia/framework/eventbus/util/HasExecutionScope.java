package com.selsator.qijia.framework.eventbus.util;

/**
 * Denotes that an implementing class supports an execution scope.
 *
 */
public interface HasExecutionScope {
	/**
	 * The scope is an untyped Object, so callers must agree on its real type.
	 */
	Object getExecutionScope();

	void setExecutionScope(Object scope);
}
