/*
 * Callback for an earlier fragment finishing, given a tag through two methods or a
 * SimpleCompnayInfo instance.
 */
package com.selsator.qijia.framework.base;

import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;

public interface PreFragmentFinishListenerStr {
	void OnPreFragmentFinish(String whichShouldFinishFragmentTag);
	void OnPreFragmentFinishCompany(String whichShouldFinishFragmentTag);
	void OnPreFragmentFinish(SimpleCompnayInfo mSimpleCompnayInfo);

}
