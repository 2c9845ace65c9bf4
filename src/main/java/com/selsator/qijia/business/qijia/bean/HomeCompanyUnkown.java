/*
 * Holds one page of company records: page, totalPages, rows and total describe the paging, and
 * list holds the ListEntity records of that page. Every member is a plain field with a getter and
 * setter that do no validation, so each value is whatever the caller or a mapper set. Neither this
 * class nor its record type implements Serializable.
 */
package com.selsator.qijia.business.qijia.bean;

import java.util.List;

public class HomeCompanyUnkown {

    /**
     * Stored as given; nothing here checks it against totalPages or against any lower bound.
     */
    private int page;
    private int totalPages;
    /**
     * Kept apart from total and from the list, and the class never relates rows to list.size(), so
     * a caller must not assume they match.
     */
    private int rows;
    /**
     * Int fields default to 0 when never set, so a 0 here cannot be told apart from a missing
     * value.
     */
    private int total;

    /**
     * Null until setList is called; setList stores the given reference, so later changes to that
     * list show through getList.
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
     * One company record. It is static nested, so it can be built without an enclosing
     * HomeCompanyUnkown instance.
     */
    public static class ListEntity {
        private String chrId;
        private String regBusEntId;
        private String issueOrgCode;
        /**
         * Typed as Object, like datexc, lastDate, operator, operaIp and industryCoName, so these
         * accept any value and callers must check the runtime type before casting.
         */
        private Object issueOrgSubstCode;
        private Object datexc;
        private String openSign;
        private Object lastDate;
        private Object operator;
        private Object operaIp;
        private String infoType;
        private String qyEntName;
        private String qyRegNo;
        private Object industryCoName;
        /**
         * estDate is a String while lastDate is an Object, so the two fields need different
         * handling when read.
         */
        private String estDate;
        private String dom;
        private String corpRpt;
        private String flag;
        private String qjid;

        public void setChrId(String chrId) {
            this.chrId = chrId;
        }

        public void setRegBusEntId(String regBusEntId) {
            this.regBusEntId = regBusEntId;
        }

        public void setIssueOrgCode(String issueOrgCode) {
            this.issueOrgCode = issueOrgCode;
        }

        public void setIssueOrgSubstCode(Object issueOrgSubstCode) {
            this.issueOrgSubstCode = issueOrgSubstCode;
        }

        public void setDatexc(Object datexc) {
            this.datexc = datexc;
        }

        public void setOpenSign(String openSign) {
            this.openSign = openSign;
        }

        public void setLastDate(Object lastDate) {
            this.lastDate = lastDate;
        }

        public void setOperator(Object operator) {
            this.operator = operator;
        }

        public void setOperaIp(Object operaIp) {
            this.operaIp = operaIp;
        }

        public void setInfoType(String infoType) {
            this.infoType = infoType;
        }

        public void setQyEntName(String qyEntName) {
            this.qyEntName = qyEntName;
        }

        public void setQyRegNo(String qyRegNo) {
            this.qyRegNo = qyRegNo;
        }

        public void setIndustryCoName(Object industryCoName) {
            this.industryCoName = industryCoName;
        }

        public void setEstDate(String estDate) {
            this.estDate = estDate;
        }

        public void setDom(String dom) {
            this.dom = dom;
        }

        public void setCorpRpt(String corpRpt) {
            this.corpRpt = corpRpt;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setQjid(String qjid) {
            this.qjid = qjid;
        }

        /**
         * The getters return the stored references directly; an Object field such as
         * issueOrgSubstCode comes back as whatever instance was set, or null if none was.
         */
        public String getChrId() {
            return chrId;
        }

        public String getRegBusEntId() {
            return regBusEntId;
        }

        public String getIssueOrgCode() {
            return issueOrgCode;
        }

        public Object getIssueOrgSubstCode() {
            return issueOrgSubstCode;
        }

        public Object getDatexc() {
            return datexc;
        }

        public String getOpenSign() {
            return openSign;
        }

        public Object getLastDate() {
            return lastDate;
        }

        public Object getOperator() {
            return operator;
        }

        public Object getOperaIp() {
            return operaIp;
        }

        public String getInfoType() {
            return infoType;
        }

        public String getQyEntName() {
            return qyEntName;
        }

        public String getQyRegNo() {
            return qyRegNo;
        }

        public Object getIndustryCoName() {
            return industryCoName;
        }

        public String getEstDate() {
            return estDate;
        }

        public String getDom() {
            return dom;
        }

        public String getCorpRpt() {
            return corpRpt;
        }

        public String getFlag() {
            return flag;
        }

        public String getQjid() {
            return qjid;
        }
    }
}
