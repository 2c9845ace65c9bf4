/*
 * Wraps a FucosPriseStatus as the data of a BaseResponse; getData returns null until setData has
 * stored one.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

/**
 * 查询资讯点赞和评论结果
 */
public class FocusPraiseStatusResponse extends BaseResponse {
    private static final long serialVersionUID = 5732071804776151892L;
    private FucosPriseStatus data;

    public FucosPriseStatus getData() {
        return data;
    }

    public void setData(FucosPriseStatus data) {
        this.data = data;
    }
}
