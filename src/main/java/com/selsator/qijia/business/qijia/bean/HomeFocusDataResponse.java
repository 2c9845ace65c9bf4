/*
 * Carries the home page focus data, a list of FocusInfo items plus a backgroundImg string, as the
 * data of a BaseResponse.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 首页关注查询
 */
public class HomeFocusDataResponse extends BaseResponse {

    private HomeFocusDataResponseBody data;

    public HomeFocusDataResponseBody getData() {
        return data;
    }

    public void setData(HomeFocusDataResponseBody data) {
        this.data = data;
    }

    /**
     * A non-static inner class and, unlike the other bodies here, not Serializable; under Java's
     * rules each instance belongs to an enclosing HomeFocusDataResponse instance.
     */
    public class HomeFocusDataResponseBody {
        private ArrayList<FocusInfo> focusList;// 返回数据
        private String backgroundImg;

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public void setBackgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }

        public ArrayList<FocusInfo> getFocusList() {
            return focusList;
        }

        public void setFocusList(ArrayList<FocusInfo> focusList) {
            this.focusList = focusList;
        }
    }
}
