/*
 * Holds a response whose data pairs a list of FocusInfo items with a nextDay string, on top of the
 * fields BaseResponse supplies. Callers read getData() first, then the list and nextDay from the
 * body; data stays null until setData stores a body.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 关注资讯
 */
public class FocusListInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 18536366773835896L;
    private FocusListInfoResponseBody data;

    public FocusListInfoResponseBody getData() {
        return data;
    }

    public void setData(FocusListInfoResponseBody data) {
        this.data = data;
    }

    /**
     * Declared without static, so under Java's inner-class rules each body instance is bound to an
     * enclosing FocusListInfoResponse instance.
     */
    public class FocusListInfoResponseBody implements Serializable {
        private ArrayList<FocusInfo> list;//返回数据
        private String nextDay; //下一天的日期

        public ArrayList<FocusInfo> getList() {
            return list;
        }

        public void setList(ArrayList<FocusInfo> list) {
            this.list = list;
        }

        public String getNextDay() {
            return nextDay;
        }

        public void setNextDay(String nextDay) {
            this.nextDay = nextDay;
        }
    }
}
