/*
 * Callback for an earlier fragment finishing, either with or without a tag.
 */
package com.selsator.qijia.framework.base;

public interface PreFragmentFinishListener {
	void OnPreFragmentFinish(String whichShouldFinishFragmentTag);

	void OnPreFragmentFinish();

}
