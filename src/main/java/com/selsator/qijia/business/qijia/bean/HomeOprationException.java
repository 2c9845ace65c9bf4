/*
 * Holds one page of records in the same shape as HomeCompanyUnkown: the paging counters page,
 * totalPages, rows and total, and a list of ListEntity records. The record type differs, since
 * most fields are String, lastDate and abntime are long, and four fields are Object. Every member
 * is a plain getter or setter without checks, and neither class implements Serializable.
 */
package com.selsator.qijia.business.qijia.bean;

import java.util.List;

public class HomeOprationException {

    /**
     * Nothing here keeps page within totalPages or ties total to the list size; each counter is
     * stored as given and reads 0 if never set.
     */
    private int page;
    private int totalPages;
    private int rows;
    private int total;

    /**
     * Null until setList; setList keeps the caller's reference, so the page shares that list with
     * whoever built it.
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
     * One record. It is static nested, so it can be created without an enclosing
     * HomeOprationException instance.
     */
    public static class ListEntity {
        private String chrId;
        private String regBusEntId;
        private String issueOrgCode;
        /**
         * issueOrgSubstCode and datexc are String here, whereas HomeCompanyUnkown.ListEntity types
         * the same-named fields as Object, so code moving values between the two record types must
         * convert them.
         */
        private String issueOrgSubstCode;
        private String datexc;
        private String openSign;
        /**
         * A primitive long, so a value never set reads as 0 instead of null; the same holds for
         * abntime. This class does not fix what unit the number uses.
         */
        private long lastDate;
        private String operator;
        private String operaIp;
        private String infoType;
        private String qyEntName;
        private String qyRegNo;
        private String specause;
        private long abntime;
        /**
         * remexcpres, remdate, titleOut and remdecorg are typed as Object, so they hold whatever
         * value the setter receives and callers must check the runtime type before casting.
         */
        private Object remexcpres;
        private Object remdate;
        private String decorg;
        /**
         * Free text; the class defines no set of allowed status values.
         */
        private String status;
        private String titleIn;
        private Object titleOut;
        private String businessType;
        private Object remdecorg;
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

        public void setIssueOrgSubstCode(String issueOrgSubstCode) {
            this.issueOrgSubstCode = issueOrgSubstCode;
        }

        public void setDatexc(String datexc) {
            this.datexc = datexc;
        }

        public void setOpenSign(String openSign) {
            this.openSign = openSign;
        }

        public void setLastDate(long lastDate) {
            this.lastDate = lastDate;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setOperaIp(String operaIp) {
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

        public void setSpecause(String specause) {
            this.specause = specause;
        }

        public void setAbntime(long abntime) {
            this.abntime = abntime;
        }

        public void setRemexcpres(Object remexcpres) {
            this.remexcpres = remexcpres;
        }

        public void setRemdate(Object remdate) {
            this.remdate = remdate;
        }

        public void setDecorg(String decorg) {
            this.decorg = decorg;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitleIn(String titleIn) {
            this.titleIn = titleIn;
        }

        public void setTitleOut(Object titleOut) {
            this.titleOut = titleOut;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public void setRemdecorg(Object remdecorg) {
            this.remdecorg = remdecorg;
        }

        public void setQjid(String qjid) {
            this.qjid = qjid;
        }

        public String getChrId() {
            return chrId;
        }

        public String getRegBusEntId() {
            return regBusEntId;
        }

        public String getIssueOrgCode() {
            return issueOrgCode;
        }

        public String getIssueOrgSubstCode() {
            return issueOrgSubstCode;
        }

        public String getDatexc() {
            return datexc;
        }

        public String getOpenSign() {
            return openSign;
        }

        /**
         * Returns the stored long directly, so 0 means either never set or set to 0.
         */
        public long getLastDate() {
            return lastDate;
        }

        public String getOperator() {
            return operator;
        }

        public String getOperaIp() {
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

        public String getSpecause() {
            return specause;
        }

        public long getAbntime() {
            return abntime;
        }

        /**
         * Returns whatever object was last set, or null, with no conversion applied.
         */
        public Object getRemexcpres() {
            return remexcpres;
        }

        public Object getRemdate() {
            return remdate;
        }

        public String getDecorg() {
            return decorg;
        }

        public String getStatus() {
            return status;
        }

        public String getTitleIn() {
            return titleIn;
        }

        public Object getTitleOut() {
            return titleOut;
        }

        public String getBusinessType() {
            return businessType;
        }

        public Object getRemdecorg() {
            return remdecorg;
        }

        public String getQjid() {
            return qjid;
        }
    }
}
