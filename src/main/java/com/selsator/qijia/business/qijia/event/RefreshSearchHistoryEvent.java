package com.selsator.qijia.business.qijia.event;

/**搜索历史记录 更新对象
 */
public class RefreshSearchHistoryEvent {
	
}
