/*
 * Bundles the home page data: HomePageDataResponseBody groups a focus page, a hot company page and
 * a brand page, each a total plus a list. HotEntBody and BrandBody are declared here and reused as
 * the data of HomeHotEntResponse and HomeBrandInfoResponse, and focusPage reuses
 * FocusInfosResponse.FocusInfosResponseBody, so a change to these shapes affects those responses
 * too.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页
 */
public class HomePageDataResponse extends BaseResponse {

    private HomePageDataResponseBody data;

    public HomePageDataResponseBody getData() {
        return data;
    }

    public void setData(HomePageDataResponseBody data) {
        this.data = data;
    }
    
    /**
     * Static nested with a fixed serialVersionUID, so it can be created without a
     * HomePageDataResponse instance; any section left unset stays null.
     */
    public static class HomePageDataResponseBody implements Serializable {
        private static final long serialVersionUID = 8287324613274345125L;
        private FocusInfosResponse.FocusInfosResponseBody focusPage;//关注数据
        private HotEntBody hotEnterprisePage; // 热点公司数据
        private BrandBody brandPage; // 品牌专区首页

        public FocusInfosResponse.FocusInfosResponseBody getFocusPage() {
            return focusPage;
        }

        public void setFocusPage(FocusInfosResponse.FocusInfosResponseBody focusPage) {
            this.focusPage = focusPage;
        }

        public HotEntBody getHotEnterprisePage() {
            return hotEnterprisePage;
        }

        public void setHotEnterprisePage(HotEntBody hotEnterprisePage) {
            this.hotEnterprisePage = hotEnterprisePage;
        }

        public BrandBody getBrandPage() {
            return brandPage;
        }

        public void setBrandPage(BrandBody brandPage) {
            this.brandPage = brandPage;
        }

    }

    public static class HotEntBody implements Serializable {

        /**
         * Stored apart from list, and nothing here enforces a relation between them, so total may
         * differ from list.size().
         */
        private int total; // 热点公司查询结果总条数
        private ArrayList<SimpleCompnayInfo> list;

        /**
         * the total to set
         */
        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * the total to get
         */
        public int getTotal() {
            return total;
        }

        public ArrayList<SimpleCompnayInfo> getList() {
            return list;
        }

        public void setList(ArrayList<SimpleCompnayInfo> list) {
            this.list = list;
        }
    }

    public static class BrandBody implements Serializable {
        /**
         * As in HotEntBody, total is independent of list and reads 0 when never set, while list
         * stays null until setList is called.
         */
        private int total; // 品牌专区查询结果总条数
        private ArrayList<BrandInfo> list;

        public ArrayList<BrandInfo> getList() {
            return list;
        }

        public void setList(ArrayList<BrandInfo> list) {
            this.list = list;
        }

        /**
         * the total to set
         */
        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * the total to get
         */
        public int getTotal() {
            return total;
        }
    }
}
