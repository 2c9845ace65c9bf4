/*
 * Holds the comment count, the praise count and the praise flag for one item, all as strings, so
 * callers must parse the counts before doing arithmetic and compare isPraise as text.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

public class FucosPriseStatus implements Serializable {
    private static final long serialVersionUID = -1411775148482258962L;
    private String focus_comment_count;// 评论数
    private String focus_praise_count;// 点赞数
    /**
     * Kept as a String rather than a boolean, and nothing here checks which values it may hold.
     */
    private String isPraise;// 是否已经点赞

    public String getFocus_comment_count() {
        return focus_comment_count;
    }

    public void setFocus_comment_count(String focus_comment_count) {
        this.focus_comment_count = focus_comment_count;
    }

    public String getFocus_praise_count() {
        return focus_praise_count;
    }

    public void setFocus_praise_count(String focus_praise_count) {
        this.focus_praise_count = focus_praise_count;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }
}
