package com.selsator.qijia.business.qijia.event;

/**浏览历史记录 更新对象
 */
public class RefreshHistoryBrowserEvent {
	
}
