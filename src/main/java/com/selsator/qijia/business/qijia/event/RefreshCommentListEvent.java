package com.selsator.qijia.business.qijia.event;

/**评论列表 更新对象
 */
public class RefreshCommentListEvent {
	
}
