/*
 * Declares the one hook through which a caller receives a parsed card with its match type, jump
 * flag and company identifiers.
 */
package com.selsator.qijia.business.businesscardholder.callback;

import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;

public interface MatchCompanyCallBack {
    /**
     * 供外界匹配完成回调
     *
     * @param cardInfoNew 解析后的名片信息
     * @param matchType   匹配类型
     */
    void onMatchingCallBack(CardInfoNew cardInfoNew, int matchType, boolean isJump, String ename, String eid, String code);
}
