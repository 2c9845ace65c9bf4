/*
 * Carries a HomePageDataResponse.BrandBody as its data, the same total-plus-BrandInfo-list shape
 * the home page response holds as brandPage.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

/**
 * 品牌专区TabBar
 */
public class HomeBrandInfoResponse extends BaseResponse {
    private HomePageDataResponse.BrandBody data;

    public HomePageDataResponse.BrandBody getData() {
        return data;
    }

    public void setData(HomePageDataResponse.BrandBody data) {
        this.data = data;
    }
}
