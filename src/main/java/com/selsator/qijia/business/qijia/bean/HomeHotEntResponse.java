/*
 * Carries a HomePageDataResponse.HotEntBody as its data, the same
 * total-plus-SimpleCompnayInfo-list shape the home page response holds as hotEnterprisePage.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

/**
 * 热点公司查询
 */
public class HomeHotEntResponse extends BaseResponse {

    private HomePageDataResponse.HotEntBody data;

    public HomePageDataResponse.HotEntBody getData() {
        return data;
    }

    public void setData(HomePageDataResponse.HotEntBody data) {
        this.data = data;
    }
}
