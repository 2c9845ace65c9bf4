package com.selsator.qijia.business.businesscardholder.callback;

import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;

/**
 * 编辑界面跳转到公司详情界面
 */
public interface TurnCompanyDetailCallBack {
    /**
     * 供外界实现，跳转到公司详情
     *
     * @param companyId 公司id
     */
    void onTurnCompanyDetail(String companyId);

    /**
     * 供外界实现，跳转到识别编辑界面
     *
     * @param cardInfoNew 待编辑名片
     */
    void onTurnEdit(CardInfoNew cardInfoNew);
}
