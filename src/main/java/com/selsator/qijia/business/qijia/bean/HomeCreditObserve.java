/*
 * Holds one page of records, each a ListEntity with an fyq_id, a title, an outline, a source and
 * related fields, plus page, totalPages, rows and total for the paging. Both the page and its
 * records implement Serializable, so a whole page can be written as one object graph as long as
 * the list implementation and its contents are serializable too. Every field is set and read
 * through plain setters and getters with no checks.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;
import java.util.List;

public class HomeCreditObserve implements Serializable {

    private int page;
    private int totalPages;
    private int rows;
    private int total;

    /**
     * Null until setList; getList returns the same reference, not a copy.
     */
    private List<ListEntity> list;

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Static nested and Serializable on its own, so a single record can be serialized or passed
     * along without its page.
     */
    public static class ListEntity implements Serializable {
        private String fyq_id;
        private String fye_entname;
        private String fye_qjid;
        private String fyq_ts_date;
        private String fyq_xw_title;
        /**
         * The only Object-typed field; its runtime type decides whether the record can be
         * serialized, since Java serialization throws NotSerializableException on a
         * non-serializable value here.
         */
        private Object fyq_xw_content;
        private String fyq_xw_outline;
        private String fyq_xw_soruce;
        private String fyq_yw_dom;

        public void setFyq_id(String fyq_id) {
            this.fyq_id = fyq_id;
        }

        public void setFye_entname(String fye_entname) {
            this.fye_entname = fye_entname;
        }

        public void setFye_qjid(String fye_qjid) {
            this.fye_qjid = fye_qjid;
        }

        public void setFyq_ts_date(String fyq_ts_date) {
            this.fyq_ts_date = fyq_ts_date;
        }

        public void setFyq_xw_title(String fyq_xw_title) {
            this.fyq_xw_title = fyq_xw_title;
        }

        public void setFyq_xw_content(Object fyq_xw_content) {
            this.fyq_xw_content = fyq_xw_content;
        }

        public void setFyq_xw_outline(String fyq_xw_outline) {
            this.fyq_xw_outline = fyq_xw_outline;
        }

        public void setFyq_xw_soruce(String fyq_xw_soruce) {
            this.fyq_xw_soruce = fyq_xw_soruce;
        }

        public void setFyq_yw_dom(String fyq_yw_dom) {
            this.fyq_yw_dom = fyq_yw_dom;
        }

        public String getFyq_id() {
            return fyq_id;
        }

        public String getFye_entname() {
            return fye_entname;
        }

        public String getFye_qjid() {
            return fye_qjid;
        }

        public String getFyq_ts_date() {
            return fyq_ts_date;
        }

        public String getFyq_xw_title() {
            return fyq_xw_title;
        }

        public Object getFyq_xw_content() {
            return fyq_xw_content;
        }

        public String getFyq_xw_outline() {
            return fyq_xw_outline;
        }

        public String getFyq_xw_soruce() {
            return fyq_xw_soruce;
        }

        public String getFyq_yw_dom() {
            return fyq_yw_dom;
        }

        /**
         * Prints all nine fields. String fields are wrapped in single quotes while fyq_xw_content
         * is printed bare, and a null string field prints as the word null inside the quotes, for
         * example fyq_id='null'.
         */
        @Override
        public String toString() {
            return "ListEntity{" + "fyq_id='" + fyq_id + '\'' + ", fye_entname='" + fye_entname + '\'' + ", fye_qjid='"
                    + fye_qjid + '\'' + ", fyq_ts_date='" + fyq_ts_date + '\'' + ", fyq_xw_title='" + fyq_xw_title
                    + '\'' + ", fyq_xw_content=" + fyq_xw_content + ", fyq_xw_outline='" + fyq_xw_outline + '\''
                    + ", fyq_xw_soruce='" + fyq_xw_soruce + '\'' + ", fyq_yw_dom='" + fyq_yw_dom + '\'' + '}';
        }
    }
}
