package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 关注资讯
 */
public class FocusInfosResponse extends BaseResponse {

    private static final long serialVersionUID = -1995103895257470745L;
    
    /**
     * Stays null until setData is called, so anything reading getData must handle a missing body.
     */
    private FocusInfosResponseBody data;

    /**
     * the data to set
     */
    public void setData(FocusInfosResponseBody data) {
        this.data = data;
    }

    /**
     * the data to get
     */
    public FocusInfosResponseBody getData() {
        return data;
    }

    /**
     * Static so it can be built without an enclosing response. HomePageDataResponse reuses it as
     * its focus section.
     */
    public static class FocusInfosResponseBody implements Serializable {
        /**
         * This is the count reported by the server. It is not derived from list, so it can differ
         * from list.size(), for example when only one page of items is returned.
         */
        private int total; // 关注资讯总条数
        private ArrayList<FocusInfo> list;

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

        /**
         * the list to set
         */
        public void setList(ArrayList<FocusInfo> list) {
            this.list = list;
        }

        /**
         * the list to get
         */
        public ArrayList<FocusInfo> getList() {
            return list;
        }

    }

}
